/*
 * Runnable that LaunchAppTask posts when its fallback launch throws a SecurityException. It shows
 * the general security exception text as a short toast.
 */
package com.jj.easytouch;

import android.widget.Toast;

final class SecurityErrorNotifier implements Runnable {
    final LaunchAppTask owner;

    SecurityErrorNotifier(LaunchAppTask launchapptask)
    {
        owner = launchapptask;
    }

    public final void run()
    {
        Toast.makeText(owner.service.getApplicationContext(), owner.service.getString(R.string.error_security_exception), Toast.LENGTH_SHORT).show();
    }
}
