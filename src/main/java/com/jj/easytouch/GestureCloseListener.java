/*
 * Closes the gesture screen by finishing its activity on click.
 */
package com.jj.easytouch;

import android.view.View;

final class GestureCloseListener implements View.OnClickListener {
	final GestureActivity activity;
	
	GestureCloseListener(GestureActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
