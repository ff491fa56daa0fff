// Stand-in for the obfuscated event/crash analytics agent (com.umeng.a.a_2) that the app links in.
// Plain stand-in: it sends nothing anywhere and only logs the calls; callers get no result.
package com.umeng.a;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class a_2 {
    private static final String TAG = "AnalyticsStandIn";

    /** Session set-up before the activity's own onCreate work. */
    public static void a() {
        Log.d(TAG, "umeng init");
    }

    /** Activity paused. */
    public static void a(Context context) {
        Log.d(TAG, "umeng pause");
    }

    /** Activity resumed. */
    public static void b(Context context) {
        Log.d(TAG, "umeng resume");
    }

    /** Update/feedback check on start. */
    public static void c(Context context) {
        Log.d(TAG, "umeng check");
    }

    /** Error report. */
    public static void a(Context context, String error) {
        Log.d(TAG, "umeng error " + error);
    }

    /** Error report from a throwable. */
    public static void a(Context context, Throwable error) {
        Log.d(TAG, "umeng error " + error);
    }

    /** Event with properties. */
    public static void a(Context context, String event, Map<String, String> properties) {
        Log.d(TAG, "umeng event " + event + " " + properties);
    }

    /** Event without properties. */
    public static void b(Context context, String event) {
        Log.d(TAG, "umeng event " + event);
    }
}
