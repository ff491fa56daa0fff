/*
 * Stores the chosen lock-screen method through DeviceSettings: the normal button saves 1, the root
 * button saves 2, and any other id saves nothing. SettingFragment reads back 1 as normal and every
 * other value as root.
 */
package com.jj.easytouch;

import android.widget.RadioGroup;

import com.jj.assistivetouch.action.DeviceSettings;

final class LockScreenTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {
	
	LockScreenTypeCheckedListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	final SettingFragment fragment;

	@Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (checkedId == R.id.rb_normal) {
        	DeviceSettings.getInstance().setLockScreenType(fragment.getAppContext(), 1);
        } else if (checkedId == R.id.rb_root) {
        	DeviceSettings.getInstance().setLockScreenType(fragment.getAppContext(), 2);
        }
    }
}
