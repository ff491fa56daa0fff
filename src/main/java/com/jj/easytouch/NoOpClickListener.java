/*
 * Click listener whose handler does nothing, so the view it is given takes clicks without any side
 * effect.
 */
package com.jj.easytouch;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
	
	NoOpClickListener(RecentTaskWindow host) {
		this.host = host;
	}

	final RecentTaskWindow host;

	@Override
	public void onClick(View view) {
		// intentionally does nothing
	}

}
