package com.jj.easytouch;

import android.view.View;

/**
 * Any click on the attached view closes the panel through hidePanel(true).
 */
final class RestoreClickListener implements android.view.View.OnClickListener {
    final EasyTouchService service;

    RestoreClickListener(EasyTouchService easytouchservice)
    {
        service = easytouchservice;
    }

    public final void onClick(View view)
    {
        service.hidePanel(true);
    }
}
