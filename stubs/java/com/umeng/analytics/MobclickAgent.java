// Stand-in for the MobclickAgent analytics SDK class. Plain stand-in: it only logs the calls.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class MobclickAgent {
    private static final String TAG = "AnalyticsStandIn";

    public static void onEvent(Context context, String event, Map<String, String> properties) {
        Log.d(TAG, "mobclick event " + event + " " + properties);
    }

    public static void updateOnlineConfig(Context context) {
        Log.d(TAG, "mobclick online config");
    }

    public static void onResume(Context context) {
        Log.d(TAG, "mobclick resume");
    }

    public static void onPause(Context context) {
        Log.d(TAG, "mobclick pause");
    }
}
