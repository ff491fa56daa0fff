/*
 * Device admin receiver passing every broadcast to DeviceAdminReceiver; NMainActivity removes this
 * admin before uninstalling.
 */
package com.jj.easytouch;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 设备管理
 */
public class LockScreenAdmin extends DeviceAdminReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}

}
