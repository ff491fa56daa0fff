/*
 * Chooses what one custom notification slot shows. Eleven item types, 0 through 10, fill a list;
 * picking one stores it for the slot given by the "position" extra, broadcasts the change and
 * closes. The app-shortcut button instead forwards the same position to the activity picker with
 * request 1003 and closes this screen.
 */
package com.jj.easytouch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jj.assistivetouch.model.NotificationItem;
import com.jj.assistivetouch.notificationui.CustomNotification;
import com.jj.simpletools.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CustomNotificationItemSelectActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.app_shortcut:
                Intent intent = new Intent(getApplicationContext(), AppActivitySelectActivity.class);
                // Position -1 is passed on when this screen received no position extra.
                intent.putExtra("request", 1003);
                intent.putExtra("title", getString(R.string.choose_app));
                intent.putExtra("position", getIntent().getIntExtra("position", -1));
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_notification_item_select);
        ArrayList<NotificationItem> items = new ArrayList<NotificationItem>();
        NotificationItem notificationItem;
        // Inclusive bound: i <= 10 gives eleven items with types 0 to 10.
        for (int i = 0; i <= 10; i++)
        {
            notificationItem = new NotificationItem();
            notificationItem.type = i;
            items.add(notificationItem);
        }

        ListView listView = (ListView) findViewById(R.id.lv_switch_items);
        NotificationItemAdapter adapter = new NotificationItemAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        findViewById(R.id.app_shortcut).setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        NotificationItem notificationItem = (NotificationItem) adapterView.getItemAtPosition(i);
        // Tag the chosen type with the slot index before saving; the index is -1 if the extra is
        // missing.
        notificationItem.itemId = getIntent().getIntExtra("position", -1);
        CustomNotification.saveItemType(getApplicationContext(), notificationItem);
        // Announce the saved change on the custom-notification action before closing.
        Intent intent = new Intent(CustomNotification.ACTION_CUSTOM_NOTIFICATION_CHANGED);
        sendBroadcast(intent);
        finish();
    }
}
