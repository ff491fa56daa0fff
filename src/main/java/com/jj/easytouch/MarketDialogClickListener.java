/*
 * Handles the rating dialog. The positive button marks the app as rated and opens its store page,
 * and every button dismisses the dialog.
 */
package com.jj.easytouch;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.jj.assistivetouch.action.MarketPass;

final class MarketDialogClickListener implements DialogInterface.OnClickListener {
	final NMainActivity activity;
	
	MarketDialogClickListener(NMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// Marked before the launch attempt, so it stays marked even when no store app handles
			// the market URI and the error toast is shown instead.
			MarketPass.markRated(activity.getApplicationContext());
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri
						.parse("market://details?id="
								+ activity.getApplicationContext()
										.getPackageName()));
				activity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(activity.getApplicationContext(), 
						activity.getString(R.string.error_no_market_client),
						Toast.LENGTH_LONG).show();
			}

		}

		dialog.dismiss();
	}
}
