/*
 * Applies screen brightness from the panel slider only when the user releases it, not while
 * dragging.
 */
package com.jj.easytouch;

import android.widget.SeekBar;

import com.jj.assistivetouch.action.DeviceSettings;

final class LightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
	final EasyTouchService service;

	LightnessSeekListener(EasyTouchService service) {
		this.service = service;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		int progress = seekBar.getProgress();
		// Raises any value below 30 to 30, so releasing at 12 sets brightness 30.
		if (progress < 30) {
			progress = 30;
		}

		DeviceSettings.setScreenBrightness(service.getApplicationContext(),
				progress);
	}
}
