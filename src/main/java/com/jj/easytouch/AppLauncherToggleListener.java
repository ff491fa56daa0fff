/*
 * Hides or shows a tapped app by writing to the t_hide_app_launcher table through
 * HiddenAppDbHelper. A checked item has its row deleted, and an unchecked item gets a row with its
 * package and activity class name. The item's checked flag is then flipped so it keeps matching
 * whether a row exists. The adapter is told to redraw, and the owning activity's hasChanged flag
 * is set.
 */
package com.jj.easytouch;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.jj.assistivetouch.action.DeviceSettings;
import com.jj.assistivetouch.action.HiddenAppDbHelper;
import com.jj.assistivetouch.model.AppInfo;
import com.jj.simpletools.common.util.LogUtil;

final class AppLauncherToggleListener implements AdapterView.OnItemClickListener
{
    final AppLauncherChooseActivity activity;

    AppLauncherToggleListener(AppLauncherChooseActivity appslauncherchooseactivity)
    {
        activity = appslauncherchooseactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // This is set before any database work, so the activity sees a change even when the write
        // below throws.
        activity.hasChanged = true;
        AppInfo appinfo = (AppInfo)adapterview.getItemAtPosition(i);
        SQLiteDatabase sqlitedatabase = null;
        // checked tracks whether this component already has a hide row. Tapping a checked item
        // removes the row; tapping an unchecked one adds it.
        if (appinfo.checked) {
        	DeviceSettings.getInstance();
        	Context context = activity.getApplicationContext();
            ComponentName componentName = new ComponentName(appinfo.resolveInfo.activityInfo.packageName, appinfo.resolveInfo.activityInfo.name);
            try
            {
            sqlitedatabase = (new HiddenAppDbHelper(context)).getWritableDatabase();
            // Both columns must match, so only this exact activity of the package is removed. r is
            // 0 when no row existed.
            int r = sqlitedatabase.delete("t_hide_app_launcher", "package_name=? and component_name=?", new String[] {componentName.getPackageName(), componentName.getClassName()});
            LogUtil.log((new StringBuilder()).append("delete data affected:").append(r).toString());
            }
            catch (Exception exception)
            {
            	   // A failed open or delete is only printed; the flag flip after the branches
            	   // still runs.
            	   exception.printStackTrace();
            }
            finally
            {
                if (sqlitedatabase != null)
                {
                	// A new helper and connection are made on each tap, and the connection is
                	// closed here whether or not the write succeeded.
                	sqlitedatabase.close();
                }
            }
        } else {
        	DeviceSettings.getInstance();
        	Context context = activity.getApplicationContext();
            ComponentName componentName = new ComponentName(appinfo.resolveInfo.activityInfo.packageName, appinfo.resolveInfo.activityInfo.name);
            try
            {
            sqlitedatabase = (new HiddenAppDbHelper(context)).getWritableDatabase();
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("package_name", componentName.getPackageName());
            contentvalues.put("component_name", componentName.getClassName());
            // insert returns the new row id, or -1 if the row could not be written; either value
            // is only logged.
            long rowId = sqlitedatabase.insert("t_hide_app_launcher", "", contentvalues);
            LogUtil.log((new StringBuilder()).append("insert one data id:").append(rowId).toString());
            }
            catch (Exception exception)
            {
            	   exception.printStackTrace();
            }
            finally
            {
                if (sqlitedatabase != null)
                {
                	sqlitedatabase.close();
                }
            }
        }
        // The flip happens after the write, so the next tap takes the opposite branch.
        appinfo.checked = !appinfo.checked;
        ((BaseAdapter)adapterview.getAdapter()).notifyDataSetChanged();
    }
}
