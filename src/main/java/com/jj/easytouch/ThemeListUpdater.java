/*
 * Posted by ThemeLoadThread with the fetched themes. It builds the fragment's adapter, routes its
 * download buttons to the fragment's onClick, attaches it to the list and hides the spinner.
 */
package com.jj.easytouch;

import android.view.View;

import java.util.ArrayList;

final class ThemeListUpdater implements Runnable {
    private final ArrayList themes;
    final ThemeLoadThread loader;

    ThemeListUpdater(ThemeLoadThread loader, ArrayList arraylist) {
        this.loader = loader;
        themes = arraylist;
    }

	@Override
	public final void run() {
		// Setting fragment.adapter here is what lets refreshThemeStatus start its thread; until
		// then it sees null and does nothing.
		loader.fragment.adapter = new ThemeShopAdapter(loader.fragment, themes);
		loader.fragment.adapter.setItemClickListener(loader.fragment);
		loader.fragment.listView.setAdapter(loader.fragment.adapter);
		loader.fragment.rootView.findViewById(
				R.id.progress).setVisibility(
				View.GONE);
	}
}
