/*
 * Runnable that LaunchAppTask posts when its fallback launch fails with anything other than a
 * SecurityException. It shows the unknown-error text as a short toast.
 */
package com.jj.easytouch;

import android.widget.Toast;

final class UnknownErrorNotifier implements Runnable {
    final LaunchAppTask owner;

    UnknownErrorNotifier(LaunchAppTask launchapptask)
    {
        owner = launchapptask;
    }

    public final void run()
    {
        Toast.makeText(owner.service.getApplicationContext(), owner.service.getString(R.string.error_starting_activity_unknow), Toast.LENGTH_SHORT).show();
    }
}
