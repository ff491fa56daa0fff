package com.jj.easytouch;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** Starts NMainActivity the way the launcher does and drives it past the splash. */
abstract class MainTestBase {
	static final String OTHER = "com.shere.easytouch";
	final Application app = RuntimeEnvironment.getApplication();
	ActivityController<NMainActivity> controller;

	SharedPreferences config() {
		return app.getSharedPreferences("config", 0);
	}

	/** A later launch: the welcome pages were done before. */
	void laterLaunch() {
		config().edit().putBoolean("isFirst", false).commit();
	}

	/** The rate dialog was last shown five days ago. */
	void rateDue() {
		config().edit().putLong("show_rate_dialog", System.currentTimeMillis() - 5 * 86400000L).commit();
	}

	NMainActivity launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(app, NMainActivity.class.getName());
		controller = Robolectric.buildActivity(NMainActivity.class, intent).setup();
		idle(3000); // the splash fades after 2 s, in 400 ms
		return controller.get();
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@SuppressWarnings("unchecked")
	<T extends View> T view(int id) {
		return (T) controller.get().findViewById(id);
	}

	void click(int id) {
		view(id).performClick();
		idle(0);
	}

	Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle(0);
	}

	static void pick(View list, int position) {
		ListView lv = (ListView) list;
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		idle(0);
	}

	void installOther(int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = OTHER;
		info.versionCode = versionCode;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = OTHER;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	static void fling(NMainActivity activity, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 500, 0));
		for (int i = 1; i <= 4; i++) {
			activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * i / 5, 500, 0));
		}
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 500, 0));
		idle(0);
	}
}
