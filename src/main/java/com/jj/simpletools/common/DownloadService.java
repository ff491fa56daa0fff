/*
 * Started service that removes duplicate download requests. Each start intent carrying a
 * download_task is added to runningTasks and, if new, gets its own DownloadThread. A duplicate
 * only shows a toast. Each thread removes its task when done and stops the service once the set is
 * empty.
 */
package com.jj.simpletools.common;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.jj.simpletools.common.model.DownloadTask;
import com.jj.simpletools.common.util.LogUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 下载服务，为每个下载任务启动下载线程
 * 须在AndroidManifest.xml中注册,应用程序中自行调用
 */
public class DownloadService extends Service {
	//存储下载任务,用于防止重复下载；下载线程在它的锁内移除任务并判断是否停止服务
	Set runningTasks=Collections.synchronizedSet(new HashSet());
	
	@Override
    public IBinder onBind(Intent intent) {
        return null;
    }
	@Override
    public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		LogUtil.log("intent:"+intent);
		if(intent!=null){
		  DownloadTask task=(DownloadTask)intent.getSerializableExtra("download_task");
		  if (task!=null) {
			// Set.add returns false when an equal task is still in the set, which is how a
			// duplicate is detected.
			if (runningTasks.add(task)) {//不存在该下载任务
				new DownloadThread(this,task).start();
			}else {
				Toast.makeText(getApplicationContext(), task.getName()+getString(StringResources.taskExistsText), Toast.LENGTH_LONG).show();
			}
		  }
		}
	}
}
