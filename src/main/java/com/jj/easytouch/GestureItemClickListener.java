/*
 * Stores the tapped ShortcutAction's type as the click action for its id, then closes the picker.
 */
package com.jj.easytouch;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.jj.assistivetouch.action.DeviceSettings;
import com.jj.assistivetouch.model.ShortcutAction;

final class GestureItemClickListener implements AdapterView.OnItemClickListener {
	final GestureSelectActivity activity;
	
	GestureItemClickListener(GestureSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ShortcutAction action = (ShortcutAction) parent
				.getItemAtPosition(position);

		DeviceSettings deviceSettings = DeviceSettings.getInstance();
		// Written to the private config preferences under click_action_ plus the id, so id 3
		// writes click_action_3. commit writes synchronously before finish runs.
		activity.getApplicationContext()
				.getSharedPreferences("config",
						Context.MODE_PRIVATE)
				.edit()
				.putInt("click_action_" + action.actionId,
						action.actionType).commit();
		
		activity.finish();
	}
}
