package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

/**
 * Stand-in for the China Mobile game billing SDK, which no registry serves: it takes no
 * payment, so every payment is answered unpaid (result code 2), and its exit prompt is a
 * plain dialog.
 */
public class GameInterface {

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public static void initializeApp(Activity activity) {
		Log.i("GameInterface", "initializeApp " + activity.getClass().getName());
	}

	public static void doBilling(Activity activity, boolean useSms, boolean isRepeated,
			String billingIndex, String cpParam, IPayCallback callback) {
		callback.onResult(2, billingIndex, null);
	}

	public static void exit(Activity activity, final GameExitCallback callback) {
		DialogInterface.OnClickListener answer = (dialog, which) -> {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				callback.onConfirmExit();
			} else {
				callback.onCancelExit();
			}
		};
		new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？")
				.setPositiveButton("退出", answer).setNegativeButton("取消", answer).show();
	}
}
