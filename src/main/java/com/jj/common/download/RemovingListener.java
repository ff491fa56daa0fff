package com.jj.common.download;

/**
 * Removes the task first and only then forwards the callback to the wrapped listener. The wrapped
 * listener therefore sees only the tasks still running.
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
		manager.tasks.remove(downloadTask);
		listener.onSuccess(downloadTask);
	}

	@Override
	public final void onProgress(DownloadTask downloadTask, int value){
		listener.onProgress(downloadTask, value);
	}

	@Override
	public final void onError(DownloadTask downloadTask, Exception exception){
		manager.tasks.remove(downloadTask);
		listener.onError(downloadTask, exception);
	}
}
