package com.jj.easytouch;

import android.view.View;

/**
 * Handles a click on the floating button by opening the service panel.
 */
final class ServiceClickListener implements View.OnClickListener {
	final EasyTouchService service;
	
	ServiceClickListener(EasyTouchService service) {
		this.service = service;
	}

	@Override
	public final void onClick(View v) {
		service.showPanel(true);
	}
}
