/*
 * Turns a notification item's type code into a display label and an icon. Types 1 to 10 map to
 * fixed string and drawable resources, and type 0 has a label but no icon. Type 100 takes its icon
 * from the installed activity named by packageName and className. getLabel has no case for 100, so
 * it returns null there, as it does for any other unknown type. Neither method reads itemId.
 */
package com.jj.assistivetouch.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.jj.easytouch.R;

import java.io.Serializable;

public final class NotificationItem implements Serializable {
    /**
     * Type code: 0, 1 to 10 for the built-in entries, or 100 for a custom activity; packageName
     * and className are only read for 100.
     */
    public int type;
    public int itemId;
    public String packageName;
    public String className;

    /**
     * A switch on type alone; for example type 7 returns the wifi label, while 100 or 11 return
     * null.
     */
    public final String getLabel(final Context context) {
        switch(this.type) {
            case 1:
                return context.getString(R.string.activity_custom_notification_item_select_notification_screen_brightness);
            case 2:
                return context.getString(R.string.activity_custom_notification_item_select_notification_volume_mode);
            case 3:
                return context.getString(R.string.activity_custom_notification_item_select_notification_auto_rotation);
            case 4:
                return context.getString(R.string.activity_custom_notification_item_select_notification_flashlight);
            case 5:
                return context.getString(R.string.activity_custom_notification_item_select_notification_bluetooth);
            case 6:
                return context.getString(R.string.activity_custom_notification_item_select_notification_mobi_network);
            case 7:
                return context.getString(R.string.activity_custom_notification_item_select_notification_wifi);
            case 8:
                return context.getString(R.string.activity_custom_notification_item_select_notification_gps);
            case 9:
                return context.getString(R.string.activity_custom_notification_item_select_notification_airplane_mode);
            case 10:
                return context.getString(R.string.activity_custom_notification_item_select_notification_auto_sync);
            case 0:
                return context.getString(R.string.activity_custom_notification_item_select_notification_null);
            default:
                return null;
        }
    }

    public final Drawable getIcon(final Context context) {
        // Type 100 is a custom activity identified by packageName and className
        if (this.type != 100) {

            // Resources is fetched only on this branch, since type 100 needs the PackageManager
            // instead.
            final Resources res = context.getResources();

            switch (this.type) {
                case 1:
                    return res.getDrawable(R.drawable.ic_n_screen_max_light);
                case 2:
                    return res.getDrawable(R.drawable.ic_n_ringer_normal_light);
                case 3:
                    return res.getDrawable(R.drawable.ic_n_auto_rotation_light);
                case 4:
                    return res.getDrawable(R.drawable.ic_n_flashlight_light);
                case 5:
                    return res.getDrawable(R.drawable.ic_n_bluetooth_light);
                case 6:
                    return res.getDrawable(R.drawable.ic_n_mobi_light);
                case 7:
                    return res.getDrawable(R.drawable.ic_n_wifi_light);
                case 8:
                    return res.getDrawable(R.drawable.ic_n_gps_light);
                case 9:
                    return res.getDrawable(R.drawable.ic_n_ariplane_light);
                case 10:
                    return res.getDrawable(R.drawable.ic_n_auto_sync_light);
                // Type 0 has a label from getLabel but no icon, so it returns null like an unknown
                // type.
                case 0:
                    return null;
                default:
                    return null;
            }
        } else {
            final PackageManager pm = context.getPackageManager();
            try {
                // Flags 0 asks for no extra metadata, and the lookup throws NameNotFoundException
                // when the component is not installed. loadIcon gives the activity's icon or, if
                // it has none, its application's icon.
                final ActivityInfo activityInfo = pm.getActivityInfo(new ComponentName(this.packageName, this.className), 0);
                return activityInfo.loadIcon(pm);
            } catch (PackageManager.NameNotFoundException e) {
                // A missing component is logged and turned into null, so callers must handle a
                // null icon for type 100 too.
                e.printStackTrace();
                return null;
            }
        }
    }
}
