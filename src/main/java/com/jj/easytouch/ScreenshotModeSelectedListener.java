/*
 * Saves the screenshot mode chosen in a spinner through DeviceSettings.setScreenshotMode.
 */
package com.jj.easytouch;

import android.view.View;
import android.widget.AdapterView;

import com.jj.assistivetouch.action.DeviceSettings;

final class ScreenshotModeSelectedListener implements AdapterView.OnItemSelectedListener {
	
	ScreenshotModeSelectedListener(ScreentshotSettingActivity activity) {
		this.activity = activity;
	}

	final ScreentshotSettingActivity activity;

	@Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos,
            long id) {
        // Only positions 0 to 2 are mapped, and each passes its own number, so position 1 saves
        // mode 1. Any other position saves nothing.
        switch (pos) {
            case 0:
            	DeviceSettings.getInstance().setScreenshotMode(activity.getApplicationContext(), 0);
                break;
            case 1:
            	DeviceSettings.getInstance().setScreenshotMode(activity.getApplicationContext(), 1);
                break;
            case 2:
            	DeviceSettings.getInstance().setScreenshotMode(activity.getApplicationContext(), 2);
                break;
        }
    }

	/**
	 * With nothing selected, the saved mode stays as it was.
	 */
	@Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
