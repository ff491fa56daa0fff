/*
 * Applies messages to the EasyTouchService UI on the thread whose looper was current when the
 * handler was built. Message what 1 shows, and what 4 hides, the panel view whose id comes in a
 * ViewBinding in obj. Message what 6 replaces the theme pager's list with the ThemeBean list in
 * obj. Any other what value is ignored.
 */
package com.jj.easytouch;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jj.assistivetouch.model.ThemeBean;
import com.jj.assistivetouch.model.ViewBinding;

import java.util.ArrayList;

final class ServiceMessageHandler extends Handler {
	final EasyTouchService service;

	ServiceMessageHandler(EasyTouchService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what) {
		case 1: {
			ViewBinding binding = (ViewBinding) msg.obj;
			// panelId must name a view inside panelLayout; otherwise findViewById returns null and
			// setVisibility throws.
			View panelView = service.panelLayout.findViewById(binding.panelId);
			panelView.setVisibility(View.VISIBLE);
			break;
		}
		case 4: {
			ViewBinding binding = (ViewBinding) msg.obj;
			View panelView = service.panelLayout.findViewById(binding.panelId);
			panelView.setVisibility(View.GONE);
			break;
		}
		case 6:
			// Does nothing until the adapter exists and a list was sent; the pager's child views
			// are removed before the adapter gets the new list and is notified.
			if(service.themeAdapter != null) {
				if(msg.obj != null) {
					service.themePager.removeAllViews();
					service.themeAdapter.setThemes((ArrayList<ThemeBean>)msg.obj);
					service.themeAdapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}
}
