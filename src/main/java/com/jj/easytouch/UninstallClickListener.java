/*
 * Dialog button listener that forwards a fixed package name to NMainActivity.uninstallApp.
 */
package com.jj.easytouch;

import android.content.DialogInterface;

/**
 * Passes the package name to uninstallApp for whichever dialog button this listener is attached to.
 */
final class UninstallClickListener implements DialogInterface.OnClickListener {
	final NMainActivity activity;
	private final String packageName;

	UninstallClickListener(NMainActivity activity, String packageName) {
		this.activity = activity;
		this.packageName = packageName;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which is ignored, so any button it is attached to starts the uninstall.
		activity.uninstallApp(packageName);
	}
}
