/*
 * Reacts to the assistive-touch checkbox by storing its state as the "assistant_touch_enable"
 * boolean in the private "config" preferences. It then starts EasyTouchService when the box is
 * checked and stops it when unchecked. Turning it off also removes LockScreenAdmin as device
 * administrator if it is active. SettingFragment attaches this listener only after setting the
 * box's initial state.
 */
package com.jj.easytouch;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.jj.assistivetouch.action.DeviceSettings;
import com.jj.simpletools.common.util.LogUtil;

final class AssistantTouchCheckedListener implements CompoundButton.OnCheckedChangeListener {

    AssistantTouchCheckedListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    final SettingFragment fragment;

    @Override
    public final void onCheckedChanged(CompoundButton bTn, boolean isChecked) {
        DeviceSettings.getInstance();
        SharedPreferences.Editor editor = fragment.getAppContext().getSharedPreferences("config", Context.MODE_PRIVATE).edit();
        editor.putBoolean("assistant_touch_enable", isChecked);
        // commit blocks until the value is written, so the flag is stored before the service is
        // started or stopped.
        editor.commit();
        Intent service = new Intent(fragment.getAppContext(), EasyTouchService.class);
        if (isChecked) {
            fragment.getAppContext().startService(service);
        } else {
            fragment.getAppContext().stopService(service);
            DevicePolicyManager dpm = (DevicePolicyManager) fragment.getAppContext().getSystemService(
                    Context.DEVICE_POLICY_SERVICE);
            // The admin is removed only when it is active; the flag is logged either way.
            boolean adminActive = dpm.isAdminActive(new ComponentName(fragment.getAppContext(), LockScreenAdmin.class));
            LogUtil.log("adminActive=" + adminActive);
            if (adminActive) {
                dpm.removeActiveAdmin(new ComponentName(fragment.getAppContext(), LockScreenAdmin.class));
            }
        }
    }
}
