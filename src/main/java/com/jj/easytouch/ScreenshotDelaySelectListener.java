/*
 * Turns the screenshot-delay spinner position into milliseconds and saves it as the
 * "screenshot_delay" int in the private "config" preferences.
 */
package com.jj.easytouch;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.jj.assistivetouch.action.DeviceSettings;

final class ScreenshotDelaySelectListener implements AdapterView.OnItemSelectedListener {
	
	final ScreentshotSettingActivity activity;
	
	ScreenshotDelaySelectListener(ScreentshotSettingActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos,
            long id) {
        // Position 0, and any position above 4, keeps 0 ms. For example, position 2 stores 5000
        // and position 4 stores 20000.
        int delay = 0;
        switch (pos) {
            case 1:
                delay = 3000;
                break;
            case 2:
                delay = 5000;
                break;
            case 3:
                delay = 10000;
                break;
            case 4:
                delay = 20000;
                break;
        }
        DeviceSettings.getInstance();
        activity.getApplicationContext().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putInt("screenshot_delay", delay).commit();
    }

	/**
	 * Clearing the selection leaves the stored delay unchanged.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}
