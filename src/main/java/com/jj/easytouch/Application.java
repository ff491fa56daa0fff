/*
 * On process start, launches EasyTouchService when the stored setting says the feature is enabled,
 * so it resumes without the user opening a screen.
 */
package com.jj.easytouch;

import android.content.Intent;

import com.jj.assistivetouch.action.DeviceSettings;
import com.jj.simpletools.common.BaseApplication;

public class Application extends BaseApplication
{
    @Override
    public void onCreate() {
        super.onCreate();
        DeviceSettings.getInstance();
        if (DeviceSettings.isAssistiveTouchEnabled(getApplicationContext()))
        {
            Intent intent = new Intent(getApplicationContext(), EasyTouchService.class);
            startService(intent);
        }
    }
}
