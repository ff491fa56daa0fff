/*
 * Boots the app through ServiceTestBase.start and checks that the service's floating button is
 * attached as a window and is visible. It then launches the main activity past the welcome pages
 * and checks that it opens on the theme-shop page with the splash gone and that nav item selected.
 */
package com.jj.easytouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app starts as Android starts it: Application, its service, then the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends ServiceTestBase {

    @Test
    public void launcherShowsTheFirstPageAndTheServicePutsUpTheFloatingButton() {
        start();
        assertTrue(windows().contains(service.floatButton));
        assertEquals(View.VISIBLE, service.floatButton.getVisibility());

        // Setting isFirst to false before launch skips the first-run welcome pages; commit writes
        // synchronously, so the activity reads the new value.
        config().edit().putBoolean("isFirst", false).commit();
        NMainActivity main = launchMain().get();
        assertEquals(View.GONE, main.findViewById(R.id.splashscreen).getVisibility());
        assertEquals(main.getString(R.string.activity_topbar_title_theme_shop),
                ((TextView) main.findViewById(R.id.tv_topbar_title)).getText().toString());
        assertTrue(main.findViewById(R.id.nav_theme_shop).isSelected());
    }
}
