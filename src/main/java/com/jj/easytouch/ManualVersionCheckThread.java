/*
 * Runs a network-gated update check on its own thread. The result is posted to fragment.handler:
 * VersionUpdateRunnable gets the found update, and ShowNewestVersionRunnable runs when none was
 * found. The recorded check time is written only after a check actually ran.
 */
package com.jj.easytouch;

import com.jj.assistivetouch.model.UpdateInfo;
import com.jj.assistivetouch.net.ConfigPrefs;
import com.jj.assistivetouch.action.UpdateChecker;
import com.jj.simpletools.common.util.NetworkUtils;

/**
 * Runs the update check off the main thread. Results go back through fragment.handler so UI work
 * happens on the handler's thread.
 */
final class ManualVersionCheckThread extends Thread {
	
	ManualVersionCheckThread(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// With no network, nothing is posted and the check time is not recorded.
		if (NetworkUtils.isNetworkAvailable(fragment.getAppContext())) {
            UpdateChecker updateChecker = UpdateChecker.getInstance();
            // Called on this worker thread, so the network call never blocks the UI.
            UpdateInfo result = updateChecker.checkForUpdate(fragment.getAppContext());
            // The check time is recorded whenever a check ran, whether or not an update was found.
            ConfigPrefs.recordTime(fragment.getAppContext(), "check_version_update");
            if (result != null) {
                fragment.handler.post(new VersionUpdateRunnable(this, result));
            } else {// 已经是最新版本
                fragment.handler.post(new ShowNewestVersionRunnable(this));
            }
        }
	}
	
	/**
	 * Set in the constructor before start, and read from run and by the posted runnables.
	 */
	final SettingFragment fragment;
}
