/*
 * Click handler that closes the custom notification settings screen by calling finish on the
 * activity it was given.
 */
package com.jj.easytouch;

import android.view.View;

final class NotificationSettingFinishListener implements View.OnClickListener
{
	final CustomNotificationSettingActivity activity;

    NotificationSettingFinishListener(CustomNotificationSettingActivity customnotificationsettingactivity)
    {
    	activity = customnotificationsettingactivity;
    }

    public final void onClick(View view)
    {
    	activity.finish();
    }
}
