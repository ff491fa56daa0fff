/*
 * Builds the action list for one gesture slot. The "type" extra (1 to 3) picks the title and is
 * stored as actionId on every ShortcutAction, while actionType runs from 1 to 8. GestureAdapter
 * renders the rows and GestureItemClickListener handles the pick.
 */
package com.jj.easytouch;

import android.os.Build;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.jj.assistivetouch.model.ShortcutAction;
import com.jj.simpletools.common.BaseActivity;

import java.util.ArrayList;

/**
 * 自定义手势中的选择手势页面
 */
public class GestureSelectActivity extends BaseActivity {

	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_select);
		int type = getIntent().getIntExtra("type", 0); // 手势类型
		// A missing or unknown type matches no case and leaves title null.
		String title = null;
		switch (type) { // 根据手势类型改变标题
		case 1:
			title = getString(R.string.title_custom_action_choose_click);
			break;
		case 2:
			title = getString(R.string.title_custom_action_choose_double_click);
			break;
		case 3:
			title = getString(R.string.title_custom_action_choose_long_click);
			break;
		}

		((TextView) findViewById(R.id.tv_title)).setText(title);
		ArrayList<ShortcutAction> actions = new ArrayList<ShortcutAction>(); // 动作列表
		// Example: below API 14 action 4 is skipped, giving seven rows (1, 2, 3, 5, 6, 7, 8);
		// otherwise all eight are listed.
		for (int i = 1; i <= 8; i++) { // 动作的个数
			if (i == 4 // 动作4需要API 14及以上
					&& Build.VERSION.SDK_INT < 14) {
				continue;
			}
			ShortcutAction action = new ShortcutAction();
			action.actionId = type;
			action.actionType = i;
			actions.add(action);
		}

		listView = (ListView) findViewById(R.id.lv_custom_action); // 获得列表

		listView.setOnItemClickListener(new GestureItemClickListener(this));
		GestureAdapter adapter = new GestureAdapter(this, actions);
		listView.setAdapter(adapter);
	}
}
