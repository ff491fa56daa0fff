/*
 * Shows installed theme packages in a grid with the active theme marked. A tap switches theme, and
 * a long press uninstalls one. The list is rebuilt from ThemeManager on start, after activity
 * creation, and whenever the fragment is shown again. The adapter's selected index is what marks
 * the active theme on screen. Each theme change restarts the floating-touch service when that
 * service is enabled.
 */
package com.jj.easytouch;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import java.util.ArrayList;

import com.jj.assistivetouch.action.DeviceSettings;
import com.jj.assistivetouch.action.ThemeManager;
import com.jj.simpletools.common.util.InstalledAppUtils;

public class MyThemeFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	public MyThemeFragment() {
	}

	public static String getClassName() {
		return MyThemeFragment.class.getName();
	}

	@Override
	protected String getTitle(Context context) {
		return context.getString(R.string.activity_topbar_title_my_theme);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_my_theme;
	}

	@Override
	protected void initViews() {
		gridView = (GridView) rootView.findViewById(R.id.gv_my_themes);
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);
	}

	private GridView gridView;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ApplicationInfo info = (ApplicationInfo) parent
				.getItemAtPosition(position);
		
		String packageName = info.packageName;
		ThemeManager tm = ThemeManager.getInstance(getAppContext());
		tm.setThemePackage(getAppContext(), packageName);
		// The tapped position is already known, so the mark moves directly without reloading the
		// list.
		adapter.setSelectedIndex(position);
		adapter.notifyDataSetChanged();
		
		DeviceSettings deviceSettings = DeviceSettings.getInstance();
		if(DeviceSettings.isAssistiveTouchEnabled(getAppContext())){
			EasyTouchService.restart(getAppContext());
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		ApplicationInfo info = (ApplicationInfo) parent
				.getItemAtPosition(position);
		
		ThemeManager tm = ThemeManager.getInstance(getAppContext());
		String packageName = tm.getThemePackageName(getAppContext());
		// The app's own package is the default theme; a long press on it only shows a toast and
		// never starts an uninstall.
		if(info.packageName.equals(getAppContext().getPackageName())){
				Toast.makeText(getAppContext(), R.string.toast_error_delete_theme,
						Toast.LENGTH_SHORT).show();
		} else {
			// When the active theme is the one being uninstalled, the theme first falls back to
			// the app's own package. The mark moves to index 0, the same fallback refreshThemeList
			// uses when nothing matches.
			if(info.packageName.equals(packageName)){
				ThemeManager themeM = ThemeManager.getInstance(getAppContext());
				themeM.setThemePackage(getAppContext(), getAppContext().getPackageName());
				adapter.setSelectedIndex(0);
				adapter.notifyDataSetChanged();
				
				DeviceSettings deviceSettings = DeviceSettings.getInstance();
				if(DeviceSettings.isAssistiveTouchEnabled(getAppContext())){
					EasyTouchService.restart(getAppContext());
				}
			}
			Intent intent = InstalledAppUtils.createUninstallIntent(info.packageName);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}

		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	@Override
	public void onStart() {
		super.onStart();
		refreshThemeList();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		refreshThemeList();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			refreshThemeList();
		}
	}

	/**
	 * Created on the first refresh and then reused through setList.
	 */
	private ThemeAdapter adapter;
	
	private void refreshThemeList(){
		ThemeManager tm = ThemeManager.getInstance(getAppContext());
		String selectedTheme = tm.getThemePackageName(getAppContext());
		
		tm = ThemeManager.getInstance(getAppContext());
		ArrayList<ApplicationInfo> themes = tm.getInstalledThemes(getAppContext());
		
		// Stays 0 when the saved package is not among the installed themes.
		int selectedIndex = 0;
		for(int i=0;i<themes.size();i++){
			ApplicationInfo info = themes.get(i);
			if(info.packageName.equals(selectedTheme)){
				selectedIndex = i ;
				break;
			}
		}
		
		// The first call creates and attaches the adapter, and later calls swap its list. Both
		// paths then set the index and notify.
		if(adapter == null){
			adapter = new ThemeAdapter(this, themes);
			gridView.setAdapter(adapter);
		} else {
			adapter.setList(themes);
		}
		adapter.setSelectedIndex(selectedIndex);
		adapter.notifyDataSetChanged();
	}
}
