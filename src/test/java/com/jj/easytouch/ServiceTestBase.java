package com.jj.easytouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jj.assistivetouch.action.ActionManager;
import com.jj.assistivetouch.action.ThemeManager;
import com.jj.assistivetouch.model.ActionResources;
import com.jj.assistivetouch.model.ViewBinding;
import com.jj.assistivetouch.notification.NotificationController;
import com.jj.assistivetouch.ui.WindowView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts EasyTouchService from the intent the Application sent, and drives its windows by touch. */
abstract class ServiceTestBase {
    static final File SU_LOG = new File(System.getenv("SU_LOG") == null ? "/tmp/su.log" : System.getenv("SU_LOG"));
    final Application app = RuntimeEnvironment.getApplication();
    ServiceController<EasyTouchService> controller;
    EasyTouchService service;
    long suMark;

    @Before
    public void resetSingletons() throws Exception {
        // the app keeps these in statics, which outlive one test's application
        NotificationController.instance = null;
        java.lang.reflect.Field f = ActionManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        ThemeManager.getInstance(app).release();
        EasyTouchService.themeList = null;
    }

    @After
    public void stop() {
        if (controller != null) controller.destroy();
    }

    SharedPreferences config() {
        return app.getSharedPreferences("config", 0);
    }

    /** Application.onCreate asked for the service; start it from that intent as the system would. */
    EasyTouchService start() {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(EasyTouchService.class.getName(), intent.getComponent().getClassName());
        suMark = SU_LOG.length();
        controller = Robolectric.buildService(EasyTouchService.class, intent).create().startCommand(0, 1);
        service = controller.get();
        waitFor(() -> service.panelItems.containsKey(R.id.lay_favor)); // TouchSettingsLoader is a thread
        idle(100);
        return service;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle(10);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static void touch(View v, int action, float x, float y, long downTime) {
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        touch(v, MotionEvent.ACTION_DOWN, 5, 5, t);
        idle(50);
        touch(v, MotionEvent.ACTION_UP, 5, 5, t);
        idle(400); // past the double-tap timeout
    }

    static void longPress(View v) {
        long t = SystemClock.uptimeMillis();
        touch(v, MotionEvent.ACTION_DOWN, 5, 5, t);
        idle(1000);
        touch(v, MotionEvent.ACTION_UP, 5, 5, t);
        idle(100);
    }

    <T extends View> T panel(int id) {
        @SuppressWarnings("unchecked")
        T v = (T) service.panelLayout.findViewById(id);
        return v;
    }

    /** The main-panel button (either page) that carries this action. */
    TextView action(int actionId) {
        for (Object o : (List<?>) service.panelItems.get(R.id.lay_main_custom)) {
            View v = ((ViewBinding) o).view;
            if (((ActionResources) v.getTag()).secondaryId == actionId) return (TextView) v;
        }
        fail("no button for action " + actionId);
        return null;
    }

    void openPanel(int panelId) {
        app.sendBroadcast(new Intent(EasyTouchService.ACTION_OPEN_TOUCH).putExtra("panel_id", panelId));
        idle(1000);
    }

    WindowManager.LayoutParams floatParams() {
        return (WindowManager.LayoutParams) service.floatButton.getLayoutParams();
    }

    List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(service.windowManager)).getViews();
    }

    /** The recent-task window shown last. */
    WindowView recentWindow() {
        WindowView found = null;
        for (View v : windows()) if (v instanceof WindowView) found = (WindowView) v;
        return found;
    }

    Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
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
        return suLines().stream().filter(l -> l.startsWith(start) && l.endsWith("." + kind + ".KeyExecutor")).count();
    }

    List<String> suLines() {
        try {
            byte[] all = Files.readAllBytes(SU_LOG.toPath());
            int from = (int) Math.min(suMark, all.length);
            return java.util.Arrays.asList(new String(all, from, all.length - from, StandardCharsets.UTF_8).split("\n"));
        } catch (java.io.IOException e) {
            return java.util.Collections.emptyList();
        }
    }

    /** Installs an app with one launcher activity. */
    ComponentName installApp(String pkg, String cls, String label) {
        ComponentName cn = new ComponentName(pkg, cls);
        ActivityInfo activity = shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
        activity.nonLocalizedLabel = label;
        activity.applicationInfo.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        try {
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, filter);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return cn;
    }
}
