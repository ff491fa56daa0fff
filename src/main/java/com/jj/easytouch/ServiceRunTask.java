package com.jj.easytouch;

/**
 * 隐藏悬浮按钮。
 */
final class ServiceRunTask implements Runnable {
    final EasyTouchService service;
    
    ServiceRunTask(EasyTouchService easytouchservice)  {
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
