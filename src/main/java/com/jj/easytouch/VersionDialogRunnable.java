/*
 * Runs when the check thread's post is handled and shows the update dialog for the UpdateInfo
 * found. It reaches the activity through the thread's field.
 */
package com.jj.easytouch;

import com.jj.assistivetouch.action.UpdateChecker;
import com.jj.assistivetouch.model.UpdateInfo;

final class VersionDialogRunnable implements Runnable {
	final VersionCheckThread thread;
	private final UpdateInfo versionInfo;

	VersionDialogRunnable(VersionCheckThread thread,
			UpdateInfo versionInfo) {
		this.thread = thread;
		this.versionInfo = versionInfo;
	}

	@Override
	public final void run() {
		UpdateChecker checker = UpdateChecker.getInstance();
		NMainActivity activity = thread.activity;
		thread.activity.getApplicationContext().getPackageName();
		checker.showUpdateDialog(activity, versionInfo);
	}
}
