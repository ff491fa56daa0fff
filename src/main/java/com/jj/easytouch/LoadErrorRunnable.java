/*
 * Shows the theme shop's error state after ThemeLoadThread gets no themes. It hides the spinner
 * and list, reveals tv_error, and picks the text by whether any network is connected or
 * connecting. Tapping tv_error makes the fragment's onClick load again.
 */
package com.jj.easytouch;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

final class LoadErrorRunnable implements Runnable {
    final ThemeLoadThread loader;

	LoadErrorRunnable(ThemeLoadThread loader) {
		this.loader = loader;
	}

	@Override
	public final void run() {
		loader.fragment.rootView.findViewById(
				R.id.progress).setVisibility(View.GONE);
		loader.fragment.listView.setVisibility(View.GONE);
		loader.fragment.rootView
				.findViewById(R.id.tv_error).setVisibility(
						View.VISIBLE);
		TextView errorView = (TextView) loader.fragment.rootView
				.findViewById(R.id.tv_error);
		boolean hasNetwork = false;
		ConnectivityManager cm = (ConnectivityManager) loader.fragment
				.getAppContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		// With no ConnectivityManager or no networks reported, hasNetwork stays false and the
		// network-unavailable message is shown.
		if (cm != null) {
		    NetworkInfo networkInfos[] = cm.getAllNetworkInfo();
		    if (networkInfos != null) {
		        // The first network found in CONNECTED or CONNECTING state is enough to show the
		        // generic load error instead of the network message.
		        for (int i = 0; i < networkInfos.length; i++) {
		            if (networkInfos[i].getState() != NetworkInfo.State.CONNECTED
		                    && networkInfos[i].getState() != NetworkInfo.State.CONNECTING) {
		                continue;
		            }
		            hasNetwork = true;
		            break;
		        }

		    }
		}
		if (hasNetwork) {
			errorView.setText(R.string.error_load_theme);
		} else {
			errorView
					.setText(R.string.error_load_theme_network_not_available);
		}
	}
}
