/*
 * Saves the item picked in the switch-panel list as the replacement for the slot the activity was
 * opened for, then closes the activity.
 */
package com.jj.easytouch;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.jj.assistivetouch.model.SettingTag;
import com.jj.assistivetouch.action.DeviceSettings;

final class SwitchPanelItemClickListener implements AdapterView.OnItemClickListener {
	
	SwitchPanelItemClickListener(SwitchPanelItemSelectActivity activity) {
		this.activity = activity;
	}

	final SwitchPanelItemSelectActivity activity;
	
	@Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SettingTag bean = (SettingTag) parent.getItemAtPosition(position);
        SettingTag oldBean = (SettingTag) activity.getIntent().getSerializableExtra("setting_bean");
        DeviceSettings.getInstance();
        Context context = activity.getApplicationContext();
        // The slot comes from the launching intent's "setting_bean" extra. For example, an old
        // bean with index 3 and a clicked type of 6 store setting_3 = 6 in the private "config"
        // preferences.
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putInt("setting_" + oldBean.index, bean.type).commit();
        activity.finish();
    }

}
