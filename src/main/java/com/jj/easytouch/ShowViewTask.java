/*
 * Makes one panel visible, refreshes it unless it is the theme panel, and starts an animation on
 * each of its items.
 */
package com.jj.easytouch;

import android.view.View;
import android.view.animation.Animation;

import com.jj.assistivetouch.model.ViewBinding;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 显示指定面板，并为其中各项播放动画。
 */
final class ShowViewTask implements Runnable {
    final EasyTouchService service;
    private final int viewId;

    ShowViewTask(EasyTouchService easytouchservice, int i)
    {
        service = easytouchservice;
        viewId = i;
    }

    public final void run()
    {
        service.panelLayout.findViewById(viewId).setVisibility(View.VISIBLE);
        if (viewId != R.id.lay_main_theme)
            service.refreshPanel(viewId);
        // panelItems must already hold a list for this id; TouchSettingsLoader stores them for the
        // setting, lightness, volume and favor panels. Items for which getPanelAnimation returns
        // null are left without an animation.
        Iterator iterator = ((ArrayList)service.panelItems.get(Integer.valueOf(viewId))).iterator();
        while (iterator.hasNext())
        {
            ViewBinding viewbinding = (ViewBinding)iterator.next();
            Animation animation = service.getPanelAnimation(viewbinding);
            if (animation != null)
                viewbinding.view.startAnimation(animation);
        }
    }
}
