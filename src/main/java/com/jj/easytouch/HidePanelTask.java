/*
 * Runnable that hides the service's rootContainer first and then shows the float button.
 */
package com.jj.easytouch;

import android.view.View;

/**
 * 隐藏根容器并显示悬浮按钮。
 */
final class HidePanelTask implements Runnable {
    final EasyTouchService service;
    
    HidePanelTask(EasyTouchService easytouchservice)  {
        super();
        service = easytouchservice;
    }

    /**
     * Touches views, so it must run on the thread that owns them.
     */
    public final void run() {
        service.rootContainer.setVisibility(View.GONE);
        service.showFloatButton();
    }
}
