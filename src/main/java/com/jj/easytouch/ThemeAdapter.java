/*
 * Grid adapter for theme packages. Each cell shows the package label, or the default-theme string
 * for the app's own package, plus a preview drawable that ThemeManager loads from that package. A
 * check mark appears on the one cell whose position equals selectedIndex. The fragment sets that
 * index and must call notifyDataSetChanged for the mark to move.
 */
package com.jj.easytouch;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import com.jj.assistivetouch.action.ThemeManager;

final class ThemeAdapter extends com.jj.simpletools.common.adapter.BaseListAdapter {
	final MyThemeFragment fragment;
	
	public ThemeAdapter(MyThemeFragment fragment, ArrayList<?> array) {
		super(array);
		this.fragment = fragment;
		this.packageManager = fragment.getAppContext()
				.getPackageManager();
	}

	/**
	 * Starts at 0 and is not checked against the list size; a value outside the list marks no
	 * cell.
	 */
	private int selectedIndex = 0;

	/**
	 * Taken once from the fragment's app context in the constructor and used for every label
	 * lookup.
	 */
	private PackageManager packageManager;

	@Override
	public final View bindView(int position, View convertView, ViewGroup parent) {
		ApplicationInfo appInfo = (ApplicationInfo) getItem(position);

		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		String label = appInfo.loadLabel(packageManager).toString();
		ImageView selectImage = (ImageView) convertView
				.findViewById(R.id.selected);
		
		// Set here and possibly overwritten below, where the app's own package gets the
		// default-theme string instead.
		tv_name.setText(label);
		if (selectedIndex == position) {
			selectImage.setVisibility(View.VISIBLE);
		} else {
			selectImage.setVisibility(View.GONE);
		}
		
		String theme_key = appInfo.packageName;
		if (theme_key.equals(fragment.getAppContext().getPackageName())) {
			tv_name.setText(R.string.default_theme);
		} else {
			tv_name.setText(label);
		}

		ThemeManager tm = ThemeManager.getInstance(fragment.getAppContext());
		// The preview is the pressed button image from the theme package named by theme_key.
		Drawable preview = tm.loadDrawable(fragment.getAppContext(), "btn_assistivetouch_pressed", theme_key);

		ImageView iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
		iv_icon.setImageDrawable(preview);

		return convertView;
	}

	public final void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	@Override
	public final long getItemId(int position) {
		return R.layout.theme_item;
	}
}
