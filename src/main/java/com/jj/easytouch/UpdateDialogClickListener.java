package com.jj.easytouch;

import android.content.DialogInterface;

/**
 * Passes the package name to uninstallApp for whichever dialog button this listener is attached to.
 */
final class UpdateDialogClickListener implements DialogInterface.OnClickListener {
	final NMainActivity activity;
	private final String url;

	UpdateDialogClickListener(NMainActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.uninstallApp(url);
	}
}
