/*
 * Static helpers for connectivity, external storage state and boolean settings. The settings live
 * in the "config" preferences file, which FloatImageButton and PackageSelectClickListener also
 * write. A key here can therefore collide with the positions and package names stored there.
 */
package com.jj.simpletools.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

/**
 * 网络、存储卡状态及布尔配置项
 */
public final class NetworkUtils {
	private static final String PREFERENCES_NAME = "config";

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network and a network that is not connected both give false.
		return info != null && info.isConnected();
	}

	/**
	 * 当前网络类型(如WIFI、MOBILE)，无网络时为"none"
	 */
	public static String getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		// The type name is the NetworkInfo label, such as "WIFI" or "MOBILE". The disconnected
		// case is handled above, so "none" never comes from here.
		return info.getTypeName();
	}

	public static boolean isSdCardAvailable() {
		// Only a fully mounted card counts. A card mounted read-only gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean getBooleanPreference(Context context, String key, boolean defValue) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		return pref.getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// commit writes synchronously, so the value can be read back right after this returns.
		pref.edit().putBoolean(key, value).commit();
	}
}
