/*
 * Posted by doExitGame, it starts the SDK exit flow with an ExitGameCallback.
 */
package com.belteria.common;

import cn.cmgame.billing.api.GameInterface;

import com.belteria.app.PipActivity;

class ExitGameTask implements Runnable {

	public void run() {
		GameInterface.exit(PipActivity.DEFAULT_ACTIVITY, new ExitGameCallback(this));
	}
}
