/*
 * Built by AppLoadThread with the loaded list. It reaches the activity's views through that
 * thread's activity field.
 */
package com.jj.easytouch;

import android.view.View;

import com.jj.assistivetouch.adapter.AppSelectAdapter;

import java.util.List;

/**
 * Runs on the UI thread. It swaps the progress indicator for the list and installs an adapter over
 * the loaded apps.
 */
final class AppSelectGridUpdater implements Runnable
{
    final AppLoadThread outerThread;
    private final List apps;

    AppSelectGridUpdater(AppLoadThread appLoadThread, List list)
    {
    	outerThread = appLoadThread;
        apps = list;
    }

    public final void run()
    {
    	// Hides the progress view before showing the grid, so the two are never visible together.
    	outerThread.activity.findViewById(R.id.progress).setVisibility(View.GONE);
    	outerThread.activity.appGrid.setVisibility(View.VISIBLE);
    	outerThread.activity.appGrid.setAdapter(new AppSelectAdapter(apps));
    }
}
