/*
 * Shows the update dialog for the UpdateInfo found by ManualVersionCheckThread, using the activity
 * that hosts the thread's fragment. It touches UI, so it must run on the main thread.
 */
package com.jj.easytouch;

import android.support.v4.app.FragmentActivity;

import com.jj.assistivetouch.model.UpdateInfo;
import com.jj.assistivetouch.action.UpdateChecker;

final class VersionUpdateRunnable implements Runnable {
	
	VersionUpdateRunnable(ManualVersionCheckThread checkThread, UpdateInfo versionInfo) {
		this.checkThread = checkThread;
		this.versionInfo = versionInfo;
	}

	final ManualVersionCheckThread checkThread;
	
	private final UpdateInfo versionInfo;
	
	@Override
	public void run() {
		UpdateChecker updateChecker = UpdateChecker.getInstance();
		FragmentActivity activity = checkThread.fragment.getActivity();
		checkThread.fragment.getAppContext().getPackageName();
		updateChecker.showUpdateDialog(activity, versionInfo);
	}
}
