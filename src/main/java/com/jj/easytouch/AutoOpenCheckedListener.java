/*
 * Persists the auto-open checkbox as the "auto_open_enable" boolean in the private "config"
 * preferences on every change. Nothing is started or stopped here, so only code that reads the
 * flag later sees the new value.
 */
package com.jj.easytouch;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.jj.assistivetouch.action.DeviceSettings;

final class AutoOpenCheckedListener implements CompoundButton.OnCheckedChangeListener {
	
	AutoOpenCheckedListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	final SettingFragment fragment;

	@Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DeviceSettings.getInstance();
        SharedPreferences.Editor editor = fragment.getAppContext().getSharedPreferences("config", Context.MODE_PRIVATE).edit();
        editor.putBoolean("auto_open_enable", isChecked);
        editor.commit();
    }

}
