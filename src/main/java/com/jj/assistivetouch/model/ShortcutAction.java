package com.jj.assistivetouch.model;

import android.content.Context;

import com.jj.easytouch.R;

/**
 * Maps a stored actionType code to a localized title; only codes 1 to 8 are known.
 */
public final class ShortcutAction {
	public int actionId;
	/*
	 * Open Easy Touch
       Hide to notification bar
       Open recent task
       Open system recent task
       Lock screen
       Open Apps
               Home key
           Back key
	 */
	public int actionType;
	
	/**
	 * Returns an empty string, not null, for any other code, including 0.
	 */
	public final String getTitle(final Context context) {
		switch(this.actionType) {
		case 1:
			return context.getString(R.string.custom_action_open_easy_touch);
		case 2:
			return context.getString(R.string.custom_action_hide_to_notification_bar);
		case 3:
			return context.getString(R.string.custom_action_open_recent_task);
		case 4:
			return context.getString(R.string.custom_action_open_system_recent_task);
		case 5:
			return context.getString(R.string.custom_action_lock_screen);
		case 6:
			return context.getString(R.string.custom_action_open_apps);
		// Case order does not matter: 7 is Home and 8 is Back, as in the list above.
		case 8:
			return context.getString(R.string.custom_action_back_key);
		case 7:
			return context.getString(R.string.custom_action_home_key);
		default:
			return "";
		}
	}
}
