/*
 * Polls the static EasyTouchService.appListLoaded flag every 30 ms, then posts AppListUpdater to
 * the activity's UI thread.
 */
package com.jj.easytouch;

/**
 * 轮询等待服务启动，然后在 UI 线程更新应用列表。
 * 
 */
final class AppListWaitThread extends Thread {
    final AppLauncherActivity activity;

    AppListWaitThread(AppLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        while (!EasyTouchService.appListLoaded) {
            try {
                sleep(30L);
            } catch (InterruptedException e) {
                // An interrupt is only logged. The loop keeps polling, so the thread ends only
                // once the flag is set.
                e.printStackTrace();
            }
        }
        activity.runOnUiThread(new AppListUpdater(this));
    }
}
