/*
 * Builds its inputs and its two captcha buttons in code, and checks the inputs before anything is
 * sent. A captcha click checks the phone, locks both buttons for 60 seconds and then calls the
 * listener. setTimerClose ends the lockout, either early or when it runs out. checkRegistParams
 * checks the three inputs in order, and getParams reads them for registering.
 */
package com.selrovan.usersdk;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Phone, captcha and password inputs, with the buttons that ask for an SMS or a voice captcha.
 */
public class WidgetSetPasswordLayout extends LinearLayout {

	public interface OnCaptchaClickListener {
		void onCaptchaClick(String phone, boolean voice);
	}

	final EditText phoneInput;
	final EditText captchaInput;
	final EditText passwordInput;
	final Button smsButton;
	final Button voiceButton;

	private int useType;

	private OnCaptchaClickListener captchaListener;

	private CountDownTimer timer;

	public WidgetSetPasswordLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		phoneInput = addInput("手机号", InputType.TYPE_CLASS_PHONE);
		captchaInput = addInput("验证码", InputType.TYPE_CLASS_NUMBER);
		passwordInput = addInput("设置密码：6~18位", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		smsButton = addCaptchaButton(false);
		voiceButton = addCaptchaButton(true);
		// With no timer yet, this call only sets both labels and enables the buttons.
		setTimerClose();
	}

	private EditText addInput(String hint, int inputType) {
		EditText input = new EditText(getContext());
		input.setHint(hint);
		input.setInputType(inputType);
		addView(input);
		return input;
	}

	private Button addCaptchaButton(final boolean voice) {
		final Button button = new Button(getContext());
		// The timer starts before the listener is called. A listener must be set first, or a click
		// with a valid phone throws NullPointerException.
		button.setOnClickListener(v -> {
			if (checkPhone()) {
				startTimer(button);
				captchaListener.onCaptchaClick(phoneInput.getText().toString(), voice);
			}
		});
		addView(button);
		return button;
	}

	public void setUseType(int useType) {
		this.useType = useType;
	}

	public void setOnCaptchaClickListener(OnCaptchaClickListener listener) {
		captchaListener = listener;
	}

	// Counts 60 s down on the clicked button; no captcha can be asked for meanwhile.
	private void startTimer(final Button button) {
		smsButton.setEnabled(false);
		voiceButton.setEnabled(false);
		timer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// With 59999 ms left the button shows 59. Only the clicked button counts down; the
				// other stays disabled with its label.
				button.setText(millisUntilFinished / 1000 + "秒后重发");
			}

			@Override
			public void onFinish() {
				setTimerClose();
			}
		}.start();
	}

	/**
	 * Works with no timer yet. The tests call it to end a running lockout early.
	 */
	public void setTimerClose() {
		if (timer != null) {
			timer.cancel();
		}
		smsButton.setText("短信验证码");
		voiceButton.setText("语音验证码");
		smsButton.setEnabled(true);
		voiceButton.setEnabled(true);
	}

	private boolean checkPhone() {
		String phone = phoneInput.getText().toString();
		if (phone.isEmpty()) {
			return refuse("请输入手机号");
		}
		// Exactly eleven digits pass, so "13800000001" passes and "1380000" shows the format
		// toast. On a match refuse is skipped, so no toast shows; otherwise refuse returns false.
		return phone.matches("\\d{11}") || refuse("手机号格式不对");
	}

	public boolean checkRegistParams() {
		if (!checkPhone()) {
			return false;
		}
		if (captchaInput.length() == 0) {
			return refuse("请输入验证码");
		}
		int length = passwordInput.length();
		// && binds before ||, so 5 characters are refused, 7 pass, and 18 is the longest allowed.
		// Only the first failed check shows its toast.
		return length >= 6 && length <= 18 || refuse("密码为6~18字符");
	}

	private boolean refuse(String message) {
		GlobalUtils.showToast(getContext(), message);
		return false;
	}

	public Bundle getParams() {
		Bundle params = new Bundle();
		// The phone goes under the key "account".
		params.putString("account", phoneInput.getText().toString());
		params.putString("captcha", captchaInput.getText().toString());
		params.putString("password", passwordInput.getText().toString());
		return params;
	}
}
