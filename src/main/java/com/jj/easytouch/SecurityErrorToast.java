/*
 * Runnable that, when run, shows the launcher security exception string in a short toast using the
 * service's application context.
 */
package com.jj.easytouch;

import android.widget.Toast;

final class SecurityErrorToast implements Runnable{
    final EasyTouchService service;

    SecurityErrorToast(EasyTouchService easytouchservice)
    {
        service = easytouchservice;
    }

    public final void run()
    {
        Toast.makeText(service.getApplicationContext(), service.getString(R.string.error_security_exception_launcher), Toast.LENGTH_SHORT).show();
    }
}
