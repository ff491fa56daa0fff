/*
 * Persists the smart-displacement checkbox as the "smart_displacement" boolean in the private
 * "config" preferences on every change. commit writes synchronously and returns only after the
 * value is stored.
 */
package com.jj.easytouch;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.jj.assistivetouch.action.DeviceSettings;

final class SmartDisplacementCheckedListener implements CompoundButton.OnCheckedChangeListener {
	
	SmartDisplacementCheckedListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	final SettingFragment fragment;

	@Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DeviceSettings.getInstance();
        SharedPreferences.Editor editor = fragment.getAppContext().getSharedPreferences("config",
                Context.MODE_PRIVATE).edit();
        editor.putBoolean("smart_displacement", isChecked);
        editor.commit();
    }

}
