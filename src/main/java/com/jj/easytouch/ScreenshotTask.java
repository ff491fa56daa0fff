/*
 * Thread that takes the screenshot off the main thread through ActionManager. It posts the
 * resulting Bundle, wrapped in a ScreenshotResultHandler, to the service handler for user
 * feedback.
 */
package com.jj.easytouch;

import android.os.Bundle;

import com.jj.assistivetouch.action.ActionManager;

/**
 * 在后台截屏，并把结果交给主线程处理。
 */
final class ScreenshotTask extends Thread {
    final EasyTouchService service;

    ScreenshotTask(EasyTouchService easytouchservice)
    {
        super();
        service = easytouchservice;
    }

    public final void run()
    {
        ActionManager.getInstance();
        Bundle bundle = ActionManager.takeScreenshot(service.getApplicationContext());
        service.handler.post(new ScreenshotResultHandler(this, bundle));
    }
}
