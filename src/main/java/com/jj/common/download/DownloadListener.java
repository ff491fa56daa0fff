/*
 * Callback contract through which a DownloadTask reports completion, percentage progress, or a
 * failure with its exception.
 */
package com.jj.common.download;

public abstract class DownloadListener
{

    public DownloadListener()
    {
    }

    public abstract void onSuccess(DownloadTask downloadTask);

    public abstract void onProgress(DownloadTask downloadTask, int value);

    public abstract void onError(DownloadTask downloadTask, Exception ex);
}
