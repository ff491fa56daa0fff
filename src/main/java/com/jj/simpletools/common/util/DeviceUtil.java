/*
 * Reads the CHANNEL meta-data value and joins it with build fields into a one-line device
 * description.
 */
package com.jj.simpletools.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public final class DeviceUtil {
	/**
	 * 渠道号，取自AndroidManifest.xml中的meta-data CHANNEL，未配置时为空字符串
	 */
	public static String getChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get("CHANNEL") != null) {
				// The meta-data value is an Object, so String.valueOf also handles a numeric
				// CHANNEL, which Android parses as an Integer: 123 gives "123".
				return String.valueOf(info.metaData.get("CHANNEL"));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 设备信息(厂商、型号、系统版本、渠道)，用于反馈邮件
	 */
	public static String getDeviceInfo(Context context) {
		// The format is "device:<maker> <model> android:<release> sdk:<level> channel:<channel>".
		// The channel part may be empty.
		return new StringBuilder().append("device:").append(Build.MANUFACTURER).append(" ")
				.append(Build.MODEL).append(" android:").append(Build.VERSION.RELEASE)
				.append(" sdk:").append(Build.VERSION.SDK_INT)
				.append(" channel:").append(getChannel(context)).toString();
	}
}
