/*
 * Builds the foreground-service notification once and caches it. Its tap intent starts
 * NMainActivity, and its ticker, title and text come from string resources.
 */
package com.jj.assistivetouch.notificationui;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.jj.easytouch.NMainActivity;
import com.jj.easytouch.R;

/**
 * 
 * 提供常驻的前台通知，点击后打开主界面
 * 
 */
public final class NotificationProvider{

	private Context context;
	private Notification notification;
    public NotificationProvider(Context c) {
    	context=c;
	}
    /**
     * 获取通知（首次调用时创建）
     */
    public Notification buildNotification(){
    	// Later calls return the cached object unchanged, so resource text is read only on the
    	// first build.
    	if(notification==null){
			Intent notificationIntent = new Intent(context, NMainActivity.class);
			// Casting the millisecond clock to int keeps only its low 32 bits, so the request code
			// can be negative.
			int requestCode=(int)System.currentTimeMillis();
			// FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take this intent's
			// extras.
			PendingIntent pendingIntent = PendingIntent.getActivity(context,requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
	    	builder.setSmallIcon(R.drawable.ic_notification);
			builder.setTicker(context.getString(R.string.app_name));
			// Minimum priority keeps the entry low in the notification shade.
			builder.setPriority(Notification.PRIORITY_MIN);
			builder.setContentTitle(context.getString(R.string.notification_foreground_title));
			builder.setContentText(context.getString(R.string.notification_foreground_text));
			builder.setContentIntent(pendingIntent);
			notification=builder.build();
			// Plain assignment overwrites every flag the builder set, leaving only
			// FLAG_FOREGROUND_SERVICE.
			notification.flags=Notification.FLAG_FOREGROUND_SERVICE;
    	}
		return notification;
    }
}
