/*
 * Binds recent tasks to rows that show the task's base activity label and icon in the theme's text
 * colour. A close mode, switched by setShowClose, shows a close button on every row. That button
 * gets a click listener built with the row's position.
 */
package com.jj.assistivetouch.adapter;

import android.app.ActivityManager;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jj.assistivetouch.action.ThemeManager;
import com.jj.easytouch.R;
import com.jj.simpletools.common.adapter.BaseListAdapter;

import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public final class RecentTaskAdapter extends BaseListAdapter {
   private boolean showClose = false;
   OnIndexSelectedListener listener;

   @SuppressWarnings("unchecked")
   public RecentTaskAdapter(ArrayList tasks) {
      super(tasks);
   }

   @Override
   public final View bindView(int position, View view, ViewGroup parent) {
      ActivityManager.RecentTaskInfo task = (ActivityManager.RecentTaskInfo)this.getItem(position);
      PackageManager packageManager = parent.getContext().getPackageManager();
      ImageView icon = (ImageView)view.findViewById(R.id.iv_icon);
      TextView name = (TextView)view.findViewById(R.id.tv_name);
      View closeButton = view.findViewById(R.id.btn_app_close);
      ActivityInfo activityInfo;
      Drawable drawable;
      // If the package manager cannot find the activity, the error is printed and the row falls
      // back to empty text and the default icon.
      try {
         activityInfo = packageManager.getActivityInfo(task.baseIntent.getComponent(), 0);
      } catch (PackageManager.NameNotFoundException e) {
         e.printStackTrace();
         activityInfo = null;
      }

      if(activityInfo != null) {
         CharSequence label = activityInfo.loadLabel(packageManager);
         // A null label leaves whatever text the recycled row already showed.
         if(label != null) {
            name.setText(label.toString());
         }

         drawable = activityInfo.loadIcon(packageManager);
         if(drawable != null) {
            icon.setImageDrawable(drawable);
         } else {
            icon.setImageResource(R.drawable.ic_launcher_default);
         }
      } else {
         name.setText("");
         icon.setImageResource(R.drawable.ic_launcher_default);
      }

      // Without close mode the button is GONE, so it takes no space in the row.
      if(this.showClose) {
         closeButton.setVisibility(View.VISIBLE);
         closeButton.setOnClickListener(new IndexClickListener(this, position));
      } else {
         closeButton.setVisibility(View.GONE);
      }

      name.setTextColor(ThemeManager.getInstance(parent.getContext()).getColor(parent.getContext(), "color_recent_task_item_text"));
      return view;
   }

   public final void setListener(OnIndexSelectedListener listener) {
      this.listener = listener;
   }

   /**
    * Rebinds every visible row so the close buttons appear or vanish at once.
    */
   public final void setShowClose(boolean showClose) {
      this.showClose = showClose;
      this.notifyDataSetChanged();
   }

   public final boolean isShowClose() {
      return this.showClose;
   }

   /**
    * Every position reports the row layout's resource id as its item id.
    */
   public final long getItemId(int position) {
      return R.layout.item_recent_task;
   }
}
