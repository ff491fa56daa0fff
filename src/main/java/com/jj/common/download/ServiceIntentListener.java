/*
 * Turns a task's download callbacks into Android intents sent from the service. dispatchIntent
 * picks the mechanism from a type code: 3 broadcasts, 2 starts a service, 1 starts an activity,
 * and 0 or any other value sends nothing. After a finish or an error it stops the service once the
 * manager's task set is empty. RemovingListener removes the task before these methods run, so the
 * last task leaves a count of 0.
 */
package com.jj.common.download;

import android.content.Intent;

final class ServiceIntentListener extends DownloadListener{
	final DownloadService service;
	private final Intent startIntent;
	private final int startIntentType;

	private final Intent progressIntent;
	private final int progressIntentType;

	private final Intent finishedIntent;
	private final int finishedIntentType;

	private final Intent errorIntent;
	private final int errorIntentType;

	/**
	 * Starts at -1 so the first percentage, even 0, is sent.
	 */
	int lastProgress = -1;

	ServiceIntentListener(DownloadService service, Intent startIntent,
                          int startIntentType, Intent progressIntent, int progressIntentType,
                          Intent finishedIntent, int finishedIntentType, Intent errorIntent, int errorIntentType){
		this.service = service;
		this.startIntent = startIntent;
		this.startIntentType = startIntentType;
		this.progressIntent = progressIntent;
		this.progressIntentType = progressIntentType;
		this.finishedIntent = finishedIntent;
		this.finishedIntentType = finishedIntentType;
		this.errorIntent = errorIntent;
		this.errorIntentType = errorIntentType;
	}

	/**
	 * Exceptions from sending are printed and swallowed so they do not reach the download thread.
	 */
	private void dispatchIntent(int intentType, Intent intent){
		switch (intentType) {
			case 3:
				try {
					this.service.sendBroadcast(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			case 2:
				try {
					this.service.startService(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			case 1:
				try {
					this.service.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			case 0:
				return;
		}
	}

	@Override
	public final void onSuccess(DownloadTask downloadTask){
		if (finishedIntent != null)
			dispatchIntent(finishedIntentType, finishedIntent);
        // With two tasks running, the first to finish leaves a count of 1 and the service keeps
        // running; the second leaves 0 and stops it.
        if (service.downloadManager.getTaskCount() <= 0)
			service.stopSelf();
	}

	@Override
	public final void onProgress(DownloadTask downloadTask, int value){
		if ((progressIntent != null) && (this.lastProgress != value)) {
			this.lastProgress = value;
			// The same Intent object is reused, with its progress extra overwritten on each send.
			progressIntent.putExtra("progress", value);
			dispatchIntent(progressIntentType, progressIntent);
		}
	}

	@Override
	public final void onError(DownloadTask downloadTask, Exception exception){
        com.umeng.a.a_2.a(service.getApplicationContext(),exception);
        com.d.a.a_2.b(service.getApplicationContext(),exception.getMessage());
		if (errorIntent != null) {
			errorIntent.putExtra("exception", exception);
			dispatchIntent(errorIntentType, errorIntent);
		}
		// 失败后 这里应该可以结束本身了
		if(service.downloadManager.getTaskCount()<=0){
			service.stopSelf();
		}
	}
}
