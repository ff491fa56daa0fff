/*
 * Shared setup for service tests: static singletons are cleared before each test, EasyTouchService
 * is started from the intent the application already queued, and it is destroyed afterwards.
 * Helpers act on the running service through synthesized touch events, broadcasts and fake
 * ActivityManager data. They read back its panel views, windows, app list and the commands written
 * to the su log. All su helpers read only what was written to the log after start() recorded its
 * length, so lines from before the service started are skipped.
 */
package com.jj.easytouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jj.assistivetouch.action.ActionManager;
import com.jj.assistivetouch.action.ThemeManager;
import com.jj.assistivetouch.model.ActionResources;
import com.jj.assistivetouch.model.AppInfo;
import com.jj.assistivetouch.model.ViewBinding;
import com.jj.assistivetouch.notification.NotificationController;
import com.jj.assistivetouch.ui.WindowView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Starts EasyTouchService from the intent the Application sent, and drives its windows by touch. */
abstract class ServiceTestBase extends AppTestBase {
    /**
     * The log that su commands are appended to, taken from the SU_LOG environment variable, or
     * /tmp/su.log when it is unset.
     */
    static final File SU_LOG = new File(System.getenv("SU_LOG") == null ? "/tmp/su.log" : System.getenv("SU_LOG"));
    ServiceController<EasyTouchService> controller;
    EasyTouchService service;
    /**
     * Byte length of SU_LOG when start() ran. It stays 0 in tests that never call start(), so
     * those read the whole log.
     */
    long suMark;

    @Before
    public void resetSingletons() throws Exception {
        // the app keeps these in statics, which outlive one test's application
        NotificationController.instance = null;
        // ActionManager's instance field is cleared through reflection, just as
        // NotificationController.instance is cleared directly above.
        java.lang.reflect.Field f = ActionManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        ThemeManager.getInstance(app).release();
        EasyTouchService.appList = null;
    }

    @After
    public void stop() {
        // Guarded because tests that never call start() leave controller null.
        if (controller != null) controller.destroy();
    }

    /** Application.onCreate asked for the service; start it from that intent as the system would. */
    EasyTouchService start() {
        // Takes the start request the application queued, so the test fails if it never asked for
        // a service or asked for a different one.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(EasyTouchService.class.getName(), intent.getComponent().getClassName());
        // Marked before create, so commands sent while the service starts up still count for
        // suSent.
        suMark = SU_LOG.length();
        // Runs create and then startCommand with flags 0 and start id 1, the way the system starts
        // a started service.
        controller = Robolectric.buildService(EasyTouchService.class, intent).create().startCommand(0, 1);
        service = controller.get();
        // Blocks until the loader has filled panelItems, using the favourites panel as the sign
        // that loading is done.
        waitFor(() -> service.panelItems.containsKey(R.id.lay_favor)); // TouchSettingsLoader is a thread
        idle(100);
        return service;
    }

    static void touch(View v, int action, float x, float y, long downTime) {
        // All events of one gesture share the down time; the event time is taken now. The pointer
        // sits at (x, y) with no meta state.
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        touch(v, MotionEvent.ACTION_DOWN, 5, 5, t);
        // A 50 ms press stays well short of a long press.
        idle(50);
        touch(v, MotionEvent.ACTION_UP, 5, 5, t);
        idle(400); // past the double-tap timeout
    }

    static void doubleTap(View v) {
        // Two quick down/up pairs 80 ms apart make the double tap; with the 320 ms after them, 480
        // ms pass in all.
        for (int i = 0; i < 2; i++) {
            long t = SystemClock.uptimeMillis();
            touch(v, MotionEvent.ACTION_DOWN, 5, 5, t);
            touch(v, MotionEvent.ACTION_UP, 5, 5, t);
            idle(80);
        }
        idle(320); // past the double-tap timeout
    }

    static void longPress(View v) {
        // Holding 1000 ms before release makes it a long press; both events share the same down
        // time.
        long t = SystemClock.uptimeMillis();
        touch(v, MotionEvent.ACTION_DOWN, 5, 5, t);
        idle(1000);
        touch(v, MotionEvent.ACTION_UP, 5, 5, t);
        idle(100);
    }

