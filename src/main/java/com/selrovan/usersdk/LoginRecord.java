/*
 * Keeps all records as one JSON array text in the preferences under SP_LOGIN_RECORDS, so
 * PrefUtil.init must run before either method.
 */
package com.selrovan.usersdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A login on this device; the records are kept newest first, one per user name.
 */
public class LoginRecord {

	private static final String SP_LOGIN_RECORDS = "yyh_login_records";

	public String username;
	public String password;
	public long time;

	public static void save(LoginRecord record) {
		// Rebuilds the array with the new record first, then copies each saved record whose user
		// name differs. Saving alice over [bob, alice] gives [alice, bob].
		JSONArray records = new JSONArray();
		try {
			records.put(new JSONObject().put("username", record.username)
					.put("password", record.password).put("time", record.time));
			JSONArray saved = new JSONArray(PrefUtil.getString(SP_LOGIN_RECORDS, "[]"));
			for (int i = 0; i < saved.length(); i++) {
				if (!record.username.equals(saved.getJSONObject(i).getString("username"))) {
					records.put(saved.get(i));
				}
			}
		} catch (JSONException e) {
			// On a JSON error the array built so far is still written below, and that can be just
			// the new record.
			LogUtils.e("LoginRecord", e.toString());
		}
		PrefUtil.putString(SP_LOGIN_RECORDS, records.toString());
	}

	public static List<LoginRecord> getSavedAccounts() {
		List<LoginRecord> records = new ArrayList<>();
		try {
			JSONArray saved = new JSONArray(PrefUtil.getString(SP_LOGIN_RECORDS, "[]"));
			// Returns rows in stored order, newest first. A row missing a field ends the loop, and
			// the rows read before it are returned.
			for (int i = 0; i < saved.length(); i++) {
				JSONObject object = saved.getJSONObject(i);
				LoginRecord record = new LoginRecord();
				record.username = object.getString("username");
				record.password = object.getString("password");
				record.time = object.getLong("time");
				records.add(record);
			}
		} catch (JSONException e) {
			LogUtils.e("LoginRecord", e.toString());
		}
		return records;
	}
}
