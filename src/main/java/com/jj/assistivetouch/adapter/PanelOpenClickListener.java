/*
 * On click, asks the adapter's EasyTouchService to hide its panel with true; set on each theme
 * page's background view.
 */
package com.jj.assistivetouch.adapter;

import android.view.View;

final class PanelOpenClickListener implements View.OnClickListener {
    final ThemePagerAdapter adapter;

    PanelOpenClickListener(ThemePagerAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        this.adapter.service.hidePanel(true);
    }
}
