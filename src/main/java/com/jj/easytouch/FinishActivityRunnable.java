/*
 * Finishes the given ScreenBrightUpdateActivity when run, so closing it can be scheduled as a
 * task.
 */
package com.jj.easytouch;

final class FinishActivityRunnable implements Runnable {
	
	FinishActivityRunnable(ScreenBrightUpdateActivity activity) {
		this.activity = activity;
	}

	final ScreenBrightUpdateActivity activity;

	@Override
	public void run() {
		activity.finish();
	}

}
