/*
 * Tests the billing helper under Robolectric through PipActivity. Launching is expected to
 * initialise it, and a pay call is expected to be refused with a toast. The back key is expected
 * to open an exit prompt, and getparam to encode a long. With no PipActivity set, every call is
 * expected to show nothing.
 */
package com.belteria.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;

import com.belteria.app.PipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CmccWJManagerTest {

	/**
	 * setupActivity runs onCreate, so DEFAULT_ACTIVITY is set and doInit is called; idling then
	 * runs anything posted to the main looper.
	 */
	private static PipActivity launch() {
		PipActivity activity = Robolectric.setupActivity(PipActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void launchInitialisesBillingAndPayIsRefused() {
		launch();
		assertEquals(1, ShadowLog.getLogsForTag("GameInterface").size());

		CmccWJManager.doPay("true", "false", "u1", "007", "");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("购买道具：[007] 失败！", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Idles first so a prompt posted to the main looper is showing before the latest dialog is
	 * fetched. Idles again afterwards so the click's effects have run.
	 */
	private static void answerExitPrompt(int button) {
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void backKeyOpensExitPrompt() {
		PipActivity activity = launch();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		answerExitPrompt(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("onCancelExit", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		CmccWJManager.doExitGame();
		answerExitPrompt(AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void getparamEncodesEightBigEndianBytes() {
		// The long's eight bytes are encoded most significant first. So 1 gives seven zero bytes
		// then 01, and 0x0102030405060708 gives 01 to 08 in order.
		assertEquals("AAAAAAAAAAE=", CmccWJManager.getparam(1L));
		assertEquals("AQIDBAUGBwg=", CmccWJManager.getparam(0x0102030405060708L));
	}

	@Test
	public void withoutDefaultActivityCallsDoNothing() {
		// The static can still hold a PipActivity from an earlier test. A plain Activity never
		// sets it, so it stays null here.
		PipActivity.DEFAULT_ACTIVITY = null;
		CmccWJManager.doInit(Robolectric.setupActivity(Activity.class));
		CmccWJManager.doPay("true", "false", "u1", "007", "");
		CmccWJManager.doExitGame();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowLog.getLogsForTag("GameInterface").isEmpty());
		assertNull(ShadowToast.getLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
