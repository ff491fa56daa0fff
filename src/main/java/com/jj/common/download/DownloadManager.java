/*
 * Tracks running download tasks in a set. Each task's listener is wrapped so the task leaves the
 * set on success or failure, and then the task's thread is started.
 */
package com.jj.common.download;

import java.util.HashSet;
import java.util.Set;

final public class DownloadManager{
	Set tasks;

	public DownloadManager(){
		this.tasks = new HashSet();
	}

	public final int getTaskCount(){
		return tasks.size();
	}

	public final void start(DownloadTask downloadTask){
		downloadTask.setListener(new RemovingListener(this, downloadTask.getListener()));

		tasks.add(downloadTask);

		downloadTask.start();
	}

}
