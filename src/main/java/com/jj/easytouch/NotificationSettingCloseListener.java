/*
 * Click listener that finishes its NotificationSettingActivity whatever view was clicked, so any
 * view it is set on acts as a close button.
 */
package com.jj.easytouch;

import android.view.View;

final class NotificationSettingCloseListener implements View.OnClickListener {
    final NotificationSettingActivity activity;

    NotificationSettingCloseListener(NotificationSettingActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.finish();
    }
}
