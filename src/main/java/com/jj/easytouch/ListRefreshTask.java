/*
 * Fetches the theme list. Only when the result is non-empty does it store the list twice through
 * ThemeManager, as theme beans and as loaded themes. It then sends message 6 with the list to the
 * service handler.
 */
package com.jj.easytouch;

import android.os.Message;

import com.jj.assistivetouch.action.ThemeManager;

import java.util.ArrayList;

/**
 * 获取主题列表并保存，随后通知主线程刷新。
 */
final class ListRefreshTask implements Runnable {
    final EasyTouchService service;

    ListRefreshTask(EasyTouchService easytouchservice)
    {
        service = easytouchservice;
    }

    public final void run()
    {
        ThemeManager.getInstance(service.getApplicationContext());
        ArrayList list = ThemeManager.fetchThemeList(service.getApplicationContext());
        // A null or empty fetch leaves stored data untouched and sends no message.
        if (list != null && list.size() > 0)
        {
            ThemeManager.getInstance(service.getApplicationContext());
            ThemeManager.saveThemeBeans(service.getApplicationContext(), list);
            ThemeManager.getInstance(service.getApplicationContext());
            ThemeManager.saveLoadedThemes(service.getApplicationContext(), list);
            Message message = service.handler.obtainMessage(6);
            message.obj = list;
            service.handler.sendMessage(message);
        }
    }
}
