/*
 * Pins the rules behind hiding and finding apps. Each tap in the chooser toggles one database row
 * and its mark, and the service hears only when something changed. The drawer hides one exact
 * activity rather than a whole package. Search normalises the query and matches prefixes of the
 * label's key. A package-added broadcast reloads the service's list without touching a grid that
 * is already open. Rows are counted directly from t_hide_app_launcher through HiddenAppDbHelper.
 */
package com.jj.easytouch;

import static com.jj.easytouch.AppsJobsTest.labels;
import static com.jj.easytouch.AppsJobsTest.tapApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;

import com.jj.assistivetouch.action.HiddenAppDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The rules the drawer and the hidden-apps screen rest on. */
@RunWith(RobolectricTestRunner.class)
public class AppsRulesTest extends ServiceTestBase {

    @Test
    public void togglingFlipsTheRowAndTheMarkAndOnlyAChangeTellsTheService() throws Exception {
        installApp("com.example.zebra", "com.example.zebra.Main", "Zebra");
        // A chooser opened and paused with no taps sends no broadcast, but it still records in
        // config that it was opened.
        ActivityController<AppLauncherChooseActivity> idle = Robolectric.buildActivity(AppLauncherChooseActivity.class).setup();
        idle.pause();
        assertEquals(0, sent(EasyTouchService.ACTION_APP_LAUNCHER_CHANGED).size());
        assertTrue(config().getBoolean("open_app_launcher_choose_activity", false));

        ActivityController<AppLauncherChooseActivity> choose = Robolectric.buildActivity(AppLauncherChooseActivity.class).setup();
        GridView grid = (GridView) choose.get().findViewById(R.id.gv_app);
        // The position is taken before tapping so that the same row view can be rebuilt to read
        // its mark.
        int pos = labels(grid).indexOf("Zebra");
        tapApp(grid, "Zebra");
        assertEquals(1, hiddenRows());
        assertNotNull(grid.getAdapter().getView(pos, null, grid).getBackground());
        // A second tap on the same app deletes the row and clears the mark.
        tapApp(grid, "Zebra");
        assertEquals(0, hiddenRows());
        assertNull(grid.getAdapter().getView(pos, null, grid).getBackground());
        choose.pause();
        // A change happened while this chooser was open, so its pause sends exactly one broadcast
        // even though the two taps cancel out.
        assertEquals(1, sent(EasyTouchService.ACTION_APP_LAUNCHER_CHANGED).size());
    }

    int hiddenRows() {
        SQLiteDatabase db = new HiddenAppDbHelper(app).getReadableDatabase();
        // count(*) always returns one row, so moveToFirst needs no check.
        android.database.Cursor c = db.rawQuery("select count(*) from t_hide_app_launcher", null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        db.close();
        return n;
    }

    @Test
    public void drawerHidesOnlyTheExactActivityAndSearchesByPinyinPrefix() throws Exception {
        installApp("com.example.zebra", "com.example.zebra.Main", "Zebra");
        installApp("com.example.wechat", "com.example.wechat.Main", "微信");
        installApp("com.example.apple", "com.example.apple.Main", "Apple");
        // Two launcher activities in one package; only the second is hidden below.
        installApp("com.example.apple", "com.example.apple.Second", "Apple Notes");
        SQLiteDatabase db = new HiddenAppDbHelper(app).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("package_name", "com.example.apple");
        row.put("component_name", "com.example.apple.Second");
        // Inserted directly into the table before the service starts, so the service's first load
        // already sees the row.
        db.insert("t_hide_app_launcher", "", row);
        db.close();

        EasyTouchService.appListLoaded = false;
        start();
        waitFor(() -> EasyTouchService.appListLoaded);
        AppLauncherActivity drawer = Robolectric.buildActivity(AppLauncherActivity.class).setup().get();
        waitFor(() -> drawer.appGrid.getAdapter() != null);
        List<String> all = labels(drawer.appGrid);
        // Apple stays while Apple Notes is gone, which shows the match is by component and not by
        // package alone.
        assertTrue(all.contains("Apple") && !all.contains("Apple Notes"));

        EditText search = (EditText) drawer.findViewById(R.id.et_search_app);
        // the query is trimmed, made half-width, pinyin and lower case, and matched as a prefix of the label's key
        String[][] cases = {{"ＺＥ", "Zebra"}, {"微", "微信"}, {" wei ", "微信"}};
        // Full-width letters, the Chinese character itself and a padded pinyin query each narrow
        // the grid to a single app; the query doubles as the failure message.
        for (String[] c : cases) {
            search.setText(c[0]);
            assertEquals(c[0], Arrays.asList(c[1]), labels(drawer.appGrid));
        }
        // A substring that is not a prefix of the key matches nothing.
        search.setText("ebra");
        assertEquals(Collections.emptyList(), labels(drawer.appGrid));
        search.setText("");
        assertEquals(all, labels(drawer.appGrid));
        assertFalse(all.isEmpty());
        installApp("com.example.mail", "com.example.mail.Inbox", "Mail");
        // The broadcast announces a newly installed package, so the service reloads and Mail
        // appears in its list.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.mail")));
        waitFor(() -> EasyTouchService.appListLoaded && drawerLabels().contains("Mail"));
        assertEquals(all, labels(drawer.appGrid)); // the reload leaves the open grid's copy alone
    }
}
