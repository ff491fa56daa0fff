// Stand-in for the entry class (com.d.a.a_2) of the second analytics SDK, whose upload parts
// (com.d.a.model, com.d.a.upload) are in the app's own sources. Plain stand-in: it logs the
// calls, and an activity's creation starts the app's own upload of the cached log.
package com.d.a;

import android.content.Context;
import android.util.Log;

import com.d.a.upload.CachedLogUploader;

public final class a_2 {
    private static final String TAG = "AnalyticsStandIn";

    /** Activity created: uploads the cached log, if any. */
    public static void a(Context context) {
        Log.d(TAG, "ums create");
        new CachedLogUploader(context.getApplicationContext()).start();
    }

    /** Activity paused. */
    public static void b(Context context) {
        Log.d(TAG, "ums pause");
    }

    /** Activity resumed. */
    public static void c(Context context) {
        Log.d(TAG, "ums resume");
    }

    /** Error report. */
    public static void b(Context context, String error) {
        Log.d(TAG, "ums error " + error);
    }

    /** Event. */
    public static void c(Context context, String event) {
        Log.d(TAG, "ums event " + event);
    }

    /** Event with a label. */
    public static void a(Context context, String event, String label) {
        Log.d(TAG, "ums event " + event + " " + label);
    }
}
