/*
 * Walks the settings screens and checks that each choice is stored and reaches what it drives: the
 * floating button, the gesture actions, screenshots, the foreground and custom notifications, help
 * pages, device admin and screen brightness. Activities are built with Robolectric and driven by
 * clicks, spinner selections and a synthesized slider drag. Results are read from preferences,
 * DeviceSettings, the service's views and foreground notification, the su log, and the intents
 * each screen starts. Tests that need the running service call start() first; the others work
 * against the application alone. Before each test, brightness is set to manual at 100 and
 * auto-rotation is turned off.
 */
package com.jj.easytouch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.jj.assistivetouch.action.ActionManager;
import com.jj.assistivetouch.action.DeviceSettings;
import com.jj.assistivetouch.model.NotificationItem;
import com.jj.assistivetouch.notification.NotificationController;
import com.jj.assistivetouch.notificationui.CustomNotification;
import com.jj.simpletools.common.util.NetworkUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest extends ServiceTestBase {

    @Before
    public void deviceState() {
        // A known device state lets the rotation toggle and the brightness checks start from fixed
        // values.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
    }

    private <T extends Activity> T open(Class<T> c, Intent i) {
        // setup runs the activity through create, start, resume and becoming visible, so its views
        // can be clicked straight away.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs work the click posted, so its effects can be asserted at once.
        idle(0);
    }

    private static void drag(SeekBar bar, int to) {
        // x is the point on the track for value to: left padding plus the inner track width times
        // to/max. For a 200 px track with no padding and max 100, to = 20 gives x = 40.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * to / (float) bar.getMax();
        long t = SystemClock.uptimeMillis();
        // Down at the track's left edge, a move to x 20 ms later, and the up 20 ms after that, all
        // sharing one down time, as a user's drag would.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getPaddingLeft(), 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, 5, 0));
        idle(0);
    }

    @Test
    public void displaySpeedAlphaAndSizeReachTheFloatingButton() {
        start();
        DisplaySettingActivity a = Robolectric.setupActivity(DisplaySettingActivity.class);
        // Quick speed stores 160 in anim_duation, and the running service's show animations pick
        // up the same 160 ms.
        click(a, R.id.rb_quick);
        assertEquals(160, config().getInt("anim_duation", 0));
        // Alpha and size are set by dragging, so they go through the slider's own listener rather
        // than a direct setter.
        drag((SeekBar) a.findViewById(R.id.sb_alpha), 120);
        drag((SeekBar) a.findViewById(R.id.sb_size), 20);
        assertEquals(120, DeviceSettings.getAlpha(app));
        assertEquals(20, DeviceSettings.getSize(app));
        assertEquals(160, service.showAnimations[0][0].getDuration());
        // The stored alpha reads back as 120, while the button's background is drawn at alpha 175.
        assertEquals(175, service.floatButton.getBackground().getAlpha());
        // The button's width is the stored size 20 plus half the size_float_button dimension.
        assertEquals(20 + app.getResources().getDimensionPixelSize(R.dimen.size_float_button) / 2,
                floatParams().width);
        // A fresh activity shows the stored choices: quick checked and alpha at 120.
        a = Robolectric.setupActivity(DisplaySettingActivity.class);
        assertTrue(((android.widget.RadioButton) a.findViewById(R.id.rb_quick)).isChecked());
        assertEquals(120, ((SeekBar) a.findViewById(R.id.sb_alpha)).getProgress());
    }

    @Test
    public void gesturePickedOnTheSelectPageIsShownAndRunByTheButton() {
        start();
        ActivityController<GestureActivity> c = Robolectric.buildActivity(GestureActivity.class).setup();
        GestureActivity a = c.get();
        TextView shown = (TextView) a.findViewById(R.id.tv_action_double_click);
        // Before any choice, the double-tap row names the open-recent-task action.
        assertEquals(app.getString(R.string.custom_action_open_recent_task), shown.getText().toString());
        click(a, R.id.lay_custom_action_double_click);
        Intent select = nextActivity();
        // Type 2 in the select intent stands for the double tap, matching the click_action_2 key
        // it writes.
        assertEquals(2, select.getIntExtra("type", 0));
        GestureSelectActivity s = open(GestureSelectActivity.class, select);
        assertEquals(app.getString(R.string.title_custom_action_choose_double_click),
                ((TextView) s.findViewById(R.id.tv_title)).getText().toString());
        // Picking row 4 stores action 5 under click_action_2 and finishes the select page.
        pick((ListView) s.findViewById(R.id.lv_custom_action), 4);
        assertEquals(5, config().getInt("click_action_2", 0));
        assertTrue(s.isFinishing());
        // The row label is checked after a pause and resume, and now names lock screen.
        c.pause().resume();
        assertEquals(app.getString(R.string.custom_action_lock_screen), shown.getText().toString());
        // A double tap on the button runs the new action, which leads to DeviceAdminAddActivity.
        doubleTap(service.floatButton);
        assertEquals(DeviceAdminAddActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void screenshotModeDirectoryAndDelayAreStoredAndShown() {
        // Screenshot settings need no running service, so start() is not called here.
        ScreentshotSettingActivity a = Robolectric.setupActivity(ScreentshotSettingActivity.class);
        idle(0);
        ((Spinner) a.findViewById(R.id.sp_screenshot_mode)).setSelection(2);
        ((Spinner) a.findViewById(R.id.sp_screenshot_delay)).setSelection(0);
        Spinner dir = (Spinner) a.findViewById(R.id.sp_screenshot_dir);
        // The folder spinner has five choices: choice 1 shows the public Pictures folder, and
        // choice 4 opens the edit screen for a custom path.
        assertEquals(5, dir.getCount());
        dir.setSelection(1);
        idle(0);
        // Mode, delay and folder choices are each stored as their spinner position.
        assertEquals(2, DeviceSettings.getScreenshotMode(app));
        assertEquals(0, DeviceSettings.getScreenshotDelay(app));
        assertEquals(1, DeviceSettings.getScreenshotDirType(app));
        String pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        assertEquals(pictures, ((TextView) a.findViewById(R.id.tv_screenshot_dir)).getText().toString());

        dir.setSelection(4);
        idle(0);
        Intent edit = nextActivity();
        assertEquals(ScreenshotDirEditActivity.class.getName(), edit.getComponent().getClassName());
        ScreenshotDirEditActivity e = open(ScreenshotDirEditActivity.class, edit);
        EditText path = (EditText) e.findViewById(R.id.et_screenshot_dir);
        File custom = new File(Environment.getExternalStorageDirectory(), "shots/mine");
        // The typed folder does not exist yet; Done must create it, store type 4 and the path, and
        // finish.
        path.setText(custom.getAbsolutePath());
        click(e, R.id.btn_done);
        assertTrue(custom.isDirectory());
        assertTrue(e.isFinishing());
        assertEquals(4, DeviceSettings.getScreenshotDirType(app));
        assertEquals(custom.getAbsolutePath(), DeviceSettings.getScreenshotDir(app));
        // start() was not called, so suMark is 0 and suLines searches the whole log for the
        // screencap -p line. Both that line and the returned path must point inside the custom
        // folder.
        Bundle shot = ActionManager.takeScreenshot(app);
        assertTrue(shot.getString("path").startsWith(custom.getAbsolutePath() + "/"));
        assertTrue(suLines().stream().anyMatch(l -> l.startsWith("screencap -p " + custom.getAbsolutePath() + "/")));
    }

    @Test
    public void notificationStyleChoiceChangesTheForegroundNotification() {
        start();
        NotificationSettingActivity a = Robolectric.setupActivity(NotificationSettingActivity.class);
        CheckBox none = (CheckBox) a.findViewById(R.id.cb_fn_none);
        // None is the style checked by default.
        assertTrue(none.isChecked());
        // Choosing custom unchecks none and stores type 3. It also makes the foreground
        // notification, still id 10001, use the notification_custom layout.
        click(a, R.id.cb_fn_custom);
        assertFalse(none.isChecked());
        assertEquals(3, NotificationController.getInstance(app).getNotificationType());
        assertEquals(10001, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(R.layout.notification_custom, shadowOf(service).getLastForegroundNotification().contentView.getLayoutId());
        // The custom notification registers a receiver for item clicks while it is the chosen
        // style.
        Intent itemClick = new Intent(CustomNotification.ACTION_NOTIFICATION_ITEM_CLICK);
        assertTrue(shadowOf(app).hasReceiverForIntent(itemClick));
        // Switching to the main style unchecks custom and titles the notification with
        // notification_foreground_title. The item-click receiver is gone afterwards.
        click(a, R.id.cb_fn_main_ac);
        assertFalse(((CheckBox) a.findViewById(R.id.cb_fn_custom)).isChecked());
        assertEquals(app.getString(R.string.notification_foreground_title),
                shadowOf(shadowOf(service).getLastForegroundNotification()).getContentTitle().toString());
        assertFalse(shadowOf(app).hasReceiverForIntent(itemClick));
        // The custom-setting and question buttons each start their own activity.
        click(a, R.id.btn_custom_notification_setting);
        assertEquals(CustomNotificationSettingActivity.class.getName(), nextActivity().getComponent().getClassName());
        click(a, R.id.iv_question);
        assertEquals(ExplainNotificationNoneActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void customNotificationSlotsTakeSwitchesAndTheNotificationShowsThem() {
        // The Notification is taken before any setting changes, and its contentView is inflated
        // only at the end. The new slot is therefore expected to show in that same Notification
        // object.
        CustomNotification custom = new CustomNotification(app);
        Notification n = custom.getNotification();
        CustomNotificationSettingActivity a = Robolectric.setupActivity(CustomNotificationSettingActivity.class);
        // Black style stores 2 and unchecks white; the two style boxes act as one choice.
        click(a, R.id.cb_style_black);
        assertEquals(2, CustomNotification.getCustomNotificationStyle(app));
        assertFalse(((CheckBox) a.findViewById(R.id.cb_style_white)).isChecked());
        int item7 = id("item_7");
        click(a, item7);
        Intent select = nextActivity();
        // The slot's position travels to the select page as the position extra.
        assertEquals(7, select.getIntExtra("position", -1));
        CustomNotificationItemSelectActivity s = open(CustomNotificationItemSelectActivity.class, select);
        // Picking row 7 saves 7 under notification_7 in notification_config and broadcasts
        // ACTION_UPDATE_FOREGROUND_NOTIFICATION.
        pick((ListView) s.findViewById(R.id.lv_switch_items), 7);
        assertEquals(7, app.getSharedPreferences("notification_config", 0).getInt("notification_7", 0));
        assertFalse(sent(EasyTouchService.ACTION_UPDATE_FOREGROUND_NOTIFICATION).isEmpty());
        View shown = n.contentView.apply(app, new FrameLayout(app));
        // Inflating into a throwaway FrameLayout turns the RemoteViews into real views whose
        // visibility can be checked.
        assertEquals(View.VISIBLE, shown.findViewById(item7).getVisibility());
        custom.destory(); // an app shortcut in a slot: AppsJobsTest
    }

    @Test
    public void tappingACustomSlotTogglesItsSettingOrLaunchesItsApp() {
        // Slot 3 is saved as a shortcut to AboutActivity before the notification is built, so its
        // inflated view carries that launch.
        NotificationItem shortcut = new NotificationItem();
        shortcut.itemId = 3;
        shortcut.packageName = app.getPackageName();
        shortcut.className = AboutActivity.class.getName();
        CustomNotification.saveItemDetails(app, shortcut);
        CustomNotification custom = new CustomNotification(app);
        View shown = custom.getNotification().contentView.apply(app, new FrameLayout(app));
        // Slot 1 toggles auto-rotation, which deviceState turned off, so one click turns it on.
        shown.findViewById(id("item_1")).performClick();
        idle(0);
        assertTrue(DeviceSettings.isAutoRotation(app));
        // The shortcut slot launches the saved class rather than toggling anything.
        shown.findViewById(id("item_3")).performClick();
        Intent launched = nextActivity();
        assertEquals(AboutActivity.class.getName(), launched.getComponent().getClassName());
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true); // on, but joined to no network
        // Slot 4 toggles Wi-Fi, so this click turns it off.
        shown.findViewById(id("item_4")).performClick();
        idle(0);
        assertFalse(wifi.isWifiEnabled());
        custom.destory();
    }

    @Test
    public void questionRowsOpenAndCloseTheirAnswers() {
        QAndAActivity a = Robolectric.setupActivity(QAndAActivity.class);
        View row = a.findViewById(R.id.q_9);
        // Each question row holds its answer in a child with id content, hidden at first.
        View answer = row.findViewById(R.id.content);
        assertEquals(View.GONE, answer.getVisibility());
        click(a, R.id.q_9);
        // Opening question 9 leaves question 1 closed, so each row toggles only its own answer.
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.q_1).findViewById(R.id.content).getVisibility());
        click(a, R.id.q_9);
        assertEquals(View.GONE, answer.getVisibility());
        // The back buttons of Q&A, About and About-root each just finish their activity.
        click(a, R.id.btn_topbar_back);
        assertTrue(a.isFinishing());
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        click(about, R.id.btn_topbar_back);
        assertTrue(about.isFinishing());
        AboutROOTActivity root = Robolectric.setupActivity(AboutROOTActivity.class);
        click(root, R.id.btn_topbar_back);
        assertTrue(root.isFinishing());
    }

    @Test
    public void explainRootOpensByChannelAndRemembersDontShow() {
        // Before setChannel("gm"), openExplain starts the recommend screen.
        ExplainRootActivity.openExplain(app);
        Intent i = nextActivity();
        assertEquals(ExplainRootRecommendActivity.class.getName(), i.getComponent().getClassName());
        ExplainRootRecommendActivity r = open(ExplainRootRecommendActivity.class, i);
        click(r, R.id.cb_not_show);
        // The lookup falls back to true, so reading false proves the tick stored it.
        assertFalse(NetworkUtils.getBooleanPreference(app, "show_root_explain", true));
        // Confirming opens a VIEW intent and finishes the screen.
        click(r, android.R.id.button1);
        assertEquals(Intent.ACTION_VIEW, nextActivity().getAction());
        assertTrue(r.isFinishing());

        // On channel gm, the plain explain screen opens instead.
        setChannel("gm");
        ExplainRootActivity.openExplain(app);
        i = nextActivity();
        assertEquals(ExplainRootActivity.class.getName(), i.getComponent().getClassName());
        ExplainRootActivity e = open(ExplainRootActivity.class, i);
        // Two clicks tick and then untick. The lookup falls back to false, so reading true proves
        // the untick wrote true back.
        click(e, R.id.cb_not_show);
        click(e, R.id.cb_not_show);
        assertTrue(NetworkUtils.getBooleanPreference(app, "show_root_explain", false));
        // Confirming opens an http link and finishes the screen.
        click(e, android.R.id.button1);
        Intent howTo = nextActivity();
        assertEquals(Intent.ACTION_VIEW, howTo.getAction());
        assertTrue(howTo.getDataString().startsWith("http"));
        assertTrue(e.isFinishing());
    }

    @Test
    public void deviceAdminEnablesUninstallAndTheExplainScreenLocks() {
        ComponentName admin = new ComponentName(app, LockScreenAdmin.class);
        ComponentName uninstall = new ComponentName(app, UninstallActivity.class);
        PackageManager pm = app.getPackageManager();
        DeviceAdminAddActivity a = Robolectric.setupActivity(DeviceAdminAddActivity.class);
        // The admin screen asks straight away, through startActivityForResult with
        // ACTION_ADD_DEVICE_ADMIN naming LockScreenAdmin.
        Intent ask = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
        assertEquals(admin, ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        grantAdmin();
        // The OK result is delivered only after grantAdmin().
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, null);
        // OK enables UninstallActivity, so it now turns up in the launcher query. The screen then
        // starts the can't-uninstall explanation and finishes.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(uninstall));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        assertTrue(pm.queryIntentActivities(launcher, 0).stream()
                .anyMatch(r -> r.activityInfo.name.equals(UninstallActivity.class.getName()))); // now in the launcher
        Intent explain = nextActivity();
        assertEquals(ExplainCantUninstallActivity.class.getName(), explain.getComponent().getClassName());
        assertTrue(a.isFinishing());
        ExplainCantUninstallActivity e = open(ExplainCantUninstallActivity.class, explain);
        // The explanation's confirm button locks the screen.
        click(e, android.R.id.button1);
        assertTrue(screenLocked());
        assertTrue(e.isFinishing());

        UninstallActivity u = Robolectric.setupActivity(UninstallActivity.class);
        // Uninstall drops device admin and starts ACTION_DELETE with package:<this app>.
        click(u, R.id.btn_uninstall);
        assertFalse(isAdmin());
        Intent delete = nextActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:" + app.getPackageName(), delete.getDataString());
        u = Robolectric.setupActivity(UninstallActivity.class);
        // Don't-show disables UninstallActivity again and finishes.
        click(u, R.id.btn_dont_show);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(uninstall));
        assertTrue(u.isFinishing());
    }

    @Test
    public void screenLightIsFullAndBrightUpdateAppliesTheStoredBrightness() {
        ActivityController<ScreenLightActivity> c = Robolectric.buildActivity(ScreenLightActivity.class).setup();
        // The screen-light window runs at full brightness, 1.
        assertEquals(1f, c.get().getWindow().getAttributes().screenBrightness, 0f);
        // Storing brightness 51 starts ScreenBrightUpdateActivity, whose window brightness is
        // 51/255 = 0.2.
        DeviceSettings.setScreenBrightness(app, 51);
        Intent update = nextActivity();
        ScreenBrightUpdateActivity b = open(ScreenBrightUpdateActivity.class, update);
        assertEquals(0.2f, b.getWindow().getAttributes().screenBrightness, 0.001f);
        // After a short idle, the update screen finishes by itself.
        idle(20);
        assertTrue(b.isFinishing());
    }
}
