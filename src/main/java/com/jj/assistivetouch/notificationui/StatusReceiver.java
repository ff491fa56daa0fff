/*
 * Broadcast receiver that routes broadcasts to its owning CustomNotification. A layout-changed
 * action repopulates the items, and an item click is forwarded with its intent. Connectivity and
 * Bluetooth state broadcasts refresh the views from their intents. Each handled case then
 * broadcasts ACTION_UPDATE_FOREGROUND_NOTIFICATION.
 */
package com.jj.assistivetouch.notificationui;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.RemoteViews;

import com.jj.easytouch.EasyTouchService;

final class StatusReceiver extends BroadcastReceiver {
	final CustomNotification owner;
    StatusReceiver(CustomNotification operator){
    	owner=operator;
    }
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action=intent.getAction();
		// Every received action is printed to standard output.
		System.out.println(">>.action="+action);
		if(action.equals(CustomNotification.ACTION_CUSTOM_NOTIFICATION_CHANGED)){
			if(owner.notification!=null){
				RemoteViews rv=owner.notification.contentView;
				// Rebuilds the items of the existing content view in place, and only when a
				// notification exists.
				owner.populateItems(rv);
				owner.notification.contentView=rv;
				context.sendBroadcast(new Intent(EasyTouchService.ACTION_UPDATE_FOREGROUND_NOTIFICATION));
			}
		}
		if(action.equals(CustomNotification.ACTION_NOTIFICATION_ITEM_CLICK)){
			// Unlike the other cases, the click is forwarded and the update sent even when the
			// owner has no notification.
			owner.onItemClick(intent);
			context.sendBroadcast(new Intent(EasyTouchService.ACTION_UPDATE_FOREGROUND_NOTIFICATION));
		}
		// This if/else-if chain is separate from the two checks above. An action string can match
		// only one case in any event.
		if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){
			if(owner.notification!=null){
				RemoteViews rv=owner.notification.contentView;
				// The broadcast intent itself carries the new network state used for the refresh.
				owner.refreshOnBroadcast(rv, intent);
				owner.notification.contentView=rv;
				context.sendBroadcast(new Intent(EasyTouchService.ACTION_UPDATE_FOREGROUND_NOTIFICATION));
			}
		}else if(action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)){
			if(owner.notification!=null){
				RemoteViews rv=owner.notification.contentView;
				// The Bluetooth state change intent is handed over just like the connectivity one.
				owner.refreshOnBroadcast(rv, intent);
				owner.notification.contentView=rv;
				context.sendBroadcast(new Intent(EasyTouchService.ACTION_UPDATE_FOREGROUND_NOTIFICATION));
			}
		}
	}
}
