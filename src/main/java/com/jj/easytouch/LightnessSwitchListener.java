/*
 * Toggles automatic brightness from the panel switch and hides the manual slider while automatic
 * mode is on.
 */
package com.jj.easytouch;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.jj.assistivetouch.action.DeviceSettings;

final class LightnessSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final EasyTouchService service;

	LightnessSwitchListener(EasyTouchService service) {
		this.service = service;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		SeekBar lightness = (SeekBar) service.panelLayout
				.findViewById(R.id.sb_screen_lightness);
		if (isChecked) {
			// INVISIBLE, rather than GONE, keeps the slider's space in the layout, so the rest of
			// the panel does not shift.
			lightness.setVisibility(View.INVISIBLE);
		} else {
			lightness.setVisibility(View.VISIBLE);
		}

		DeviceSettings.setAutoBrightness(service.getApplicationContext(),
				isChecked);
	}
}
