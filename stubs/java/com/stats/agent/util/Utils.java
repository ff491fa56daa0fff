// Stand-in for the StatsAgent SDK's helper class: the distribution channel the SDK reports, which is
// the app's manifest meta-data CHANNEL ("" when absent), read by the app's own DeviceUtil.
package com.stats.agent.util;

import android.content.Context;

import com.jj.simpletools.common.util.DeviceUtil;

public final class Utils {
    public static String getChannel(Context context) {
        return DeviceUtil.getChannel(context);
    }
}
