/*
 * Forces this activity's window to full brightness while it is open, then puts the previous window
 * brightness back when it is destroyed.
 */
package com.jj.easytouch;

import android.os.Bundle;
import android.view.WindowManager;

import com.jj.simpletools.common.BaseActivity;

public class ScreenLightActivity extends BaseActivity {
	
	/**
	 * The window's brightness override is read in onCreate before it is replaced, so onDestroy can
	 * restore exactly that value.
	 */
	private float savedBrightness;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_screen_light);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		savedBrightness = params.screenBrightness;
		// 1f is the top of the window brightness scale, so the screen is at full brightness only
		// while this window is shown.
		params.screenBrightness = 1f;
		getWindow().setAttributes(params);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.screenBrightness = savedBrightness;
		getWindow().setAttributes(params);
	}

}
