/*
 * Gives a click in the recent-task window two steps: while the adapter shows close buttons, a
 * click only leaves that mode; otherwise it hides the window.
 */
package com.jj.easytouch;

import android.view.View;

import com.jj.assistivetouch.adapter.RecentTaskAdapter;

final class ClearSelectionClickListener implements View.OnClickListener {
	
	ClearSelectionClickListener(RecentTaskWindow host) {
		this.host = host;
	}

	final RecentTaskWindow host;

	@Override
	public final void onClick(View view) {
		RecentTaskAdapter adp = (RecentTaskAdapter) host.gridView.getAdapter();
		// A null adapter goes straight to hiding.
		if (adp != null && adp.isShowClose()) {
			adp.setShowClose(false);
		} else {
			host.hide();
		}
	}

}
