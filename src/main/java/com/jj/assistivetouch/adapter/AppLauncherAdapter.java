/*
 * Feeds a list of AppInfo entries to a list or grid view, binding each row's icon, its package
 * name and the theme's text colour.
 */
package com.jj.assistivetouch.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jj.assistivetouch.action.ThemeManager;
import com.jj.assistivetouch.model.AppInfo;
import com.jj.easytouch.R;

import java.util.List;

public final class AppLauncherAdapter extends BaseAdapter {
   private List<AppInfo> items;
   private Context context;
   private PackageManager packageManager;

   public AppLauncherAdapter(Context context, List<AppInfo> items) {
      this.context = context;
      this.items = items;
      this.packageManager = context.getPackageManager();
   }

   /**
    * Replaces the backing list with the one given and asks the attached view to redraw.
    */
   public final void setItems(List<AppInfo> items) {
      this.items = items;
      this.notifyDataSetChanged();
   }

   public final int getCount() {
      return this.items.size();
   }

   public final Object getItem(int position) {
      return this.items.get(position);
   }

   /**
    * Every position reports the same id, the row layout's resource id, so ids cannot tell rows
    * apart.
    */
   public final long getItemId(int position) {
      return R.layout.item_app_launcher;
   }

   public final View getView(int position, View convertView, ViewGroup parent) {
      if(convertView == null) {
         // A recycled row is reused as it is. Only when none is offered is a new one inflated
         // without a parent.
         convertView = LayoutInflater.from(this.context).inflate(R.layout.item_app_launcher, (ViewGroup)null);
      }

      ImageView icon = (ImageView)convertView.findViewById(R.id.iv_icon);
      TextView name = (TextView)convertView.findViewById(R.id.tv_name);
      AppInfo info = (AppInfo)this.items.get(position);
      // The row text is the package name, not the app label.
      name.setText(info.packageName);
      icon.setImageDrawable(info.resolveInfo.loadIcon(this.packageManager));
      name.setTextColor(ThemeManager.getInstance(parent.getContext()).getColor(parent.getContext(), "color_app_launcher_item_text"));
      return convertView;
   }
}
