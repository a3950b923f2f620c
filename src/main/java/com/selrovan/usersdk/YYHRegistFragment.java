/*
 * Drives phone-number registration in two server round trips. Tapping the captcha control in the
 * password layout leads to a phone check, and its reply decides whether an SMS or voice captcha is
 * sent. Tapping register validates the layout's fields and verifies the captcha. Only on
 * successful verification is the registration request sent. Every reply comes back to the handler
 * methods keyed by request id, so each id must stay distinct.
 */
package com.selrovan.usersdk;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class YYHRegistFragment extends YYHFragment implements View.OnClickListener {
	// A value indicating this fragment is for regist.
	static final int USE_TYPE_REGIST = 0;

	/**
	 * The captcha types double as request ids: sendCaptcha receives the type where other calls
	 * take an id, so its reply is handled under the matching case below.
	 */
	static final int CAPTCHA_TYPE_SMS = 257;

	static final int CAPTCHA_TYPE_VOICE = 258;

	private static final int REQUEST_VERIFY_CAPTCHA = 259;

	private static final int REQUEST_REGIST = 260;

	/**
	 * Package-visible so the captcha click listener can issue the phone check under this id; its
	 * value 261 avoids clashing with the ids 257 to 260 used here.
	 */
	static final int REQUEST_VERIFY_PHONE_NUMBER = 261;

	private int orientation;

	private TextView backButton;

	private WidgetSetPasswordLayout mPasswordLayout;

	/**
	 * Read when the phone check replies: captchaType picks which captcha is sent, and phoneNumber
	 * is the number it is sent to.
	 */
	int captchaType;

	String phoneNumber;

	private Button registButton;

	private TextView agreementText;

	private RegistFragmentListener registListener;

	public static YYHRegistFragment newInstance(int orientation) {
		YYHRegistFragment fragment = new YYHRegistFragment();
		Bundle args = new Bundle();
		args.putInt("arg_orientation", orientation);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void handleErrorMessage(Message msg) {
		HttpManager.QueuedRequest request = (HttpManager.QueuedRequest) msg.obj;
		// For any request tied to the captcha countdown, a network failure stops the timer so the
		// user can ask again. The toast below is shown for every request id.
		switch (request.requestId) {
		case CAPTCHA_TYPE_SMS:
		case CAPTCHA_TYPE_VOICE:
		case REQUEST_VERIFY_PHONE_NUMBER:
			mPasswordLayout.setTimerClose();
			break;
		}
		GlobalUtils.showToast(mActivity, "网络错误");
	}

	@Override
	protected void handleSuccessMessage(Message msg) {
		HttpManager.QueuedRequest request = (HttpManager.QueuedRequest) msg.obj;
		ApiResponse apiResponse;
		switch (request.requestId) {
		case REQUEST_VERIFY_PHONE_NUMBER:
			apiResponse = UserHelper.parseApiResponse((String) request.result);
			if (apiResponse == null) {
				GlobalUtils.showToast(mActivity, "服务器返回数据出错");
				break;
			}

			// Status 0 means the number already has an account, so registration stops here. Any
			// other status means it is free.
			if (apiResponse.status == 0) {
				GlobalUtils.dismissDialog();
				GlobalUtils.showToast(mActivity, "手机号" + "已被占用");
				mPasswordLayout.setTimerClose();
			} else {
				// Example: captchaType 258 sends a voice captcha with the flag true. A type
				// matching neither constant sends nothing and leaves the timer running.
				if (captchaType == CAPTCHA_TYPE_VOICE) {
					// Send voice captcha code.
					mHttpService.sendCaptcha(mHttpHandler, CAPTCHA_TYPE_VOICE, USE_TYPE_REGIST, phoneNumber, true);
				} else if (captchaType == CAPTCHA_TYPE_SMS) {
					// Send sms captcha code.
					mHttpService.sendCaptcha(mHttpHandler, CAPTCHA_TYPE_SMS, USE_TYPE_REGIST, phoneNumber, false);
				}
			}
			break;

		case CAPTCHA_TYPE_SMS:
			apiResponse = UserHelper.parseApiResponse((String) request.result);
			if (apiResponse == null || apiResponse.status != 0) {
				// Stopping the timer on failure lets the user request a new code at once.
				mPasswordLayout.setTimerClose();
				GlobalUtils.showToast(mActivity, apiResponse == null ? "获取验证码失败"
						: apiResponse.message);
				break;
			}
			LogUtils.e("YYHRegistFragment", "common captcha is send...");
			GlobalUtils.showToast(mActivity, "验证码已发送至手机");
			break;
		case CAPTCHA_TYPE_VOICE:
			apiResponse = UserHelper.parseApiResponse((String) request.result);
			if (apiResponse == null || apiResponse.status != 0) {
				mPasswordLayout.setTimerClose();
				GlobalUtils.showToast(mActivity, apiResponse == null ? "获取语音验证码失败"
						: apiResponse.message);
				break;
			}
			LogUtils.e("YYHRegistFragment", "voice captcha is send...");
			GlobalUtils.showToast(mActivity, "正在拨号中，请注意接听电话");
			break;

		case REQUEST_VERIFY_CAPTCHA:
			apiResponse = UserHelper.parseApiResponse((String) request.result);
			if (apiResponse == null || apiResponse.status != 0) {
				GlobalUtils.showToast(mActivity, apiResponse == null ? "验证码不正确"
						: apiResponse.message);
				break;
			}
			LogUtils.e("YYHRegistFragment", "verify captcha success...");
			// Registration is chained here, after the server has accepted the captcha. The
			// password is encoded with PrefUtil.encode before sending.
			Bundle params = mPasswordLayout.getParams();
			String account = params.getString("account");
			String password = params.getString("password");
			showDialog("注册中...");
			mHttpService.regist(account,
					PrefUtil.encode(password), mHttpHandler, REQUEST_REGIST);

			break;

		case REQUEST_REGIST:
			apiResponse = UserHelper.parseApiResponse((String) request.result);
			if (apiResponse == null || apiResponse.status != 0) {
				GlobalUtils.showToast(mActivity, apiResponse == null ? "注册失败"
						: apiResponse.message);
				break;
			}
			LogUtils.e("YYHRegistFragment", "regist success...");
			// The account is saved only when a listener is set; without one, a successful
			// registration leaves no saved account.
			if (registListener != null) {
				UserHelper.saveAccount(apiResponse.account, "way_login");
				registListener.onRegistSuccess();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResUtils.getId("tv_header_back")) {
			if (registListener != null)
				registListener.onBackClicked();
		} else if (v.getId() == ResUtils.getId("btn_regist")) {
			// When checkRegistParams fails, no request is made. Otherwise the captcha is verified
			// first, and REQUEST_REGIST follows only from the success handler.
			if (mPasswordLayout.checkRegistParams()) {
				Bundle params = mPasswordLayout.getParams();
				String account = params.getString("account");
				String captcha = params.getString("captcha");
				showDialog("验证码验证...");
				mHttpService.verifyCaptcha(mHttpHandler, REQUEST_VERIFY_CAPTCHA, account, String.valueOf(USE_TYPE_REGIST), captcha);
			}
		} else if (v.getId() == ResUtils.getId("tv_registration_agreement")) {
			YYHWebActivity.launch(mActivity, "http://www.storefront.example/static/protocol-cli.html", "用户协议");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment.
		if (getArguments() != null) {
			orientation = getArguments().getInt("arg_orientation");
		}
		View view;
		// A missing argument leaves orientation at 0, so it falls to the "_l" layout, as does an
		// explicit 0. Any other value selects the default layout.
		if (orientation == 0) {
			view = inflater.inflate(ResUtils.getLayout("yyh_fragment_regist_l"),
					container, false);
		} else {
			view = inflater.inflate(ResUtils.getLayout("yyh_fragment_regist"),
					container, false);
		}

		backButton = (TextView) view.findViewById(ResUtils.getId("tv_header_back"));
		backButton.setOnClickListener(this);

		mPasswordLayout = (WidgetSetPasswordLayout) view.findViewById(ResUtils.getId("set_password_layout"));
		mPasswordLayout.setUseType(USE_TYPE_REGIST);
		mPasswordLayout.setOnCaptchaClickListener(new RegistCaptchaClickListener(this));

		registButton = (Button) view.findViewById(ResUtils.getId("btn_regist"));
		registButton.setOnClickListener(this);

		agreementText = (TextView) view.findViewById(ResUtils.getId("tv_registration_agreement"));
		// The agreement title is inserted into the string resource's format and the result is
		// parsed as HTML, so the resource may carry markup.
		agreementText.setText(Html.fromHtml(getResources().getString(
				ResUtils.getString("yyh_registration_agreement"), "《示例商店用户注册协议》")));
		agreementText.setOnClickListener(this);

		return view;
	}

	public void setOnRegistFragmentListener(RegistFragmentListener listener) {
		this.registListener = listener;
	}
}
