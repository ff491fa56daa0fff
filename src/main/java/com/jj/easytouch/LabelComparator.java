/*
 * Orders ResolveInfo entries for AppLauncherChooseActivity by the first character of each label,
 * comparing raw char values.
 */
package com.jj.easytouch;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Comparator;

final class LabelComparator implements Comparator {
    PackageManager packageManager;
    final AppLauncherChooseActivity activity;

    /**
     * A label that fails to load or is empty leaves its char at 0, so that entry sorts before
     * every other. For example 'B' (66) against 'a' (97) gives -31, which places uppercase before
     * lowercase. Only the first character counts, so two labels sharing it compare equal.
     */
    private int compareLabels(ResolveInfo first, ResolveInfo second) {
        char h1 = 0;
        char h2 = 0;
        try {
            h1 = first.loadLabel(packageManager).charAt(0);
        } catch (Exception e) {
        }
        try {
            h2 = second.loadLabel(packageManager).charAt(0);
        } catch (Exception e) {
        }
        return h1 - h2;
    }

    LabelComparator(AppLauncherChooseActivity appLauncherChooseActivity) {
        activity = appLauncherChooseActivity;
        packageManager = activity.getPackageManager();
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        return compareLabels((ResolveInfo) obj1, (ResolveInfo) obj2);
    }
}
