/*
 * Launches the tapped app from AppLauncherActivity's grid by naming its activity explicitly, then
 * finishes the launcher with result -1 (RESULT_OK). Any exception thrown while reading the item,
 * building the intent or starting it is caught and shown as a toast, leaving the activity open.
 */
package com.jj.easytouch;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.jj.assistivetouch.model.AppInfo;

final class AppLaunchClickListener implements AdapterView.OnItemClickListener {
    final AppLauncherActivity activity;

    AppLaunchClickListener(AppLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view,
            int i, long l) {
        try {
            AppInfo appInfo = (AppInfo) adapterView.getItemAtPosition(i);
            Intent intent = new Intent();
            // The component is built from the ResolveInfo's own activity, so exactly the listed
            // activity is started rather than whatever the package would pick.
            intent.setComponent(new ComponentName(
                    appInfo.resolveInfo.activityInfo.packageName,
                    appInfo.resolveInfo.activityInfo.name));
            activity.startActivity(intent);

            // 对话框消失
            activity.setResult(-1);
            activity.finish();
        } catch (SecurityException e) {
            e.printStackTrace();
            Toast.makeText(activity.getApplicationContext(),
                    activity.getString(R.string.error_security_exception),
                    Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(
                    activity.getApplicationContext(),
                    activity.getString(R.string.error_starting_activity_unknow),
                    Toast.LENGTH_LONG).show();
        }

    }

}
