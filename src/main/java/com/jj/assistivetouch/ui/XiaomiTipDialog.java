/*
 * Builds a message and two buttons in code. The settings button opens this app's details page
 * through NMainActivity. Either button then dismisses the dialog.
 */
package com.jj.assistivetouch.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jj.easytouch.NMainActivity;
import com.jj.easytouch.R;

/**
 * 小米手机提示：悬浮窗权限默认关闭，需要在应用详情里打开
 */
public class XiaomiTipDialog extends Dialog implements View.OnClickListener {
	private Button btnSettings;

	public XiaomiTipDialog(Context context) {
		super(context);
		setTitle(R.string.xiaomi_tip_title);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(24, 24, 24, 24);
		TextView message = new TextView(context);
		message.setText(R.string.xiaomi_tip_message);
		layout.addView(message);
		btnSettings = new Button(context);
		btnSettings.setText(R.string.xiaomi_tip_open_settings);
		btnSettings.setOnClickListener(this);
		layout.addView(btnSettings);
		Button btnClose = new Button(context);
		btnClose.setText(R.string.xiaomi_tip_close);
		btnClose.setOnClickListener(this);
		layout.addView(btnClose);
		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		// 打开本应用的详情页，在那里允许显示悬浮窗
		if (v == btnSettings) {
			NMainActivity.openAppDetails(getContext(), getContext().getPackageName());
		}
		// Runs for both buttons, so the settings button also closes the dialog after opening the
		// details page.
		dismiss();
	}
}
