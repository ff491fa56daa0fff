/*
 * Handler bound to the main activity that ignores every message it receives.
 */
package com.jj.easytouch;

import android.os.Handler;
import android.os.Message;

final class NMainHandler extends Handler {
	final NMainActivity activity;
	
	NMainHandler(NMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
	}
}
