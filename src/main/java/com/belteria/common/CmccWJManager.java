/*
 * Posts billing SDK calls for initialization, payment and exit onto the handler of
 * PipActivity.DEFAULT_ACTIVITY, and does nothing while that activity is null. Every payment
 * reports to the shared payCallback, and exit is run by ExitGameTask. getparam packs a user ID
 * into eight big-endian bytes and Base64-encodes them.
 */
package com.belteria.common;

import android.app.Activity;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.belteria.app.PipActivity;

public class CmccWJManager {

	public static boolean isCmcc = true;
	
	public static String STR_UDID = "";

	/**
	 * Only result code 2 builds a failure message naming the billing index; any other code toasts
	 * an empty string.
	 */
	static final GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
		@Override
		public void onResult(int resultCode, String billingIndex, Object obj) {
			String result = "";
			switch (resultCode) {
			case 2:
				result = "购买道具：[" + billingIndex + "] 失败！";
				break;
			default:
				break;
			}
			Toast.makeText(PipActivity.DEFAULT_ACTIVITY, result, Toast.LENGTH_SHORT).show();
		}
	};

	String cmcc_useSms = "";
	String cmcc_isRepeated = "";
	String cmcc_userId = "";
	String cmcc_billingIndex = "";
	String cmcc_cpParam = "";
	
	public static void doInit(final Activity activity) {
		try {
			if(activity == null || PipActivity.DEFAULT_ACTIVITY == null){
				return;
			}
			// initializeApp runs later on the handler's thread, so the catch covers only the null
			// checks and the posting.
			PipActivity.DEFAULT_ACTIVITY.getHandler().post(new Runnable() {
				public void run() {
					GameInterface.initializeApp(activity);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// Writes the value big-endian into 8 bytes starting at off.
	private static void long2bytes(long n, byte[] b, int off)
	{
	    for (int i = 7; i > -1; i--)
	        b[off++] = (byte)((n >> i * 8) & 0xFF);
	}
	
	public static String getparam(Long userID)
	{
		byte[] b = new byte[8];
		// For example, 258 gives bytes 00 00 00 00 00 00 01 02; a null userID fails here on
		// unboxing.
		long2bytes(userID, b, 0);
		return Base64.encode(b);
	}
	public static void doExitGame(){
		try{
			if(PipActivity.DEFAULT_ACTIVITY == null){
				return;
			}
			PipActivity.DEFAULT_ACTIVITY.getHandler().post(new ExitGameTask());

		} catch( Exception e ) {
			e.printStackTrace();
		}
	}

	public static void doPay(final String cmcc_useSms, final String cmcc_isRepeated, 
			final String cmcc_userId, final String cmcc_billingIndex, final String cmcc_cpParam) {
		try{			
			if(PipActivity.DEFAULT_ACTIVITY == null){
				return;
			}
			// parseBoolean yields true only for "true" in any letter case; null or any other text
			// gives false.
			PipActivity.DEFAULT_ACTIVITY.getHandler().post(new Runnable() {
				public void run() {
					// 购买接口
					GameInterface.doBilling(PipActivity.DEFAULT_ACTIVITY, 
							Boolean.parseBoolean(cmcc_useSms),
							Boolean.parseBoolean(cmcc_isRepeated), cmcc_billingIndex, cmcc_cpParam, payCallback);
				}
			});
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}
}
