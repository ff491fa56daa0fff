/*
 * Persists the hide-when-screen-off checkbox as the "hide_when_screen_off" boolean in the private
 * "config" preferences on every change. commit writes synchronously, so the value is stored before
 * the callback returns.
 */
package com.jj.easytouch;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.jj.assistivetouch.action.DeviceSettings;

final class HideWhenScreenOffCheckedListener implements CompoundButton.OnCheckedChangeListener {
	
	HideWhenScreenOffCheckedListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	final SettingFragment fragment;

	@Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DeviceSettings.getInstance();
        SharedPreferences.Editor editor = fragment.getAppContext().getSharedPreferences("config",
                Context.MODE_PRIVATE).edit();
        editor.putBoolean("hide_when_screen_off", isChecked);
        editor.commit();
    }
}
