package com.selrovan.usersdk;

import android.os.Bundle;

// Hands the token of a finished sign-in, and Weibo's uid, to the callback.
class QqAuthListener implements AuthLoginDialog.OnAuthListener {

	private final ThirdLoginCallback callback;

	QqAuthListener(ThirdLoginCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onAuthComplete(Bundle values) {
		callback.onAuthSuccess(values.getString("access_token"), values.getString("uid"));
	}
}
