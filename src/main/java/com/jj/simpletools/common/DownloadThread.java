/*
 * Worker thread for one DownloadTask. It may post a notification keyed by task.hashCode(), then
 * opens an HTTP connection and streams the body into saveDir+fileName+".tmp". It then renames the
 * file to the final name and broadcasts the success action to DownloadBroadcastReceiver. A
 * MalformedURLException or IOException instead cancels the notification and broadcasts the failure
 * action. Last, it removes the task from the service's runningTasks under that set's lock and
 * stops the service when no tasks remain.
 */
package com.jj.simpletools.common;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.jj.simpletools.common.model.DownloadTask;
import com.jj.simpletools.common.util.LogUtil;
import com.jj.simpletools.common.util.NotificationUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载线程，下载任务文件并通过广播通知下载结果
 */
final class DownloadThread extends Thread {
	/**
	 * Shared with DownloadService; its runningTasks set and stopSelf are used when the thread
	 * ends.
	 */
	final DownloadService service;
	private DownloadTask task;
	public DownloadThread(DownloadService service,DownloadTask task) {
		this.service=service;
		this.task=task;
	}
	public final void run() {
		Context context=service.getApplicationContext();
		//显示Notification
		if (task.isShowNotification()) {//非静默下载在通知栏显示通知
			Intent mainIntent=new Intent();      
			mainIntent.setAction("android.intent.action.MAIN");  
			mainIntent.addCategory("android.intent.category.LAUNCHER");
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //如果该栈已存在，则以该栈启动
			PendingIntent pendingIntent=PendingIntent.getActivity(context, 1000, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			//获取应用名称
			PackageManager pm=service.getPackageManager();
			ApplicationInfo info=service.getApplicationInfo();
			String name=info.loadLabel(pm).toString();
			// The notification id is task.hashCode(), the same key later passed to
			// NotificationUtils.cancel here and in the receiver.
			NotificationUtils.show(context, task.hashCode(), DrawableResources.notificationIcon,
					name, task.getName()+context.getString(StringResources.taskExistsText), pendingIntent);
		}
		//下载文件
		InputStream input=null;
		FileOutputStream output=null;
		try {
	        URL url=new URL(task.getUrl());
	        HttpURLConnection conn=(HttpURLConnection)url.openConnection();
	        // Connect and read timeouts are 45 s each; a timeout is thrown as an IOException and
	        // takes the failure branch.
	        conn.setConnectTimeout(45000);
		    conn.setReadTimeout(45000);
		    conn.setRequestProperty("User-Agent", "NetFox");
	        // getResponseCode sends the request, and the code is only logged. For an error status,
	        // getInputStream below throws an IOException, which takes the failure branch.
	        int code=conn.getResponseCode();
	        LogUtil.log("responseCode:"+code);
	        int fileLength=-1;//文件长度
	        // Index 0 is the status line, so the scan starts at 1. It stops at the first
	        // Content-Length header, matched without regard to case, or when getHeaderFieldKey
	        // returns null after the last header, which leaves -1.
	        for (int i = 1;; i++) {
	            String key=conn.getHeaderFieldKey(i);
	            if (key != null){
	                if(key.equalsIgnoreCase("content-length")){
	                	fileLength=Integer.parseInt(conn.getHeaderField(key));
	                	break;
	                }
	            }else{
	                break;
	            }
	        }
	        LogUtil.log("file length:"+fileLength);
	        input=conn.getInputStream();
	        byte[] buf=new byte[1024];
	        int len=-1;
	        /**
	         * 将下载的数据写入临时文件(可能会出现磁盘空间不足的错误)，
	         * 下载完毕后再重命名为目标文件
	         */
	        String tempPath=task.getSaveDir()+task.getFileName()+".tmp";
	        File tempFile=new File(tempPath);
	        // Creates any missing folders of saveDir before the output stream is opened.
	        tempFile.getParentFile().mkdirs();//创建父目录
	        output=new FileOutputStream(tempFile);
	        // Copies in 1024-byte chunks until read returns -1 at end of stream.
	        while((len=input.read(buf))>0){
	            output.write(buf,0,len);
	        }
	        // Closed before the rename so the temp file is complete on disk; the finally block
	        // closes the streams again for the error paths.
	        input.close();
	        output.flush();
	        output.close();
	        //下载完毕后重命名文件
	        String finishPath=task.getSaveDir()+task.getFileName();
	        File finishFile=new File(finishPath);
	        // Because the rename follows a full copy, an interrupted download stays under the .tmp
	        // name.
	        tempFile.renameTo(finishFile);
	        //文件下载完毕后清除之前的通知信息
	        NotificationUtils.cancel(service.getApplicationContext(), task.hashCode());
	        //通知下载成功
	        Intent resultIntent=new Intent(service.getApplicationContext(),DownloadBroadcastReceiver.class);
	        resultIntent.setAction(CommonConstants.DOWNLOAD_SUCCESS_ACTION);
	        resultIntent.putExtra("download_task", task);
	        service.sendBroadcast(resultIntent);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			//文件下载失败后清除之前的通知信息
	        NotificationUtils.cancel(service.getApplicationContext(), task.hashCode());
			//通知下载失败
	        Intent resultIntent=new Intent(service.getApplicationContext(),DownloadBroadcastReceiver.class);
	        resultIntent.setAction(CommonConstants.DOWNLOAD_FAILURE_ACTION);
	        resultIntent.putExtra("download_task", task);
	        service.sendBroadcast(resultIntent);
		} catch (IOException e) {
			e.printStackTrace();
			//文件下载失败后清除之前的通知信息
	        NotificationUtils.cancel(service.getApplicationContext(), task.hashCode());
			//通知下载失败
	        Intent resultIntent=new Intent(service.getApplicationContext(),DownloadBroadcastReceiver.class);
	        resultIntent.setAction(CommonConstants.DOWNLOAD_FAILURE_ACTION);
	        resultIntent.putExtra("download_task", task);
	        service.sendBroadcast(resultIntent);
		} finally {
			//出错时也关闭数据流
			try {
				if (input!=null) input.close();
				if (output!=null) output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Locking the set's own monitor, which its synchronized methods also use, makes remove and
		// the size check one step with respect to onStart's add.
		synchronized (service.runningTasks) {
			//清除当前下载任务
			service.runningTasks.remove(task);
			//无下载任务停止服务
			if(service.runningTasks.size()==0){
				// Whichever thread empties the set last stops the service.
				service.stopSelf();
			}
		}
	}
}
