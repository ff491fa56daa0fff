/*
 * Listener attached to a panel item's show animation. Only the start event does work; end and
 * repeat do nothing.
 */
package com.jj.easytouch;

import android.os.Message;
import android.view.View;
import android.view.animation.Animation;

import com.jj.assistivetouch.model.ViewBinding;

/**
 * 显示动画开始时让视图可见并通知主线程。
 */
final class ShowAnimationListener implements Animation.AnimationListener {
    final EasyTouchService service;
    private final ViewBinding item;

    ShowAnimationListener(EasyTouchService easytouchservice, ViewBinding viewbinding)
    {
        service = easytouchservice;
        item = viewbinding;
    }

    public final void onAnimationEnd(Animation animation)
    {
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
        // The view is made visible first so the animation can be seen from its first frame.
        // Message 1 then hands the binding to the service handler.
        item.view.setVisibility(View.VISIBLE);
        Message message = service.handler.obtainMessage(1);
        message.obj = item;
        message.sendToTarget();
    }
}
