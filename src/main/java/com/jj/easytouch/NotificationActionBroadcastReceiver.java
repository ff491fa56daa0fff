/*
 * Receiver that answers any broadcast by showing a short toast with a fixed action string; the
 * intent's content is never read.
 */
package com.jj.easytouch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * 通知中的按钮
 */
public class NotificationActionBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Toast.makeText(context, "com.jj.intent.action.ITEM_CLICK", Toast.LENGTH_SHORT).show();
	}

}
