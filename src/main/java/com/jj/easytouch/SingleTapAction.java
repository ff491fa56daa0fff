/*
 * Forwards confirmed single taps of the floating button into the service's shared onAction
 * dispatcher. The double tap and long press classes pass 2 and 3.
 */
package com.jj.easytouch;

import com.jj.assistivetouch.ui.SingleTapListener;

/**
 * 悬浮按钮单击时触发动作1。
 */
final class SingleTapAction implements SingleTapListener
{
    final EasyTouchService service;

    SingleTapAction(EasyTouchService easytouchservice)
    {
        super();
        service = easytouchservice;
    }

    @Override
    public final void onSingleTapConfirmed()
    {
        service.onAction(1);
    }
}
