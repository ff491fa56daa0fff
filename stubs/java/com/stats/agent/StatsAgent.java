// Stand-in for the StatsAgent statistics SDK (start/download reports to a stats server).
// Plain stand-in: it keeps the server URL and channel it is given and only logs the calls.
package com.stats.agent;

import android.content.Context;
import android.util.Log;

public final class StatsAgent {
    private static final String TAG = "AnalyticsStandIn";
    private static String serverUrl;
    private static String channel;

    public static void init() {
        Log.d(TAG, "stats init");
    }

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static void register(Context context) {
        Log.d(TAG, "stats register " + serverUrl);
    }

    public static void setChannel(Context context, String value) {
        channel = value;
    }

    public static void reportStart(Context context) {
        Log.d(TAG, "stats start " + channel);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "stats resume");
    }

    public static void onPause(Context context) {
        Log.d(TAG, "stats pause");
    }

    public static void reportDownload(Context context, String fileName) {
        Log.d(TAG, "stats download " + fileName);
    }
}
