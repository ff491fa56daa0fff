/*
 * Lists installed applications with their label and icon so the user can pick one. Both are loaded
 * through the package manager each time a row is bound.
 */
package com.jj.assistivetouch.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jj.easytouch.R;

import java.util.List;

public final class AppSelectAdapter extends BaseAdapter {
   private List<ApplicationInfo> items;
   private PackageManager packageManager;

   /**
    * No context is given here, so the package manager is fetched lazily from the parent view on
    * the first getView call.
    */
   public AppSelectAdapter(List<ApplicationInfo> items) {
      this.items = items;
   }

   public final int getCount() {
      return this.items.size();
   }

   public final Object getItem(int position) {
      return this.items.get(position);
   }

   /**
    * Every position reports the same id, this row layout's resource id.
    */
   public final long getItemId(int position) {
      return R.layout.item_app_select;
   }

   public final View getView(int position, View convertView, ViewGroup parent) {
      Context context = parent.getContext();
      if(this.packageManager == null) {
         this.packageManager = context.getPackageManager();
      }

      if(convertView == null) {
         convertView = LayoutInflater.from(context).inflate(R.layout.item_app_select, (ViewGroup)null);
      }

      ImageView icon = (ImageView)convertView.findViewById(R.id.iv_icon);
      TextView name = (TextView)convertView.findViewById(R.id.tv_name);
      ApplicationInfo info = (ApplicationInfo)this.items.get(position);
      // Labels and icons are loaded again each time a row is bound, and nothing is cached between
      // calls.
      name.setText(info.loadLabel(this.packageManager));
      icon.setImageDrawable(info.loadIcon(this.packageManager));
      return convertView;
   }
}
