/*
 * Chooses which of three notification builders supplies the foreground notification, using an int
 * stored under "foreground_notification" in the shared "notification_config" preferences.
 * getNotification reads that type, creates the matching builder on first use, remembers it in
 * currentNotification and returns its Notification. destroy later tears down whichever builder
 * getNotification chose last. setNotificationType only stores a new type and broadcasts the
 * change. One instance is kept in a static field, created by the first getInstance call with that
 * call's context.
 */
package com.jj.assistivetouch.notification;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.jj.assistivetouch.notificationui.CustomNotification;
import com.jj.assistivetouch.notificationui.DefaultNotification;
import com.jj.assistivetouch.notificationui.NotificationProvider;
import com.jj.easytouch.EasyTouchService;

import java.lang.reflect.InvocationTargetException;

public final class NotificationController {
	/**
	 * Shared instance created by the first getInstance call; later calls return it and ignore
	 * their context argument.
	 */
	public static NotificationController instance;
    private Context context;
    private DefaultNotification primaryNotification;
    private NotificationProvider secondaryNotification;
    private CustomNotification customNotification;
    /**
     * Builder chosen by the most recent getNotification; it stays null until then, and destroy
     * calls into it.
     */
    private Object currentNotification;
    
    private NotificationController(Context context) {
        this.context = context;
    }
    
    public static NotificationController getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationController(context);
        }
        return instance;
    }
    
    public final Notification getNotification() {
        Notification n = null;
        // Type 1, and any value other than 2 or 3, selects the default builder; each builder is
        // created on first use and reused by later calls.
        int type = getNotificationType();
        if (type == 1) {
            if (primaryNotification == null) {
                primaryNotification = new DefaultNotification(context);
            }
            currentNotification = primaryNotification;
            n = primaryNotification.getNotification();
        }
        else if (type == 2) {
            if (secondaryNotification == null) {
                secondaryNotification = new NotificationProvider(context);
            }
            currentNotification = secondaryNotification;
            n = secondaryNotification.buildNotification();
        }
        else if (type == 3) {
            if (customNotification == null) {
                customNotification = new CustomNotification(context);
            }
            currentNotification = customNotification;
            n = customNotification.getNotification();
        }
        else {
            if (primaryNotification == null) {
                primaryNotification = new DefaultNotification(context);
            }
            currentNotification = primaryNotification;
            n = primaryNotification.getNotification();
        }
        return n;
    }
    
    /**
     * Only stores the type and announces it; the notification in use is not rebuilt by this
     * method.
     */
    public final void setNotificationType(int type) {
        // commit() writes synchronously, so the new type is stored before the broadcast lets
        // listeners re-read it.
        context.getSharedPreferences("notification_config", Context.MODE_MULTI_PROCESS).edit().putInt("foreground_notification", type).commit();
        context.sendBroadcast(new Intent(EasyTouchService.ACTION_FOREGROUND_NOTIFICATION_CHANGED));
    }
    
    /**
     * Tears down the builder last chosen by getNotification by calling its public no-argument
     * destory method; any of the four caught failures is printed and otherwise ignored.
     */
    public final void destroy() {
        try {
			// the current notification is looked up reflectively by its "destory" method
			currentNotification.getClass().getMethod("destory").invoke(currentNotification);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
    }
    
    public final int getNotificationType() {
        // Defaults to 1, the default builder, when no type has been stored; MODE_MULTI_PROCESS
        // makes this read reload the file, so a value committed by another process is seen.
        return context.getSharedPreferences("notification_config", Context.MODE_MULTI_PROCESS).getInt("foreground_notification", 1);
    }
}
