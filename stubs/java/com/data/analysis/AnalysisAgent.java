// Stand-in for the AnalysisAgent event-analysis SDK. Plain stand-in: it keeps the server URL and
// channel it is given and only logs the calls.
package com.data.analysis;

import android.content.Context;
import android.util.Log;

public final class AnalysisAgent {
    private static final String TAG = "AnalyticsStandIn";
    private static AnalysisAgent instance;
    private static String serverUrl;
    private static String channel;

    public static AnalysisAgent getInstance() {
        if (instance == null) {
            instance = new AnalysisAgent();
        }
        return instance;
    }

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static void init(Context context) {
        Log.d(TAG, "analysis init " + serverUrl);
    }

    public static void setChannel(Context context, String value) {
        channel = value;
    }

    public static void onStart(Context context) {
        Log.d(TAG, "analysis start " + channel);
    }

    public static void onEvent(Context context, String event) {
        Log.d(TAG, "analysis event " + event);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "analysis resume");
    }

    public static void onPause(Context context) {
        Log.d(TAG, "analysis pause");
    }
}
