/*
 * Lists the main panel entries: one ActionResources per secondaryId, rendered by MainPanelAdapter,
 * with taps handled by MainPanelItemClickListener.
 */
package com.jj.easytouch;

import android.os.Bundle;
import android.widget.ListView;

import com.jj.assistivetouch.model.ActionResources;
import com.jj.simpletools.common.BaseActivity;

import java.util.ArrayList;

/**
 * 主面板选择页面
 */
public class MainPanelSelectActivity extends BaseActivity {

	private ListView panelListView;

	// 添加ListView
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_panel_select);
		panelListView = (ListView) findViewById(R.id.lv_main_panel_item);
		panelListView.setOnItemClickListener(new MainPanelItemClickListener(this));
		ArrayList<ActionResources> actions = new ArrayList<ActionResources>();
		// 添加列表数据，跳过12和13
		for (int i = 0; i <= 13; i++) {
			ActionResources actionResources = new ActionResources();
			actionResources.secondaryId = i;
			if (actionResources.secondaryId == 12) {
				continue;
			} else if (actionResources.secondaryId == 13) {
				continue;
			}
			actions.add(actionResources);
		}

		MainPanelAdapter adapter = new MainPanelAdapter(this, actions);
		panelListView.setAdapter(adapter);
	}

}
