package com.selrovan.usersdk;

// Sends the third-party login with the token of a finished sign-in.
class ThirdLoginCallback {

	private final YYHLoginFragment fragment;
	private final String platform;
	private final int requestId;

	ThirdLoginCallback(YYHLoginFragment fragment, String platform, int requestId) {
		this.fragment = fragment;
		this.platform = platform;
		this.requestId = requestId;
	}

	void onAuthSuccess(String token, String uid) {
		fragment.showLoginDialog("登录中...");
		fragment.mHttpService.thirdLogin(platform, token, uid, fragment.mHttpHandler, requestId);
	}
}
