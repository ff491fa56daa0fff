/*
 * Runs the market-pass check with the application context off the main thread.
 */
package com.jj.easytouch;

import com.jj.assistivetouch.action.MarketPass;

final class MainInitThread extends Thread {
	final NMainActivity activity;
	
	MainInitThread(NMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		MarketPass.checkMarketPass(activity.getApplicationContext());
	}
}
