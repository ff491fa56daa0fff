/*
 * Queries the launcher activities on this background thread, then posts the list to the owning
 * activity's UI thread through a ShowItemsRunnable, so the lookup never blocks the UI.
 */
package com.jj.easytouch;

import android.content.Context;

import java.util.List;

final class AppListLoaderThread extends Thread {
    final AppActivitySelectActivity activity;

    AppListLoaderThread(AppActivitySelectActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        Context context = this.activity.getApplicationContext();
        List filterAppList = AppActivitySelectActivity.getLauncherActivities(context);
        this.activity.runOnUiThread(new ShowItemsRunnable(this, filterAppList));
    }
}
