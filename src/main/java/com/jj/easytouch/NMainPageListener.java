/*
 * Keeps the welcome pager and its indicator radio group in step. On each page selection it records
 * the page index and checks the group's child at the same position.
 */
package com.jj.easytouch;

import android.support.v4.view.ViewPager.OnPageChangeListener;

final class NMainPageListener implements OnPageChangeListener {
	final NMainActivity activity;
	
	NMainPageListener(NMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageSelected(int position) {
		activity.welcomePage = position;
		// Relies on the radio group having one child per page, in page order.
		activity.welcomePageGroup.check(activity.welcomePageGroup
				.getChildAt(position).getId());
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}
}
