/*
 * Lets the user mark which launcher entries are hidden. It lists every launcher activity sorted by
 * label, pre-checks those already stored as hidden, and passes taps to a toggle listener. A change
 * broadcast to the service is sent on pause, but only when hasChanged is true.
 */
package com.jj.easytouch;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.GridView;

import com.jj.assistivetouch.action.DeviceSettings;
import com.jj.assistivetouch.adapter.ListedAppAdapter;
import com.jj.assistivetouch.model.AppInfo;
import com.jj.simpletools.common.BaseActivity;
import com.jj.simpletools.common.util.InstalledAppUtils;
import com.jj.simpletools.common.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppLauncherChooseActivity extends BaseActivity {
    private GridView appGrid;

    /**
     * Package-private flag read in onPause; when true, one change broadcast is sent as the screen
     * leaves the foreground.
     */
    boolean hasChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_app_launcher_choose);
        appGrid = (GridView) findViewById(R.id.gv_app);
        appGrid.setOnItemClickListener(new AppLauncherToggleListener(this));

        List resolves = AppActivitySelectActivity
                .getLauncherActivities(getApplicationContext());
        Collections.sort(resolves, new LabelComparator(this));
        DeviceSettings.getInstance();
        ArrayList<ComponentName> hiddenLaunchers = DeviceSettings
                .getHiddenLaunchers(getApplicationContext());
        ArrayList<AppInfo> appItems = new ArrayList<AppInfo>();
        String packageName;
        String className;
        for (Object obj : resolves) {
            ResolveInfo info = (ResolveInfo) obj;
            packageName = info.activityInfo.packageName;
            className = info.activityInfo.name;
            AppInfo appInfo = new AppInfo();
            appInfo.resolveInfo = info;
            appInfo.checked = false;
            // Match on both package and class name, so hiding one launcher entry of a multi-entry
            // app leaves its sibling entries unchecked.
            for (ComponentName componentName : hiddenLaunchers) {
                if (componentName.getPackageName().equals(packageName)
                        && componentName.getClassName().equals(className)) {
                    appInfo.checked = true;
                }
            }
            appItems.add(appInfo);
        }
        ListedAppAdapter appAdapter = new ListedAppAdapter(getApplicationContext(),
                appItems);
        appGrid.setAdapter(appAdapter);
        // Records the first visit to this screen; the flag is written once and then stays true.
        if (!NetworkUtils.getBooleanPreference(this, "open_app_launcher_choose_activity", false)) {
            NetworkUtils.putBoolean(this, "open_app_launcher_choose_activity", true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (hasChanged) {
            // One broadcast per pause, however many toggles happened.
            sendBroadcast(new Intent(EasyTouchService.ACTION_APP_LAUNCHER_CHANGED));
        }
    }
}
