/*
 * Maps the checked speed radio button to a fixed "anim_duation" value (300 slow, 230 normal, 160
 * quick) in the "config" preferences. It then broadcasts ACTION_ANIMATION_SETTING_CHANGED.
 */
package com.jj.easytouch;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RadioGroup;

final class AnimSpeedListener implements RadioGroup.OnCheckedChangeListener
{
	final DisplaySettingActivity activity;

	AnimSpeedListener(DisplaySettingActivity displaysettingactivity)
    {
    	activity = displaysettingactivity;
    }

	@Override
    public final void onCheckedChanged(RadioGroup radiogroup, int i)
    {
        SharedPreferences.Editor editor = activity.getApplicationContext().getSharedPreferences("config", Context.MODE_PRIVATE).edit();
    	// An id outside the three buttons stores nothing, but the broadcast below is still sent.
    	switch(i){
    	case R.id.rb_slow:
    		editor.putInt("anim_duation", 300).commit();
    		break;
    	case R.id.rb_normal:
    		editor.putInt("anim_duation", 230).commit();
    		break;
    	case R.id.rb_quick:
    		editor.putInt("anim_duation", 160).commit();
    		break;
    	}
    	Intent intent = new Intent(EasyTouchService.ACTION_ANIMATION_SETTING_CHANGED);
		activity.getApplicationContext().sendBroadcast(intent);
    }
}
