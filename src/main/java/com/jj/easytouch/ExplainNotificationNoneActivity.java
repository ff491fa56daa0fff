/*
 * Static screen that only displays the notification-none explanation layout, with no controls
 * wired.
 */
package com.jj.easytouch;

import android.os.Bundle;

import com.jj.simpletools.common.BaseActivity;

public class ExplainNotificationNoneActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explain_notification_none);
    }
}
