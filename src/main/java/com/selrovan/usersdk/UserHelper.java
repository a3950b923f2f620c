/*
 * Reads the account server's JSON answers and stores the logged-in account. The parsers return
 * null instead of throwing, so callers must check the result. facebookLogin opens the Facebook
 * sign-in dialog.
 */
package com.selrovan.usersdk;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

public class UserHelper {

	static final String SP_ACCOUNT = "yyh_account";

	// The server's answer, or null when it can't be read.
	public static ApiResponse parseApiResponse(String json) {
		try {
			JSONObject object = new JSONObject(json);
			ApiResponse response = new ApiResponse();
			// status is required, and so is userName when an account object is present. Either one
			// missing makes the whole answer null, while an absent message becomes an empty
			// string.
			response.status = object.getInt("status");
			response.message = object.optString("message");
			JSONObject account = object.optJSONObject("account");
			if (account != null) {
				response.account = new Account();
				response.account.userName = account.getString("userName");
			}
			return response;
		} catch (JSONException e) {
			return null;
		}
	}

	public static VerifyResult parseVerifyResult(String json) {
		try {
			JSONObject object = new JSONObject(json);
			VerifyResult result = new VerifyResult();
			// A missing code gives null, and a missing message gives an empty string.
			result.code = object.getString("code");
			result.message = object.optString("message");
			return result;
		} catch (JSONException e) {
			return null;
		}
	}

	public static void saveAccount(Account account, String loginWay) {
		// The way is also set on the passed object, so the caller's Account carries it.
		account.loginWay = loginWay;
		PrefUtil.putString(SP_ACCOUNT, account.userName);
		PrefUtil.putString("yyh_login_way", loginWay);
	}

	public static void facebookLogin(Activity activity, FacebookLoginCallback callback) {
		// QqAuthListener reads the token from the reply. With no uid in the reply the uid is null,
		// and HttpManager.post leaves a null value out of the form.
		new AuthLoginDialog(
				activity,
				"https://www.facebook.com/dialog/oauth?client_id=YOUR_FACEBOOK_APP_ID&redirect_uri=http://www.storefront.example/&display=touch&response_type=token",
				"http://www.storefront.example/",
				new QqAuthListener(callback)).show();
	}
}
