/*
 * A Handler bound to the looper of the thread that creates ThemeShopFragment. The theme threads
 * only post Runnables to it, so handleMessage ignores messages.
 */
package com.jj.easytouch;

import android.os.Handler;
import android.os.Message;

final class ThemeShopHandler extends Handler {
	final ThemeShopFragment fragment;

	ThemeShopHandler(ThemeShopFragment themeShopFragment) {
		fragment = themeShopFragment;
	}

	@Override
	public final void handleMessage(Message msg) {

	}
}
