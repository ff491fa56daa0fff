/*
 * Drives EasyTouchService, started through ServiceTestBase, one job per test: the floating
 * button's placement and gestures, the main, setting and favourites panels, actions sent over su
 * to the key executors, screenshots, device settings, the recent-task window and the broadcasts
 * the service follows. Each test seeds config preferences before start, such as button position,
 * panel and setting slot ids or screenshot mode. It then acts on the service's windows with tap,
 * touch, longPress and openPanel, and checks windows, preferences, toasts, started activities and
 * su lines. The idle calls between steps let animations and delayed work finish before each check.
 */
package com.jj.easytouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jj.assistivetouch.model.IconItem;
import com.jj.assistivetouch.ui.WindowView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** One test per job of the floating service, started as the Application starts it. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest extends ServiceTestBase {

    @Test
    public void floatButtonAppearsWhereSavedAndADragMovesAndSavesIt() {
        // Stored at (40, 90) with size 20, the button's width is 20 plus half the base dimension.
        config().edit().putInt("float_button_x", 40).putInt("float_button_y", 90).putInt("size", 20).putInt("alpha", 100).commit();
        start();
        assertTrue(windows().contains(service.floatButton));
        assertEquals(40, floatParams().x);
        assertEquals(90, floatParams().y);
        assertEquals(20 + app.getResources().getDimensionPixelSize(R.dimen.size_float_button) / 2, floatParams().width);
        assertEquals(155, service.floatButton.getBackground().getAlpha());
        long t = SystemClock.uptimeMillis();
        // Down at (10, 10) and up at (70, 130) is a move of (60, 120), taking the button from (40,
        // 90) to (100, 210).
        touch(service.floatButton, MotionEvent.ACTION_DOWN, 10, 10, t);
        touch(service.floatButton, MotionEvent.ACTION_MOVE, 40, 70, t);
        touch(service.floatButton, MotionEvent.ACTION_MOVE, 70, 130, t);
        touch(service.floatButton, MotionEvent.ACTION_UP, 70, 130, t);
        // idle(1000) lets the release handling run before position and preferences are read.
        idle(1000);
        assertEquals(100, floatParams().x);
        assertEquals(210, floatParams().y);
        assertEquals(100, config().getInt("float_button_x", -1));
        assertEquals(210, config().getInt("float_button_y", -1));
        assertEquals(View.GONE, service.rootContainer.getVisibility()); // a drag is no tap
    }

    @Test
    public void tapOpensThePanelDoubleTapTheRecentTasksLongPressHidesToTheNotification() throws Exception {
        start();
        // A single tap opens the main panel and hides the button while the panel is up.
        tap(service.floatButton);
        assertEquals(View.VISIBLE, service.rootContainer.getVisibility());
        assertEquals(View.VISIBLE, panel(R.id.lay_main_custom).getVisibility());
        assertEquals(View.GONE, service.floatButton.getVisibility());
        service.rootContainer.performClick(); // a tap outside the panel
        idle(1000);
        assertEquals(View.GONE, service.rootContainer.getVisibility());
        assertEquals(View.VISIBLE, service.floatButton.getVisibility());

        // A double tap opens the recent-task window instead of the panel.
        doubleTap(service.floatButton);
        WindowView recent = recentWindow();
        assertEquals(View.VISIBLE, recent.getVisibility());
        assertEquals(View.GONE, service.floatButton.getVisibility());
        // Back hides that window and removes it from the window list, bringing the button back.
        recent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, recent.getVisibility());
        assertFalse(windows().contains(recent));
        assertEquals(View.VISIBLE, service.floatButton.getVisibility());

        // A long press hides the button and puts the service in the foreground with notification
        // 10002; sending that notification's intent shows the button again, and the id becomes
        // 10001.
        longPress(service.floatButton);
        idle(300);
        assertEquals(10002, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(View.GONE, service.floatButton.getVisibility());
        shadowOf(service).getLastForegroundNotification().contentIntent.send(); // tapping the notification
        idle(100);
        assertEquals(View.VISIBLE, service.floatButton.getVisibility());
        assertEquals(10001, shadowOf(service).getLastForegroundNotificationId());
    }

    @Test
    public void mainPanelSwipesBetweenItsPagesAndOpensItsSubPanels() {
        start();
        openPanel(R.id.lay_main_custom);
        // The swipe tip toasts each time the panel opens, until page two has been seen.
        assertEquals(text(R.string.tips_swipe_change_panel), toast());
        // action(3) opens the setting sub-panel and action(2) opens the favourites, each with a
        // back button to the main page.
        tap(action(3));
        idle(1000);
        assertEquals(View.VISIBLE, panel(R.id.lay_setting).getVisibility());
        assertEquals(View.GONE, panel(R.id.lay_main_custom).getVisibility());
        panel(R.id.btn_back_setting).performClick();
        idle(1000);
        assertEquals(View.VISIBLE, panel(R.id.lay_main_custom).getVisibility());
        tap(action(2));
        idle(1000);
        assertEquals(View.VISIBLE, panel(R.id.lay_favor).getVisibility());
        panel(R.id.btn_back_favor).performClick();
        idle(1000);

        // Reset so the later null check sees only toasts raised after the swipe.
        ShadowToast.reset();
        TextView home = action(1);
        long t = SystemClock.uptimeMillis();
        // A leftward drag from x 200 to 20 on the home button, with idles between moves, turns to
        // page 1 instead of counting as a tap.
        touch(home, MotionEvent.ACTION_DOWN, 200, 5, t);
        touch(home, MotionEvent.ACTION_MOVE, 150, 5, t);
        idle(10);
        touch(home, MotionEvent.ACTION_MOVE, 60, 5, t);
        idle(10);
        touch(home, MotionEvent.ACTION_UP, 20, 5, t);
        idle(1000);
        android.support.v4.view.ViewPager pager = panel(R.id.lay_main_custom);
        assertEquals(1, pager.getCurrentItem());
        openPanel(R.id.lay_main_custom);
        assertNull(toast()); // page two was seen: no more swipe tip
        // On page two, action(13) turns back to page 0.
        tap(action(13));
        assertEquals(0, pager.getCurrentItem());
        // Tapping home starts a CATEGORY_HOME activity and then closes the panel.
        tap(action(1));
        assertTrue(nextActivity().hasCategory(Intent.CATEGORY_HOME));
        idle(1000);
        assertEquals(View.GONE, service.rootContainer.getVisibility());
    }

    @Test
    public void mainPanelButtonsRunTheirActions() throws Exception {
        // Slots 0, 2 and 4 of panel 0 hold action ids 5, 9 and 11, which the taps below reach.
        config().edit().putInt("main_panel_0_0", 5).putInt("main_panel_0_2", 9).putInt("main_panel_0_4", 11).commit();
        start();
        openPanel(R.id.lay_main_custom);
        tap(action(5));
        assertEquals(AppLauncherActivity.class.getName(), nextActivity().getComponent().getClassName());
        openPanel(R.id.lay_main_custom);
        // Without device admin, action 4 asks for it through DeviceAdminAddActivity; after
        // grantAdmin the same tap locks the screen.
        tap(action(4));
        assertEquals(DeviceAdminAddActivity.class.getName(), nextActivity().getComponent().getClassName());
        grantAdmin();
        tap(action(4));
        assertTrue(screenLocked());

        // Level 45 of scale 50 is 45 * 100 / 50 = 90 percent, shown on action 11's label.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50));
        openPanel(R.id.lay_main_custom);
        assertEquals("90%", action(11).getText().toString());
        tap(action(6));
        assertEquals(text(R.string.error_clean_memory_cleanly), toast()); // nothing was freed here
        ShadowToast.reset();
        tap(action(9));
        assertNull(toast()); // the request went out; the system answers the observer later
        // Calling the observer by hand plays the system's answer, and that answer is what toasts
        // success.
        new CacheClearObserver(service).onRemoveCompleted(null, true);
        idle(100);
        assertEquals(text(R.string.succees_clean_cache), toast());
    }

    @Test
    public void keysAndLongPressesGoOverRootToTheKeyExecutor() {
        // Slot 0 holds action 7; the screenshot delay of 100 ms and mode 1 shape the first
        // screenshot line.
        config().edit().putInt("main_panel_0_0", 7).putInt("screenshot_delay", 100).putInt("screenshot_mode", 1).commit();
        start();
        String files = service.getFilesDir().getAbsolutePath();
        openPanel(R.id.lay_main_custom);
        tap(action(7));
        // Each line sent over su starts with how many codes follow it; the first key action also
        // starts keyexecutor once, with admob.jar as class path.
        suSent("1 4");
        assertTrue(suLines().contains("export LD_LIBRARY_PATH=/vendor/lib:/system/lib;export CLASSPATH=" + files + "/admob.jar"));
        assertEquals(1, executorStarts("keyexecutor"));
        tap(action(8));
        suSent("1 82");
        openPanel(R.id.lay_main_custom);
        tap(action(10));
        // idle(200) outlasts the 100 ms screenshot_delay, so the line has gone out before the
        // check.
        idle(200);
        suSent("2 26 3");
        // Mode 2 changes only the second code of the screenshot line.
        config().edit().putInt("screenshot_mode", 2).commit();
        openPanel(R.id.lay_main_custom);
        tap(action(10));
        idle(200);
        suSent("2 26 25");
        openPanel(R.id.lay_main_custom);
        longPress(action(4));
        suSent("2 26");
        long t = SystemClock.uptimeMillis(); // a drag on the button, held still before letting go: no fling
        touch(action(3), MotionEvent.ACTION_DOWN, 5, 5, t);
        idle(100);
        touch(action(3), MotionEvent.ACTION_MOVE, 40, 5, t);
        idle(1000);
        touch(action(3), MotionEvent.ACTION_MOVE, 40, 5, t);
        idle(1000);
        touch(action(3), MotionEvent.ACTION_UP, 40, 5, t);
        idle(100);
        // The held drag was no fling, so the panel stays put and the long press on action 3 opens
        // the system settings.
        longPress(action(3));
        assertEquals("android.settings.SETTINGS", nextActivity().getAction());
        // lock_screen_type 2 moves locking to powerkeyexecutor with admob_p.apk as class path; its
        // start is awaited rather than checked at once.
        config().edit().putInt("lock_screen_type", 2).commit();
        tap(action(4));
        waitFor(() -> executorStarts("powerkeyexecutor") == 1);
        assertTrue(suLines().contains("export CLASSPATH=" + files + "/admob_p.apk"));
        openPanel(R.id.lay_main_custom);
        longPress(action(1)); // no system recents here: the own window instead
        idle(500);
        assertEquals(View.VISIBLE, recentWindow().getVisibility());
    }

    @Test
    public void screenshotOverRootShowsAToastAndANotificationWithThePath() throws Exception {
        // With no delay, the capture begins right after the tap.
        config().edit().putInt("screenshot_delay", 0).commit();
        start();
        // the device's screencap writes the picture; here it is laid down beforehand for the coming seconds
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        long now = System.currentTimeMillis();
        // Files named for each second from one second ago to 59 seconds ahead cover whatever
        // second the capture uses for its name.
        for (int i = -1; i < 60; i++)
            Files.write(new File(dir, format.format(new Date(now + i * 1000L)) + ".png").toPath(), new byte[] { 1 });
        openPanel(R.id.lay_main_custom);
        tap(action(10));
        waitFor(() -> text(R.string.toast_success_screenshot).equals(toast()));
        // Notification 823 carries the saved path as its text, the same path that was passed to
        // screencap -p.
        Notification n = notifications().getNotification(823);
        String path = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        assertTrue(path.startsWith(dir.getAbsolutePath()));
        assertTrue(suLines().contains("screencap -p " + path));
    }

    @Test
    public void settingsPanelShowsAndSwitchesTheDeviceSettings() {
        ContentResolver cr = app.getContentResolver();
        // Rotation starts off, so the rotate button is unselected and a click turns rotation on.
        Settings.System.putInt(cr, Settings.System.ACCELEROMETER_ROTATION, 0);
        // The setting slot ids stored here are what put wifi, the screen light activity, airplane
        // mode and sync on the buttons clicked below.
        config().edit().putInt("setting_3", 6).putInt("setting_4", 12).putInt("setting_5", 9).putInt("setting_6", 13).commit();
        start();
        openPanel(R.id.lay_setting);
        TextView rotate = panel(R.id.btn_setting_2);
        assertEquals(text(R.string.auto_orientation), rotate.getText().toString());
        assertFalse(rotate.isSelected());
        rotate.performClick();
        assertEquals(1, Settings.System.getInt(cr, Settings.System.ACCELEROMETER_ROTATION, 0));
        assertTrue(rotate.isSelected());
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        boolean wifiOn = wifi.isWifiEnabled();
        TextView wifiButton = panel(R.id.btn_setting_3);
        assertEquals(text(R.string.wifi), wifiButton.getText().toString());
        assertEquals(wifiOn, wifiButton.isSelected()); // on, though joined to no network
        wifiButton.performClick();
        assertEquals(!wifiOn, wifi.isWifiEnabled());
        panel(R.id.btn_setting_5).performClick();
        assertEquals(1, Settings.System.getInt(cr, Settings.System.AIRPLANE_MODE_ON, 0));
        // Sync is read first so the check holds whichever way it started.
        boolean sync = ContentResolver.getMasterSyncAutomatically();
        panel(R.id.btn_setting_6).performClick();
        assertEquals(!sync, ContentResolver.getMasterSyncAutomatically());
        panel(R.id.btn_setting_4).performClick();
        assertEquals(ScreenLightActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void settingsPanelSubPanelsSetBrightnessTimeoutAndVolume() {
        ContentResolver cr = app.getContentResolver();
        // Slot 7 holds id 10, which makes button 7 open the volume sub-panel below.
        config().edit().putInt("setting_7", 10).commit();
        start();
        openPanel(R.id.lay_setting);
        panel(R.id.btn_setting_1).performClick();
        idle(1000);
        assertEquals(View.VISIBLE, panel(R.id.lay_screen_lightness).getVisibility());
        CheckBox auto = panel(R.id.cb_auto_screen_lightness);
        SeekBar lightness = panel(R.id.sb_screen_lightness);
        // Automatic brightness hides the bar and writes brightness mode 1; turning it off shows
        // the bar again.
        auto.setChecked(true);
        assertEquals(View.INVISIBLE, lightness.getVisibility());
        assertEquals(1, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        auto.setChecked(false);
        assertEquals(View.VISIBLE, lightness.getVisibility());
        lightness.setProgress(12);
        // Brightness is written only on release, so the stop-tracking call is made by hand;
        // progress 12 is stored as 30, and ScreenBrightUpdateActivity starts.
        shadowOf(lightness).getOnSeekBarChangeListener().onStopTrackingTouch(lightness); // released
        assertEquals(30, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(ScreenBrightUpdateActivity.class.getName(), nextActivity().getComponent().getClassName());
        SeekBar timeout = panel(R.id.sb_screen_timeout);
        // Timeout step 3 writes 120000 ms, shown as 2 minutes; here the change itself writes, and
        // no release is needed.
        shadowOf(timeout).getOnSeekBarChangeListener().onProgressChanged(timeout, 3, true);
        assertEquals(120000, Settings.System.getInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, -1));
        assertEquals(text(R.string.screen_timeout_minutes, 2), ((TextView) panel(R.id.tv_screen_timeout)).getText().toString());
        panel(R.id.btn_back_screen_lightness).performClick();
        idle(1000);
        assertEquals(View.VISIBLE, panel(R.id.lay_setting).getVisibility());

        panel(R.id.btn_setting_7).performClick();
        idle(1000);
        assertEquals(View.VISIBLE, panel(R.id.lay_volumn).getVisibility());
        SeekBar ringer = panel(R.id.sb_volumn_ringer);
        ringer.setProgress(3);
        // The ringer volume is also set on release, to the bar's progress of 3.
        shadowOf(ringer).getOnSeekBarChangeListener().onStopTrackingTouch(ringer);
        assertEquals(3, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_RING));
    }

    @Test
    public void anEmptyFavouriteIsChosenAFilledOneLaunchesAndALongPressClearsIt() {
        ComponentName mail = installApp("com.example.mail", "com.example.mail.Inbox", "Mail");
        start();
        openPanel(R.id.lay_favor);
        ImageView slot = panel(R.id.btn_app_1);
        // An empty slot opens AppSelectActivity with request 1001 instead of launching anything.
        slot.performClick();
        Intent choose = nextActivity();
        assertEquals(AppSelectActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals(1001, choose.getIntExtra("request", 0));
        idle(1000);
        // The picker is built from the very intent the slot sent, so it carries that request code.
        AppSelectActivity picker = Robolectric.buildActivity(AppSelectActivity.class, choose).setup().get();
        GridView apps = (GridView) picker.findViewById(R.id.gv_app);
        // The app list fills off the main thread, so the test waits for the adapter.
        waitFor(() -> apps.getAdapter() != null && apps.getAdapter().getCount() > 0);
        // Rows hold an ApplicationInfo for every listed app, so the mail row is found by its
        // package name.
        int row = 0;
        while (!"com.example.mail".equals(((android.content.pm.ApplicationInfo) apps.getItemAtPosition(row)).packageName)) row++;
        apps.performItemClick(null, row, row);
        assertTrue(picker.isFinishing());
        idle(1000);
        // Choosing stores the package under favor_1, reopens the panel on the favourites, and
        // gives the slot its IconItem and icon.
        assertEquals("com.example.mail", config().getString("favor_1", ""));
        assertEquals(View.VISIBLE, service.rootContainer.getVisibility()); // reopened on the favourites
        assertEquals(View.VISIBLE, panel(R.id.lay_favor).getVisibility());
        assertEquals("com.example.mail", ((IconItem) slot.getTag()).name);
        assertEquals("Mail", ((IconItem) slot.getTag()).description);
        assertTrue(slot.getDrawable() != null);

        // Now that it is filled, the same slot launches the chosen component.
        slot.performClick();
        idle(1000);
        assertEquals(mail, nextActivity().getComponent());
        openPanel(R.id.lay_favor);
        longPress(slot);
        // A long press sets favor_1 to an empty string rather than removing the key, and clears
        // the icon.
        assertEquals("", config().getString("favor_1", null));
        assertNull(slot.getDrawable());
        assertNull(nextActivity()); // letting go after the long press is no tap
    }

    @Test
    public void recentTaskWindowListsRelaunchesAndClosesTasks() {
        List<Intent> tasks = new ArrayList<>();
        for (String name : Arrays.asList("mail", "maps")) {
            tasks.add(new Intent(Intent.ACTION_MAIN).setComponent(installApp("com.example." + name, "com.example." + name + ".Main", name)));
        }
        // The two tasks and their packages seed the recent list the window reads.
        recents(tasks, Arrays.asList("com.example.mail", "com.example.maps"));
        start();
        service.onAction(2); // double tap: own recent-task window
        idle(500);
        WindowView window = recentWindow();
        GridView grid = (GridView) window.findViewById(R.id.gv_recent_task);
        assertEquals(2, grid.getAdapter().getCount());
        // A long press on an item shows the close badges and, the first time, the kill-task tip.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        idle(500);
        assertEquals(text(R.string.tips_first_kill_task), toast());
        View badge = grid.getChildAt(0).findViewById(R.id.btn_app_close);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // Closing the first task writes a kill line for com.example.mail to su and drops the task,
        // leaving maps at row 0.
        badge.performClick();
        assertTrue(suLines().contains("service call activity 79 s16 com.example.mail"));
        assertEquals(1, grid.getAdapter().getCount());
        window.performClick(); // a tap outside first drops the badges
        assertEquals(View.VISIBLE, window.getVisibility());
        // This tap on an item relaunches maps, closes the window and brings the button back.
        grid.performItemClick(null, 0, 0);
        assertEquals("com.example.maps", nextActivity().getComponent().getPackageName());
        assertEquals(View.GONE, window.getVisibility());
        assertEquals(View.VISIBLE, service.floatButton.getVisibility());
    }

    @Test
    public void receiverFollowsPackageLocaleScreenAndOpenBroadcasts() {
        // hide_when_screen_off makes screen-off hide the button, and user-present shows it again.
        config().edit().putBoolean("hide_when_screen_off", true).commit();
        start();
        // The first app list must be loaded before the package broadcast, so the later wait sees
        // the reload that includes Mail.
        waitFor(() -> EasyTouchService.appListLoaded);
        installApp("com.example.mail", "com.example.mail.Inbox", "Mail");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.mail")));
        waitFor(() -> EasyTouchService.appListLoaded && drawerLabels().contains("Mail"));
        // the setting and animation-setting changes: SettingsJobsTest, through the display settings

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(300);
        assertEquals(View.GONE, service.floatButton.getVisibility());
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle(100);
        assertEquals(View.VISIBLE, service.floatButton.getVisibility());

        openPanel(R.id.lay_setting);
        assertEquals(View.VISIBLE, service.rootContainer.getVisibility());
        assertEquals(View.VISIBLE, panel(R.id.lay_setting).getVisibility());

        // Cleared first so that the next started service read is the restart that follows the
        // locale change, which stops and then starts EasyTouchService.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        idle(100);
        assertEquals(EasyTouchService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(EasyTouchService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
