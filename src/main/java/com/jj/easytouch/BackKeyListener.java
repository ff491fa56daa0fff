/*
 * Key listener for the recent-task window: the back key hides the window and reports the event as
 * consumed, while every other key returns false and passes through.
 */
package com.jj.easytouch;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener implements View.OnKeyListener {
    final RecentTaskWindow owner;

    BackKeyListener(RecentTaskWindow recentTaskWindow) {
        owner = recentTaskWindow;
    }

    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean dealed = false;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            owner.hide();
            dealed = true;
        }
        return dealed;
    }
}
