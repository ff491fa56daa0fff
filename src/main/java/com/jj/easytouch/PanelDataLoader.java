/*
 * Runnable that seeds theme storage only when ThemeManager has no saved theme beans. In that case
 * it reads the theme list from file and saves it both as the theme beans and as the loaded themes.
 * Nothing is written when beans already exist or when the file yields no themes.
 */
package com.jj.easytouch;

import com.jj.assistivetouch.action.ThemeManager;

import java.util.ArrayList;

final class PanelDataLoader implements Runnable {
    final NMainActivity activity;

    PanelDataLoader(NMainActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        ThemeManager.getInstance(activity.getApplicationContext());
        ArrayList loadedThemes = ThemeManager.loadThemeBeans(activity.getApplicationContext());
        // Null and an empty list are both taken as "nothing saved yet".
        if (loadedThemes == null || loadedThemes.size() <= 0) {
            ThemeManager.getInstance(activity.getApplicationContext());
            ArrayList loadThemeListFromFile = ThemeManager.loadThemeListFromFile(activity);
            // A null or empty file result leaves storage untouched, so the next run tries the file
            // again.
            if (loadThemeListFromFile != null && loadThemeListFromFile.size() > 0) {
                //as long as the theme data loaded from file is not empty, save it
                ThemeManager.getInstance(activity.getApplicationContext());
                ThemeManager.saveThemeBeans(activity.getApplicationContext(), loadThemeListFromFile);
                ThemeManager.getInstance(activity.getApplicationContext());
                ThemeManager.saveLoadedThemes(activity.getApplicationContext(), loadThemeListFromFile);
            }
        }
    }
}
