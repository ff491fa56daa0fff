/*
 * Dialog button listener that saves the given version code under vercode in the supplied
 * preferences, whichever button is pressed. commit writes synchronously, and the listener itself
 * does not dismiss the dialog.
 */
package com.jj.easytouch;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class VersionSaveClickListener implements DialogInterface.OnClickListener {
	final NMainActivity activity;
	private final SharedPreferences preferences;
	private final int versionCode;

	VersionSaveClickListener(NMainActivity activity, SharedPreferences preferences, int versionCode) {
		this.activity = activity;
		this.preferences = preferences;
		this.versionCode = versionCode;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("vercode", versionCode);
		editor.commit();
	}
}
