/*
 * Handles the screenshot-directory spinner. A preset position is saved as the directory type, and
 * the resolved path is then shown in dirText. Position 4 instead opens ScreenshotDirEditActivity
 * to enter a custom directory.
 */
package com.jj.easytouch;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jj.assistivetouch.action.DeviceSettings;

final class ScreenshotPathSelectListener implements AdapterView.OnItemSelectedListener {
	
	final ScreentshotSettingActivity activity;
	
	ScreenshotPathSelectListener(ScreentshotSettingActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos,
            long id) {
        // A callback that arrives while customDirChanged is false only sets the flag and returns,
        // so that one selection event writes nothing.
        if (!activity.customDirChanged) {
        	activity.customDirChanged = true;
            return;
        }
        if (pos != 4) {
            DeviceSettings.getInstance().setScreenshotDirType(activity.getApplicationContext(), pos);
            activity.dirText.setText(DeviceSettings.getInstance().getScreenshotDir(activity.getApplicationContext()));
        } else {
            Intent intent = new Intent(activity.getApplicationContext(), ScreenshotDirEditActivity.class);
            activity.startActivity(intent);
        }
    }

	@Override
	public void onNothingSelected(final AdapterView<?> parent) {
	}
}
