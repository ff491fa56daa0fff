/*
 * List adapter for picking a switch-panel item, where each row shows the label and icon of one
 * SettingTag chosen by its numeric type. SwitchPanelItemClickListener reads the clicked SettingTag
 * from the same list and stores its type. The type that picks the row's look is therefore also the
 * value that gets saved.
 */
package com.jj.easytouch;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jj.assistivetouch.model.SettingTag;
import com.jj.simpletools.common.adapter.BaseListAdapter;

import java.util.ArrayList;

final class SwitchPanelItemAdapter extends BaseListAdapter {
	
	/**
	 * The list goes to BaseListAdapter, which serves getItem. Its items must be SettingTag, since
	 * bindView casts them.
	 */
	public SwitchPanelItemAdapter(SwitchPanelItemSelectActivity activity, ArrayList list) {
		super(list);
		this.activity = activity;
	}

	final SwitchPanelItemSelectActivity activity;

	@Override
	public final View bindView(int position, View view, ViewGroup group) {
		// Fills the given row view by id, so that view must contain tv_name and iv_icon.
		SettingTag bean = (SettingTag) getItem(position);
        TextView name = (TextView) view.findViewById(R.id.tv_name);
        ImageView icon = (ImageView) view.findViewById(R.id.iv_icon);
        // Types 1 to 13 each set a label and an icon; for example, type 6 shows the wifi string
        // with ic_wifi_on. Types 10 and 11 both show the volume pair. Any other type sets neither,
        // so the row keeps whatever text and image the view already had.
        switch (bean.type) {
            case 1:
                name.setText(R.string.screen_lightness);
                icon.setImageResource(R.drawable.ic_screen_lightness);
                break;
            case 2:
                name.setText(R.string.auto_orientation);
                icon.setImageResource(R.drawable.ic_auto_orientation_on);
                break;
            case 3:
                name.setText(R.string.flashlight);
                icon.setImageResource(R.drawable.ic_flashlight_on);
                break;
            case 4:
                name.setText(R.string.blue_tooth);
                icon.setImageResource(R.drawable.ic_bluetooth_on);
                break;
            case 5:
                name.setText(R.string.moblie_network);
                icon.setImageResource(R.drawable.ic_mobile_network_on);
                break;
            case 6:
                name.setText(R.string.wifi);
                icon.setImageResource(R.drawable.ic_wifi_on);
                break;
            case 7:
                name.setText(R.string.gps);
                icon.setImageResource(R.drawable.ic_gps_on);
                break;
            case 8:
                name.setText(R.string.ringer_mode);
                icon.setImageResource(R.drawable.ic_ringer_normal);
                break;
            case 9:
                name.setText(R.string.airplane_mode);
                icon.setImageResource(R.drawable.ic_airplane_mode_on);
                break;
            case 10:
                name.setText(R.string.volume);
                icon.setImageResource(R.drawable.ic_volume_up);
                break;
            case 11:
                name.setText(R.string.volume);
                icon.setImageResource(R.drawable.ic_volume_up);
                break;
            case 12:
                name.setText(R.string.screen_light);
                icon.setImageResource(R.drawable.ic_screen_light);
                break;
            case 13:
                name.setText(R.string.auto_sync);
                icon.setImageResource(R.drawable.ic_sync_on);
                break;
        }
		return view;
	}

	@Override
	public final long getItemId(int position) {
		// item layout resource id
		return R.layout.item_switch_panel;
	}

}
