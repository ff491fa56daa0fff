/*
 * Lets the user pick one of three notification types through checkboxes that behave like radio
 * buttons: 1 for none, 2 for main action, 3 for custom. The type saved in NotificationController
 * sets the first check, and each new check unchecks the other two and stores its number. Two other
 * buttons open the custom setup and an explanation screen.
 */
package com.jj.easytouch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.jj.assistivetouch.notification.NotificationController;
import com.jj.simpletools.common.BaseActivity;

/**
 * 状态栏设置
 */
public class NotificationSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private CheckBox cbNone; // 状态栏中不显示
	private CheckBox cbMainAction; // 主图标
	private CheckBox cbCustom; // 自定义状态栏

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_setting);

		findViewById(R.id.btn_topbar_back).setOnClickListener(new NotificationSettingCloseListener(this));
		findViewById(R.id.btn_custom_notification_setting).setOnClickListener(this);

		cbNone = (CheckBox) findViewById(R.id.cb_fn_none);
		cbMainAction = (CheckBox) findViewById(R.id.cb_fn_main_ac);
		cbCustom = (CheckBox) findViewById(R.id.cb_fn_custom);

		int notificationType = NotificationController.getInstance(getApplicationContext()).getNotificationType();
		// Checks are set before the listeners are attached, so restoring the stored type neither
		// writes it back nor clears other boxes; a value outside 1 to 3 leaves all unchecked.
		if (notificationType == 1) {
			cbNone.setChecked(true);
		} else if (notificationType == 2) {
			cbMainAction.setChecked(true);
		} else if (notificationType == 3) {
			cbCustom.setChecked(true);
		}

		cbNone.setOnCheckedChangeListener(this);
		cbMainAction.setOnCheckedChangeListener(this);
		cbCustom.setOnCheckedChangeListener(this);

		findViewById(R.id.iv_question).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_custom_notification_setting:
			Intent intent = new Intent(getApplicationContext(), CustomNotificationSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_question:
			Intent intent2 = new Intent(getApplicationContext(), ExplainNotificationNoneActivity.class);
			startActivity(intent2);
			break;
		}
	}

	/**
	 * 选中一个选项时取消其他选项，并保存通知类型
	 */
	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		// Unchecking is ignored, so tapping the checked box leaves none checked while the stored
		// type stays the same; the setChecked(false) calls below re-enter this method with
		// isChecked false and stop here.
		if (isChecked) {
			if (view.getId() == R.id.cb_fn_none) { // 状态栏不显示
				cbMainAction.setChecked(false);
				cbCustom.setChecked(false);
				NotificationController.getInstance(getApplicationContext()).setNotificationType(1);
			} else if (view.getId() == R.id.cb_fn_main_ac) { // 主图标
				cbNone.setChecked(false);
				cbCustom.setChecked(false);
				NotificationController.getInstance(getApplicationContext()).setNotificationType(2);
			} else if (view.getId() == R.id.cb_fn_custom) { // 自定义
				cbNone.setChecked(false);
				cbMainAction.setChecked(false);
				NotificationController.getInstance(getApplicationContext()).setNotificationType(3);
			}
		}
	}

}
