/*
 * Click handler that ends the AboutROOTActivity it was built with by calling finish on any click
 * of the attached view.
 */
package com.jj.easytouch;

import android.view.View;

final class AboutRootCloseListener implements android.view.View.OnClickListener {
    final AboutROOTActivity activity;

    AboutRootCloseListener(AboutROOTActivity aboutrootactivity)
    {
        activity = aboutrootactivity;
    }

    public final void onClick(View view)
    {
        activity.finish();
    }
}
