/*
 * Saves the size seek bar position under "size" in the private "config" preferences while the user
 * drags. After release, it broadcasts ACTION_SETTING_CHANGED once so the change is applied.
 */
package com.jj.easytouch;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.SeekBar;

import com.jj.assistivetouch.action.DeviceSettings;

final class SizeSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
	final DisplaySettingActivity activity;

	SizeSeekBarListener(DisplaySettingActivity displaysettingactivity)
    {
    	activity = displaysettingactivity;
    }

	@Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Progress set from code has fromUser false and is not saved, so restoring the bar's
        // position leaves the stored size unchanged.
        if (fromUser)
        {
        	DeviceSettings.getInstance();
			SharedPreferences.Editor editor = activity.getApplicationContext().getSharedPreferences("config", Context.MODE_PRIVATE).edit();
			editor.putInt("size", progress);
			// commit writes synchronously, so the value is stored before the stop broadcast goes
			// out.
			editor.commit();
        }
    }

	@Override
    public final void onStartTrackingTouch(SeekBar seekbar)
    {
    }

	@Override
    public final void onStopTrackingTouch(SeekBar seekbar)
    {
        Intent intent = new Intent(EasyTouchService.ACTION_SETTING_CHANGED);
        activity.getApplicationContext().sendBroadcast(intent);
    }
}
