/*
 * Runs the server-backed jobs of the main screen and of the boot and connectivity receiver against
 * ServerStandIn, which is started before and stopped after each test. Setup clears the AdManager
 * singleton and the services the Application started, and stores a just-shown rate time so no rate
 * dialog gets in the way. The jobs run off the main thread, so each test polls with waitFor until
 * the dialog, notification or preference it expects appears, then counts the matching requests.
 */
package com.jj.easytouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.jj.assistivetouch.action.AdManager;
import com.jj.assistivetouch.model.AdInfo;
import com.jj.assistivetouch.ui.UpdateDialog;
import com.jj.server.ServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The server-backed jobs of the main screen and of the boot/connectivity receiver. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest extends MainTestBase {
	static final long DAY = 86400000L;

	@Before
	public void startServer() {
		ServerStandIn.start();
		// A null singleton makes the next AdManager fresh, so pendingAd reflects only this test's
		// fetch.
		AdManager.instance = null;
		shadowOf(app).clearStartedServices(); // the Application's own start
		laterLaunch();
		config().edit().putLong("show_rate_dialog", System.currentTimeMillis()).commit(); // no rate dialog due
	}

	@After
	public void stopServer() {
		ServerStandIn.stop();
	}

	static String text(Notification n, String key) {
		// String.valueOf gives the text null for a missing extra rather than throwing.
		return String.valueOf(n.extras.getCharSequence(key));
	}

	void broadcast(String action) {
		// idle(0) lets the receiver's main-thread work finish before started services are read.
		app.sendBroadcast(new Intent(action));
		idle(0);
	}

	@Test
	public void mainScreenDailyCheckShowsUpdateDialogWithDescriptions() throws Exception {
		NMainActivity activity = launch();
		// Two days since the last check makes it due; afterwards the stored time must lie within
		// the last day, which shows it was reset.
		config().edit().putLong("check_version_update", System.currentTimeMillis() - 2 * DAY).commit();
		activity.checkUpdateIfDue();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
		assertTrue(requests("GET https://update.example/androidup/EasyTouch/gp/version.json") > 0);
		List<String> lines = new ArrayList<String>();
		// The descriptions are plain TextViews somewhere under the dialog's decor view, so the
		// whole tree is walked.
		collectTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), lines);
		assertTrue(lines.toString(), lines.contains("• Faster floating panel"));
		assertTrue(lines.toString(), lines.contains("• New theme shop layout"));
		assertTrue(config().getLong("check_version_update", 0) > System.currentTimeMillis() - DAY);
	}

	/**
	 * Walks depth first, adding each TextView's text and then descending into a ViewGroup's
	 * children in child order.
	 */
	static void collectTexts(View v, List<String> into) {
		if (v instanceof TextView) {
			into.add(((TextView) v).getText().toString());
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				collectTexts(((android.view.ViewGroup) v).getChildAt(i), into);
			}
		}
	}

	@Test
	public void mainScreenStartPostsPushMessagesWithTheirTargets() throws Exception {
		launch();
		// Starting the screen stores every fetched message as read; the wait ends when the comma
		// list holds exactly ids 101 to 104.
		Set<String> read = new HashSet<String>(java.util.Arrays.asList("101", "102", "103", "104"));
		waitFor(() -> read.equals(new HashSet<String>(java.util.Arrays.asList(
				app.getSharedPreferences("message", 0).getString("readed_message_ids", "").split(",")))));
		Set<String> expected = new HashSet<String>();
		expected.add(NMainActivity.class.getName());
		expected.add("market://details?id=com.jj.easytouch");
		expected.add("http://api.example:8080/files/tips.html");
		expected.add("http://update.example/androidup/EasyTouch/gp/EasyTouch.apk");
		Set<String> targets = new HashSet<String>();
		waitFor(() -> { // the market one is posted once its icon is loaded
			for (Notification n : notifications().getAllNotifications()) {
				Intent target = shadowOf(n.contentIntent).getSavedIntent();
				// Activity targets are keyed by class name and link targets by data string,
				// matching the mix in the expected set.
				targets.add(target.getComponent() != null ? target.getComponent().getClassName() : target.getDataString());
				if (target.getDataString() != null && target.getDataString().startsWith("market:")) {
					assertEquals("Rate us", text(n, Notification.EXTRA_TITLE));
					assertNotNull(n.extras.get(Notification.EXTRA_LARGE_ICON)); // the icon loaded from the server
				}
			}
			// Returning false keeps waitFor polling; targets only grows, so a notification posted
			// late still completes the set.
			return targets.equals(expected);
		});
	}

	@Test
	public void mainScreenStartKeepsAnAdWhosePackageIsNotInstalled() throws Exception {
		launch();
		// pendingAd is a private field, so it is read by reflection; it is set once an ad whose
		// package is not installed is kept.
		waitFor(() -> ReflectionHelpers.getField(AdManager.instance, "pendingAd") != null);
		String pkg = ((AdInfo) ReflectionHelpers.getField(AdManager.instance, "pendingAd")).packageName;
		// Either ad may be picked, so both packages are accepted.
		assertTrue(pkg, pkg.equals("com.example.notes") || pkg.equals("com.example.weather"));
		assertTrue(requests("GET https://api.example/shere/data/queryad?channel=gp&package_name=com.jj.easytouch&length=3&type=1") > 0);
	}

	@Test
	public void specialChannelKeepsThemeShopHiddenWhileTheServerRefuses() throws Exception {
		setChannel("m360");
		NMainActivity activity = launch(); // MainInitThread asks the server, the activity reads again after 3 s
		waitFor(() -> requests("GET http://api.example:8080/app/data/querywhethermarketpass?channel=m360&package_name=com.jj.easytouch&version_code=1") > 0);
		// The refused pass leaves is_market_pass false, which keeps the theme shop entry gone and
		// the settings fragment shown.
		assertFalse(config().getBoolean("is_market_pass", false));
		assertEquals(View.GONE, activity.findViewById(R.id.nav_theme_shop).getVisibility());
		assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(SettingFragment.getFragmentName()));
	}

	@Test
	public void connectivityChangeStartsServiceAndNotifiesANewTheme() throws Exception {
		// Each stored name is followed by a dash; ocean is already seen, so only sunset is new and
		// gets appended.
		config().edit().putString("loaded_theme_package_names", "com.jj.assistivetouch.theme.ocean-").commit();
		broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
		// The service is started on the broadcast itself, before any server answer.
		assertEquals(EasyTouchService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		waitFor(() -> notifications().size() > 0);
		Notification n = notifications().getAllNotifications().get(0);
		assertEquals(app.getString(R.string.msg_notification_new_theme), text(n, Notification.EXTRA_TEXT));
		assertEquals(NMainActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		// The check time is written apart from the notification, so it is awaited separately.
		waitFor(() -> config().getLong("last_check_theme_time", 0) > 0);
		assertEquals("com.jj.assistivetouch.theme.ocean-com.jj.assistivetouch.theme.sunset-", config().getString("loaded_theme_package_names", ""));
		assertTrue(requests("GET https://api.example/shere/data/querynewtheme?channel=gp&flag=1") > 0);
	}

	@Test
	public void bootStartsTheFloatingService() {
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertEquals(EasyTouchService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
