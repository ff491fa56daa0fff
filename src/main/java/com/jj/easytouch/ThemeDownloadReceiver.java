/*
 * Routes three theme download broadcasts (progress, success and failure) to the service's theme
 * adapter. Each passes the ThemeBean from the theme extra together with a progress value. Success
 * and a progress of 100 both report 100 and close the panel through hidePanel(true). Failure
 * reports -1 and leaves the panel open. All other actions are ignored.
 */
package com.jj.easytouch;

import android.content.Context;
import android.content.Intent;

import com.jj.assistivetouch.model.ThemeBean;
import com.jj.simpletools.common.DownloadBroadcastReceiver;

/**
 * 接收主题下载的进度、成功和失败广播。
 */
final class ThemeDownloadReceiver extends DownloadBroadcastReceiver
{
    final EasyTouchService service;

    ThemeDownloadReceiver(EasyTouchService easytouchservice)
    {
        super();
        service = easytouchservice;
    }

    public final void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if ("com.jj.easytouch.ACTION_THEME_DOWNLOAD_PROGRESS".equals(action))
        {
            service.themePager.getAdapter();
            ThemeBean themebean = (ThemeBean) intent.getSerializableExtra("theme");
            // A missing extra counts as 0. Values up to 100, negatives included, pass through
            // unchanged, and anything above 100 becomes -1. At 100 the panel closes, as on
            // success.
            int progress = intent.getIntExtra("progress", 0);
            if (progress <= 100)
            {
                service.themeAdapter.updateDownloadProgress(progress, themebean);
                if (progress == 100)
                    service.hidePanel(true);
                return;
            }
            service.themeAdapter.updateDownloadProgress(-1, themebean);
            return;
        }
        if ("com.jj.intent.ACTION_THEME_DOWNLOAD_SUCC".equals(action))
        {
            // Success always reports 100, whatever progress was last sent, so the adapter ends in
            // the complete state.
            ThemeBean themebean = (ThemeBean) intent.getSerializableExtra("theme");
            service.themeAdapter.updateDownloadProgress(100, themebean);
            service.hidePanel(true);
            return;
        }
        if ("com.jj.intent.ACTION_THEME_DOWNLOAD_FAIL".equals(action))
        {
            ThemeBean themebean = (ThemeBean) intent.getSerializableExtra("theme");
            // -1 is the same value the progress branch uses for numbers above 100.
            service.themeAdapter.updateDownloadProgress(-1, themebean);
        }
    }
}
