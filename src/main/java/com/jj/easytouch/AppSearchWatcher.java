/*
 * Filters AppLauncherActivity's grid as the user types. Each change normalizes the query, converts
 * it to pinyin and lower case, then keeps the apps from EasyTouchService.appList whose className
 * starts with it. Clearing the query restores the full list. Items are swapped into the existing
 * adapter via setItems, so nothing changes until AppListUpdater has installed one.
 */
package com.jj.easytouch;

import android.text.Editable;
import android.text.TextWatcher;

import com.jj.assistivetouch.adapter.AppLauncherAdapter;
import com.jj.assistivetouch.model.AppInfo;
import com.jj.assistivetouch.net.PinyinUtils;
import com.jj.assistivetouch.net.StringUtils;
import com.jj.simpletools.common.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class AppSearchWatcher implements TextWatcher {
	
    final AppLauncherActivity activity;

    AppSearchWatcher(AppLauncherActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void afterTextChanged(Editable editable) {
        // Trimming first makes a query of only spaces count as empty, so it restores the full list
        // instead of filtering.
        String search = PinyinUtils.toPinyin(StringUtils.normalize(editable.toString().trim())).toLowerCase();

        if (!StringUtil.isEmpty(search)) {
            List searchList = new ArrayList();
            Iterator iterator = EasyTouchService.appList.iterator();
            // The loop leaves only through the return once the iterator is exhausted; matches keep
            // the order of appList.
            do {
                if (!iterator.hasNext()) {
                    AppLauncherAdapter searchAdapter = (AppLauncherAdapter) activity.appGrid
                            .getAdapter();
                    if (searchAdapter != null) {
                        searchAdapter.setItems(searchList);
                    }
                    return;
                }
                AppInfo appInfo = (AppInfo) iterator.next();
                // This is a case-sensitive prefix test against className using the lowered query,
                // so "abc" keeps "abcd" but not "Abcd".
                if (appInfo.className.startsWith(search)) {
                    searchList.add(appInfo);
                }
            } while (true);
        } else {
            AppLauncherAdapter appLauncherAdapter = (AppLauncherAdapter) 
                    activity.appGrid.getAdapter();
            if (appLauncherAdapter != null) {
                // A fresh copy of the full list is passed, so the shared list never goes into the
                // adapter.
                appLauncherAdapter.setItems(new ArrayList(EasyTouchService.appList));
    		}
        }

	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {

	}

}
