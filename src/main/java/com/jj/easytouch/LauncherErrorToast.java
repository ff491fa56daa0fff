/*
 * Runnable that, when run, shows a short toast with the launcher security exception text, built
 * from the service's application context.
 */
package com.jj.easytouch;

import android.widget.Toast;

final class LauncherErrorToast implements Runnable {
    final EasyTouchService service;

    LauncherErrorToast(EasyTouchService easytouchservice)
    {
        service = easytouchservice;
    }

    public final void run()
    {
        Toast.makeText(service.getApplicationContext(), service.getString(R.string.error_security_exception_launcher), Toast.LENGTH_SHORT).show();
    }
}
