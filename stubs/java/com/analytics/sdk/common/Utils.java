// Stand-in for the analytics SDK's common helpers used by com.d.a.model.DeviceInfo and
// com.d.a.upload.JsonParser: session id and device ids read from the device, and a log call.
package com.analytics.sdk.common;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.UUID;

public final class Utils {
    public static String createSessionId() {
        return UUID.randomUUID().toString();
    }

    public static String getMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            return info == null ? "" : info.getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getSubscriberId();
        } catch (Exception e) {
            return "";
        }
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
