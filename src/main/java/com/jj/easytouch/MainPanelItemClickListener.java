/*
 * Writes the chosen action into the panel slot the picker was opened for, then closes the picker
 * and restarts the service.
 */
package com.jj.easytouch;

import android.view.View;
import android.widget.AdapterView;

import com.jj.assistivetouch.action.PanelConfig;
import com.jj.assistivetouch.model.ActionResources;

final class MainPanelItemClickListener implements AdapterView.OnItemClickListener {
	final MainPanelSelectActivity activity;
	
	MainPanelItemClickListener(MainPanelSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		ActionResources action = (ActionResources) parent.getItemAtPosition(position);
		
		// 记住，退回去刷新页面
		ActionResources old = (ActionResources) activity.getIntent().getSerializableExtra("main_panel_bean");
		// Only secondaryId is copied from the tapped item; the rest of the bean passed in the
		// intent is saved unchanged.
		old.secondaryId = action.secondaryId;
		// Panel defaults to 1 when the intent has no panel extra.
		int panel = activity.getIntent().getIntExtra("panel", 1);
		PanelConfig config = PanelConfig.getInstance();
		config.savePanel(activity.getApplicationContext(), panel, old);
		
		activity.finish();
		// Restart comes after the save, so the service starts again with the updated panel config
		// already stored.
		EasyTouchService.restart(activity.getApplicationContext());
	}
}
