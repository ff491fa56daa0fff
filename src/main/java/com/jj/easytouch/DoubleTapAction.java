/*
 * Forwards double taps of the floating button into the service's shared onAction dispatcher. The
 * single tap and long press classes pass 1 and 3 instead.
 */
package com.jj.easytouch;

import com.jj.assistivetouch.ui.DoubleTapListener;

/**
 * 悬浮按钮双击时触发动作2。
 */
final class DoubleTapAction implements DoubleTapListener
{
    final EasyTouchService service;

    DoubleTapAction(EasyTouchService easytouchservice)
    {
        super();
        service = easytouchservice;
    }

    @Override
    public final void onDoubleTap()
    {
        service.onAction(2);
    }
}
