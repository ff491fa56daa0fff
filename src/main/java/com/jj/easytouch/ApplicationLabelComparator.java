/*
 * Orders ApplicationInfo objects by the first character of their labels. Each comparison loads
 * both labels through the activity's PackageManager. Apps whose labels start with the same
 * character compare equal, so a stable sort such as Collections.sort keeps their input order.
 */
package com.jj.easytouch;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.Comparator;

final class ApplicationLabelComparator implements Comparator
{
	final AppSelectActivity activity;

    ApplicationLabelComparator(AppSelectActivity appselectactivity)
    {
    	activity = appselectactivity;
    }

    public final int compare(Object obj, Object obj1)
    {
        // Raw Comparator: the elements must be ApplicationInfo or the cast throws.
        ApplicationInfo applicationinfo = (ApplicationInfo)obj;
        ApplicationInfo applicationinfo1 = (ApplicationInfo)obj1;
        PackageManager packagemanager = activity.getPackageManager();
        String label = applicationinfo.loadLabel(packagemanager).toString();
        String otherLabel = applicationinfo1.loadLabel(packagemanager).toString();
        // Empty labels become "\0" so charAt(0) cannot throw, and those apps sort before any
        // printable label.
        if(label.length() <= 0)
        	label= "\0";
        if(otherLabel.length() <= 0)
        	otherLabel= "\0";
        // Only the first character is compared. Chars range 0..65535, so the difference cannot
        // overflow; for example, 'B' - 'A' = 1.
        return  label.charAt(0) - otherLabel.charAt(0);
    }
}
