/*
 * Opens the system settings page for the long-pressed app in AppLauncherActivity's grid. It then
 * closes the activity with result -1, which is Activity.RESULT_OK. If starting the settings screen
 * throws, a toast explains the failure and the activity stays open.
 */
package com.jj.easytouch;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.jj.assistivetouch.model.AppInfo;

final class AppDetailsLongClickListener implements AdapterView.OnItemLongClickListener {
    final AppLauncherActivity activity;

    AppDetailsLongClickListener(AppLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterView, View view,
            int i, long l) {
        AppInfo appInfo = (AppInfo) adapterView.getItemAtPosition(i);

        String packageName = appInfo.resolveInfo.activityInfo.packageName;
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        final int apiLevel = Build.VERSION.SDK_INT;
        // From API 9 the public settings action with a package: URI is used. Older releases need
        // the settings app's details class addressed directly, with the package passed as an
        // extra.
        if (apiLevel >= 9) { // 2.3 and above
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", packageName, null));
        } else { // 2.2 or before
            String pkg = "com.android.settings.ApplicationPkgName";
            String cls = "com.android.settings.InstalledAppDetails";
            // API 8 reads the package name from the extra "pkg", while earlier releases read it
            // from the longer key, so only the extra's name differs between them.
            if (apiLevel == 8) {
                pkg = "pkg";
            }
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", cls);
            intent.putExtra(pkg, packageName);
        }

        // setResult and finish run only when startActivity returned without throwing, so a failed
        // launch keeps the grid open for another try.
        try {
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

        // Returning true consumes the long press, so the grid does not also treat it as a click
        // that would launch the app.
        return true;
    }

}
