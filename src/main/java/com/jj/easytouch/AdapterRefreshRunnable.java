/*
 * Posted to the fragment's handler by ThemeStatusRefreshThread once every theme's status is
 * rewritten, so the theme list redraws its button labels.
 */
package com.jj.easytouch;

final class AdapterRefreshRunnable implements Runnable {
    final ThemeStatusRefreshThread refreshThread;

    AdapterRefreshRunnable(ThemeStatusRefreshThread refreshThread) {
        this.refreshThread = refreshThread;
    }

    @Override
	public final void run() {
		refreshThread.fragment.adapter.notifyDataSetChanged();
	}
}
