/*
 * Sends Facebook logins through ThirdLoginCallback with request id 263.
 */
package com.selrovan.usersdk;

class FacebookLoginCallback extends ThirdLoginCallback {

	FacebookLoginCallback(YYHLoginFragment fragment) {
		super(fragment, "facebook", 263);
	}
}
