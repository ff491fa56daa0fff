/*
 * Opens the recent task tapped in the window's grid and then hides the window. It first relaunches
 * the task's base intent in a new task. On a SecurityException it resolves that intent to an
 * activity and launches the package's launch intent instead. A long toast reports failure if that
 * fallback throws, or if the first launch throws anything else.
 */
package com.jj.easytouch;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

final class RecentTaskClickListener implements AdapterView.OnItemClickListener {

    final RecentTaskWindow owner;

    RecentTaskClickListener(RecentTaskWindow recentTaskWindow) {
        owner = recentTaskWindow;
    }

    public final void onItemClick(AdapterView adapterView, View itemView, int position, long index) {
        ActivityManager.RecentTaskInfo info = (ActivityManager.RecentTaskInfo) adapterView.getItemAtPosition(position);
        Intent intent = info.baseIntent;

        try {
            // FLAG_ACTIVITY_NEW_TASK is required because the start comes from a service context,
            // not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            owner.service.startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
            try {
                final PackageManager packageManager = owner.service.getPackageManager();
                ResolveInfo ri = packageManager.resolveActivity(intent, 0);
                // If the intent resolves to no activity, nothing is launched and no toast is
                // shown, but the window still closes.
                if (ri != null && ri.activityInfo != null) {
                    // getLaunchIntentForPackage returns null for a package with no launcher entry.
                    // addFlags then throws, which leads to the toast in the catch below.
                    intent = packageManager.getLaunchIntentForPackage(ri.activityInfo.packageName);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    owner.service.startActivity(intent);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                Toast.makeText(owner.service.getApplicationContext(),
                        owner.service.getString(R.string.error_security_exception),
                        Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(owner.service.getApplicationContext(),
                    owner.service.getString(R.string.error_security_exception),
                    Toast.LENGTH_LONG).show();
        }
        owner.hide();
    }
}
