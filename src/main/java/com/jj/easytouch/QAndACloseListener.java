/*
 * Click listener that finishes its QAndAActivity whenever a view it is attached to is clicked.
 */
package com.jj.easytouch;

import android.view.View;

final class QAndACloseListener implements View.OnClickListener {
    final QAndAActivity activity;

    QAndACloseListener(QAndAActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.finish();
    }
}
