/*
 * Wraps the "yyh_usersdk" preferences. init, run from YYHFragment.onAttach, must come before any
 * get or put, or prefs is still null. Puts use apply, so a get right after a put already sees the
 * value.
 */
package com.selrovan.usersdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The user SDK's stored values, and the password encoding that the server is sent.
 */
public class PrefUtil {

	private static SharedPreferences prefs;

	static void init(Context context) {
		prefs = context.getSharedPreferences("yyh_usersdk", Context.MODE_PRIVATE);
	}

	public static void putString(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	public static String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public static void putBool(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}

	public static boolean getBool(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	// MD5 of the password, in hex.
	public static String encode(String password) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
			// BigInteger reads the digest as positive and drops leading zero bytes, so %032x pads
			// back to 32 hex digits. A digest starting with byte 0x0a would otherwise print as 31
			// digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
