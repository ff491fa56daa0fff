package com.jj.easytouch;

import android.view.View;

/**
 * Handles a click on the overlay around the panel by closing the panel.
 */
final class ServiceClickListener implements View.OnClickListener {
	final EasyTouchService service;
	
	ServiceClickListener(EasyTouchService service) {
		this.service = service;
	}

	@Override
	public final void onClick(View v) {
		service.hidePanel(true);
	}
}
