/*
 * List adapter over NotificationItem objects. It fills each row's name and icon from the item,
 * using the owning activity's application context.
 */
package com.jj.easytouch;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jj.assistivetouch.model.NotificationItem;
import com.jj.simpletools.common.adapter.BaseListAdapter;

import java.util.ArrayList;

final class NotificationItemAdapter extends BaseListAdapter
{
	
	public NotificationItemAdapter(CustomNotificationItemSelectActivity activity,ArrayList arraylist)
    {
        super(arraylist);
        this.activity = activity;
    }
	
	 public final long getItemId(int i)
	 {
	        // Every position returns the same layout resource id, so ids do not tell items apart.
	        return R.layout.item_app_selected;
	 }
	
	 @Override
	 public final View bindView(int i, View view, ViewGroup viewgroup)
	 {
	        NotificationItem item = (NotificationItem)getItem(i);
	        TextView tvName = (TextView)view.findViewById(R.id.tv_name);
	        ImageView ivIcon = (ImageView)view.findViewById(R.id.iv_icon);
	        tvName.setText(item.getLabel(activity.getApplicationContext()));
	        ivIcon.setImageDrawable(item.getIcon(activity.getApplicationContext()));
	        return view;
	 }
	
	    
	final CustomNotificationItemSelectActivity activity;
}
