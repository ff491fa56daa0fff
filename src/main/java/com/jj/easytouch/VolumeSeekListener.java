/*
 * Seek bar listener for the EasyTouchService volume panel that sets a stream's volume only when
 * the user lets go of a bar. The bar's id picks the stream, and any unknown id is treated as
 * media. The bar's progress is passed unchanged as the volume index, with the system volume UI
 * shown. The start and progress callbacks do nothing, so dragging changes no volume until release.
 */
package com.jj.easytouch;

import android.content.Context;
import android.media.AudioManager;
import android.widget.SeekBar;

final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
		final EasyTouchService service;

		VolumeSeekListener(EasyTouchService service) {
			this.service = service;
		}

		@Override
		public final void onStopTrackingTouch(SeekBar seekBar) {
			int stream = 0;
			switch (seekBar.getId()) {
			case R.id.sb_volumn_media:
				stream = AudioManager.STREAM_MUSIC;
				break;
			case R.id.sb_volumn_ringer:
				stream = AudioManager.STREAM_RING;
				break;
			case R.id.sb_volumn_notification:
				stream = AudioManager.STREAM_NOTIFICATION;
				break;
			case R.id.sb_volumn_system:
				stream = AudioManager.STREAM_SYSTEM;
				break;
			default:
				stream = AudioManager.STREAM_MUSIC;
				break;
			}
			// Progress is passed as the raw stream index; for example, progress 7 sets index 7, so
			// each bar's range is expected to match its stream's 0-to-maximum range.
			int index = seekBar.getProgress();
			AudioManager am = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
			am.setStreamVolume(stream, index, AudioManager.FLAG_SHOW_UI);
		}

		@Override
		public final void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		}
	}
