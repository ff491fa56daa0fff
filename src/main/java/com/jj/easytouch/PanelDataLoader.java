package com.jj.easytouch;

import android.content.Context;

import com.jj.assistivetouch.action.ThemeManager;

import java.util.ArrayList;

/**
 * Seeds the stored theme list from a file only when no theme beans are stored yet. An existing
 * non-empty list is left as it is.
 */
final class PanelDataLoader implements Runnable {
    final NMainActivity activity;

    PanelDataLoader(NMainActivity activity1) {
        activity = activity1;
    }

    public final void run() {
        Context context = activity.getApplicationContext();
        ThemeManager.getInstance(context);
        ArrayList loadedThemes = ThemeManager.loadThemeBeans(activity.getApplicationContext());
        // A null result and an empty list both count as nothing stored.
        if (loadedThemes == null || loadedThemes.size() <= 0) {
            Context context1 = activity.getApplicationContext();
            ThemeManager.getInstance(context1);
            ArrayList loadThemeListFromFile = ThemeManager.loadThemeListFromFile(activity);
            // A missing or empty file list writes nothing, so the next run tries the file again.
            if (loadThemeListFromFile != null && loadThemeListFromFile.size() > 0) {
                //as long as the theme data loaded from file is not empty, save it
                Context context2 = activity.getApplicationContext();
                ThemeManager.getInstance(context2);
                ThemeManager.saveThemeBeans(activity.getApplicationContext(), loadThemeListFromFile);
                Context context3 = activity.getApplicationContext();
                ThemeManager.getInstance(context3);
                ThemeManager.saveLoadedThemes(activity.getApplicationContext(), loadThemeListFromFile);
            }
        }
    }
}
