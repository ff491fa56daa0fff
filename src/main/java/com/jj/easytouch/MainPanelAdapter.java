/*
 * List adapter for choosing what a main panel slot shows. Each ActionResources row shows the icon,
 * title and description looked up by its secondaryId.
 */
package com.jj.easytouch;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import com.jj.assistivetouch.model.ActionResources;
import com.jj.simpletools.common.util.StringUtil;

final class MainPanelAdapter extends com.jj.simpletools.common.adapter.BaseListAdapter {
	final MainPanelSelectActivity activity;
		
	public MainPanelAdapter(MainPanelSelectActivity activity, ArrayList<?> array) {
		super(array);
		this.activity = activity;
	}

	@Override
	public final View bindView(int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();
		
		ActionResources action = (ActionResources) this.getItem(position);
		
		TextView tv_name = (TextView)convertView.findViewById(R.id.tv_name);
		ImageView iv_icon = (ImageView)convertView.findViewById(R.id.iv_icon);
		TextView tv_desc = (TextView)convertView.findViewById(R.id.tv_desc);
		// A secondaryId of 0 is shown as an empty choice: no icon, the "none" label and no
		// description.
		if(action.secondaryId == 0){
			iv_icon.setImageDrawable(null);
			tv_name.setText(R.string.none);
			tv_desc.setVisibility(View.GONE);
		} else {
			Drawable d = ActionResources.getSelectorIconByName(context, action.secondaryId);
			iv_icon.setImageDrawable(d);
			String name = ActionResources.getActionTitle(context, action.secondaryId);
			tv_name.setText(name);
			String summary = ActionResources.getActionDescription(context, action.secondaryId);
			// Rows can be recycled through convertView, so the description's visibility is set on
			// both paths. It is hidden for an empty summary and made visible again otherwise.
			if(StringUtil.isEmpty(summary)){
				tv_desc.setVisibility(View.GONE);
			} else {
				tv_desc.setText(summary);
				tv_desc.setVisibility(View.VISIBLE);
			}
		}
		
		return convertView;
	}

	@Override
	public final long getItemId(int position) {
		return R.layout.main_panel_item;
	}
}
