/*
 * Drives theme work from UI clicks and broadcasts to the intents, services and preferences they
 * produce, then reads those back through nextActivity, nextService, config() and toast(). Each
 * test starts ServerStandIn and registers mounted external storage with ample free space, because
 * downloads check both. Work that finishes off the calling thread is awaited by polling with
 * waitFor and by running the looper with idle. A theme counts as applied when its package name is
 * stored and EasyTouchService is started.
 */
package com.jj.easytouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jj.assistivetouch.action.ThemeManager;
import com.jj.assistivetouch.model.ThemeBean;
import com.jj.server.ServerStandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;

/** Theme shop, my themes, the floating theme panel, theme broadcasts and the first-run seed. */
@RunWith(RobolectricTestRunner.class)
public class ThemeJobsTest extends ServiceTestBase {
    /**
     * Every theme package starts with P. installTheme passes the part after P as the third
     * installPackage argument, and the my-themes grid shows that as the name, for example forest.
     */
    static final String P = "com.jj.assistivetouch.theme.";
    static final String OCEAN = P + "ocean", FOREST = P + "forest", NIGHT = P + "night", SUNSET = P + "sunset";
    /** A real package archive of NIGHT, versionCode 2 (made with aapt). */
    static final String NIGHT_V2_APK = "UEsDBBQAAgAIAAAAIQClYBV2pgEAAPwDAAATAAAAQW5kcm9pZE1hbmlmZXN0LnhtbJWTPzNDURDFz80THoIwCn/CjFbxglGgpFcwo9BFEgSJTBJqlVqt8Bl8JLWPYMzwu5sbiYQZ3s3J3Xf27N7dfe9FivUeSU45PaSkGXWvUo+9ADbBMXgAT+AZxE7KgGVwAO7BI3gBr+ANpMibA+O6VVkNNVXRtWra478EM+jZV0FV80yrCFNVHc8VzCERlzr6ppbm/6DqnFb7yp1GW9AJ9hV3I9g1FA10Fet9VedqseraUZ7V5JRz1FWUTSV9+iTUkIevc3oeTxldfiCv7LQ6fBFdQWdWzRyMr6elU5QNMu3qxvop/dLJf2K6E42t/hr8qdXXglsJtSe6YCXWn4/03oo9mxb+G+s/wW5PoYzt85zZnKRIGzBrWMNaZ08CeAPwbNtz9rPxNVfIVbDs7SeYpsJuJunOxbyR0mLKuRxopJ1rAif/y9K5zyp9cKXtRO7hn3t4f41jz7JGwtyHw+59sZRNBY7XVBM2HUUTnXw9uqXA8aloMugmu35lApcJ3Cj7VJuzWM+N9cX6erf66s2Gel1PvUP2HbTj/B719d+J+4n3/btf5vUJUEsBAhcDFAACAAgAAAAhAKVgFXamAQAA/AMAABMAAAAAAAAAAAAgALaBAAAAAEFuZHJvaWRNYW5pZmVzdC54bWxQSwUGAAAAAAEAAQBBAAAA1wEAAAAA";

