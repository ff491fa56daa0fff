/*
 * Forwards long presses of the floating button into the service's shared onAction dispatcher. The
 * single tap and double tap classes pass 1 and 2.
 */
package com.jj.easytouch;

import com.jj.assistivetouch.ui.LongPressListener;

/**
 * 悬浮按钮长按时触发动作3。
 */
final class LongPressAction implements LongPressListener
{
    final EasyTouchService service;

    LongPressAction(EasyTouchService easytouchservice)
    {
        super();
        service = easytouchservice;
    }

    @Override
    public final void onLongPress()
    {
        service.onAction(3);
    }
}