    <T extends View> T panel(int id) {
        // Unchecked cast: the caller's variable type picks T, so a wrong type fails with
        // ClassCastException at the caller's assignment.
        @SuppressWarnings("unchecked")
        T v = (T) service.panelLayout.findViewById(id);
        return v;
    }

    /** The main-panel button (either page) that carries this action. */
    TextView action(int actionId) {
        // Walks the ViewBinding list kept for the custom main panel, comparing each view's tag's
        // secondaryId with the action id.
        for (Object o : (List<?>) service.panelItems.get(R.id.lay_main_custom)) {
            View v = ((ViewBinding) o).view;
            if (((ActionResources) v.getTag()).secondaryId == actionId) return (TextView) v;
        }
        // fail throws, so the return after it is never reached.
        fail("no button for action " + actionId);
        return null;
    }

    void openPanel(int panelId) {
        // Uses the same ACTION_OPEN_TOUCH broadcast with panel_id that other components send, then
        // idles 1000 ms for the panel to show.
        app.sendBroadcast(new Intent(EasyTouchService.ACTION_OPEN_TOUCH).putExtra("panel_id", panelId));
        idle(1000);
    }

    WindowManager.LayoutParams floatParams() {
        return (WindowManager.LayoutParams) service.floatButton.getLayoutParams();
    }

    List<View> windows() {
        // The views added to the service's window manager, as the Robolectric shadow records them.
        return ((ShadowWindowManagerImpl) Shadow.extract(service.windowManager)).getViews();
    }

    /** The labels of the service's app list (AppListLoader keeps them in packageName), in its order. */
    static List<String> drawerLabels() {
        List<String> names = new ArrayList<String>();
        List<?> list = EasyTouchService.appList; // a reload (AppListLoader) may clear or drop it meanwhile
        // Walks a toArray copy rather than the live list, and skips null entries.
        if (list != null) for (Object o : list.toArray()) if (o != null) names.add(((AppInfo) o).packageName);
        return names;
    }

    /** The system's recent tasks, newest first, and the packages that have a running process. */
    void recents(List<Intent> tasks, List<String> running) {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procs = new ArrayList<>();
        // Each running package becomes a process entry with pid 1 and no package list.
        for (String pkg : running) procs.add(new ActivityManager.RunningAppProcessInfo(pkg, 1, null));
        List<ActivityManager.RecentTaskInfo> infos = new ArrayList<>();
        for (Intent intent : tasks) {
            // Only baseIntent is filled in on each recent task.
            ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
            info.baseIntent = intent;
            infos.add(info);
        }
        shadowOf(am).setProcesses(procs);
        shadowOf(am).setRecentTasks(infos);
    }

    /** The recent-task window shown last. */
    WindowView recentWindow() {
        WindowView found = null;
        // Keeps overwriting, so the last WindowView added wins; the result is null if none is
        // showing.
        for (View v : windows()) if (v instanceof WindowView) found = (WindowView) v;
        return found;
    }

    String text(int resId, Object... args) {
        return app.getString(resId, args);
    }

    /** Waits until su has been sent this command line since the service started. */
    void suSent(String line) {
        waitFor(() -> suLines().contains(line));
    }

    /** How many lines sent to su start the key executor of this kind from the files dir. */
    long executorStarts(String kind) {
        String start = "exec app_process " + service.getFilesDir().getAbsolutePath() + " ";
        // A start line is "exec app_process <filesDir> " followed by a class name ending in
        // ".<kind>.KeyExecutor"; both ends are matched.
        return suLines().stream().filter(l -> l.startsWith(start) && l.endsWith("." + kind + ".KeyExecutor")).count();
    }

    List<String> suLines() {
        try {
            byte[] all = Files.readAllBytes(SU_LOG.toPath());
            // Clamped to the file length in case the log is now shorter than it was at start().
            int from = (int) Math.min(suMark, all.length);
            // Splits what was appended since start() into lines. With nothing appended, the list
            // holds one empty string.
            return java.util.Arrays.asList(new String(all, from, all.length - from, StandardCharsets.UTF_8).split("\n"));
        } catch (java.io.IOException e) {
            // A missing or unreadable log counts as no commands sent.
            return java.util.Collections.emptyList();
        }
    }
}
