/*
 * Holds one blank Notification, created on the first getNotification call and returned on every
 * later call.
 */
package com.jj.assistivetouch.notificationui;

import android.app.Notification;
import android.content.Context;

public final class DefaultNotification {
	private Context context;
	private Notification notification;
    public DefaultNotification(Context c) {
    	context=c;
	}
    public Notification getNotification(){
    	if(notification==null)notification=new Notification();
    	return notification;
    }
}
