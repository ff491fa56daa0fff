/*
 * Checks for a newer build by fetching a JSON array from a per-channel update location and
 * comparing its first entry's verCode with the installed versionCode. The version file and the APK
 * share one location: updateUrl, then the APP_ID metadata, a slash and the file name. A newer
 * version gives an UpdateInfo, and every other outcome gives null. showUpdateDialog shows that
 * info's change descriptions.
 */
package com.jj.assistivetouch.action;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.jj.assistivetouch.model.UpdateInfo;
import com.jj.assistivetouch.net.EmptyProvider;
import com.jj.assistivetouch.ui.UpdateDialog;
import com.ums.agent.common.Config;

public final class UpdateChecker {

	/**
	 * Public and mutable, and buildUpdateUrl reads it on every call, so changing it redirects
	 * later checks.
	 */
	public static String updateUrl = "https://update.example/androidup/EasyTouch/";
	private static UpdateChecker instance;
	
	public static UpdateChecker getInstance(){
		if (null == instance) {
			instance = new UpdateChecker();
		}
		return instance;
	}
	
	private UpdateChecker() {
		
	}
	
	/**
	 * E.g. installed 12 and verCode 13 gives an UpdateInfo, while 13 or lower gives null.
	 */
	public static UpdateInfo checkForUpdate(Context context){
		PackageManager packageManager = context.getPackageManager();
		int currentVersionCode = 0;
		try {
			currentVersionCode = packageManager.getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// keep version code 0 and still check for updates
		}
		EmptyProvider provider = new EmptyProvider();
		String versionInfoUrl = buildUpdateUrl(context,"version.json");
		String response = provider.fetch(versionInfoUrl);
		if (response!=null && !response.trim().equals("") && !response.trim().equals("null")) {
			try {
				JSONArray array = new JSONArray(response);
				// Only the first entry counts. An empty array throws JSONException and the check
				// returns null.
				JSONObject versionInfo = array.getJSONObject(0);
				if (null!=versionInfo) {
					int version = versionInfo.getInt("verCode");
					if (version>currentVersionCode) {
						// 有新版本
						String versionName = versionInfo.getString("verName");
						String channelName = getMetaData(context, "APP_ID");
						// This local shadows the static base; it is the full APK location for the
						// new version.
						String updateUrl = buildUpdateUrl(context, versionInfo.getString("apkname"));
						List changes = new ArrayList();
						// A missing descriptionArray throws and discards the whole result.
						JSONArray descriptions = versionInfo.getJSONArray("descriptionArray");
						if (descriptions!=null&&descriptions.length()>0) {
							for (int i = 0; i < descriptions.length(); i++) {
								JSONObject description = descriptions.getJSONObject(i);
								changes.add(description.getString("description"));
							}
						}	
						return new UpdateInfo(context.getPackageName(),context.getPackageName(), version, versionName, channelName, "", "", updateUrl, "", changes);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * E.g. APP_ID "abc" and "version.json" gives updateUrl + "abc/version.json". An empty APP_ID
	 * leaves a bare "/" before the file name.
	 */
	private static String buildUpdateUrl(Context context,String versionInfoFile) {
		StringBuffer buffer = new StringBuffer(updateUrl);
		String channel = getMetaData(context, "APP_ID");
		buffer.append(channel).append("/").append(versionInfoFile);
		return buffer.toString();
	}
	
	public static void showUpdateDialog(Context context,UpdateInfo info){
		UpdateDialog dialog = new UpdateDialog(context, info.descriptions);
		dialog.show();
	}
	
	/**
	 * Returns "" for a null context, an empty key, a missing value or any exception, such as a
	 * null metadata bundle. It logs only in debug mode, and the log text names UMS_APPKEY whatever
	 * key was asked for.
	 */
	private static String getMetaData(Context context, String key) {
		String channel = "";
		if (context == null || TextUtils.isEmpty(key)) {
		} else {
			try {
				ApplicationInfo appInfo = context
						.getPackageManager()
						.getApplicationInfo(context.getPackageName(),
								PackageManager.GET_META_DATA);
				if (appInfo != null) {
					Bundle mBundle = appInfo.metaData;
					Object obj = mBundle.getString(key);
					if (obj != null) {
						channel = obj.toString();
					} else {
						if (Config.debugMode) {
							Log.e("UmsAgent",
									"Could not read UMS_APPKEY meta-data from AndroidManifest.xml.");
						}
					}
				}
			} catch (Exception e) {
				if (Config.debugMode) {
					Log.e("UmsAgent",
							"Could not read UMS_APPKEY meta-data from AndroidManifest.xml.");
					e.printStackTrace();
				}
			}
		}
		return channel;
	}

}
