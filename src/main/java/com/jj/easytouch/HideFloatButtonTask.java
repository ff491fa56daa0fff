/*
 * Runnable wrapper around the service's hideFloatButton, so hiding can be scheduled like any other
 * task.
 */
package com.jj.easytouch;

/**
 * 隐藏悬浮按钮。
 */
final class HideFloatButtonTask implements Runnable {
    final EasyTouchService service;
    
    HideFloatButtonTask(EasyTouchService easytouchservice)  {
        super();
        service = easytouchservice;
    }

    /**
     * Only hides the float button and leaves rootContainer visibility unchanged.
     */
    public final void run() {
        service.hideFloatButton();
    }
}
