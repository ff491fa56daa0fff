/*
 * Click handler fixed to one list position; on click it passes that position to the listener field
 * of its RecentTaskAdapter.
 */
package com.jj.assistivetouch.adapter;

import android.view.View;

final class IndexClickListener implements View.OnClickListener {
    private final int position;
    final RecentTaskAdapter host;

    IndexClickListener(RecentTaskAdapter host, int position) {
        this.host = host;
        this.position = position;
    }

    public final void onClick(View view) {
        host.listener.onIndexSelected(this.position);
    }
}
