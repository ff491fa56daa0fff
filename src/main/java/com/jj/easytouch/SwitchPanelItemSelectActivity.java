/*
 * Lists one row for each id in SettingTag.ids, in that array's order, for choosing a switch panel
 * item. Row clicks go to SwitchPanelItemClickListener.
 */
package com.jj.easytouch;

import android.os.Bundle;
import android.widget.ListView;

import com.jj.assistivetouch.model.SettingTag;
import com.jj.simpletools.common.BaseActivity;

import java.util.ArrayList;

/**
 * 切换面板项目选择界面
 *
 */
public class SwitchPanelItemSelectActivity extends BaseActivity {
	private ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_panel_item_select);
		listView = (ListView) findViewById(R.id.lv_setting);
		listView.setOnItemClickListener(new SwitchPanelItemClickListener(this));
		// Each SettingTag gets only its type, copied from the id array; an empty array gives an
		// empty list.
		int[] tagIds = SettingTag.ids;
		ArrayList<SettingTag> tags = new ArrayList<SettingTag>();
		for(int i=0; i<tagIds.length; i++) {
			SettingTag tag = new SettingTag();
			tag.type = tagIds[i];
			tags.add(tag);
		}
		SwitchPanelItemAdapter adapter = new SwitchPanelItemAdapter(this, tags);
		listView.setAdapter(adapter);
	}

}
