/*
 * Edits the custom notification. Two checkboxes act as a radio pair choosing style 1 or 2, and
 * eight slot views (item_0 to item_7) show each slot's stored icon and open the item picker for
 * that slot when tapped. Slot icons are refreshed in onResume so a choice made in the picker is
 * visible on return, while style changes are saved and broadcast immediately.
 */
package com.jj.easytouch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.jj.assistivetouch.model.NotificationItem;
import com.jj.assistivetouch.notificationui.CustomNotification;
import com.jj.simpletools.common.BaseActivity;

public class CustomNotificationSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private CheckBox whiteCheckBox;
    private CheckBox blackCheckBox;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only a box becoming checked is handled. The unchecking triggered below re-enters this
        // method with false and is ignored, which keeps the two boxes from looping.
        if (isChecked)
        {
            if (compoundButton.getId() == R.id.cb_style_white)
            {
                CustomNotification.setCustomNotificationStyle(getApplicationContext(), 1);
                blackCheckBox.setChecked(false);
            }
            else
            {
                CustomNotification.setCustomNotificationStyle(getApplicationContext(), 2);
                whiteCheckBox.setChecked(false);
            }
            Intent intent = new Intent(CustomNotification.ACTION_CUSTOM_NOTIFICATION_CHANGED);
            sendBroadcast(intent);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            // Any view other than id 1 is treated as a slot whose Integer tag, set in onResume, is
            // its index.
            case 1:
                break;
            default:
                int position = (Integer) view.getTag();
                Intent intent = new Intent(getApplicationContext(), CustomNotificationItemSelectActivity.class);
                intent.putExtra("position", position);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_notification_setting);
        whiteCheckBox = (CheckBox) findViewById(R.id.cb_style_white);
        blackCheckBox = (CheckBox) findViewById(R.id.cb_style_black);
        // Any stored style other than 1 checks the black box.
        if (CustomNotification.getCustomNotificationStyle(getApplicationContext()) == 1)
        {
            whiteCheckBox.setChecked(true);
        }
        else
        {
            blackCheckBox.setChecked(true);
        }
        // Listeners are attached after the initial setChecked, so restoring the state neither
        // saves nor broadcasts.
        whiteCheckBox.setOnCheckedChangeListener(this);
        blackCheckBox.setOnCheckedChangeListener(this);

        findViewById(R.id.btn_topbar_back).setOnClickListener(new NotificationSettingFinishListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        int count = 8;
        NotificationItem notificationItem;
        for (int i = 0; i < count; i++)
        {
            // Slot views are found by resource name; for example, i = 3 looks up ids item_3 and
            // icon_3, so the layout must define item_0 to item_7 and icon_0 to icon_7.
            int resId = getResources().getIdentifier("item_" + i, "id", getPackageName());
            View itemView = findViewById(resId);
            notificationItem = CustomNotification.getItemConfig(getApplicationContext(), i);
            int dotId = getResources().getIdentifier("icon_" + i, "id", getPackageName());
            ImageView imageView = (ImageView) itemView.findViewById(dotId);
            // Slots with no saved config show no icon.
            if (notificationItem != null)
            {
                imageView.setImageDrawable(notificationItem.getIcon(getApplicationContext()));
            }
            else
            {
                imageView.setImageDrawable(null);
            }
            itemView.setTag(i);
            itemView.setOnClickListener(this);
        }
    }
}
