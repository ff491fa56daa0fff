/*
 * Shows three gesture rows (click, double-click, long-click) and opens GestureSelectActivity for
 * the tapped row, passing 1, 2 or 3 as the "type" extra. onResume reloads each row's label from
 * DeviceSettings favorites 1 to 3, so a choice made on the selection screen appears when the user
 * comes back.
 */
package com.jj.easytouch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jj.assistivetouch.action.DeviceSettings;
import com.jj.simpletools.common.BaseActivity;

/**
 * 自定义手势
 */
public class GestureActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture);

		findViewById(R.id.lay_custom_action_click).setOnClickListener(this);
		findViewById(R.id.lay_custom_action_double_click).setOnClickListener(this);
		findViewById(R.id.lay_custom_action_long_click).setOnClickListener(this);
		findViewById(R.id.btn_topbar_back).setOnClickListener(new GestureCloseListener(this));
	}

	@Override
	public void onClick(View v) {
		// Only the three rows use this listener, so each click reaching here sets one of the three
		// type values before the start.
		Intent intent = new Intent(getApplicationContext(), GestureSelectActivity.class);
		switch (v.getId()) {
		case R.id.lay_custom_action_click:
			intent.putExtra("type", 1);
			break;
		case R.id.lay_custom_action_double_click:
			intent.putExtra("type", 2);
			break;
		case R.id.lay_custom_action_long_click:
			intent.putExtra("type", 3);
			break;
		}

		startActivity(intent);
	}

	@Override
	protected void onResume() {
		// Labels are refreshed here rather than in onCreate so they reflect a favorite changed on
		// the selection screen; favorite numbers 1 to 3 match the type extras sent in onClick.
		super.onResume();

		((TextView) findViewById(R.id.tv_action_one_click)).setText(DeviceSettings.getInstance()
				.getFavorite(getApplicationContext(), 1).getTitle(getApplicationContext()));

		((TextView) findViewById(R.id.tv_action_double_click)).setText(DeviceSettings.getInstance()
				.getFavorite(getApplicationContext(), 2).getTitle(getApplicationContext()));

		((TextView) findViewById(R.id.tv_action_long_click)).setText(DeviceSettings.getInstance()
				.getFavorite(getApplicationContext(), 3).getTitle(getApplicationContext()));
	}

}
