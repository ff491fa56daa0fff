/*
 * Item-click handler for the app picker. The "request" extra of the launching intent selects what
 * a tap does. 1001 saves the app as a favorite and asks for the panel to reopen; 1002 stores it
 * under time_app_package_name in the shared "config" preferences. Both branches finish the
 * activity.
 */
package com.jj.easytouch;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.AdapterView;

import com.jj.assistivetouch.action.DeviceSettings;

final class PackageSelectClickListener implements AdapterView.OnItemClickListener
{
	final AppSelectActivity activity;

    PackageSelectClickListener(AppSelectActivity appselectactivity)
    {
    	activity = appselectactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // A missing "request" extra yields -1, which matches neither branch, so the click does
        // nothing.
        int request = activity.getIntent().getIntExtra("request", -1);
        if (request == 1001){
            // The adapter's items must be ApplicationInfo, or this cast throws.
            ApplicationInfo applicationInfo = (ApplicationInfo)adapterview.getItemAtPosition(i);
            // The favorite slot defaults to 0 when "index" is absent.
            int index = activity.getIntent().getIntExtra("index", 0);
            DeviceSettings.getInstance();
            DeviceSettings.saveFavorite(activity.getApplicationContext(), index, applicationInfo.packageName);
            // finish only schedules the close, so the broadcast below is still sent.
            activity.finish();
			// Asks for the touch panel to open, passing lay_favor as panel_id.
			Intent expandIntent = new Intent(EasyTouchService.ACTION_OPEN_TOUCH);
	        expandIntent.putExtra("panel_id", R.id.lay_favor);
	        activity.sendBroadcast(expandIntent);
        }else if(request == 1002){
            ApplicationInfo applicationInfo = (ApplicationInfo)adapterview.getItemAtPosition(i);
            SharedPreferences.Editor editor = activity.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
    		editor.putString("time_app_package_name", applicationInfo.packageName);
    		// commit() writes synchronously, so the package name is stored before the activity
    		// finishes.
    		editor.commit();
    		activity.finish();
        }
    }
}
