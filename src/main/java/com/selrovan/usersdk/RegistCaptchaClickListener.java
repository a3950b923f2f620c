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
		// The fragment's CAPTCHA_TYPE_VOICE, CAPTCHA_TYPE_SMS and REQUEST_VERIFY_PHONE_NUMBER.
		fragment.captchaType = voice ? 258 : 257;
		fragment.phoneNumber = phone;
		fragment.showDialog("获取验证码...");
		fragment.mHttpService.checkPhone(phone, fragment.mHttpHandler, 261);
	}
}
