/*
 * Adds nothing to QqAuthListener; it passes the token and uid on.
 */
package com.selrovan.usersdk;

class WeiboAuthListener extends QqAuthListener {

	WeiboAuthListener(WeiboAuthCallback callback) {
		super(callback);
	}
}
