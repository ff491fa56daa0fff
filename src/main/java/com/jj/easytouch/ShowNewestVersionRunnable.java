/*
 * Shows the short "version is newest" toast through the checking thread's fragment; as UI work, it
 * must run on the main thread.
 */
package com.jj.easytouch;

import android.widget.Toast;

final class ShowNewestVersionRunnable implements Runnable {
	
	ShowNewestVersionRunnable(ManualVersionCheckThread thread) {
		this.thread = thread;
	}

	final ManualVersionCheckThread thread;

	@Override
	public void run() {
		Toast.makeText(thread.fragment.getAppContext(), thread.fragment.getString(R.string.version_newest),
				Toast.LENGTH_SHORT).show();
	}

}
