/*
 * Builds its whole layout in code: one bullet line per description, then an update button and a
 * later button. Both buttons use the dialog as their click listener.
 */
package com.jj.assistivetouch.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jj.easytouch.R;

import java.util.List;

/**
 * 新版本提示：列出新版本的更新说明，"更新"打开本应用在市场上的页面
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {
	private Button btnUpdate;

	public UpdateDialog(Context context, List descriptions) {
		super(context);
		setTitle(R.string.update_dialog_title);
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		// Padding is in raw pixels, not dp.
		layout.setPadding(24, 24, 24, 24);
		if (descriptions != null) {
			// The list is raw, so each element is shown through its toString. A null list leaves
			// only the two buttons.
			for (Object description : descriptions) {
				TextView line = new TextView(getContext());
				line.setText("• " + description);
				layout.addView(line);
			}
		}
		btnUpdate = new Button(getContext());
		btnUpdate.setText(R.string.update_dialog_update);
		btnUpdate.setOnClickListener(this);
		layout.addView(btnUpdate);
		Button btnLater = new Button(getContext());
		btnLater.setText(R.string.update_dialog_later);
		btnLater.setOnClickListener(this);
		layout.addView(btnLater);
		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		if (v == btnUpdate) {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + getContext().getPackageName()));
			// NEW_TASK is needed because the dialog's context may not be an Activity, and starting
			// an activity from a non-Activity context requires it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(intent);
		}
		// Both buttons end here, so "later" only dismisses.
		dismiss();
	}
}
