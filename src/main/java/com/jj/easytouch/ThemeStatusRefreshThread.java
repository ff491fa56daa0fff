/*
 * Background thread started by refreshThemeStatus. It recomputes the status of every theme in the
 * adapter's list against installed packages, using the same rules as ThemeLoadThread. It then
 * posts AdapterRefreshRunnable so the list redraws.
 */
package com.jj.easytouch;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jj.assistivetouch.action.ThemeManager;
import com.jj.assistivetouch.model.ThemeBean;

import java.util.ArrayList;
import java.util.Iterator;

final class ThemeStatusRefreshThread extends Thread {

	final ThemeShopFragment fragment;

	ThemeStatusRefreshThread(ThemeShopFragment themeShopFragment) {
		fragment = themeShopFragment;
	}

	@Override
	public final void run() {
		// Reads the adapter's own list, so the statuses change on the beans already on screen.
		ArrayList<ThemeBean> themeList = fragment.adapter.getItems();
		if (themeList != null && themeList.size() > 0) {
			PackageManager pm = null;
			if (fragment.getActivity() != null) {
				pm = fragment.getActivity().getPackageManager();
				for (Iterator<ThemeBean> iterator = themeList.iterator(); iterator
						.hasNext();) {
					ThemeBean themebean = (ThemeBean) iterator.next();
					// Status stays 1 when the package is not installed.
					int status = 1;
					PackageInfo packageinfo = null;
					try {
						packageinfo = pm.getPackageInfo(themebean.packageName,
								0);
					} catch (android.content.pm.PackageManager.NameNotFoundException namenotfoundexception) {
						packageinfo = null;
					}
					if (packageinfo != null) {
						// Installed versionCode 4 against listed 5 gives 3. Installed 5 or higher
						// gives 2, or 4 when the package matches ThemeManager's current theme.
						if (packageinfo.versionCode < themebean.versionCode) {
							// 有新版本
							status = 3;
						} else {
							status = 2;
							ThemeManager.getInstance(fragment.getAppContext());
							String packageName = ThemeManager
									.getThemePackageName(fragment
											.getAppContext());
							if (packageinfo.packageName.equals(packageName)) {
								status = 4;
							}
						}
					} else {
						ThemeManager.getInstance(fragment.getAppContext());
						if (ThemeManager.isPaidTheme(fragment.getAppContext(),
								themebean)) {
							status = 1;
						}
					}
					themebean.status = status;
				}
			}
			// Posted whenever the list is non-empty, even if the activity was gone and no status
			// was recomputed.
			fragment.handler.post(new AdapterRefreshRunnable(this));
		}
	}
}
