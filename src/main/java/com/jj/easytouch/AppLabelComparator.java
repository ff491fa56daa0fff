/*
 * Gives the sort order for launcher activities in AppListLoader. Labels are loaded through a
 * PackageManager that is fetched once in the constructor and reused for every comparison.
 */
package com.jj.easytouch;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Comparator;

/**
 * 按应用名称首字符比较ResolveInfo。
 */
final class AppLabelComparator implements Comparator {
    final AppListLoader owner;

    PackageManager packageManager;

    AppLabelComparator(AppListLoader loader)
    {
        owner = loader;
        packageManager = loader.service.getPackageManager();
    }

    /**
     * The result is the difference of the two first characters; for example, 'b' minus 'a' gives
     * 1. Labels with the same initial compare equal. An empty label makes charAt throw, which is
     * caught and leaves '\0', so that entry sorts first.
     */
    private int compareLabels(ResolveInfo info, ResolveInfo info1)
    {
        char secondChar = '\0';
        char firstChar = '\0';
        try
        {
            firstChar = info.loadLabel(packageManager).charAt(0);
        }
        catch (Exception exception)
        {
        }
        try
        {
            secondChar = info1.loadLabel(packageManager).charAt(0);
        }
        catch (Exception exception1)
        {
        }
        return firstChar - secondChar;
    }

    public final int compare(Object obj, Object obj1)
    {
        return compareLabels((ResolveInfo)obj, (ResolveInfo)obj1);
    }
}
