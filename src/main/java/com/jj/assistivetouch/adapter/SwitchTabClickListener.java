/*
 * Set on the back cell of the first theme page; on click, calls switchPanel on the service with
 * the theme and custom layout ids.
 */
package com.jj.assistivetouch.adapter;

import android.view.View;

import com.jj.easytouch.R;

final class SwitchTabClickListener implements View.OnClickListener {
    final ThemePagerAdapter adapter;

    SwitchTabClickListener(ThemePagerAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        this.adapter.service.switchPanel(R.id.lay_main_theme, R.id.lay_main_custom);
    }
}
