/*
 * Records in preferences, through NetworkUtils, that the user reached the second page of the
 * service's panel pager. Other pages and scroll events do nothing.
 */
package com.jj.easytouch;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.jj.simpletools.common.util.NetworkUtils;

final class SecondPanelPageListener implements OnPageChangeListener {
	final EasyTouchService service;

	SecondPanelPageListener(EasyTouchService service) {
		this.service = service;
	}

	@Override
	public void onPageSelected(int position) {
		// Index 1 is the second page; this is the only place the flag is written, and it is always
		// written as true.
		if (position == 1) {
			NetworkUtils.putBoolean(service.getApplicationContext(),
					"selected_second_panel", true);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
