/*
 * Completes a push notification once its remote large icon has loaded.
 * `MessageNotifier.showNotification` hands over a builder that is already filled in. This callback
 * adds the bitmap, posts the notification under the next shared id and then records the same
 * "push_message" event that the no-icon path records. Only success is overridden, so a failed load
 * posts no notification at all.
 */
package com.jj.assistivetouch.action;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import com.jj.simpletools.common.util.DeviceUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.a.a_2;

import java.util.HashMap;

final class IconLoadCallback extends SimpleImageLoadingListener {
    private final Context context;
    private final NotificationCompat.Builder builder;
    final MessageNotifier owner;

    IconLoadCallback(MessageNotifier owner, NotificationCompat.Builder builder, Context context) {
        this.owner = owner;
        this.builder = builder;
        this.context = context;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        builder.setLargeIcon(loadedImage);
        Notification n = builder.build();
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService("notification");
        // Increments the id counter shared with `MessageNotifier`, so this notification never
        // replaces one posted earlier.
        mNotificationManager.notify(++MessageNotifier.notificationId, n);

        HashMap<String, String> params = new HashMap<String, String>();
        // The map key is the channel string and the value is the package name.
        params.put(DeviceUtil.getChannel(context),
                context.getPackageName());
        a_2.a(context, "push_message", params);
        com.d.a.a_2.c(context, "push_message");
    }
}
