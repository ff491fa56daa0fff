/*
 * Posted after a theme is applied: re-reads theme statuses to redraw tag icons, then tells the
 * pager its data changed.
 */
package com.jj.assistivetouch.adapter;

final class RefreshRunnable implements Runnable {
    final ThemeActionClickListener action;

    RefreshRunnable(ThemeActionClickListener listener) {
        this.action = listener;
    }

    public final void run() {
        this.action.adapter.updateVisibility();
        this.action.adapter.notifyDataSetChanged();
    }
}
