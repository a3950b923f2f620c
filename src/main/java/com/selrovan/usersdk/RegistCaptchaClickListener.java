package com.selrovan.usersdk;

/**
 * Asks whether the phone has an account; YYHRegistFragment then sends the captcha of the
 * chosen type to a new phone.
 */
class RegistCaptchaClickListener implements WidgetSetPasswordLayout.OnCaptchaClickListener {

	private final YYHRegistFragment fragment;

	RegistCaptchaClickListener(YYHRegistFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCaptchaClick(String phone, boolean voice) {
		fragment.captchaType = voice ? YYHRegistFragment.CAPTCHA_TYPE_VOICE : YYHRegistFragment.CAPTCHA_TYPE_SMS;
		fragment.phoneNumber = phone;
		fragment.showDialog("获取验证码...");
		fragment.mHttpService.checkPhone(phone, fragment.mHttpHandler, YYHRegistFragment.REQUEST_VERIFY_PHONE_NUMBER);
	}
}