    @Before
    public void setUp() {
        ServerStandIn.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 100000 blocks, all free and available, for the storage directory, which is
        // well above what the download checks ask for.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    @AfterClass
    public static void stopServer() {
        // Runs once after all tests, while setUp starts the server again before every test.
        ServerStandIn.stop();
    }

    static void installTheme(String pkg, int version) {
        // Installs the package at the given versionCode. The shop compares this with the listed
        // version, so Night at version 1 shows Update.
        installPackage(pkg, version, pkg.substring(P.length()));
    }

    static void useTheme(String pkg) {
        // commit writes synchronously, so an activity built right after already reads this theme
        // as the one in use.
        config().edit().putString("theme_package_name", pkg).commit();
    }

    /** The package installer started for the theme's apk in the theme directory, or null. */
    static Intent installer(String pkg) {
        // Polls nextActivity until it returns null or an install view intent whose data path is
        // <theme directory><pkg>.apk. Intents read on the way are not put back.
        for (Intent i; (i = nextActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(i.getAction()) && "application/vnd.android.package-archive".equals(i.getType())
                    && i.getData().getPath().equals(ThemeManager.getThemeDirectory() + pkg + ".apk")) return i;
        }
        return null;
    }

    void runDownload(String pkg) throws Exception {
        // Builds DownloadService from the intent it was started with and runs one start command.
        Robolectric.buildService(com.jj.common.download.DownloadService.class,
                nextService(com.jj.common.download.DownloadService.class)).create().startCommand(0, 1);
        File apk = new File(ThemeManager.getThemeDirectory() + pkg + ".apk");
        // Returns once the apk has bytes, a toast has appeared and the installer for the apk has
        // been started.
        waitFor(() -> apk.length() > 0 && !toast().isEmpty() && installerSeen(pkg));
    }

    /**
     * installer() does not put back the intents it reads, so a match found on one poll would be
     * gone by the next; this flag keeps it.
     */
    boolean seen;

    boolean installerSeen(String pkg) {
        seen |= installer(pkg) != null;
        return seen;
    }

    static String shownText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void shopListsThemesDownloadsAndInstallsAppliesAndUpdates() throws Exception {
        // Ocean is not installed, so its row offers Download. Forest is installed, so its row
        // offers Apply. Night at version 1 is behind the listed version, so it offers Update, and
        // Sunset is In use because useTheme chose it.
        installTheme(FOREST, 1);
        installTheme(NIGHT, 1);
        installTheme(SUNSET, 1);
        useTheme(SUNSET);
        NMainActivity main = Robolectric.buildActivity(NMainActivity.class).setup().get();
        main.findViewById(R.id.nav_theme_shop).performClick();
        ThemeShopFragment shop = (ThemeShopFragment) main.getSupportFragmentManager()
                .findFragmentByTag(ThemeShopFragment.getClassName());
        // The adapter is set only after the list comes back from the server, so the test polls for
        // it.
        waitFor(() -> shop.adapter != null);
        ListView list = shop.listView;
        assertEquals(4, list.getAdapter().getCount());
        View[] rows = new View[4];
        String[][] expected = {{"1.Ocean", "Download"}, {"2.Forest", "Apply"}, {"3.Night", "Update"}, {"4.Sunset", "In use"}};
        for (int i = 0; i < 4; i++) {
            rows[i] = list.getAdapter().getView(i, null, list);
            assertEquals(expected[i][0], shownText(rows[i], R.id.tv_name));
            assertEquals(expected[i][1], shownText(rows[i], R.id.btn_download));
        }
        assertEquals("Cool blue buttons and panels", shownText(rows[0], R.id.tv_description));
        // The In use button is disabled.
        assertFalse(rows[3].findViewById(R.id.btn_download).isEnabled());
        // The row icon is loaded after the row is built, so the test polls until it is set.
        waitFor(() -> ((ImageView) rows[0].findViewById(R.id.iv_icon)).getDrawable() != null);

        // Download on an uninstalled theme shows the Downloading toast and starts DownloadService.
        // runDownload then carries it through to the installer, after which the progress layout is
        // hidden.
        rows[0].findViewById(R.id.btn_download).performClick();
        assertEquals("Downloading Ocean…", toast());
        runDownload(OCEAN);
        assertEquals(View.GONE, shop.downloadProgressLayout.getVisibility());

        // Apply on an installed theme stores its package and starts EasyTouchService without any
        // download.
        rows[1].findViewById(R.id.btn_download).performClick();
        assertEquals(FOREST, ThemeManager.getThemePackageName(app));
        assertNotNull(nextService(EasyTouchService.class));

        // A two-byte file in place of Night's apk does not count as a finished download, so Update
        // starts a new download.
        FileOutputStream out = new FileOutputStream(ThemeManager.getThemeDirectory() + NIGHT + ".apk");
        out.write(new byte[] {'P', 'K'}); // a download cut short
        out.close();
        rows[2].findViewById(R.id.btn_download).performClick();
        assertNotNull(nextService(com.jj.common.download.DownloadService.class));
        // With the full archive from NIGHT_V2_APK written in its place, Update opens the installer
        // for that file and starts no download.
        out = new FileOutputStream(ThemeManager.getThemeDirectory() + NIGHT + ".apk");
        out.write(Base64.decode(NIGHT_V2_APK, 0));
        out.close();
        rows[2].findViewById(R.id.btn_download).performClick();
        assertNotNull(installer(NIGHT));
        assertNull(nextService(com.jj.common.download.DownloadService.class));
    }

    @Test
    public void myThemesMarksTheCurrentAppliesAndUninstalls() throws Exception {
        installTheme(FOREST, 1);
        installTheme(NIGHT, 1);
        // The grid lists the default theme first, then each installed theme by its label, and
        // shows the selected view on the theme in use.
        useTheme(FOREST);
        NMainActivity main = Robolectric.buildActivity(NMainActivity.class).setup().get();
        main.findViewById(R.id.nav_my_theme).performClick();
        idle(0);
        GridView grid = (GridView) main.findViewById(R.id.gv_my_themes);
        ArrayList<String> names = new ArrayList<String>();
        int current = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            names.add(shownText(cell, R.id.tv_name));
            if (cell.findViewById(R.id.selected).getVisibility() == View.VISIBLE) current = i;
        }
        assertEquals("Default theme", names.get(0));
        assertTrue(names.contains("forest") && names.contains("night") && names.size() == 3);
        assertEquals("forest", names.get(current));

        int night = names.indexOf("night");
        // Tapping a cell applies that theme and starts EasyTouchService.
        grid.performItemClick(null, night, night);
        assertEquals(NIGHT, ThemeManager.getThemePackageName(app));
        assertNotNull(nextService(EasyTouchService.class));

        AdapterView.OnItemLongClickListener longPress = grid.getOnItemLongClickListener();
        // Position 0 is the default theme, and a long press on it is refused with a toast.
        longPress.onItemLongClick(grid, null, 0, 0);
        assertEquals("The default theme cannot be uninstalled", toast());
        // Long-pressing the theme in use first falls back to the app's own package as the theme,
        // then starts ACTION_DELETE for package:<name>.
        longPress.onItemLongClick(grid, null, night, night);
        assertEquals(app.getPackageName(), ThemeManager.getThemePackageName(app));
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + NIGHT, uninstall.getDataString());
        shadowOf(app.getPackageManager()).deletePackage(NIGHT); // gone while the grid still shows it
        // Rebuilding that cell after the package is gone still gives its icon a drawable.
        View cell = grid.getAdapter().getView(night, null, grid);
        assertNotNull(((ImageView) cell.findViewById(R.id.iv_icon)).getDrawable());
    }

    @Test
    public void floatingThemePanelShowsThemesDownloadsAndApplies() throws Exception {
        installTheme(FOREST, 1);
        // start() runs the service. The open-touch broadcast with panel_id lay_main_theme then
        // opens the theme panel.
        start();
        app.sendBroadcast(new Intent(EasyTouchService.ACTION_OPEN_TOUCH).putExtra("panel_id", R.id.lay_main_theme));
        idle(0);
        // The pager is laid out so its page views exist before findViewById is used.
        ViewPager pager = layOut(service.themePager);
        // First run: the three themes of assets/theme.xml, then the server's list.
        assertEquals("Ocean", ((TextView) pager.findViewById(R.id.first_tv_0)).getText().toString());
        waitForServerList(pager);
        ImageView ocean = (ImageView) pager.findViewById(R.id.first_image_0);
        assertEquals(OCEAN, ((ThemeBean) ocean.getTag()).packageName);
        // Tapping an icon for a theme that is not installed downloads it, and runDownload follows
        // it to the installer.
        ocean.performClick();
        runDownload(OCEAN);

        ImageView forest = (ImageView) pager.findViewById(R.id.first_image_1);
        assertEquals(FOREST, ((ThemeBean) forest.getTag()).packageName);
        // Tapping the icon of an installed theme applies it.
        forest.performClick();
        assertEquals(FOREST, ThemeManager.getThemePackageName(app));
        assertNotNull(nextService(EasyTouchService.class));
    }

    /**
     * Until the panel shows the server's fourth theme (ListRefreshTask, then message 6) and every
     * ListRefreshTask has posted: opening the panel fetches the list twice.
     */
    static void waitForServerList(ViewPager pager) throws Exception {
        waitFor(() -> {
            TextView fourth = (TextView) layOut(pager).findViewById(R.id.first_tv_3);
            // Polling ends when the fourth title reads Sunset and no live thread's stack holds a
            // ListRefreshTask frame, which shows that the second fetch has finished too.
            return fourth != null && "Sunset".equals(fourth.getText().toString())
                    && Thread.getAllStackTraces().values().stream().noneMatch(stack -> Arrays.stream(stack)
                            .anyMatch(frame -> frame.getClassName().equals(ListRefreshTask.class.getName())));
        });
        // Runs the messages those tasks posted, then lays out again so the pages match the final
        // list.
        idle(0);
        layOut(pager);
    }

    static ViewPager layOut(ViewPager pager) {
        // ViewPager fills in its page views when it is measured, so measuring at exactly 480 by
        // 480 pixels makes their children reachable by findViewById.
        int size = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        pager.measure(size, size);
        pager.layout(0, 0, 480, 480);
        return pager;
    }

    @Test
    public void themeBroadcastsInstallNotifyApplyAndRecordPurchases() throws Exception {
        // A Night bean at version 2 that the broadcasts below carry as their theme extra.
        ThemeBean night = new ThemeBean(3, NIGHT, 2, "夜色", "Night", "http://api.example:8080/files/" + NIGHT + ".png",
                "", "", 0, 0, 0, 0, 1, "", "");
        // A download success broadcast opens the package installer for that theme's apk.
        app.sendBroadcast(new Intent("com.jj.intent.ACTION_THEME_DOWNLOAD_SUCC").putExtra("theme", night));
        idle(0);
        assertNotNull(installer(NIGHT));

        // A timeout failure shows a short failure toast and posts a notification whose title says
        // it timed out.
        app.sendBroadcast(new Intent("com.jj.intent.ACTION_THEME_DOWNLOAD_FAIL").putExtra("theme", night)
                .putExtra("exception", new SocketTimeoutException()));
        idle(0);
        assertEquals("Downloading Night failed", toast());
        Notification n = notifications().getAllNotifications().get(0);
        assertEquals("Downloading Night timed out", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Counts the notifications before a failure broadcast that carries no theme.
        int posted = notifications().size();
        app.sendBroadcast(new Intent("com.jj.intent.ACTION_THEME_DOWNLOAD_FAIL").putExtra("exception", new SocketTimeoutException()));
        idle(0); // no theme named: nothing to tell
        assertEquals(posted, notifications().size());

        installTheme(NIGHT, 2);
        // An install success that names an installed package applies it and starts
        // EasyTouchService.
        app.sendBroadcast(new Intent("com.jj.intent.ACTION_THEME_INSTALL_SUCC").putExtra("package_name", NIGHT));
        idle(0);
        assertEquals(NIGHT, ThemeManager.getThemePackageName(app));
        assertNotNull(nextService(EasyTouchService.class));

        // A purchase success appends ",<package>" to paid_themes, which isPaidTheme then reports,
        // and it opens the installer for the theme. For one purchase of Night the stored value is
        // ",com.jj.assistivetouch.theme.night".
        app.sendBroadcast(new Intent("com.jj.intent.ACTION_THEME_PURCHASE_SUCCESS").putExtra("theme", night));
        idle(0);
        assertEquals("," + NIGHT, config().getString("paid_themes", ""));
        assertTrue(ThemeManager.isPaidTheme(app, night));
        assertNotNull(installer(NIGHT));
    }

    @Test
    public void firstRunSeedsTheStoredThemeListFromAssets() throws Exception {
        // Nothing is stored before the loader has run.
        assertNull(ThemeManager.loadThemeBeans(app));
        // NMainActivity.onCreate runs it on a thread (the shop then stores the server's list).
        new PanelDataLoader(Robolectric.buildActivity(NMainActivity.class).get()).run();
        ArrayList<ThemeBean> seeded = ThemeManager.loadThemeBeans(app);
        // The three themes from assets are stored in file order, and their package names are
        // recorded with a dash after each.
        assertEquals(3, seeded.size());
        assertEquals(OCEAN, seeded.get(0).packageName);
        assertEquals(OCEAN + "-" + FOREST + "-" + NIGHT + "-",
                config().getString("loaded_theme_package_names", ""));
    }
}
