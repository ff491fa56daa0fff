/*
 * List adapter for the gesture selection screen. It binds each ShortcutAction's localized title
 * into the row's name field.
 */
package com.jj.easytouch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import com.jj.assistivetouch.model.ShortcutAction;

final class GestureAdapter extends com.jj.simpletools.common.adapter.BaseListAdapter {
	final GestureSelectActivity activity;
	
	public GestureAdapter(GestureSelectActivity activity, ArrayList<?> array) {
		super(array);
		this.activity = activity;
	}

	@Override
	public final View bindView(int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();

		// Every item must be a ShortcutAction; any other element type fails this cast.
		ShortcutAction action = (ShortcutAction) this.getItem(position);

		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_name);
		tv_title.setText(action.getTitle(context));

		return convertView;
	}

	@Override
	public final long getItemId(int position) {
		// Returns the same layout resource id for every position rather than an id per item.
		return R.layout.gesture_select_item;
	}
}
