/*
 * Posted by AppListWaitThread once the app list is ready: it hides the progress view, shows the
 * grid and gives the grid its first adapter.
 */
package com.jj.easytouch;

import android.view.View;

import com.jj.assistivetouch.adapter.AppLauncherAdapter;

import java.util.ArrayList;
import java.util.List;

final class AppListUpdater implements Runnable {
    final AppListWaitThread waitThread;

    AppListUpdater(AppListWaitThread appListWaitThread) {
        waitThread = appListWaitThread;
    }

    @Override
    public final void run() {
        waitThread.activity.findViewById(R.id.progress).setVisibility(View.GONE);
        waitThread.activity.appGrid.setVisibility(View.VISIBLE);
        // The adapter receives a copy of EasyTouchService.appList rather than the shared list
        // itself.
        List list = new ArrayList();
        list.addAll(EasyTouchService.appList);
        waitThread.activity.appGrid.setAdapter(new AppLauncherAdapter(waitThread.activity, list));
    }
}
