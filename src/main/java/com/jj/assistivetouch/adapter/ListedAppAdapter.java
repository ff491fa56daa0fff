/*
 * Shows a list of AppInfo entries with label and icon, and marks checked entries with a highlight
 * background. The public iconMode switches every row between each app's own icon and one themed
 * launcher icon. A change to iconMode takes effect on rows bound after it.
 */
package com.jj.assistivetouch.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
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

public final class ListedAppAdapter extends BaseAdapter {
   private List<AppInfo> items;
   private Context context;
   private PackageManager packageManager;
   /**
    * 0 shows each app's own icon; any other value shows the theme's "ic_launcher" image on every
    * row.
    */
   public int iconMode = 0;

   public ListedAppAdapter(Context context, List<AppInfo> items) {
      this.context = context;
      this.items = items;
      this.packageManager = context.getPackageManager();
   }

   public final int getCount() {
      return this.items.size();
   }

   public final Object getItem(int position) {
      return this.items.get(position);
   }

   public final long getItemId(int position) {
      return R.layout.item_app_listed;
   }

   public final View getView(int position, View convertView, ViewGroup parent) {
      if(convertView == null) {
         // the item id doubles as the layout resource of a row
         convertView = LayoutInflater.from(this.context).inflate((int)this.getItemId(position), (ViewGroup)null);
      }

      ImageView icon = (ImageView)convertView.findViewById(R.id.iv_icon);
      TextView name = (TextView)convertView.findViewById(R.id.tv_name);
      AppInfo info = (AppInfo)this.items.get(position);
      // Unlike AppLauncherAdapter, the row text here is the app label from resolveInfo.
      name.setText(info.resolveInfo.loadLabel(this.packageManager));
      if(this.iconMode == 0) {
         icon.setImageDrawable(info.resolveInfo.loadIcon(this.packageManager));
      } else {
         ThemeManager.setImageDrawableFromTheme(parent.getContext(), icon, "ic_launcher");
      }

      // Both branches are needed because rows are recycled. Clearing the background keeps a row
      // that showed a checked entry from carrying the highlight over to an unchecked one.
      if(info.checked) {
         convertView.setBackgroundResource(R.drawable.shape_indicator_hided_app_launcher);
      } else {
         convertView.setBackgroundDrawable((Drawable)null);
      }

      return convertView;
   }
}
