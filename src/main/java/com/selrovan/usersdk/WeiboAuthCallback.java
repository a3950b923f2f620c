/*
 * Sends Weibo logins through ThirdLoginCallback with request id 259.
 */
package com.selrovan.usersdk;

class WeiboAuthCallback extends ThirdLoginCallback {

	WeiboAuthCallback(YYHLoginFragment fragment) {
		super(fragment, "weibo", 259);
	}
}
