/*
 * Closes the display settings screen by finishing the activity it was given.
 */
package com.jj.easytouch;

import android.view.View;

final class DisplaySettingFinishListener implements View.OnClickListener
{
	final DisplaySettingActivity activity;

    DisplaySettingFinishListener(DisplaySettingActivity displaysettingactivity)
    {
    	activity = displaysettingactivity;
    }

    public final void onClick(View view)
    {
    	activity.finish();
    }
}
