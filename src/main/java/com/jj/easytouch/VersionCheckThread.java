/*
 * Checks for an app update on a background thread, but only when a network is available. It
 * records the check time and posts the update dialog to the activity's handler only when an update
 * record comes back.
 */
package com.jj.easytouch;

import com.jj.assistivetouch.action.UpdateChecker;
import com.jj.assistivetouch.model.UpdateInfo;
import com.jj.assistivetouch.net.ConfigPrefs;
import com.jj.simpletools.common.util.NetworkUtils;

final class VersionCheckThread extends Thread {
	final NMainActivity activity;
	
	VersionCheckThread(NMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (!NetworkUtils.isNetworkAvailable(activity
				.getApplicationContext()))
			return;
		UpdateInfo versionInfo = UpdateChecker.getInstance().checkForUpdate(
				activity.getApplicationContext());
		// The time is recorded after every check that ran, whether or not an update was found.
		ConfigPrefs.recordTime(
				activity.getApplicationContext(),
				"check_version_update");
		if (versionInfo != null)
			activity.handler.post(new VersionDialogRunnable(this, 
					versionInfo));
	}
}
