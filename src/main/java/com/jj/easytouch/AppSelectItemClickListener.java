/*
 * Handles a pick in AppActivitySelectActivity. When the activity was started with request 1003,
 * the chosen activity is saved as a NotificationItem, a change broadcast goes out and the activity
 * finishes. Any other request, or none (read as -1), leaves the tap ignored.
 */
package com.jj.easytouch;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;

import com.jj.assistivetouch.model.NotificationItem;
import com.jj.assistivetouch.notificationui.CustomNotification;

final class AppSelectItemClickListener implements AdapterView.OnItemClickListener {
    
    final AppActivitySelectActivity activity;

    AppSelectItemClickListener(AppActivitySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long l) {
        int request = activity.getIntent().getIntExtra("request", -1);
        if (request == 1003) {
            ResolveInfo resolveInfo = (ResolveInfo) adapterView.getItemAtPosition(i);
            Intent intent = activity.getIntent();
            NotificationItem item = new NotificationItem();
            // The slot comes from the starting intent's "position" extra and is 0 when absent, so
            // callers must supply it to update the intended item.
            item.itemId = intent.getIntExtra("position", 0);
            item.type = 100;
            // The item stores both package and activity class, taken from the picked ResolveInfo.
            item.packageName = resolveInfo.activityInfo.packageName;
            item.className = resolveInfo.activityInfo.name;
            CustomNotification.saveItemDetails(activity
                    .getApplicationContext(), item);
            
            // The broadcast is sent after saveItemDetails, so receivers of
            // ACTION_CUSTOM_NOTIFICATION_CHANGED find the new details already stored.
            Intent sendIntent =
                    new Intent(CustomNotification.ACTION_CUSTOM_NOTIFICATION_CHANGED);
            activity.sendBroadcast(sendIntent);
            activity.finish();
            return;
        }
    }
}
