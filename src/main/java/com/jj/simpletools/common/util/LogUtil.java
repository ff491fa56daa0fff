/*
 * Sends info-level log lines under one fixed tag.
 */
package com.jj.simpletools.common.util;

import android.util.Log;

/**
 * 调试日志输出
 */
public final class LogUtil {
	private static final String TAG = "simpletools";

	public static void log(String msg) {
		Log.i(TAG, msg);
	}
}
