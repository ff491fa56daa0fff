/*
 * Finishes the screenshot settings activity on any click of the view it is attached to.
 */
package com.jj.easytouch;

import android.view.View;

final class CloseButtonClickListener implements View.OnClickListener {
	
	final ScreentshotSettingActivity activity;
	
	CloseButtonClickListener(ScreentshotSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
