/*
 * Click listener that closes the AboutActivity it was built with whenever the view it is attached
 * to is clicked.
 */
package com.jj.easytouch;

import android.view.View;

final class AboutFinishListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutFinishListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
