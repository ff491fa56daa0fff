/*
 * Screenshot settings screen with three spinners: capture mode, directory type and delay. Each
 * spinner is first set to the stored DeviceSettings value and only then given its listener. The
 * listeners are attached last, after each value is set. dirText shows the resolved screenshot
 * folder and is read again in onResume, so a path saved on another screen appears on return.
 */
package com.jj.easytouch;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.jj.assistivetouch.action.DeviceSettings;
import com.jj.simpletools.common.BaseActivity;

public class ScreentshotSettingActivity extends BaseActivity implements View.OnClickListener{
	boolean customDirChanged;
	/**
	 * Kept as a field so onResume can refresh it; onCreate assigns it, and onCreate always runs
	 * before onResume.
	 */
	TextView dirText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_screenshot);
		
		Spinner spMode = (Spinner) findViewById(R.id.sp_screenshot_mode);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
		        R.array.screenshot_modes, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spMode.setAdapter(adapter);
		// The stored mode is used directly as the spinner position, so mode values must follow the
		// order of the screenshot_modes array.
		spMode.setSelection(DeviceSettings.getInstance().getScreenshotMode(getApplicationContext()));
		spMode.setOnItemSelectedListener(new ScreenshotModeSelectedListener(this));
		
		Spinner spDirType = (Spinner) findViewById(R.id.sp_screenshot_dir);
		// The stored directory type is likewise used directly as a position in this spinner.
		spDirType.setSelection(DeviceSettings.getInstance().getScreenshotDirType(getApplicationContext()));
		dirText = (TextView) findViewById(R.id.tv_screenshot_dir);
		dirText.setText(DeviceSettings.getInstance().getScreenshotDir(getApplicationContext()));
		spDirType.setOnItemSelectedListener(new ScreenshotPathSelectListener(this));
		Spinner spDelay = (Spinner) findViewById(R.id.sp_screenshot_delay);
		ArrayAdapter<CharSequence> delayAdapter = ArrayAdapter.createFromResource(this,
				R.array.screenshot_delay, android.R.layout.simple_spinner_item);
		delayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spDelay.setAdapter(delayAdapter);
		// The stored delay is in milliseconds and is mapped to a position; for example, 5000 gives
		// position 2. Any value not listed falls back to position 0, the same position as a zero
		// delay.
		int sel = 0;
		int delay = DeviceSettings.getInstance().getScreenshotDelay(getApplicationContext());
		switch (delay) {
		case 0:
			sel = 0;
			break;
		case 3*1000:
			sel = 1;
			break;
		case 5*1000:
			sel = 2;
			break;
		case 10*1000:
			sel = 3;
			break;
		case 20*1000:
			sel = 4;
			break;
		default:
			sel = 0;
			break;
		}
		spDelay.setSelection(sel);
		spDelay.setOnItemSelectedListener(new ScreenshotDelaySelectListener(this));
		
		findViewById(R.id.btn_topbar_back).setOnClickListener(new CloseButtonClickListener(this));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigation_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every resume, so a directory chosen on another screen shows here once the
		// user comes back.
		dirText.setText(DeviceSettings.getInstance().getScreenshotDir(getApplicationContext()));
	}
	
}
