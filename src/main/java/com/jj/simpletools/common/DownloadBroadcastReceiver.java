/*
 * Handles the result broadcast sent by DownloadThread according to task type. On success, type 1
 * shows the saved path in a toast and type 2 forwards the task with result 1 to the task's
 * callback action. On failure, only type 2 is forwarded, with result -1. Success then cancels the
 * notification whose id is task.hashCode(). Failure posts, unless the task is silent, a
 * notification that opens the launcher activity.
 */
package com.jj.simpletools.common;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.jj.simpletools.common.model.DownloadTask;
import com.jj.simpletools.common.util.LogUtil;
import com.jj.simpletools.common.util.NotificationUtils;
import com.jj.simpletools.common.util.ToastUtils;

/**
 * 接收来自下载服务的文件下载成功或失败的广播
 */
public class DownloadBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// DownloadThread puts this extra on every result intent.
		DownloadTask task=(DownloadTask)intent.getSerializableExtra("download_task");
		String action=intent.getAction();
		LogUtil.log("Action:"+action);
		if (action.equals(CommonConstants.DOWNLOAD_SUCCESS_ACTION)) {
			switch (task.getType()) {
			case 1:
				// saveDir and fileName are joined with no separator added, as in DownloadThread,
				// so saveDir must end with one.
				ToastUtils.show(context, task.getSaveDir()+task.getFileName());
				break;
			case 2:
				Intent callbackIntent=new Intent(task.getCallbackAction());
				callbackIntent.putExtra("download_task",task);
				task.setResult(1);
				context.sendBroadcast(callbackIntent);
				break;
			default:
				break;
			}
			NotificationManager mgr=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			mgr.cancel(task.hashCode());
			LogUtil.log("notification id:"+task.hashCode());
		}else if (action.equals(CommonConstants.DOWNLOAD_FAILURE_ACTION)) {
			switch (task.getType()) {
			case 2:
				Intent callbackIntent=new Intent(task.getCallbackAction());
				callbackIntent.putExtra("download_task",task);
				task.setResult(-1);
				context.sendBroadcast(callbackIntent);
				break;
			default:
				break;
			}
			//静默下载不通知下载失败
			if(!task.isShowNotification()){
				return;
			}
			Intent mainIntent=new Intent();      
			mainIntent.setAction("android.intent.action.MAIN");  
			mainIntent.addCategory("android.intent.category.LAUNCHER");
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //如果该栈已存在，则以该栈启动
			// Request code 1000 with FLAG_UPDATE_CURRENT makes every failure notification reuse
			// and refresh one PendingIntent.
			PendingIntent pendingIntent=PendingIntent.getActivity(context, 1000, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			//获取应用名称
			PackageManager pm=context.getPackageManager();
			ApplicationInfo info=context.getApplicationInfo();
			String name=info.loadLabel(pm).toString();
			// Using task.hashCode() as the id replaces any notification already posted for this
			// task.
			NotificationUtils.show(context, task.hashCode(), DrawableResources.notificationIcon,
					name, task.getName()+context.getString(StringResources.downloadFailedText), pendingIntent);
		}		
    }
}
