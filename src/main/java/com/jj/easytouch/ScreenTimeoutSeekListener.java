/*
 * Maps the panel's timeout slider to the system screen-off timeout and shows the chosen value in
 * the panel.
 */
package com.jj.easytouch;

import android.widget.SeekBar;
import android.widget.TextView;

final class ScreenTimeoutSeekListener implements SeekBar.OnSeekBarChangeListener {
	final EasyTouchService service;

	ScreenTimeoutSeekListener(EasyTouchService service) {
		this.service = service;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only user drags change the setting; setProgress calls from code arrive with fromUser
		// false and are ignored.
		if (fromUser) {
			int timeout = 15000;
			// Each step doubles a 15 s base: progress 0 gives 15000 ms, 1 gives 30000, 2 gives
			// 60000 and 3 gives 120000.
			for (int i = 0; i < progress; i++) {
				timeout *= 2;
			}
			android.provider.Settings.System.putInt(service
					.getApplicationContext().getContentResolver(),
					android.provider.Settings.System.SCREEN_OFF_TIMEOUT,
					timeout);

			String text = null;
			// Below one minute the label shows seconds, otherwise whole minutes. For example,
			// 30000 shows 30 seconds and 120000 shows 2 minutes.
			if (timeout < 60000) {
				text = service.getString(R.string.screen_timeout_second,
						timeout / 1000);
			} else {
				text = service.getString(R.string.screen_timeout_minutes, timeout / (60*1000));
			}
			TextView lightness = (TextView) service.panelLayout
					.findViewById(R.id.tv_screen_timeout);
			lightness.setText(text);
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
