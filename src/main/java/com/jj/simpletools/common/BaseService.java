/*
 * Abstract Service base that holds Method slots, all starting null, and the parameter-type arrays
 * needed to look up startForeground, stopForeground and setForeground by reflection.
 */
package com.jj.simpletools.common;

import android.app.Notification;
import android.app.Service;

import java.lang.reflect.Method;

/**
 * 保存startForeground/stopForeground/setForeground的反射方法及参数签名
 */
@SuppressWarnings("rawtypes")
public abstract class BaseService extends Service {
    private Method startForegroundMethod = null;
    private Method stopForegroundMethod = null;
    private Method setForegroundMethod = null;
    private final Class[] setForegroundSignature = new Class[] {
        boolean.class
    };
    /**
     * Matches startForeground(int id, Notification notification).
     */
    private final Class[] startForegroundSignature = new Class[] {
    	int.class,Notification.class
    };
    private final Class[] stopForegroundSignature = new Class[] {
        boolean.class
    };
}
