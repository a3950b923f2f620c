/*
 * Handles the outcome of the SDK exit flow started by ExitGameTask: confirming finishes
 * PipActivity.DEFAULT_ACTIVITY, and cancelling shows a short toast.
 */
package com.belteria.common;

import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.belteria.app.PipActivity;

class ExitGameCallback implements GameInterface.GameExitCallback {
	final ExitGameTask owner;

	ExitGameCallback(ExitGameTask owner) {
		this.owner = owner;
	}

	@Override
	public void onConfirmExit() {
		PipActivity.DEFAULT_ACTIVITY.finish();
	}

	@Override
	public void onCancelExit() {
		// 开发者调用SDK取消退出游戏界面功能

		Toast.makeText(PipActivity.DEFAULT_ACTIVITY, "onCancelExit", Toast.LENGTH_SHORT).show();
	}
}
