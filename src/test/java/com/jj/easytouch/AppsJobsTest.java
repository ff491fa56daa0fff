/*
 * Before each test, installs three launcher apps with Latin and Chinese labels, starts the service
 * and waits for its app list to load. The tests then drive the drawer, the hidden-apps chooser and
 * the custom-notification shortcut picker as a user would. labels reads whatever the grid's
 * adapter holds, whichever of three item types that is, so the same helpers serve every screen.
 * The drawer is always opened through ActionManager.openLauncher from the service and built from
 * the intent that call starts. Hiding is checked both in the database rows and after the service
 * reloads.
 */
package com.jj.easytouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.jj.assistivetouch.action.ActionManager;
import com.jj.assistivetouch.action.HiddenAppDbHelper;
import com.jj.assistivetouch.model.AppInfo;
import com.jj.assistivetouch.model.NotificationItem;
import com.jj.assistivetouch.notificationui.CustomNotification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The app drawer, the hidden-apps screen and the two app pickers, joined as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class AppsJobsTest extends ServiceTestBase {
    /**
     * Package and label pairs; the Chinese label lets the drawer's pinyin search be checked with a
     * Latin query.
     */
    static final String[][] APPS = {{"com.example.zebra", "Zebra"}, {"com.example.apple", "Apple"},
            {"com.example.wechat", "微信"}};

    @Before
    public void setUp() {
        for (String[] a : APPS) {
            installApp(a[0], a[0] + ".Main", a[1]);
        }
        // The flag is static, so it is reset before start; otherwise the wait below could pass on
        // a value left by an earlier test.
        EasyTouchService.appListLoaded = false;
        start();
        waitFor(() -> EasyTouchService.appListLoaded);
    }

    static List<String> labels(GridView grid) {
        List<String> labels = new ArrayList<String>();
        ListAdapter adapter = grid.getAdapter();
        // An adapter not set yet yields an empty list instead of throwing, so callers can poll on
        // the result.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
            // Each screen's adapter holds AppInfo, ResolveInfo or ApplicationInfo items; any other
            // type fails the cast.
            labels.add(item instanceof AppInfo ? ((AppInfo) item).resolveInfo.loadLabel(pm).toString()
                    : item instanceof ResolveInfo ? ((ResolveInfo) item).loadLabel(pm).toString()
                    : ((ApplicationInfo) item).loadLabel(pm).toString());
        }
        return labels;
    }

    static void tapApp(GridView grid, String label) {
        int pos = labels(grid).indexOf(label);
        // Fails naming the label when it is missing, rather than clicking position -1.
        assertTrue(label + " not shown", pos >= 0);
        grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
    }

    GridView openDrawer() {
        ActionManager.openLauncher(service);
        // The service starts the drawer, so the intent is taken from the started-activity queue
        // and the activity is built from it.
        Intent intent = nextActivity();
        assertEquals(AppLauncherActivity.class.getName(), intent.getComponent().getClassName());
        AppLauncherActivity drawer = Robolectric.buildActivity(AppLauncherActivity.class, intent).setup().get();
        // The grid gets its adapter only after a background load, so this polls instead of
        // asserting right after setup.
        waitFor(() -> drawer.appGrid.getAdapter() != null);
        return drawer.appGrid;
    }

    @Test
    public void drawerShowsSearchesLaunchesAndOpensDetailsAndHideMenu() throws Exception {
        GridView grid = openDrawer();
        List<String> shown = labels(grid);
        // Sorted by label with Latin before Chinese: Apple, then Zebra, then 微信.
        assertTrue(shown.indexOf("Apple") < shown.indexOf("Zebra") && shown.indexOf("Zebra") < shown.indexOf("微信"));
        Activity drawer = (Activity) grid.getContext();
        ((EditText) drawer.findViewById(R.id.et_search_app)).setText("wei");
        // wei is the pinyin prefix of the Chinese label, so only that app remains.
        assertEquals(java.util.Arrays.asList("微信"), labels(grid));
        ((EditText) drawer.findViewById(R.id.et_search_app)).setText("");
        // The query is cleared first because tapApp looks Zebra up in the grid's current adapter.
        tapApp(grid, "Zebra");
        assertEquals(new ComponentName("com.example.zebra", "com.example.zebra.Main"),
                nextActivity().getComponent());
        // Launching an app also finishes the drawer.
        assertTrue(drawer.isFinishing());

        grid = openDrawer();
        drawer = (Activity) grid.getContext();
        int pos = labels(grid).indexOf("Apple");
        // The long press is sent straight to the listener with no view, and opens the system
        // details screen for that package.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, pos, pos);
        Intent details = nextActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals("package:com.example.apple", details.getDataString());

        grid = openDrawer();
        drawer = (Activity) grid.getContext();
        // The menu item with id 1 opens the hidden-apps chooser.
        assertTrue(shadowOf(drawer).clickMenuItem(1));
        assertEquals(AppLauncherChooseActivity.class.getName(),
                shadowOf(drawer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hidingAnAppReloadsTheServiceListAndTheDrawerLeavesItOut() throws Exception {
        ActivityController<AppLauncherChooseActivity> choose = Robolectric.buildActivity(AppLauncherChooseActivity.class).setup();
        GridView grid = (GridView) choose.get().findViewById(R.id.gv_app);
        tapApp(grid, "Zebra");
        // A single tap stores the exact package and activity pair in t_hide_app_launcher.
        SQLiteDatabase db = new HiddenAppDbHelper(app).getReadableDatabase();
        Cursor c = db.rawQuery("select package_name, component_name from t_hide_app_launcher", null);
        assertTrue(c.moveToFirst());
        assertEquals("com.example.zebra", c.getString(0));
        assertEquals("com.example.zebra.Main", c.getString(1));
        c.close();
        db.close();
        int pos = labels(grid).indexOf("Zebra");
        // A hidden app's row view gets a background as its mark.
        assertNotNull(grid.getAdapter().getView(pos, null, grid).getBackground());

        // Pausing the chooser is what tells the service about the change, so the service then
        // reloads its list without Zebra.
        choose.pause();
        // appListLoaded alone may still be true from setUp, so the wait also requires the reloaded
        // list to have dropped Zebra.
        waitFor(() -> EasyTouchService.appListLoaded && !drawerLabels().contains("Zebra"));
        List<String> shown = labels(openDrawer());
        assertTrue(shown.contains("Apple") && !shown.contains("Zebra"));
    }

    // AppSelectActivity, the favourites picker: ServiceJobsTest, from the floating panel's empty slot

    @Test
    public void shortcutPickerStoresTheSlotForTheCustomNotification() throws Exception {
        // Slot 2 goes from this chooser through the picker's intent to the stored item.
        Intent start = new Intent(app, CustomNotificationItemSelectActivity.class).putExtra("position", 2);
        Activity chooser = Robolectric.buildActivity(CustomNotificationItemSelectActivity.class, start).setup().get();
        chooser.findViewById(R.id.app_shortcut).performClick();
        Intent intent = nextActivity();
        // The shortcut button forwards the slot together with request code 1003 to
        // AppActivitySelectActivity.
        assertEquals(1003, intent.getIntExtra("request", 0));
        assertEquals(2, intent.getIntExtra("position", -1));
        AppActivitySelectActivity picker = Robolectric.buildActivity(AppActivitySelectActivity.class, intent).setup().get();
        waitFor(() -> picker.appGrid.getAdapter() != null);
        tapApp(picker.appGrid, "Zebra");
        // Picking Zebra stores a type 100 item that names its exact activity, finishes the picker
        // and broadcasts the change.
        NotificationItem item = CustomNotification.getItemConfig(app, 2);
        assertEquals(100, item.type);
        assertEquals("com.example.zebra", item.packageName);
        assertEquals("com.example.zebra.Main", item.className);
        assertTrue(picker.isFinishing());
        assertFalse(sent(CustomNotification.ACTION_CUSTOM_NOTIFICATION_CHANGED).isEmpty());
    }
}
