/*
 * Broadcast actions that DownloadThread sends and that DownloadBroadcastReceiver compares to
 * choose its success or failure branch.
 */
package com.jj.simpletools.common;

public final class CommonConstants {
	public static final String DOWNLOAD_SUCCESS_ACTION="com.jj.framework.comics.DownloadBroadcastReceiver.DOWNLOAD_SUCCESS";//下载成功
	public static final String DOWNLOAD_FAILURE_ACTION="com.jj.framework.comics.DownloadBroadcastReceiver.DOWNLOAD_FAILURE";//下载失败
}
