/*
 * Sends QQ logins through ThirdLoginCallback with request id 258.
 */
package com.selrovan.usersdk;

class QqAuthCallback extends ThirdLoginCallback {

	QqAuthCallback(YYHLoginFragment fragment) {
		super(fragment, "qq", 258);
	}
}
