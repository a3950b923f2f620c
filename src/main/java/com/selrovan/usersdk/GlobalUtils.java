/*
 * Shows short toasts and one-button alerts, and keeps at most one progress dialog open, because
 * each new one closes the one before.
 */
package com.selrovan.usersdk;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Toasts, alerts and the one progress dialog of the user SDK.
 */
public class GlobalUtils {

	/**
	 * The dialog now showing, or null. YYHFragment's answer handler closes it through
	 * dismissDialog on every answer, so a second call does nothing.
	 */
	private static ProgressDialog progressDialog;

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showAlert(String text, Context context) {
		new AlertDialog.Builder(context).setMessage(text).setPositiveButton("确定", null).show();
	}

	public static void showProgressDialog(Context context, String text) {
		dismissDialog();
		progressDialog = ProgressDialog.show(context, null, text);
	}

	public static void dismissDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
