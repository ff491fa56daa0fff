/*
 * Feeds a list of ResolveInfo entries to AppActivitySelectActivity, showing each entry's label and
 * icon in an item_app_select row.
 */
package com.jj.easytouch;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * 让用户选择应用的 Adapter
 */
public final class AppSelectAdapter extends BaseAdapter {
	final AppActivitySelectActivity activity;
	/**
	 * Elements must be ResolveInfo, because getView casts each one.
	 */
	private List items;
	/**
	 * Fetched lazily from the first parent's context in getView and reused for every later row.
	 */
	private PackageManager packageManager;

	public AppSelectAdapter(AppActivitySelectActivity appActivitySelectActivity, List list) {
		activity = appActivitySelectActivity;
		this.items = list;
		
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int i) {
		return this.items.get(i);
	}

	@Override
	public final long getItemId(int i) {
		// Every row reports the same id, the layout resource id, so ids cannot tell rows apart.
		return R.layout.item_app_select;
	}

	@Override
	public final View getView(int i, View convertView, ViewGroup viewGroup) {
		View v = convertView;
		Context context = viewGroup.getContext();
		if (packageManager == null) {
			packageManager = context.getPackageManager();
		}
		// A recycled convertView is reused as is and only a null one is inflated. In both cases
		// the label and icon are then overwritten for position i.
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.item_app_select,
					null);
		}
		ImageView iv_icon = (ImageView) v.findViewById(R.id.iv_icon);
		TextView tv_name = (TextView) v.findViewById(R.id.tv_name);

		
		ResolveInfo resolveInfo = (ResolveInfo)items.get(i);
		
		// loadLabel and loadIcon query the package manager on every bind, and getView runs on the
		// UI thread for each visible row.
		tv_name.setText(resolveInfo.loadLabel(packageManager));
		iv_icon.setImageDrawable(resolveInfo.loadIcon(packageManager));

		return v;
	}

}
