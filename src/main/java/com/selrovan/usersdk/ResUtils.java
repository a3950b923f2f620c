/*
 * Looks up resource ids by name in the app's own package. init, run from YYHFragment.onAttach,
 * must come first.
 */
package com.selrovan.usersdk;

import android.content.Context;

/**
 * Finds the app's resources by name.
 */
public class ResUtils {

	private static Context context;

	static void init(Context c) {
		// Only the application context is kept in the static, so no activity is held by it.
		context = c.getApplicationContext();
	}

	public static int getId(String name) {
		return get(name, "id");
	}

	public static int getLayout(String name) {
		return get(name, "layout");
	}

	public static int getDrawable(String name) {
		return get(name, "drawable");
	}

	public static int getString(String name) {
		return get(name, "string");
	}

	private static int get(String name, String type) {
		// getIdentifier gives 0 for a name with no such resource.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
