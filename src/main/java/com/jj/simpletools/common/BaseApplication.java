/*
 * Installs CrashHandler as the process-wide uncaught exception handler once, when the application
 * object is created.
 */
package com.jj.simpletools.common;

import android.app.Application;

/**
 * 全局initialize，将在进程创建时被调用
 */
public class BaseApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		CrashHandler.getInstance().init(getApplicationContext());
	}
}
