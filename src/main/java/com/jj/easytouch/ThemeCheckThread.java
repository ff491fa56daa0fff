/*
 * Background thread that asks ThemeManager for a new theme and, if one comes back, posts at most
 * one notification per package name, opening NMainActivity on tap. Each announced package name is
 * appended to loaded_theme_package_names in the config preferences, followed by a dash. The time
 * of any check that found a theme is written to last_check_theme_time in the preferences the
 * caller passed in. Any exception is printed and then dropped, so the thread simply ends.
 */
package com.jj.easytouch;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.jj.assistivetouch.action.ThemeManager;
import com.jj.assistivetouch.model.ThemeBean;
import com.jj.simpletools.common.util.NotificationUtils;

final class ThemeCheckThread extends Thread {
	final EasyTouchBroadcastReceiver receiver;
	private final Context context;
	private final SharedPreferences preferences;

	ThemeCheckThread(EasyTouchBroadcastReceiver receiver, Context context, SharedPreferences preferences) {
		this.receiver = receiver;
		this.context = context;
		this.preferences = preferences;
	}

	@Override
	public final void run() {
		try {
			ThemeManager mgr = ThemeManager.getInstance(context);
			// When the thread is started, this fetch runs on the new thread rather than on the
			// caller's thread.
			ThemeBean theme = mgr.fetchNewTheme(context);
			//发送新的主题消息
			if(theme != null) {
				boolean show = true;//是否显示提示
				SharedPreferences pref = context.getSharedPreferences("config", Context.MODE_PRIVATE);
				String loadedPackNames = pref.getString("loaded_theme_package_names", "");
				// The check is by substring; for example, once "a.b-" is stored, theme a.b is not
				// announced again.
				if(loadedPackNames.contains(theme.packageName)) {
					show = false;
				}
				if(show) {
					Intent intent = new Intent(context, NMainActivity.class);
					PendingIntent pendingIntent = PendingIntent.getActivity(context, 
							(int)System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
					NotificationUtils.show(context, 
							(int)System.currentTimeMillis(), 
							R.drawable.ic_notification, context.getString(R.string.app_name), 
							context.getString(R.string.msg_notification_new_theme), pendingIntent);
					loadedPackNames = loadedPackNames + theme.packageName + "-";
					pref.edit().putString("loaded_theme_package_names", loadedPackNames).commit();
				}
				// Written whenever a theme came back, whether or not it was announced; a null
				// result or an exception leaves the previous time unchanged.
				preferences.edit().putLong("last_check_theme_time", System.currentTimeMillis()).commit();
			}
		}catch(Exception e) {//未知错误
			e.printStackTrace();
		}
		
	}
}
