package com.jj.easytouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jj.assistivetouch.action.DeviceSettings;
import com.jj.assistivetouch.model.SettingTag;
import com.jj.assistivetouch.ui.WindowView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The rules the service's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRulesTest extends ServiceTestBase {

    @Test
    public void eachGestureRunsTheActionChosenForIt() throws Exception {
        config().edit().putInt("click_action_2", 1).putInt("click_action_3", 7).commit();
        start();
        service.onAction(2); // double tap now opens the panel
        idle(1000);
        assertEquals(View.VISIBLE, service.rootContainer.getVisibility());
        service.showPanel(true);
        idle(1000);
        service.onAction(3); // long press now goes Home
        assertTrue(nextActivity().hasCategory(Intent.CATEGORY_HOME));
        idle(1000);

        config().edit().putInt("click_action_1", 4).commit();
        tap(service.floatButton); // system recents are not reachable here: the own window instead
        assertEquals(View.VISIBLE, recentWindow().getVisibility());
        recentWindow().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        config().edit().putInt("click_action_1", 5).commit();
        tap(service.floatButton);
        assertEquals(DeviceAdminAddActivity.class.getName(), nextActivity().getComponent().getClassName());
        config().edit().putInt("click_action_1", 6).commit();
        tap(service.floatButton);
        assertEquals(AppLauncherActivity.class.getName(), nextActivity().getComponent().getClassName());
        config().edit().putInt("click_action_1", 8).commit();
        tap(service.floatButton);
        suSent("1 4");
        config().edit().putInt("click_action_1", 2).commit();
        tap(service.floatButton);
        idle(300);
        assertEquals(10002, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(View.GONE, service.floatButton.getVisibility());
    }

    @Test
    public void ringerCyclesNormalVibrateSilentWithItsLabelAndIcon() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        start();
        openPanel(R.id.lay_setting);
        TextView ringer = panel(R.id.btn_setting_8);
        assertEquals(text(R.string.silent), ringer.getText().toString());
        int[] modes = { AudioManager.RINGER_MODE_NORMAL, AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_SILENT };
        int[] labels = { R.string.normal, R.string.vibration, R.string.silent };
        int[] icons = { R.drawable.selector_ic_ringer_normal, R.drawable.selector_ic_ringer_vibration, R.drawable.selector_ic_ringer_silent };
        for (int i = 0; i < 3; i++) {
            ringer.performClick();
            assertEquals(modes[i], audio.getRingerMode());
            assertEquals(text(labels[i]), ringer.getText().toString());
            assertEquals(icons[i], shadowOf(ringer.getCompoundDrawables()[1]).getCreatedFromResId());
        }
    }

    @Test
    public void screenTimeoutDoublesFrom15SecondsPerStepBothWays() {
        start();
        SeekBar slider = panel(R.id.sb_screen_timeout);
        TextView label = panel(R.id.tv_screen_timeout);
        int[] millis = { 15000, 30000, 60000, 120000, 240000, 480000, 960000 };
        for (int step = 0; step <= 6; step++) {
            shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, step, true);
            assertEquals(millis[step], Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1));
        }
        assertEquals(text(R.string.screen_timeout_minutes, 16), label.getText().toString());
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 1, false); // not the user's drag
        assertEquals(960000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1));

        // opening the brightness panel puts a stored timeout on the first step that reaches it
        int[][] shown = { { 15000, 0 }, { 45000, 2 }, { 600000, 6 } };
        String[] texts = { text(R.string.screen_timeout_second, 15), text(R.string.screen_timeout_second, 45),
                text(R.string.screen_timeout_minutes, 10) };
        for (int i = 0; i < shown.length; i++) {
            Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, shown[i][0]);
            openPanel(R.id.lay_screen_lightness);
            assertEquals(shown[i][1], slider.getProgress());
            assertEquals(texts[i], label.getText().toString());
        }
    }

    @Test
    public void slotAndTypeAreStoredUnderOneNameEachFromPickerToPanel() {
        @SuppressWarnings("unchecked") List<SettingTag> slots = DeviceSettings.getSettings(app);
        for (int i = 0; i < 8; i++) {
            assertEquals(i + 1, slots.get(i).index);
            assertEquals(i + 1, slots.get(i).type); // each slot starts with its own type
        }
        // the picker of the settings screen puts Wi-Fi into slot 3
        Intent pick = new Intent(app, SwitchPanelItemSelectActivity.class).putExtra("setting_bean", slots.get(2));
        SwitchPanelItemSelectActivity picker = Robolectric.buildActivity(SwitchPanelItemSelectActivity.class, pick).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.lv_setting);
        int row = 0;
        while (((SettingTag) list.getItemAtPosition(row)).type != 6) row++;
        list.performItemClick(null, row, row);
        assertEquals(6, config().getInt("setting_3", 0));
        assertEquals(6, ((SettingTag) DeviceSettings.getSettings(app).get(2)).type);

        start();
        openPanel(R.id.lay_setting);
        TextView slot3 = panel(R.id.btn_setting_3);
        assertEquals(text(R.string.wifi), slot3.getText().toString());
        assertEquals(6, ((SettingTag) slot3.getTag()).type);
        assertEquals(3, ((SettingTag) slot3.getTag()).index);
        assertEquals(text(R.string.blue_tooth), ((TextView) panel(R.id.btn_setting_4)).getText().toString());
    }

    @Test
    public void recentTasksLeaveOutHomeThisAppAndStoppedAppsAndKeepEight() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procs = new ArrayList<>();
        List<ActivityManager.RecentTaskInfo> tasks = new ArrayList<>();
        ComponentName home = installApp("com.example.home", "com.example.home.Launcher", "Home");
        ComponentName stopped = installApp("com.example.stopped", "com.example.stopped.Main", "Stopped");
        ComponentName own = new ComponentName(app, NMainActivity.class);
        for (ComponentName cn : new ComponentName[] { home, own }) {
            procs.add(new ActivityManager.RunningAppProcessInfo(cn.getPackageName(), 1, null));
        }
        tasks.add(task(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setComponent(home)));
        tasks.add(task(new Intent(Intent.ACTION_MAIN).setComponent(own)));
        tasks.add(task(new Intent(Intent.ACTION_MAIN).setComponent(stopped)));
        for (int i = 0; i < 9; i++) {
            ComponentName cn = installApp("com.example.app" + i, "com.example.app" + i + ".Main", "App " + i);
            procs.add(new ActivityManager.RunningAppProcessInfo(cn.getPackageName(), 1, null));
            tasks.add(task(new Intent(Intent.ACTION_MAIN).setComponent(cn)));
        }
        shadowOf(am).setProcesses(procs);
        shadowOf(am).setRecentTasks(tasks);
        start();
        new RecentTaskWindow(service).show();
        GridView grid = (GridView) recentWindow().findViewById(R.id.gv_recent_task);
        assertEquals(8, grid.getAdapter().getCount());
        for (int i = 0; i < 8; i++) {
            ActivityManager.RecentTaskInfo shown = (ActivityManager.RecentTaskInfo) grid.getAdapter().getItem(i);
            assertEquals("com.example.app" + i, shown.baseIntent.getComponent().getPackageName());
        }

        shadowOf(am).setRecentTasks(tasks.subList(0, 3));
        new RecentTaskWindow(service).show();
        assertEquals(View.GONE, recentWindow().findViewById(R.id.gv_recent_task).getVisibility());
        assertEquals(View.VISIBLE, recentWindow().findViewById(R.id.tv_no_recent).getVisibility());
    }

    ActivityManager.RecentTaskInfo task(Intent intent) {
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        info.baseIntent = intent;
        return info;
    }

    @Test
    public void screenOffHidesOnlyWhenAskedAndUnlockRestoresOnlyWhatItHid() {
        start();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF)); // hide_when_screen_off is off
        idle(300);
        assertEquals(View.VISIBLE, service.floatButton.getVisibility());
        config().edit().putBoolean("hide_when_screen_off", true).commit();
        service.onAction(1); // the panel is open, so the button is not showing
        idle(1000);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(300);
        assertEquals(10001, shadowOf(service).getLastForegroundNotificationId());
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle(300);
        assertEquals(View.GONE, service.floatButton.getVisibility());
        assertEquals(View.VISIBLE, service.rootContainer.getVisibility());
    }

    @Test
    public void aRefusedKeyLineWarnsAndStartsANewRootShell() {
        config().edit().putInt("main_panel_0_0", 7).commit();
        start();
        openPanel(R.id.lay_main_custom);
        tap(action(7));
        suSent("1 4");
        com.jj.assistivetouch.action.ActionManager.getInstance().closeShells(); // the shell went away
        long before = executorStarts("keyexecutor");
        tap(action(7));
        assertEquals(text(R.string.error_operation_need_root), toast());
        waitFor(() -> executorStarts("keyexecutor") == before + 1);
        tap(action(7));
        waitFor(() -> count("1 4") == 2);
    }

    int count(String line) {
        int n = 0;
        for (String l : suLines()) if (l.equals(line)) n++;
        return n;
    }
}
