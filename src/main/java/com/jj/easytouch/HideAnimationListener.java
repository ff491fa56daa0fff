/*
 * Listener attached to a panel item's hide animation. Only the end event does work; start and
 * repeat do nothing.
 */
package com.jj.easytouch;

import android.os.Message;
import android.view.View;
import android.view.animation.Animation;

import com.jj.assistivetouch.model.ViewBinding;

/**
 * 隐藏动画结束时通知主线程并隐藏视图。
 */
final class HideAnimationListener implements Animation.AnimationListener {
    final EasyTouchService service;

    private final ViewBinding item;

    HideAnimationListener(EasyTouchService easytouchservice, ViewBinding viewbinding)
    {
        service = easytouchservice;
        item = viewbinding;
    }

    public final void onAnimationEnd(Animation animation)
    {
        // Message 4 carries the binding to the service handler. The view then becomes GONE, so it
        // stops taking space and touches only after the animation has finished.
        Message message = service.handler.obtainMessage(4);
        message.obj = item;
        message.sendToTarget();
        item.view.setVisibility(View.GONE);
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation) {

    }
}
