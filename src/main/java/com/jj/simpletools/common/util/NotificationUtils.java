/*
 * Posts and removes status-bar notifications by id. Showing again with the same id replaces the
 * earlier notification, and cancel with that id removes it.
 */
package com.jj.simpletools.common.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

public final class NotificationUtils {
	/**
	 * 在通知栏显示通知，同一id的通知会被替换
	 */
	public static void show(Context context, int id, int icon, String title, String text, PendingIntent intent) {
		// The ticker repeats text. Auto-cancel removes the notification once the user taps it and
		// the content intent fires.
		Notification notification = new NotificationCompat.Builder(context).setSmallIcon(icon)
				.setTicker(text).setContentTitle(title).setContentText(text)
				.setContentIntent(intent).setAutoCancel(true).build();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(id, notification);
	}

	public static void cancel(Context context, int id) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(id);
	}
}
