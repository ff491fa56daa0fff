/*
 * Background thread that rebuilds the static app list on EasyTouchService. It empties the old
 * list, fetches launcher activities and sorts them by label initial. It drops any launcher whose
 * package and class both match an entry in the hidden launcher list, and wraps each remaining one
 * in an AppInfo. The finished list is published before the loaded flag is raised.
 */
package com.jj.easytouch;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.jj.assistivetouch.action.DeviceSettings;
import com.jj.assistivetouch.model.AppInfo;
import com.jj.assistivetouch.net.PinyinUtils;
import com.jj.assistivetouch.net.StringUtils;
import com.jj.simpletools.common.util.InstalledAppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 在后台加载可启动的应用列表，跳过隐藏的组件。
 */
final class AppListLoader extends Thread {
    final EasyTouchService service;

    AppListLoader(EasyTouchService easytouchservice)
    {
        super();
        service = easytouchservice;
    }

    public final void run()
    {
        // appListLoaded stays false and appList stays null until the new list is built. Readers
        // must treat either as still loading.
        EasyTouchService.appListLoaded = false;
        List<AppInfo> list = EasyTouchService.appList;
        // Clearing in place also empties the list for any code still holding the old reference.
        if (list != null && !list.isEmpty())
            list.clear();
        EasyTouchService.appList = null;
        List<ResolveInfo> launchers = AppActivitySelectActivity.getLauncherActivities(service.getApplicationContext());
        Collections.sort(launchers, new AppLabelComparator(this));
        DeviceSettings.getInstance();
        ArrayList<ComponentName> hiddenLaunchers = DeviceSettings.getHiddenLaunchers(service.getApplicationContext());
        ArrayList apps = new ArrayList();
        PackageManager packagemanager = service.getPackageManager();
        for (ResolveInfo resolveinfo : launchers)
        {
            // Each launcher gets a fresh iterator. The do-while stops at a hidden entry matching
            // both package and class, which skips this launcher. It also stops when the hidden
            // list runs out, which adds the launcher. With an empty hidden list, every launcher is
            // added.
            Iterator hiddenIterator = hiddenLaunchers.iterator();
            ComponentName componentname;
            do
            {
                if (!hiddenIterator.hasNext())
                {
                    AppInfo appinfo = new AppInfo();
                    appinfo.resolveInfo = resolveinfo;
                    // packageName receives the trimmed display label, and className receives that
                    // label normalized, turned into pinyin and lower-cased.
                    appinfo.packageName = resolveinfo.loadLabel(packagemanager).toString().trim();
                    appinfo.className = PinyinUtils.toPinyin(StringUtils.normalize(appinfo.packageName)).toLowerCase();
                    apps.add(appinfo);
                    break;
                }
                componentname = (ComponentName)hiddenIterator.next();
            } while (!componentname.getPackageName().equals(resolveinfo.activityInfo.packageName) || !componentname.getClassName().equals(resolveinfo.activityInfo.name));
        }
        // The list is assigned before the flag becomes true, so a reader that sees true also finds
        // the list set.
        EasyTouchService.appList = apps;
        EasyTouchService.appListLoaded = true;
    }
}
