/*
 * Builds download file names from URLs, and sets an install status on each ThemeBean in a list.
 * The status comes from PackageManager's record for the bean's package, the installed versionCode
 * compared with the bean's, and the theme package that ThemeManager reports.
 */
package com.jj.assistivetouch.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.jj.assistivetouch.model.ThemeBean;
import com.jj.assistivetouch.action.ThemeManager;

import java.util.ArrayList;

/**
 * 更新app安装状态的工具类
 *
 */
public final class AppInfoUtil {


	/**
	 * 根据路径最后一个"."之后的部分生成下载文件名
	 */
	public static String getDownloadFileName(String url){
		return (TextUtils.isEmpty(url))?null:("download_"+url.substring(url.lastIndexOf(".")+1));
	}

	/**
	 * 更新app安装状态(包装列表)
	 */
	public static ArrayList updateAppStatus(Context context, ArrayList apps) {
		if (context == null)
			return null;
		PackageManager packageManager = context.getPackageManager();
		// The beans are changed in place, and the same list is returned.
		for (ThemeBean app : (ArrayList<ThemeBean>) apps) {
			// 获取已安装应用的包结构PackageInfo
			String packageName = app.packageName;
			PackageInfo packageInfo = null;
			try {
				// An uninstalled package throws NameNotFoundException, which leaves packageInfo
				// null and the status at 1.
				packageInfo = packageManager.getPackageInfo(packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
			}
			int status = 1;// 未安装这个app
			if (packageInfo != null) {
				// 安装这个app
				if (packageInfo.versionCode < app.versionCode) {
					status = 3;// 已安装，需更新
				} else {
					status = 2;// 打开
					ThemeManager.getInstance(context);
					String pn=ThemeManager.getThemePackageName(context);
					// An installed package that is not older gets 4 only if its name equals the
					// current theme package name. Otherwise it gets 2.
					if(packageInfo.packageName.equals(pn)){
						status = 4;// 已安装，使用中
					}

				}
			}else{
				ThemeManager.getInstance(context);
				if(ThemeManager.isPaidTheme(context, app)){
					status = 1;
				}
			}
			app.status = status;
		}
		return apps;
	}

}
