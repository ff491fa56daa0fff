/*
 * Keeps a per-install "market pass" flag in the "config" preferences. Callers check it with
 * `isMarketPass`, and `checkMarketPass` sets it from a server reply. `checkMarketPass` performs a
 * blocking network request, so it belongs off the main thread. `markRated` writes a separate
 * "rated" flag to the same preferences file.
 */
package com.jj.assistivetouch.action;

import android.content.Context;
import android.content.pm.PackageManager;

import com.jj.assistivetouch.net.EmptyProvider;
import com.jj.simpletools.common.util.DeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class MarketPass {
    /**
     * Every channel returns true except the four listed (compared without regard to case), which
     * return the stored flag, defaulting to false until `checkMarketPass` has stored true.
     */
    public static boolean isMarketPass(Context context) {
        boolean result = true;

        String channel = DeviceUtil.getChannel(context);
        boolean isSpecialChannel = "m360".equalsIgnoreCase(channel)
                || "360".equalsIgnoreCase(channel)
                || "anzhi".equalsIgnoreCase(channel)
                || "mm".equalsIgnoreCase(channel);

        if (isSpecialChannel) {
            result = context
                    .getSharedPreferences("config", 0).getBoolean(
                            "is_market_pass",
                            false);
        }
        return result;
    }

    public static void checkMarketPass(Context context) {
        try {
            String packageName = context.getPackageName();
            // Stays 0 if the package lookup fails, and the request is still sent with that value.
            int versionCode = 0;
            try {
                versionCode = context.getPackageManager().getPackageInfo(
                        packageName, 0)
                        .versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String channel = DeviceUtil.getChannel(context);
            EmptyProvider provider = new EmptyProvider();
            com.b.a.a.i params = new com.b.a.a.i();
            params.a("channel", channel);
            params.a("package_name", packageName);
            params.a("version_code", String.valueOf(versionCode));
            String json = provider.request(
                    "http://api.example:8080/app//data/querywhethermarketpass",
                    params);
            // Blank or literal "null" replies are ignored and leave the stored flag unchanged.
            if ((json != null) && (!json.trim().equals("")) && (!json.trim()
                    .equals("null"))) {
                try {
                    JSONObject j = new JSONObject(json);
                    // The flag is set only when "status" is 200 and "data.pass" is 1. No reply
                    // ever sets it back to false.
                    if (j.getInt("status") == 200) {
                        JSONObject d = j.getJSONObject("data");
                        if (d.getInt("pass") == 1) {
                            context
                                    .getSharedPreferences("config", 0)
                                    .edit()
                                    .putBoolean("is_market_pass", true)
                                    .commit();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void markRated(Context context) {
        context.getSharedPreferences("config", 0).edit()
                .putBoolean("rated", true).commit();
    }
}
