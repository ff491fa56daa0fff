/*
 * Updates the theme shop's download banner from broadcasts. A progress broadcast below 100 shows
 * the banner with the theme name and percent. Progress of 100 or more, a purchase success or a
 * download failure hides it. Other actions are ignored.
 */
package com.jj.easytouch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jj.assistivetouch.model.ThemeBean;

final class ThemeShopDownloadReceiver extends BroadcastReceiver {
	final ThemeShopFragment fragment;

	ThemeShopDownloadReceiver(ThemeShopFragment themeShopFragment) {
		fragment = themeShopFragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.jj.easytouch.ACTION_THEME_DOWNLOAD_PROGRESS".equals(action)) {
			// The "theme" extra must be present when progress is below 100, because its localized
			// name is read.
			ThemeBean theme = (ThemeBean) intent.getSerializableExtra("theme");
			// A missing "progress" extra reads as 0, which shows the banner at 0%.
			int progress = intent.getIntExtra("progress", 0);
			if (progress < 100) {
				String text = fragment.getString(
						R.string.activity_theme_shop_downloading_theme_progress,
						theme.getLocalizedName(), String.valueOf(progress));
				fragment.downloadProgressText.setText(text);
				if (fragment.downloadProgressLayout.getVisibility() == View.GONE) {
					fragment.downloadProgressLayout.setVisibility(View.VISIBLE);
				}
			} else {
				fragment.downloadProgressLayout.setVisibility(View.GONE);
			}
		} else if ("com.jj.intent.ACTION_THEME_PURCHASE_SUCCESS"
				.equals(action)) {
			fragment.downloadProgressLayout.setVisibility(View.GONE);
		} else if ("com.jj.intent.ACTION_THEME_DOWNLOAD_FAIL".equals(action)) {
			fragment.downloadProgressLayout.setVisibility(View.GONE);
		}

	}
}
