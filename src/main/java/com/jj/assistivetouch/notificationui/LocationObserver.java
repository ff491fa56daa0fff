/*
 * Content observer that redraws the owning CustomNotification's view for the allowed location
 * providers setting when notified, then broadcasts ACTION_UPDATE_FOREGROUND_NOTIFICATION.
 */
package com.jj.assistivetouch.notificationui;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.widget.RemoteViews;

import com.jj.easytouch.EasyTouchService;

final class LocationObserver extends ContentObserver {
	final CustomNotification owner;
	LocationObserver(CustomNotification operator, Handler handler) {
		// The handler given to super sets onChange's thread. Registration happens outside this
		// class.
		super(handler);
		owner=operator;
	}
	@Override
	public final void onChange(boolean selfChange) {
		// Ignored until the owner holds a notification.
		if(owner.notification!=null){
			RemoteViews rv=owner.notification.contentView;
			// The setting name comes from Settings.Secure, but the URI is built with
			// Settings.System.getUriFor. The same URI is passed on every change.
			owner.refreshOnSettingChanged(rv,Settings.System.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED));
			owner.notification.contentView=rv;
			owner.context.sendBroadcast(new Intent(EasyTouchService.ACTION_UPDATE_FOREGROUND_NOTIFICATION));
		}
	}
}
