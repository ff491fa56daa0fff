/*
 * Binds ThemeBean rows for the theme shop list. It numbers each theme, loads its icon from iconUrl
 * and labels its download button from the bean's status. Each button carries its bean as tag and
 * shares one click listener, which ThemeShopFragment.onClick uses to choose between applying,
 * downloading and updating.
 */
package com.jj.easytouch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jj.assistivetouch.model.ThemeBean;
import com.jj.assistivetouch.net.ImageLoaderHolder;
import com.jj.simpletools.common.adapter.BaseListAdapter;

import java.util.ArrayList;

/**
 * 主题商店的列表 Adapter
 * 
 */
final class ThemeShopAdapter extends BaseListAdapter {
    final ThemeShopFragment fragment;
    /**
     * Must be set through setItemClickListener before rows are bound; a row bound while it is null
     * gets no click handling.
     */
    private View.OnClickListener clickListener;

    public ThemeShopAdapter(ThemeShopFragment themeShopFragment, ArrayList arraylist) {
        super(arraylist);
        fragment = themeShopFragment;
    }

    @Override
    public final long getItemId(int i) {
        return R.layout.item_theme_shop;
    }

    @Override
    public final View bindView(int position, View view, ViewGroup viewgroup) {
        // Every bind sets the highlight background, so every row shows the same color, recycled or
        // not.
        view.setBackgroundColor(fragment.getResources().getColor(
                R.color.bg_item_theme_shop_highlight));

        Context context = viewgroup.getContext();
        ThemeBean bean = (ThemeBean) getItem(position);
        TextView nameView = (TextView) view.findViewById(R.id.tv_name);
        ImageView iconView = (ImageView) view.findViewById(R.id.iv_icon);
        TextView descriptionView = (TextView) view.findViewById(R.id.tv_description);
        // Numbering is 1-based, so position 0 shows "1." followed by the localized name.
        String indexString = String.valueOf(position + 1);
        nameView.setText(indexString + "." + bean.getLocalizedName());

        // The icon comes from bean.iconUrl through ImageLoaderHolder's shared loader and display
        // options.
        ImageLoaderHolder.getImageLoader(context).displayImage(bean.iconUrl, iconView,
                ImageLoaderHolder.getDisplayOptions());

        int status = bean.status;
        final TextView downloadButton = (TextView) view.findViewById(R.id.btn_download);
        // The tag lets the single shared listener recover which theme's button was tapped.
        downloadButton.setTag(bean);
        downloadButton.setOnClickListener(clickListener);

        // 状态：1 未安装，2 已安装，3 有更新，4 使用中
        switch (status) {
        case 1: {
            descriptionView.setText(bean.getLocalizedContent());
            downloadButton.setText(R.string.activity_theme_market_status_bought);
            downloadButton.setEnabled(true);
            break;
        }

        case 2: {
            descriptionView.setText(bean.getLocalizedContent());
            downloadButton.setText(R.string.activity_theme_market_status_Installed);
            downloadButton.setEnabled(true);
            break;
        }

        case 3: {
            descriptionView.setText(bean.getLocalizedContent());
            downloadButton.setText(R.string.activity_theme_market_status_update);
            downloadButton.setEnabled(true);
            break;
        }

        // Only the theme in use disables its button, so onClick never sees status 4.
        case 4: {
            descriptionView.setText(bean.getLocalizedContent());
            downloadButton.setText(R.string.activity_theme_market_status_Using);
            downloadButton.setEnabled(false);
            break;
        }
        }

        return view;
    }

    public final void setItemClickListener(View.OnClickListener onclicklistener) {
        clickListener = onclicklistener;
    }
}
