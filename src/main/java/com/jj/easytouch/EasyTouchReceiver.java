/*
 * Dispatches the floating-button service's broadcasts by action string, mostly by forwarding each
 * action to one service method. Size and transparency changes are applied to the live button
 * without a restart. The restoreOnUnlock flag links two broadcasts. A screen-off sets it when the
 * hide-on-screen-off setting is on and the button is visible, and calls showNotification(false).
 * The next user-present calls refreshNotification once and clears the flag.
 */
package com.jj.easytouch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.jj.assistivetouch.action.DeviceSettings;
import com.jj.assistivetouch.action.ActionManager;
import com.jj.assistivetouch.notification.NotificationController;
import com.jj.simpletools.common.util.LogUtil;

final class EasyTouchReceiver extends BroadcastReceiver {
	final EasyTouchService service;
	
	EasyTouchReceiver(EasyTouchService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		LogUtil.log("action=" + action);
		if (action.equals(service.ACTION_BUTTON_SHOW)) {
			service.refreshNotification();

		} else if (action.equals(Intent.ACTION_PACKAGE_ADDED)
				|| action.equals(service.ACTION_APP_LAUNCHER_CHANGED)
				|| action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
			// Package install, package removal and the launcher-change action all reload the app
			// list the same way.
			service.loadAppList();

		} else if (action.equals(Intent.ACTION_LOCALE_CHANGED)) {
			service.restart(service.getApplicationContext());

		} else if (action.equals(service.ACTION_SETTING_CHANGED)) {
			// 尺寸和透明度改变立即生效
			if (service.floatButton != null) {
				DeviceSettings deviceSettings = DeviceSettings.getInstance();
				
				WindowManager wm = (WindowManager) service
						.getApplicationContext().getSystemService(
								Context.WINDOW_SERVICE);
				WindowManager.LayoutParams params = (WindowManager.LayoutParams) service.floatButton
						.getLayoutParams();
				int buttonSize = context.getResources().getDimensionPixelSize(R.dimen.size_float_button)/2;
				// The window gets the user's chosen size plus half the button dimension. For
				// example, a 60 px dimension and a size of 100 give 130 px for both width and
				// height.
				params.width = params.height = DeviceSettings.getSize(context) + buttonSize;
				int alpha = DeviceSettings.getAlpha(service
						.getApplicationContext());
				// Adds 55 to the stored alpha before applying it to the background, so a stored
				// 100 becomes 155.
				int alphaColor = alpha + 55;
				service.floatButton.getBackground().setAlpha(alphaColor);
				service.floatButton.invalidate();

				// updateViewLayout is what makes the window manager apply the new width and height
				// to the overlay window. Setting the params on the view alone does not do this.
				service.floatButton.setLayoutParams(params);
				wm.updateViewLayout(service.floatButton, params);
			}

		} else if (action.equals(service.ACTION_ANIMATION_SETTING_CHANGED)) {
			service.initAnimations();

		} else if (action.equals(Intent.ACTION_USER_PRESENT)) {
			if (restoreOnUnlock) {
				service.refreshNotification();
				// Cleared so that a later unlock without a qualifying screen-off leaves the
				// notification alone.
				restoreOnUnlock = false;
			}

		} else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
			if (DeviceSettings.isHideWhenScreenOff(service
					.getApplicationContext())
					&& service.floatButton != null
					&& service.floatButton.getVisibility() == View.VISIBLE) {
				restoreOnUnlock  = true;
				service.showNotification(false);
			}
		} else if (action.equals(service.ACTION_OPEN_TOUCH)) {
			// Falls back to the main custom panel when the intent carries no panel_id.
			int page = intent.getIntExtra("panel_id", R.id.lay_main_custom);
			service.openPanel(page);
		} else if(action.equals(Intent.ACTION_BATTERY_CHANGED)){
			int rawLevel = intent.getIntExtra("level", 0); 
		    int scale = intent.getIntExtra("scale", 100);
		    // Converts the raw level to a percentage with integer division; scale defaults to 100
		    // when absent. For example, level 90 of scale 200 gives 45.
		    int powerLevel  = rawLevel * 100 / scale;
		    ActionManager.getInstance().setState(powerLevel);
		    
		} else if(action.equals(service.ACTION_UPDATE_FOREGROUND_NOTIFICATION)){
			service.updateNotification();
			
		} else if(action.equals(service.ACTION_FOREGROUND_NOTIFICATION_CHANGED)){
			NotificationController controller = NotificationController
					.getInstance(service.getApplicationContext());
			// Unlike the plain update action, this one destroys the notification controller before
			// calling updateNotification.
			controller.destroy();
			service.updateNotification();
		}
	}
	
	/**
	 * Set only by a qualifying screen-off and consumed by the next user-present. It is kept per
	 * receiver instance.
	 */
	private boolean restoreOnUnlock = false;
}
