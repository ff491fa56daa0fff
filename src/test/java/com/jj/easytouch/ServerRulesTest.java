/*
 * Pins down the rules the server-backed jobs rest on: what counts as an update, which push
 * messages are fetched, how often pushes and themes are checked, which channels need the market
 * pass, and when the receiver starts the service or goes online. UpdateChecker, MessageNotifier,
 * MarketPass and PushMessageCheckThread are called directly. The receiver is fed through receive,
 * which waits for its threads, so checks never race background work. ServerStandIn's request
 * counts show whether a query went out.
 */
package com.jj.easytouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.jj.assistivetouch.action.MarketPass;
import com.jj.assistivetouch.action.MessageNotifier;
import com.jj.assistivetouch.action.UpdateChecker;
import com.jj.assistivetouch.model.PushMessage;
import com.jj.assistivetouch.model.UpdateInfo;
import com.jj.server.ServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The rules the server-backed jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ServerRulesTest extends AppTestBase {
	static final long DAY = 86400000L;

	@Before
	public void startServer() {
		ServerStandIn.start();
		shadowOf(app).clearStartedServices(); // the Application's own start
	}

	@After
	public void stopServer() {
		ServerStandIn.stop();
	}

	/** The receiver gets the broadcast; then waits until the threads it may have started are done. */
	void receive(String action) {
		new EasyTouchBroadcastReceiver().onReceive(app, new Intent(action));
		// Thread.getAllStackTraces lists only live threads, so a receive that started none, or
		// whose threads have already ended, passes at once.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof ThemeCheckThread
				|| t instanceof ReceiverBootThread || t instanceof PushMessageCheckThread));
	}

	@Test
	public void onlyAStrictlyNewerVersionCodeIsAnUpdate() {
		UpdateInfo info = UpdateChecker.checkForUpdate(app); // installed version code 1, server 2
		assertEquals(Arrays.asList("Faster floating panel", "New theme shop layout"), info.descriptions);
		PushMessage update = new PushMessage(1, "update", "t", "m", "t", "m", "",
				"version_code=2;;url=http://update.example/x.apk");
		// With the installed and server codes both at 2 the check returns null: an equal code is
		// no update.
		thisApp().versionCode = 2;
		assertNull(UpdateChecker.checkForUpdate(app));
		MessageNotifier.getInstance().showNotification(app, update);
		assertEquals(0, notifications().size()); // an update push for the installed version is dropped
		thisApp().versionCode = 1;
		// Back at code 1, the same push naming version 2 posts one notification.
		MessageNotifier.getInstance().showNotification(app, update);
		assertEquals(1, notifications().size());
	}

	@Test
	public void readMessageIdsAreSkipped() {
		// With 101 and 103 read, only 102 and 104 of this app's ids are returned, in that order.
		app.getSharedPreferences("message", 0).edit().putString("readed_message_ids", "101,103").commit();
		List first = MessageNotifier.fetchMessages(app);
		assertEquals(2, first.size());
		assertEquals("Rate us", ((PushMessage) first.get(0)).getTitle());
		assertEquals("Update available", ((PushMessage) first.get(1)).getTitle());
		assertNull(MessageNotifier.fetchMessages(app)); // all four read now; id 105 is another app's
	}

	@Test
	public void pushMessagesAreFetchedAtMostEveryTwoDays() {
		PushMessageCheckThread check = new PushMessageCheckThread(new EasyTouchBroadcastReceiver(), app);
		check.run(); // the first run only starts the clock
		assertEquals(0, requests("/data/querymsg"));
		assertTrue(config().getLong("check_push_message", 0) > 0);
		// One day since the last check is too soon, so no querymsg request goes out.
		config().edit().putLong("check_push_message", System.currentTimeMillis() - DAY).commit();
		check.run();
		assertEquals(0, requests("/data/querymsg"));
		// Two days and one second since passes the wait: exactly one request goes out, and the
		// check time moves to now.
		config().edit().putLong("check_push_message", System.currentTimeMillis() - 2 * DAY - 1000).commit();
		check.run();
		assertEquals(1, requests("/data/querymsg"));
		assertTrue(config().getLong("check_push_message", 0) > System.currentTimeMillis() - DAY);
	}

	@Test
	public void newThemeCheckWaitsTwoDaysAndSkipsASeenTheme() throws Exception {
		// A theme check one day ago is too recent for the connectivity broadcast to query.
		config().edit().putLong("last_check_theme_time", System.currentTimeMillis() - DAY).commit();
		receive(ConnectivityManager.CONNECTIVITY_ACTION);
		assertEquals(0, requests("/data/querynewtheme"));
		// Past two days, with sunset already seen, the query goes out but finds nothing new, so no
		// notification is posted.
		config().edit().putLong("last_check_theme_time", System.currentTimeMillis() - 2 * DAY - 1000)
				.putString("loaded_theme_package_names", "com.jj.assistivetouch.theme.sunset-").commit();
		receive(ConnectivityManager.CONNECTIVITY_ACTION);
		waitFor(() -> config().getLong("last_check_theme_time", 0) > System.currentTimeMillis() - DAY);
		assertEquals(1, requests("/data/querynewtheme"));
		assertEquals(0, notifications().size());
	}

	@Test
	public void specialChannelsNeedTheServersPass() throws Exception {
		assertTrue(MarketPass.isMarketPass(app)); // gp, the manifest's channel, is ordinary
		// M360, 360, anzhi and mm all fail without a stored pass; the loop leaves the channel at
		// mm, which the request below carries.
		for (String channel : new String[] {"M360", "360", "anzhi", "mm"}) {
			setChannel(channel);
			assertFalse(channel, MarketPass.isMarketPass(app));
		}
		receive(ConnectivityManager.CONNECTIVITY_ACTION); // asks the server instead of checking themes
		waitFor(() -> requests("GET http://api.example:8080/app/data/querywhethermarketpass?channel=mm") == 1);
		assertEquals(0, requests("/data/querynewtheme"));
		assertFalse(MarketPass.isMarketPass(app)); // the stand-in refuses
		// A stored is_market_pass of true is then enough for mm.
		config().edit().putBoolean("is_market_pass", true).commit();
		assertTrue(MarketPass.isMarketPass(app));
	}

	@Test
	public void receiverStartsServiceOnlyAsSettingsAllowAndAsksServerOnlyOnline() throws Exception {
		// With auto-open off, boot starts no service.
		config().edit().putBoolean("auto_open_enable", false).commit();
		receive(Intent.ACTION_BOOT_COMPLETED);
		assertNull(shadowOf(app).getNextStartedService());
		offline();
		receive(ConnectivityManager.CONNECTIVITY_ACTION); // started even with auto-open off
		assertEquals(EasyTouchService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(ServerStandIn.requests().isEmpty()); // offline: no checks
		// With the button itself disabled, neither broadcast starts the service even though
		// auto-open is on again.
		config().edit().putBoolean("assistant_touch_enable", false).putBoolean("auto_open_enable", true).commit();
		receive(Intent.ACTION_BOOT_COMPLETED);
		receive(ConnectivityManager.CONNECTIVITY_ACTION);
		assertNull(shadowOf(app).getNextStartedService());
	}
}
