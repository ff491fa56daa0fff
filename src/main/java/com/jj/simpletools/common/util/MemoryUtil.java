/*
 * Returns the available-memory figure from an ActivityManager snapshot taken on each call.
 */
package com.jj.simpletools.common.util;

import android.app.ActivityManager;
import android.content.Context;

public final class MemoryUtil {
	/**
	 * 系统当前可用内存(字节)
	 */
	public static long getAvailableMemory(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		manager.getMemoryInfo(info);
		// The value is in bytes and reflects only the moment of the call.
		return info.availMem;
	}
}
