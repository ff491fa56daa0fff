/*
 * Swaps the loading state for the result once AppListLoaderThread has its list. It hides the
 * progress view, shows appGrid and gives it an AppSelectAdapter over the items. It touches views,
 * so it must run on the main thread.
 */
package com.jj.easytouch;

import android.view.View;

import java.util.List;

final class ShowItemsRunnable implements Runnable {
	
	ShowItemsRunnable(AppListLoaderThread owner, List items) {
		this.owner = owner;
		this.items = items;
	}

	private final List items;
	
	final AppListLoaderThread owner;

	@Override
	public void run() {
		View progressBar = owner.activity.findViewById(R.id.progress);
		progressBar.setVisibility(View.GONE);
		owner.activity.appGrid.setVisibility(View.VISIBLE);
		owner.activity.appGrid.setAdapter(new AppSelectAdapter(owner.activity,
				items));
	}

}
