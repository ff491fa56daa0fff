/*
 * Click handler with an empty body; attaching it makes a view clickable, so taps stop at that
 * view.
 */
package com.jj.assistivetouch.adapter;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    final ThemePagerAdapter adapter;

    NoOpClickListener(ThemePagerAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View view) {
    }
}
