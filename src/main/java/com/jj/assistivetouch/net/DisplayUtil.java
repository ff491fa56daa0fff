/*
 * Returns the default display's width and height in pixels, as reported by DisplayMetrics through
 * the WindowManager service.
 */
package com.jj.assistivetouch.net;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕尺寸工具类
 */
public final class DisplayUtil {

	/**
	 * 获取屏幕大小，返回{宽, 高}
	 */
	public  static int[] getScreenSize(Context context) {
		// Index 0 holds the width and index 1 the height.
		int[] size = new int[2];
		// 声明WindowManager对象
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		// 取得窗口属性
		wm.getDefaultDisplay().getMetrics(outMetrics);
		int screenWidth = outMetrics.widthPixels;// 屏幕的宽度
		int screenHeight = outMetrics.heightPixels;// 屏幕的高度
		size[0] = screenWidth;
		size[1] = screenHeight;
		return size;
	}
}
