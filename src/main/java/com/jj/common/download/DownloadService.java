/*
 * Android service that runs one download per start request. The start intent carries a URL, a
 * target path and optional callback intents, each with an int type. ServiceIntentListener maps
 * that type to a broadcast (3), startService (2), startActivity (1) or nothing (0). onStart reads
 * those values back, builds a DownloadTask whose listener sends the intents, and hands it to the
 * shared DownloadManager, which starts the task's thread.
 */
package com.jj.common.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.Log;

public class DownloadService extends Service{

	/**
	 * Shared by all start requests; ServiceIntentListener reads its task count to decide when the
	 * service may stop.
	 */
	DownloadManager downloadManager = new DownloadManager();

	public static Intent createDownloadIntent(Context context, String url,
			String filePath, Intent onFinishedIntent, Intent onErrorIntent, Intent onProgressIntent){
		Intent service = new Intent(context, DownloadService.class);
		service.putExtra("url", url);
		service.putExtra("file_path", filePath);
		// The start callback is left empty and gets type 0, so the dispatcher sends nothing for
		// it, while the finished, error and progress intents all go out as broadcasts.
		service.putExtra("data", (Bundle) null);
		service.putExtra("on_start_intent_type", 0);
		service.putExtra("on_start_intent", (Parcelable) null);
		service.putExtra("on_finished_intent_type", 3);
		service.putExtra("on_finished_intent", onFinishedIntent);
		service.putExtra("on_error_intent_type",3);
		service.putExtra("on_error_intent", onErrorIntent);
		service.putExtra("on_progress_intent_type", 3);
		service.putExtra("on_progress_intent", onProgressIntent);

		return service;
	}

	@Override
	public IBinder onBind(Intent intent){
		// No binding; the service is driven only through start intents.
		return null;
	}

	@Override
	public void onCreate(){
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId){
		super.onStart(intent, startId);

		// Null intents are ignored; missing type extras fall back to 0, so those intents are never
		// sent.
		if (intent != null) {
			String url = intent.getStringExtra("url");
			String filePath = intent.getStringExtra("file_path");
			Bundle data = intent.getBundleExtra("data");
			int onStartIntentType = intent.getIntExtra("on_start_intent_type",
					0);
			Intent onStartIntent = intent
					.getParcelableExtra("on_start_intent");
			int onFinishedIntentType = intent.getIntExtra(
					"on_finished_intent_type", 0);
			Intent onFinishedIntent = intent
					.getParcelableExtra("on_finished_intent");
			int onErrorIntentType = intent.getIntExtra(
					"on_error_intent_type", 0);
			Intent onErrorIntent = intent
					.getParcelableExtra("on_error_intent");
			int onProgressIntentType = intent.getIntExtra(
					"on_progress_intent_type", 0);
			Intent onProgressIntent = intent
					.getParcelableExtra("on_progress_intent");
            // DownloadManager.start wraps this listener, so the task is removed from the manager
            // before these intents are dispatched.
            DownloadTask task = new DownloadTask(getApplicationContext(),url,filePath,data,new ServiceIntentListener(this, onStartIntent,onStartIntentType,onProgressIntent,onProgressIntentType,onFinishedIntent,onFinishedIntentType,
                    onErrorIntent, onErrorIntentType));
            Log.i("common-download","receive task:" + task);
			downloadManager.start(task);
		}
	}
}
