/*
 * Saves the transparency seek bar position under "alpha" in the private "config" preferences as
 * the user drags. When the drag ends, it sends one ACTION_SETTING_CHANGED broadcast so the service
 * can pick up the new value.
 */
package com.jj.easytouch;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.SeekBar;

import com.jj.assistivetouch.action.DeviceSettings;

final class AlphaSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
	final DisplaySettingActivity activity;

	AlphaSeekBarListener(DisplaySettingActivity displaysettingactivity)
    {
    	activity = displaysettingactivity;
    }

	@Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Calls from setProgress in code arrive with fromUser false and are skipped, so setting up
        // the bar never overwrites the stored value.
        if (fromUser)
        {
        	DeviceSettings.getInstance();
			SharedPreferences.Editor editor = activity.getApplicationContext().getSharedPreferences("config", Context.MODE_PRIVATE).edit();
			editor.putInt("alpha", progress);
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
        // This is sent on release only, so a whole drag ends in one broadcast rather than one per
        // step.
        Intent intent = new Intent(EasyTouchService.ACTION_SETTING_CHANGED);
        activity.getApplicationContext().sendBroadcast(intent);
    }
}
