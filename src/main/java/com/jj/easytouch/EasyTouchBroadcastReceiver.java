/*
 * Reacts to boot and connectivity broadcasts to keep EasyTouchService running and to start
 * background checks. After boot it starts the service only when both the feature and auto-open are
 * enabled. On each connectivity change it starts the service whenever the feature is enabled. If a
 * network is also up, it spawns a push-message check plus either a throttled theme check or a boot
 * thread, depending on MarketPass.
 */
package com.jj.easytouch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.jj.assistivetouch.action.DeviceSettings;
import com.jj.assistivetouch.action.MarketPass;
import com.jj.simpletools.common.util.LogUtil;
import com.jj.simpletools.common.util.NetworkUtils;

public class EasyTouchBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.log("EasyTouchBroadcastReceiver action:" + action);

        DeviceSettings.getInstance();
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            if (DeviceSettings.isAssistiveTouchEnabled(context)) {
                if (DeviceSettings.isAutoOpenEnabled(context)) {
                    context.startService(new Intent(context, EasyTouchService.class));
                }
            }
        }
        // Checked separately from the boot branch; a boot intent simply fails this test.
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
        {
            if (DeviceSettings.isAssistiveTouchEnabled(context)) {
                context.startService(new Intent(context, EasyTouchService.class));
                if (NetworkUtils.isNetworkAvailable(context))
                {
                    if (MarketPass.isMarketPass(context)) {
                        SharedPreferences preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
                        // The value is zero when the theme has never been checked, so the first
                        // connected broadcast always passes the two-day test.
                        long time = preferences.getLong("last_check_theme_time", 0);
                        // Check for new themes at most once every two days
                        if (time + 172800000L < System.currentTimeMillis()) {
                            ThemeCheckThread thread = new ThemeCheckThread(this, context, preferences);
                            thread.start();
                        }
                    } else {
                        ReceiverBootThread b = new ReceiverBootThread(this, context);
                        b.start();
                    }
                    // Runs on every connectivity change that finds a network, whichever MarketPass
                    // branch was taken.
                    PushMessageCheckThread push = new PushMessageCheckThread(this, context);
                    push.start();
                }
            }
        }
    }
}
