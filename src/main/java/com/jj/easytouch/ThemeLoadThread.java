/*
 * Background thread started by ThemeShopFragment.loadThemes. It fetches the theme list, saves it
 * through ThemeManager, and gives each theme a status by comparing it with installed packages. It
 * then posts ThemeListUpdater on success, or LoadErrorRunnable when the list is null or empty.
 * Statuses use the adapter's codes: 1 not installed, 2 installed, 3 update available, 4 in use.
 */
package com.jj.easytouch;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jj.assistivetouch.action.ThemeManager;
import com.jj.assistivetouch.model.ThemeBean;

import java.util.ArrayList;
import java.util.Iterator;

final class ThemeLoadThread extends Thread {
    final ThemeShopFragment fragment;

    ThemeLoadThread(ThemeShopFragment themeShopFragment) {
        fragment = themeShopFragment;
    }

    @Override
    public final void run() {
        ArrayList arraylist;
        ThemeManager.getInstance(fragment.getAppContext());
        arraylist = ThemeManager.fetchThemeList(fragment.getAppContext());
        // If the fragment lost its activity during the fetch, the thread stops without saving
        // anything or posting to the UI.
        if (fragment.getActivity() == null){
            return;
        }
        if (arraylist != null && arraylist.size() > 0) {
            ThemeManager.getInstance(fragment.getAppContext());
            ThemeManager.saveThemeBeans(fragment.getAppContext(), arraylist);
            ThemeManager.getInstance(fragment.getAppContext());
            ThemeManager.saveLoadedThemes(fragment.getAppContext(), arraylist);
            Iterator<ThemeBean> themelist = null;
            // This is checked again because the activity can detach while the lists are saved. In
            // that case statuses keep their earlier values, but the updater is still posted.
            if (fragment.getActivity() != null) {
                PackageManager packagemanager = fragment.getActivity()
                        .getPackageManager();
                themelist = arraylist.iterator();
                while (themelist.hasNext()) {
                    ThemeBean themebean = (ThemeBean) themelist.next();

                    int i;
                    PackageInfo packageinfo = null;
                    // NameNotFoundException means the theme's package is not installed, which is
                    // handled as a null PackageInfo.
                    try {
                        packageinfo = packagemanager.getPackageInfo(
                                themebean.packageName, 0);
                    } catch (android.content.pm.PackageManager.NameNotFoundException namenotfoundexception) {
                        packageinfo = null;
                    }
                    if (packageinfo != null) {
                        // An installed versionCode lower than the listed one means an update, so
                        // installed 5 against listed 6 gives 3. Equal or higher gives 2, raised to
                        // 4 when the package matches the theme ThemeManager reports as current.
                        if (packageinfo.versionCode < themebean.versionCode) {
                            i = 3;
                        } else {
                            i = 2;
                            ThemeManager.getInstance(fragment.getAppContext());
                            String s = ThemeManager
                                    .getThemePackageName(fragment.getAppContext());
                            String s1 = packageinfo.packageName;
                            if (s1.equals(s)) {
                                i = 4;
                            }
                        }
                    } else {
                        ThemeManager.getInstance(fragment.getAppContext());
                        if (ThemeManager.isPaidTheme(fragment.getAppContext(),
                                themebean)) {
                            i = 1;
                        } else {
                            i = 1;
                        }
                    }
                    themebean.status = i;
                }
            }
            // View work goes through the fragment's handler because this runs off the thread that
            // owns the views.
            fragment.handler.post(new ThemeListUpdater(this, arraylist));
        } else {
            fragment.handler.post(new LoadErrorRunnable(this));
        }

    }

}
