/*
 * Checks the service rules that other jobs rely on: which action each gesture of the floating
 * button runs, how the panel's ringer and screen-timeout controls step through their values, and
 * which recent tasks the service's own recent-task window lists. It also checks how screen-off and
 * unlock hide and restore the button, and how a root shell that went away gets replaced. Each test
 * first writes its preferences or fake system state. It then calls start() from ServiceTestBase,
 * drives the service through touches, broadcasts or direct calls, and reads back views, settings,
 * started intents or the su log.
 */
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
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the service's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRulesTest extends ServiceTestBase {

    @Test
    public void eachGestureRunsTheActionChosenForIt() throws Exception {
        // Gesture keys are numbered 1 for a single tap, 2 for a double tap and 3 for a long press,
        // the same numbers onAction takes. They are written before start() so the service has them
        // when it loads its settings.
        config().edit().putInt("click_action_2", 1).putInt("click_action_3", 7).commit();
        start();
        service.onAction(2); // double tap now opens the panel
        // Gives the opening panel time to settle on the looper before its visibility is read.
        idle(1000);
        assertEquals(View.VISIBLE, service.rootContainer.getVisibility());
        // Closes the panel so the next gesture starts from the plain button again.
        service.hidePanel(true);
        idle(1000);
        service.onAction(3); // long press now goes Home
        assertTrue(nextActivity().hasCategory(Intent.CATEGORY_HOME));
        idle(1000);

        // Changing the preference while the service runs is enough: the very next tap already runs
        // action 6, with no restart.
        config().edit().putInt("click_action_1", 6).commit();
        tap(service.floatButton);
        assertEquals(AppLauncherActivity.class.getName(), nextActivity().getComponent().getClassName());
        config().edit().putInt("click_action_1", 8).commit();
        tap(service.floatButton);
        // Action 8 is observed only through the line it writes to the root shell.
        suSent("1 4");
        config().edit().putInt("click_action_1", 4).commit();
        tap(service.floatButton); // the system's recents fail here: the own recent-task window
        assertEquals(View.VISIBLE, recentWindow().getVisibility());
        // lock screen (5): SettingsJobsTest's double tap; hide (2): ServiceJobsTest's long press
    }

    @Test
    public void ringerCyclesNormalVibrateSilentWithItsLabelAndIcon() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Starting silent means the first click must wrap round to normal.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        start();
        openPanel(R.id.lay_setting);
        TextView ringer = panel(R.id.btn_setting_8);
        // Before any click the label already reflects the current system mode.
        assertEquals(text(R.string.silent), ringer.getText().toString());
        int[] modes = { AudioManager.RINGER_MODE_NORMAL, AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_SILENT };
        int[] labels = { R.string.normal, R.string.vibration, R.string.silent };
        int[] icons = { R.drawable.selector_ic_ringer_normal, R.drawable.selector_ic_ringer_vibration, R.drawable.selector_ic_ringer_silent };
        // Three clicks walk normal, vibrate, silent. After each one, the mode, the label and the
        // top compound drawable (index 1) must all match the same row of the three arrays.
        for (int i = 0; i < 3; i++) {
            ringer.performClick();
            assertEquals(modes[i], audio.getRingerMode());
            assertEquals(text(labels[i]), ringer.getText().toString());
            assertEquals(icons[i], shadowOf(ringer.getCompoundDrawables()[1]).getCreatedFromResId());
        }
    }

    @Test
    public void screenTimeoutDoublesFrom15SecondsPerStepAndShowsTheStepThatReachesIt() {
        start();
        SeekBar slider = panel(R.id.sb_screen_timeout);
        TextView label = panel(R.id.tv_screen_timeout);
        // Progress 1 from the user doubles the 15 s base once, so 30000 ms goes to the system
        // setting. Being under a minute, it is labelled in seconds.
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 1, true);
        assertEquals(30000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1));
        assertEquals(text(R.string.screen_timeout_second, 30), label.getText().toString()); // under a minute: seconds
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 4, false); // not the user's drag
        // Had step 4 been applied it would be 15000 × 2⁴ = 240000 ms, so an unchanged 30000 proves
        // the change was ignored.
        assertEquals(30000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1));

        // opening the brightness panel puts a stored timeout on the first step that reaches it
        int[][] shown = { { 15000, 0 }, { 45000, 2 }, { 600000, 6 } };
        // Each pair is a stored timeout and the step expected for it. 45000 ms lies between step 1
        // (30000) and step 2 (60000), so the slider shows 2. 600000 ms lies between step 5
        // (480000) and step 6 (960000), so it shows 6. The label names the stored value itself,
        // not the step's value.
        String[] texts = { text(R.string.screen_timeout_second, 15), text(R.string.screen_timeout_second, 45),
                text(R.string.screen_timeout_minutes, 10) };
        for (int i = 0; i < shown.length; i++) {
            Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, shown[i][0]);
            // Slider and label are read after the brightness panel opens, since opening it is what
            // sets them from the stored value.
            openPanel(R.id.lay_screen_lightness);
            assertEquals(shown[i][1], slider.getProgress());
            assertEquals(texts[i], label.getText().toString());
        }
    }

    @Test
    public void recentTasksLeaveOutHomeThisAppAndStoppedAppsAndKeepEight() {
        List<Intent> tasks = new ArrayList<>();
        // Both home and this app have a process, so among the three fixed tasks only the stopped
        // app lacks one.
        List<String> running = new ArrayList<>(Arrays.asList("com.example.home", app.getPackageName()));
        // Tasks are listed newest first: home, this app, the stopped app, then app0 to app8.
        tasks.add(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setComponent(installApp("com.example.home", "com.example.home.Launcher", "Home")));
        tasks.add(new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(app, NMainActivity.class)));
        tasks.add(new Intent(Intent.ACTION_MAIN).setComponent(installApp("com.example.stopped", "com.example.stopped.Main", "Stopped")));
        for (int i = 0; i < 9; i++) {
            tasks.add(new Intent(Intent.ACTION_MAIN).setComponent(installApp("com.example.app" + i, "com.example.app" + i + ".Main", "App " + i)));
            running.add("com.example.app" + i);
        }
        // The fakes are in place before start(). The second half shows the window reads them again
        // each time it is shown.
        recents(tasks, running);
        start();
        new RecentTaskWindow(service).show();
        GridView grid = (GridView) recentWindow().findViewById(R.id.gv_recent_task);
        // Of 12 tasks, home, this app and the stopped app drop out, leaving nine. Only the first
        // eight are kept in recent order, so app8 is cut.
        assertEquals(8, grid.getAdapter().getCount());
        for (int i = 0; i < 8; i++) {
            ActivityManager.RecentTaskInfo shown = (ActivityManager.RecentTaskInfo) grid.getAdapter().getItem(i);
            assertEquals("com.example.app" + i, shown.baseIntent.getComponent().getPackageName());
        }

        // With only the three excluded tasks, nothing is left, so the grid is hidden and the
        // empty-state text is shown instead.
        recents(tasks.subList(0, 3), running);
        new RecentTaskWindow(service).show();
        assertEquals(View.GONE, recentWindow().findViewById(R.id.gv_recent_task).getVisibility());
        assertEquals(View.VISIBLE, recentWindow().findViewById(R.id.tv_no_recent).getVisibility());
    }

    @Test
    public void screenOffHidesOnlyWhenAskedAndUnlockRestoresOnlyWhatItHid() {
        start();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF)); // hide_when_screen_off is off
        idle(300);
        // The button is untouched because the preference is still off.
        assertEquals(View.VISIBLE, service.floatButton.getVisibility());
        config().edit().putBoolean("hide_when_screen_off", true).commit();
        service.onAction(1); // the panel is open, so the button is not showing
        idle(1000);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(300);
        // After screen-off, the last foreground notification id is still 10001.
        assertEquals(10001, shadowOf(service).getLastForegroundNotificationId());
        // The button was already hidden by the open panel, not by screen-off, so unlock leaves it
        // GONE and the panel stays open.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle(300);
        assertEquals(View.GONE, service.floatButton.getVisibility());
        assertEquals(View.VISIBLE, service.rootContainer.getVisibility());
    }

    @Test
    public void aRefusedKeyLineWarnsAndStartsANewRootShell() {
        // Puts action 7 on a main-panel slot before start(), so action(7) can find its button.
        config().edit().putInt("main_panel_0_0", 7).commit();
        start();
        openPanel(R.id.lay_main_custom);
        tap(action(7));
        // The first tap goes through the existing shell and writes its line to su.
        suSent("1 4");
        com.jj.assistivetouch.action.ActionManager.getInstance().closeShells(); // the shell went away
        // Counts key-executor starts so far, so exactly one more can be expected after the
        // refusal.
        long before = executorStarts("keyexecutor");
        tap(action(7));
        // With the shell gone, the tap is refused with the root-needed toast, and a fresh executor
        // start line is sent to su.
        assertEquals(text(R.string.error_operation_need_root), toast());
        waitFor(() -> executorStarts("keyexecutor") == before + 1);
        tap(action(7));
        // The next tap goes through the new shell, so the same line now appears twice in the log
        // since start().
        waitFor(() -> suLines().stream().filter("1 4"::equals).count() == 2);
    }
}
