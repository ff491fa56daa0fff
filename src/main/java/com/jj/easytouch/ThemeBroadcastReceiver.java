/*
 * Reacts to four theme broadcasts, told apart by their action string. A purchase success shows a
 * toast, adds the package name to the comma-joined paid_themes preference if it is not yet there,
 * and starts installing the theme APK. A download success only starts that install. A download
 * failure shows a toast and posts a notification whose wording depends on the exception extra. An
 * install success stores the package as the current theme and restarts EasyTouchService.
 */
package com.jj.easytouch;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.jj.assistivetouch.action.ThemeManager;
import com.jj.assistivetouch.model.ThemeBean;
import com.jj.assistivetouch.net.ImageLoaderHolder;
import com.jj.simpletools.common.util.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.SocketTimeoutException;

public class ThemeBroadcastReceiver extends BroadcastReceiver{
	private Handler handler = new Handler();
		
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if("com.jj.intent.ACTION_THEME_PURCHASE_SUCCESS".equals(action)) {
			ThemeBean theme = (ThemeBean) intent.getSerializableExtra("theme");
			// The three theme actions end silently when the theme extra is missing.
			if(theme == null) {
				return;
			}
			Toast.makeText(context, context.getString(R.string.toast_theme_purchase_success, theme.getLocalizedName()), Toast.LENGTH_LONG).show();
			ThemeManager themeMgr = ThemeManager.getInstance(context);
			SharedPreferences pref = context.getSharedPreferences("config", Context.MODE_PRIVATE);
			String paidPackagesStr = pref.getString("paid_themes", "");
			// Starting from an empty string, a first purchase of p.q stores ",p.q" and a later
			// purchase of r.s stores ",p.q,r.s"; commit writes the value synchronously before the
			// install starts.
			if(!paidPackagesStr.contains(theme.packageName)) {
				paidPackagesStr = paidPackagesStr + "," + theme.packageName;
				pref.edit().putString("paid_themes", paidPackagesStr).commit();
			}
			
			// The APK file name is the package name plus .apk, joined directly onto the string
			// returned by getThemeDirectory.
			ToastUtils.installApk(context, ThemeManager.getThemeDirectory() + theme.packageName + ".apk");
		}else if("com.jj.intent.ACTION_THEME_DOWNLOAD_SUCC".equals(action)) {
			ThemeBean theme = (ThemeBean) intent.getSerializableExtra("theme");
			if(theme == null) {
				return;
			}
			ToastUtils.installApk(context, ThemeManager.getThemeDirectory() + theme.packageName + ".apk");
		}else if("com.jj.intent.ACTION_THEME_DOWNLOAD_FAIL".equals(action)) {
			ThemeBean theme = (ThemeBean) intent.getSerializableExtra("theme");
			if(theme == null) {
				return;
			}
			Toast.makeText(context, context.getString(R.string.toast_theme_download_fail, theme.getLocalizedName()), Toast.LENGTH_LONG).show();
			String title = "";
			String text = "";
			// A missing exception extra leaves throwable null, which falls through to the general
			// error wording.
			Throwable throwable = (Throwable) intent.getSerializableExtra("exception");
			if(throwable instanceof FileNotFoundException) {
				title = context.getString(R.string.notification_theme_download_error_title);
				text = context.getString(R.string.notification_theme_download_error_text, theme.getLocalizedName());
			}else if(throwable instanceof SocketTimeoutException) {//超时
				// Only a timeout puts the theme name in the title rather than in the text.
				title = context.getString(R.string.notification_theme_download_timeout_title, theme.getLocalizedName());
				text = context.getString(R.string.notification_theme_download_timeout_text);
			}else {//未知错误，提示错误
				title = context.getString(R.string.notification_theme_download_error_title);
				text = context.getString(R.string.notification_theme_download_error_text, theme.getLocalizedName());
			}
			NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			builder.setSmallIcon(R.drawable.ic_notification);
			// The large icon comes from the image loader's disk cache file for the theme's icon
			// URL and is used only if that file exists and can be read; otherwise only the small
			// icon shows.
			File file = ImageLoaderHolder.getImageLoader(context).getDiskCache().get(theme.iconUrl);
			if(file.exists() && file.canRead()) {
				Bitmap icon = BitmapFactory.decodeFile(file.getAbsolutePath());
				builder.setLargeIcon(icon);
			}
			builder.setContentTitle(title);
			builder.setContentText(text);
			Intent contentIntent = new Intent(context, NMainActivity.class);
			// The current time cast to int is used as the request code here and as the
			// notification id below, so each failure gets its own entry instead of replacing the
			// last one.
			builder.setContentIntent(PendingIntent.getActivity(
					context, (int)System.currentTimeMillis(), contentIntent, PendingIntent.FLAG_UPDATE_CURRENT));
			builder.setAutoCancel(true);
			mgr.notify((int)System.currentTimeMillis(), builder.build());
		}else if("com.jj.intent.ACTION_THEME_INSTALL_SUCC".equals(action)) {//主题安装成功 设置当前的主题
			String packageName = intent.getStringExtra("package_name");
			// The package is stored before the restart, so the service comes back up with the new
			// theme already recorded.
			ThemeManager.getInstance(context).setThemePackage(context, packageName);
			EasyTouchService.restart(context);
			Toast.makeText(context, context.getString(R.string.toast_theme_install_succ), Toast.LENGTH_LONG).show();
		} 
	}

}
