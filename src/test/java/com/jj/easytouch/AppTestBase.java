/*
 * Static helpers that read and steer Robolectric's shadows of the application: the config
 * preferences, the main looper's clock, queues of started activities, services and broadcasts,
 * notifications, the package manager, connectivity, device policy and keyguard. Most helpers fetch
 * the application on each call and keep no state, so they also work from static setup and from
 * lambdas. Background work is met by waitFor, which alternates sleeping with running the main
 * looper; launchMain and pick also run the looper so that posted UI work lands before assertions.
 */
package com.jj.easytouch;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.AdapterView;

import com.jj.server.ServerStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests of every area share: the app, its config, the main looper, installed apps and what the app sent. */
public abstract class AppTestBase {
    public final Application app = RuntimeEnvironment.getApplication();

    public static SharedPreferences config() {
        // Mode 0 is Context.MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences("config", 0);
    }

    /** Runs the main looper, moving its clock on by this much. */
    public static void idle(long ms) {
        // idleFor advances the main looper's clock by ms and runs every task due by then, so
        // idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A view id the code looks up by name. */
    public static int id(String name) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /** Starts NMainActivity as the launcher does and lets the splash fade (after 2 s, in 400 ms). */
    public static ActivityController<NMainActivity> launchMain() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), NMainActivity.class.getName());
        // setup() takes the activity through create, start, resume and visible; the 3000 ms idle
        // then covers the 2 s delay plus the 400 ms fade, with 600 ms to spare.
        ActivityController<NMainActivity> main = Robolectric.buildActivity(NMainActivity.class, intent).setup();
        idle(3000);
        return main;
    }

    /** Polls a background job (up to 30 s), running the main looper between polls. */
    public static void waitFor(BooleanSupplier done) {
        // 1500 polls, each sleeping at least 20 ms, give the 30 s ceiling; the loop ends as soon
        // as done holds.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // Running the looper between sleeps lets main-thread callbacks of the background job
            // deliver the results that done may depend on.
            idle(0);
        }
        // One last looper run and then a recheck, so a timeout fails with the message timed out
        // instead of returning quietly.
        idle(0);
        assertTrue("timed out", done.getAsBoolean());
    }

    public static void pick(AdapterView<?> list, int position) {
        // Builds the row view from the adapter and clicks it, passing position as both position
        // and id; the idle then runs any work the click posted.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle(0);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static Intent nextActivity() {
        // Takes the next started activity off the shadow's queue, so repeated calls move forward
        // and give null once the queue is empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next started service of this type, skipping others; null when none. */
    public static Intent nextService(Class<?> type) {
        // Every call consumes started services from the queue, including the non-matching ones it
        // skips, so later calls cannot see those.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(type.getName())) return i;
        }
        return null;
    }

    /** The broadcasts sent with this action, oldest first. */
    public static List<Intent> sent(String action) {
        List<Intent> found = new ArrayList<Intent>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) found.add(i);
        }
        return found;
    }

    public static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** How many requests the server stand-in got whose line contains this. */
    public static int requests(String part) {
        int n = 0;
        // Counts substring matches, so a short part such as a path prefix counts every request
        // that contains it.
        for (String r : ServerStandIn.requests()) {
            if (r.contains(part)) n++;
        }
        return n;
    }

    /** This app's package as the package manager keeps it (its version code, its manifest meta-data). */
    public static PackageInfo thisApp() {
        Application app = RuntimeEnvironment.getApplication();
        // The internal mutable copy is what the package manager serves, so edits made to it, such
        // as a new version code or CHANNEL, show up in later lookups.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
    }

    /** The manifest's CHANNEL meta-data, as another build would have it. */
    public static void setChannel(String channel) {
        // Needs the manifest to have given the app meta-data; with none, metaData is null and this
        // throws.
        thisApp().applicationInfo.metaData.putString("CHANNEL", channel);
    }

    public static void offline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    /** The app's device admin (LockScreenAdmin), as the user would have granted it. */
    public static ComponentName grantAdmin() {
        ComponentName admin = new ComponentName(RuntimeEnvironment.getApplication(), LockScreenAdmin.class);
        shadowOf(devicePolicy()).setActiveAdmin(admin);
        return admin;
    }

    public static boolean isAdmin() {
        return devicePolicy().isAdminActive(new ComponentName(RuntimeEnvironment.getApplication(), LockScreenAdmin.class));
    }

    static DevicePolicyManager devicePolicy() {
        return (DevicePolicyManager) RuntimeEnvironment.getApplication().getSystemService(Context.DEVICE_POLICY_SERVICE);
    }

    public static boolean screenLocked() {
        return ((KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked();
    }

    public static PackageInfo installPackage(String pkg, int versionCode, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        // Registers a package with only its name, version code and label filled in; it has no
        // activities until installApp adds one.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return info;
    }

    /** Installs an app (unless it is there) with this launcher activity. */
    public static ComponentName installApp(String pkg, String cls, String label) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Skipping a package that is already installed lets several launcher activities share one
        // package without resetting its version code.
        if (pm.getInternalMutablePackageInfo(pkg) == null) installPackage(pkg, 1, label);
        ComponentName cn = new ComponentName(pkg, cls);
        // addActivityIfNotPresent reuses an existing entry, so a repeated call only relabels the
        // activity.
        pm.addActivityIfNotPresent(cn).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(cn, filter);
        return cn;
    }
}
