/*
 * Picks an installed app rather than a single activity. Launcher entries are collapsed to one
 * ApplicationInfo per package, sorted by label, and shown in a grid whose taps go to a
 * package-select listener. The caller's "title" extra sets the heading, and onCreate starts a load
 * thread after wiring the grid.
 */
package com.jj.easytouch;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import com.jj.simpletools.common.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppSelectActivity extends BaseActivity {

    GridView appGrid;

    /**
     * Deduplicates by package with a linear scan of the result list, so the cost grows
     * quadratically with the number of launcher entries; two launcher entries from one package
     * yield a single item.
     */
    public final List getUniqueApps(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
        List<ApplicationInfo> applicationInfos = new ArrayList<>();
        int len = resolveInfos.size();
        outter:
        for (int i = 0; i < len; i++) {
            ResolveInfo resolveInfo = resolveInfos.get(i);
            String packageName = resolveInfo.activityInfo.packageName;
            // Skip packages that are already in the list
            for (ApplicationInfo applicationInfo : applicationInfos) {
                if (applicationInfo.packageName.equals(packageName)) {
                    continue outter;
                }
            }
            // A package removed between the query and this lookup is logged and skipped instead of
            // failing the whole list.
            try {
                applicationInfos.add(packageManager.getApplicationInfo(packageName, 0));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        Collections.sort(applicationInfos, new ApplicationLabelComparator(this));
        return applicationInfos;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_select);
        appGrid = (GridView) findViewById(R.id.gv_app);
        appGrid.setOnItemClickListener(new PackageSelectClickListener(this));
        String title = getIntent().getStringExtra("title");
        TextView tv = (TextView) findViewById(R.id.tv_title);
        tv.setText(title);
        new AppLoadThread(this).start();
    }
}
