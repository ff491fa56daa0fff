/*
 * Checks the rules around theme downloads in the shop and in the floating panel. These cover the
 * storage, network and free-space checks made before a download, and how progress and failure
 * broadcasts show and hide the progress display. They also cover the shop's error text with
 * tap-to-retry, and the refresh of button labels when the shop resumes. Both download paths go
 * through checkDownloads, which changes one condition per case and clicks once per case.
 * ServerStandIn is started before each test, and the test that needs a load error stops it. The
 * connectivity shadow's active network is switched between the wifi info built here and none.
 */
package com.jj.easytouch;

import static com.jj.easytouch.ThemeJobsTest.OCEAN;
import static com.jj.easytouch.ThemeJobsTest.installTheme;
import static com.jj.easytouch.ThemeJobsTest.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jj.assistivetouch.action.ThemeManager;
import com.jj.assistivetouch.model.ThemeBean;
import com.jj.common.download.DownloadService;
import com.jj.server.ServerStandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** Download checks, progress reporting, load errors and the status refresh of the theme jobs. */
@RunWith(RobolectricTestRunner.class)
public class ThemeRulesTest extends ServiceTestBase {
    final ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * A connected wifi network built through the Robolectric shadow, set as the active network
     * whenever a case needs one.
     */
    final NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);

    @Before
    public void setUp() {
        ServerStandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        ServerStandIn.stop();
    }

    ThemeShopFragment openShop(ActivityController<NMainActivity> main) throws Exception {
        // The shop fragment is found right after setup, with no navigation click.
        ThemeShopFragment shop = (ThemeShopFragment) main.setup().get().getSupportFragmentManager()
                .findFragmentByTag(ThemeShopFragment.getClassName());
        // Waits until either the list has loaded or the error text is showing.
        waitFor(() -> shop.adapter != null || shop.rootView.findViewById(R.id.tv_error).getVisibility() == View.VISIBLE);
        return shop;
    }

    /** Each check in turn refuses with its toast and starts nothing; 3 MB free is enough. */
    void checkDownloads(View button) {
        // ShadowStatFs uses 4096-byte blocks. 767 available blocks give 3,141,632 bytes and are
        // refused, while 768 give 3,145,728 bytes, exactly 3 MB, and pass. The storage check comes
        // first and the network check second.
        Object[][] cases = {{Environment.MEDIA_REMOVED, wifi, 1000, "The SD card is not available"},
                {Environment.MEDIA_MOUNTED, null, 1000, "No network connection"},
                {Environment.MEDIA_MOUNTED, wifi, 767, "Not enough free storage space"},
                {Environment.MEDIA_MOUNTED, wifi, 768, "Downloading Ocean…"}};
        for (Object[] c : cases) {
            ShadowEnvironment.setExternalStorageState((String) c[0]);
            shadowOf(cm).setActiveNetworkInfo((NetworkInfo) c[1]);
            ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, (Integer) c[2], (Integer) c[2]);
            button.performClick();
            assertEquals(c[3], toast());
            Intent started = nextService(DownloadService.class);
            // Only the last case may start DownloadService, and every refused case must leave no
            // started service.
            assertEquals(c[3].equals("Downloading Ocean…"), started != null);
        }
    }

    @Test
    public void shopChecksBeforeDownloadingAndShowsTheProgress() throws Exception {
        ThemeShopFragment shop = openShop(Robolectric.buildActivity(NMainActivity.class));
        ListView list = shop.listView;
        View row = list.getAdapter().getView(0, null, list);
        checkDownloads(row.findViewById(R.id.btn_download));

        // The button's tag is the row's ThemeBean, which progress broadcasts carry to say which
        // download they report on.
        ThemeBean ocean = (ThemeBean) row.findViewById(R.id.btn_download).getTag();
        String[] actions = {"com.jj.easytouch.ACTION_THEME_DOWNLOAD_PROGRESS", "com.jj.easytouch.ACTION_THEME_DOWNLOAD_PROGRESS",
                "com.jj.easytouch.ACTION_THEME_DOWNLOAD_PROGRESS", "com.jj.intent.ACTION_THEME_DOWNLOAD_FAIL"};
        // Progress 40 shows the layout, 100 hides it and 7 shows it again. The failure broadcast
        // hides it, and the text keeps the last reported value, 7%.
        int[] progress = {40, 100, 7, 7};
        int[] shown = {View.VISIBLE, View.GONE, View.VISIBLE, View.GONE};
        for (int i = 0; i < actions.length; i++) {
            app.sendBroadcast(new Intent(actions[i]).putExtra("theme", ocean).putExtra("progress", progress[i]));
            idle(0);
            assertEquals(shown[i], shop.downloadProgressLayout.getVisibility());
        }
        assertEquals("Downloading Ocean: 7%", shop.downloadProgressText.getText().toString());
    }

    @Test
    public void panelChecksBeforeDownloadingAndShowsTheProgressOnTheIcon() throws Exception {
        ArrayList<ThemeBean> cached = new ArrayList<>(); // two pages; the server's list fills one
        // Nine saved themes make the panel start with two pages before the server's list replaces
        // them.
        for (int i = 0; i < 9; i++) {
            cached.add(new ThemeBean(50 + i, "old.theme" + i, 1, "旧", "Old", "", "", "", 0, 0, 0, 0, 1, "", ""));
        }
        ThemeManager.saveThemeBeans(app, cached);
        start();
        app.sendBroadcast(new Intent(EasyTouchService.ACTION_OPEN_TOUCH).putExtra("panel_id", R.id.lay_main_theme));
        ThemeJobsTest.waitForServerList(service.themePager);
        // Comparing the list with a HashSet of it catches a cell that was added twice when the
        // pages were rebuilt.
        List<?> cells = (List<?>) service.panelItems.get(R.id.lay_main_theme);
        assertEquals(cells.size(), new HashSet<Object>(cells).size()); // each page's cells once
        assertEquals(1, service.themePager.getChildCount());
        ImageView icon = (ImageView) service.themePager.findViewById(R.id.first_image_0);
        checkDownloads(icon);

        // The overlay's background marks progress: 45 shows percent_40, 85 shows percent_80, and
        // 150, past 100, shows the translucent drawable.
        ImageView overlay = (ImageView) service.themePager.findViewById(R.id.first_download_0);
        int[] progress = {45, 150, 85};
        int[] background = {R.drawable.percent_40, R.drawable.translucent_drawable, R.drawable.percent_80};
        for (int i = 0; i < progress.length; i++) {
            app.sendBroadcast(new Intent("com.jj.easytouch.ACTION_THEME_DOWNLOAD_PROGRESS")
                    .putExtra("theme", (ThemeBean) icon.getTag()).putExtra("progress", progress[i]));
            idle(0);
            assertEquals(background[i], shadowOf(overlay.getBackground()).getCreatedFromResId());
        }
        // After these updates the overlay still has no image drawable, only its background.
        assertNull(overlay.getDrawable());
    }

    @Test
    public void shopShowsTheLoadErrorRetriesOnTapAndRefreshesStatusOnReturn() throws Exception {
        // With the server stopped, the list load fails and the error text offers a retry.
        ServerStandIn.stop();
        ThemeShopFragment shop = openShop(Robolectric.buildActivity(NMainActivity.class));
        TextView error = (TextView) shop.rootView.findViewById(R.id.tv_error);
        assertEquals("Could not load the themes. Tap to retry.", error.getText().toString());
        // Clears the active network and marks every network disconnected, so the retry fails the
        // network check instead and shows that text.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        error.performClick();
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("No network connection. Tap to retry.", error.getText().toString());

        // Once the server is running again, a tap reloads the list and hides the error. Ocean is
        // not installed, so row 0 offers Download.
        ServerStandIn.start();
        error.performClick();
        waitFor(() -> shop.adapter != null);
        assertEquals(View.GONE, error.getVisibility());
        ListView list = shop.listView;
        assertEquals("Download", shownText(list.getAdapter().getView(0, null, list), R.id.btn_download));

        installTheme(OCEAN, 5); // newer than the shop's version 1: nothing to update
        // Calling onResume directly refreshes the statuses, and row 0 then reads Apply because
        // Ocean is now installed.
        shop.onResume();
        waitFor(() -> "Apply".equals(shownText(list.getAdapter().getView(0, null, list), R.id.btn_download)));
    }
}
