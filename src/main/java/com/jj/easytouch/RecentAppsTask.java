/*
 * Runnable that asks ActionManager to toggle the recent-apps view, with a window fallback.
 */
package com.jj.easytouch;

import com.jj.assistivetouch.action.ActionManager;

/**
 * 执行最近任务操作，失败时改为显示RecentTaskWindow。
 */
final class RecentAppsTask implements Runnable {
    final EasyTouchService service;

    RecentAppsTask(EasyTouchService easytouchservice)
    {
        service = easytouchservice;
    }

    /**
     * Any exception from toggleRecentApps falls back to RecentTaskWindow, which is created and
     * shown on the thread running this task.
     */
    public final void run()
    {

        try {
            ActionManager.getInstance();
            service.getApplicationContext();
            ActionManager.toggleRecentApps();
        } catch (Exception e) {
            e.printStackTrace();
            RecentTaskWindow recenttaskwindow = new RecentTaskWindow(service);
            recenttaskwindow.show();
        }
    }
}
