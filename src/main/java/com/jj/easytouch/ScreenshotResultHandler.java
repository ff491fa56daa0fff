/*
 * Runs on the service handler with the Bundle from ScreenshotTask and turns its integer code into
 * user feedback. Code 1 gives a success toast plus a notification that opens the saved image. Code
 * 0 gives an error toast, and -1 a root permission toast. Code -2 opens the root explanation
 * screen or shows a no-root toast. A missing code key reads as 0, so it shows the error toast; any
 * other value does nothing.
 */
package com.jj.easytouch;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.jj.simpletools.common.util.NetworkUtils;

import java.io.File;

/**
 * 根据截屏结果码提示用户，成功时发送可打开图片的通知。
 */
final class ScreenshotResultHandler implements Runnable {
    final ScreenshotTask owner;

    private final Bundle result;

    ScreenshotResultHandler(ScreenshotTask task, Bundle bundle)
    {
        owner = task;
        result = bundle;
    }

    public final void run()
    {
        int code = result.getInt("code");
        if (code == 1)
        {
            String path = result.getString("path");
            Toast.makeText(owner.service.getApplicationContext(), R.string.toast_success_screenshot, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
            Notification notification = new Notification();
            notification.icon = R.drawable.ic_notification_screenshot;
            // FLAG_AUTO_CANCEL removes the notification once the user taps it.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // Request code and notification id are both 823, so each new screenshot replaces the
            // previous notification. FLAG_UPDATE_CURRENT points the intent at the newest file.
            notification.setLatestEventInfo(owner.service.getApplicationContext(), owner.service.getString(R.string.notification_success_screenshot), path, PendingIntent.getActivity(owner.service.getApplicationContext(), 823, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            NotificationManager notificationmanager = (NotificationManager)owner.service.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationmanager.notify(823, notification);
        } else
        if (code == 0)
        {
            Toast.makeText(owner.service.getApplicationContext(), R.string.toast_error_screenshot, Toast.LENGTH_SHORT).show();
        } else
        if (code == -1)
        {
            Toast.makeText(owner.service.getApplicationContext(), R.string.toast_error_root_grant_permission, Toast.LENGTH_SHORT).show();
        } else
        if (code == -2)
        {
            // show_root_explain defaults to true, so the explanation screen opens until that
            // preference is stored as false; after that only the no-root toast appears.
            if (NetworkUtils.getBooleanPreference(owner.service.getApplicationContext(), "show_root_explain", true))
            {
                ExplainRootActivity.openExplain(owner.service.getApplicationContext());
            } else
            {
                Toast.makeText(owner.service.getApplicationContext(), R.string.toast_error_root_not_has_root, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
