/*
 * Reads the current screen brightness from DeviceSettings and applies it as this activity's own
 * window brightness. It then posts a runnable on a main-thread handler, 10 ms later, to finish the
 * activity.
 */
package com.jj.easytouch;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.jj.assistivetouch.action.DeviceSettings;

public class ScreenBrightUpdateActivity extends Activity {
	private Handler handler = new Handler();
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		int brightness = 0;
		DeviceSettings smg = DeviceSettings.getInstance();
		brightness = smg.getScreenBrightness(getApplicationContext());
		
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Converts the 0–255 value to the window's 0–1 scale; for example, 128 becomes about 0.50
		// and 255 becomes 1.0.
		params.screenBrightness = brightness / 255f;
		window.setAttributes(params);
		
		//finish shortly after the new brightness is applied
		handler.postDelayed(new FinishActivityRunnable(this), 10);

    }
    
}
