/*
 * Grid screen for picking a launchable activity. The caller's "title" extra labels the screen, a
 * background thread started in onCreate fills the grid, and item clicks go to a select listener.
 * The static launcher query is also used by the launcher chooser screen.
 */
package com.jj.easytouch;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import com.jj.simpletools.common.BaseActivity;

import java.util.List;

public class AppActivitySelectActivity extends BaseActivity {

    GridView appGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_select);
        appGrid = (GridView) findViewById(R.id.gv_app);
        appGrid.setOnItemClickListener(new AppSelectItemClickListener(this));
        String title = getIntent().getStringExtra("title");
        TextView tv = (TextView) findViewById(R.id.tv_title);
        tv.setText(title);
        new AppListLoaderThread(this).start();
    }

    /**
     * Returns a raw List of ResolveInfo for every activity matching MAIN plus LAUNCHER, so an app
     * with two launcher entries appears twice.
     */
    public static List getLauncherActivities(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        final PackageManager packageManager = context.getPackageManager();
        return packageManager.queryIntentActivities(intent, 0);
    }
}
