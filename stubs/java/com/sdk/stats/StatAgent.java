// Stand-in for the StatAgent download-statistics SDK. Plain stand-in: it only logs the call.
package com.sdk.stats;

import android.content.Context;
import android.util.Log;

public final class StatAgent {
    public static void reportDownload(Context context, String fileName) {
        Log.d("AnalyticsStandIn", "stat download " + fileName);
    }
}
