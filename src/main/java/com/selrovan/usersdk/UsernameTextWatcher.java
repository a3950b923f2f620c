/*
 * Only onTextChanged acts; the other two callbacks are empty because TextWatcher requires them.
 */
package com.selrovan.usersdk;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Clears the password when the user name is edited.
 */
class UsernameTextWatcher implements TextWatcher {

	private final YYHLoginFragment fragment;

	UsernameTextWatcher(YYHLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// This also fires for setText from code, so code that fills both fields must set the
		// password last.
		fragment.passwordInput.setText("");
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
