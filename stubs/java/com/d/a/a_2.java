// Stand-in for the entry class (com.d.a.a_2) of the second analytics SDK, whose upload parts
// (com.d.a.model, com.d.a.upload) are in the app's own sources. Plain stand-in: only logs calls.
package com.d.a;

import android.content.Context;
import android.util.Log;

public final class a_2 {
    private static final String TAG = "AnalyticsStandIn";

    /** Activity created. */
    public static void a(Context context) {
        Log.d(TAG, "ums create");
    }

    /** Activity resumed. */
    public static void b(Context context) {
        Log.d(TAG, "ums resume");
    }

    /** Activity paused. */
    public static void c(Context context) {
        Log.d(TAG, "ums pause");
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
