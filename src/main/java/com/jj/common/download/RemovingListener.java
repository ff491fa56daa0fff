package com.jj.common.download;

/**
 * Forwards each callback to the wrapped listener first and only then removes the task. The wrapped
 * listener therefore still sees the task counted.
 */
final class RemovingListener extends DownloadListener{
	final DownloadManager manager;
	private final DownloadListener listener;

	RemovingListener(DownloadManager manager, DownloadListener listener){
		this.manager = manager;
		this.listener = listener;
	}

	@Override
	public final void onSuccess(DownloadTask downloadTask){
		listener.onSuccess(downloadTask);
		manager.tasks.remove(downloadTask);
	}

	@Override
	public final void onProgress(DownloadTask downloadTask, int value){
		listener.onProgress(downloadTask, value);
	}

	@Override
	public final void onError(DownloadTask downloadTask, Exception exception){
		listener.onError(downloadTask, exception);
		manager.tasks.remove(downloadTask);
	}
}
