/*
 * Helpers for main-screen tests: they preset the first-launch and rate-dialog times, launch
 * NMainActivity through launchMain and keep its controller, then find views, click, press dialog
 * buttons and synthesise flings. Each helper that acts on the UI ends with idle(0), so posted work
 * has run before the test checks. launch must come before view and click, because both read the
 * controller.
 */
package com.jj.easytouch;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts NMainActivity the way the launcher does and drives it past the splash. */
abstract class MainTestBase extends AppTestBase {
	static final String OTHER = "com.shere.easytouch";
	ActivityController<NMainActivity> controller;

	/** A later launch: the welcome pages were done before. */
	void laterLaunch() {
		config().edit().putBoolean("isFirst", false).commit();
	}

	/** The rate dialog was last shown five days ago. */
	void rateDue() {
		config().edit().putLong("show_rate_dialog", System.currentTimeMillis() - 5 * 86400000L).commit();
	}

	NMainActivity launch() {
		controller = launchMain();
		return controller.get();
	}

	@SuppressWarnings("unchecked")
	<T extends View> T view(int id) {
		return (T) controller.get().findViewById(id);
	}

	void click(int id) {
		view(id).performClick();
		idle(0);
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle(0);
	}

	void installOther(int versionCode) {
		installPackage(OTHER, versionCode, null);
	}

	static void fling(NMainActivity activity, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// From x 600 to 100 the moves fall at 500, 400, 300 and 200, ten ms apart, and the up
		// comes at 100 after 50 ms, all at y 500.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 500, 0));
		for (int i = 1; i <= 4; i++) {
			activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * i / 5, 500, 0));
		}
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 500, 0));
		idle(0);
	}
}
