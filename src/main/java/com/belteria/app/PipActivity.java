package com.belteria.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.belteria.common.CmccWJManager;

/**
 * The app's start: initialises the billing SDK and opens its exit prompt on the back key.
 */
public class PipActivity extends Activity {

	public static PipActivity DEFAULT_ACTIVITY;

	private final Handler handler = new Handler();

	public Handler getHandler() {
		return handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DEFAULT_ACTIVITY = this;
		CmccWJManager.doInit(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CmccWJManager.doExitGame();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
