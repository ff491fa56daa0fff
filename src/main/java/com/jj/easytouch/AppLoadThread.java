/*
 * Loads the app list with the activity's getUniqueApps off the main thread. It then posts the
 * result to the UI thread in an AppSelectGridUpdater.
 */
package com.jj.easytouch;

import java.util.List;

final class AppLoadThread extends Thread
{
    final AppSelectActivity activity;

    AppLoadThread(AppSelectActivity appselectactivity)
    {
        super();
        activity = appselectactivity;
    }

    public final void run()
    {
        List list = activity.getUniqueApps(activity.getApplicationContext());
        activity.runOnUiThread(new AppSelectGridUpdater(this, list));
    }
}
