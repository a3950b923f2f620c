package com.belteria.common;

public class Base64 {

	// Base64 text of the bytes, with no line break.
	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
