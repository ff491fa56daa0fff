/*
 * Long-press handler for the recent-task grid that toggles the adapter's close-button mode on
 * every long press. The first qualifying press for each listener instance also checks the one-time
 * "first_kill_task" preference. On first ever use it clears that preference and shows a long tip
 * toast, then calls CoreManager's prepare.
 */
package com.jj.easytouch;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.common.core.CoreManager;
import com.jj.assistivetouch.adapter.RecentTaskAdapter;

final class KillTaskLongClickListener implements AdapterView.OnItemLongClickListener {
	
	KillTaskLongClickListener(RecentTaskWindow host) {
		this.host = host;
		this.tipShown = false;
	}

	final RecentTaskWindow host;
	
	private boolean tipShown;

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int pos,
			long id) {
		RecentTaskAdapter adp = (RecentTaskAdapter) host.gridView.getAdapter();
		// An empty grid skips this block and leaves tipShown false, so the check repeats on the
		// next long press.
		if (!tipShown && adp.getCount() > 0) {
			SharedPreferences sp = host.service.getSharedPreferences("config", Context.MODE_PRIVATE);
			String key = "first_" + "kill_task";
			boolean firstLongTap = sp.getBoolean(key, true);
			if (firstLongTap) {
				SharedPreferences.Editor edit = sp.edit();
				edit.putBoolean(key, false);
				edit.commit();
			}
			if (firstLongTap) {
				Toast.makeText(host.service, R.string.tips_first_kill_task, Toast.LENGTH_LONG).show();
			}
			CoreManager.getInstance().prepare();
			tipShown = true;
		}
		adp.setShowClose(!adp.isShowClose());
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

}
