/*
 * Handles taps on theme icons in the theme pager, reading the ThemeBean from the tapped view's
 * tag. For status 1 it logs analytics, checks the SD card, network and free space, then starts
 * DownloadService with broadcast intents carrying the theme for success, failure and progress. For
 * status 2 it makes the theme's package current through ThemeManager, marks the bean status 4,
 * posts a RefreshRunnable to redraw the pager, restarts EasyTouchService and hides the panel.
 * Other statuses do nothing.
 */
package com.jj.assistivetouch.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.view.View;
import android.widget.Toast;

import com.jj.assistivetouch.action.ThemeManager;
import com.jj.assistivetouch.model.ThemeBean;
import com.jj.assistivetouch.net.AppInfoUtil;
import com.jj.common.download.DownloadService;
import com.jj.easytouch.EasyTouchService;
import com.jj.easytouch.R;
import com.jj.simpletools.common.util.NetworkUtils;
import com.stats.agent.StatsAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;

final class ThemeActionClickListener implements View.OnClickListener {
    final ThemePagerAdapter adapter;

    ThemeActionClickListener(ThemePagerAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        // The view's tag must be a ThemeBean, as ThemePagerAdapter.setThemes sets on each theme
        // icon; a null tag throws at the switch.
        ThemeBean themeBean = (ThemeBean) view.getTag();
        String str;
        File file;
        switch (themeBean.status) {
            case 1:
                Context applicationContext = this.adapter.service.getApplicationContext();
                ThemeManager.getInstance(applicationContext.getApplicationContext());
                // The analytics map uses the theme channel string as the key for the package name,
                // plus cName under "chineseName".
                str = ThemeManager.getThemeChannel(applicationContext.getApplicationContext());
                HashMap hashMap = new HashMap();
                hashMap.put(str, themeBean.packageName);
                hashMap.put("chineseName", themeBean.cName);
                MobclickAgent.onEvent(applicationContext.getApplicationContext(), "theme_download", hashMap);
                StatsAgent.reportDownload(applicationContext.getApplicationContext(), AppInfoUtil.getDownloadFileName(themeBean.packageName));
                // The theme directory and the package name are joined with no separator added
                // here.
                File file2 = new File(ThemeManager.getThemeDirectory() + themeBean.packageName + ".apk");
                // Checks run in order: SD card, then network, then free space; each failure shows
                // a short toast and returns before any download starts.
                if (!NetworkUtils.isSdCardAvailable()) {
                    Toast.makeText(applicationContext, R.string.error_sdcard_not_available, 0).show();
                    return;
                } else if (NetworkUtils.isNetworkAvailable(applicationContext)) {
                    StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
                    long blockSize = statFs.getBlockSize();
                    long availableBlocks = statFs.getAvailableBlocks();
                    file = file2;
                    // Free space in whole MiB, rounded down; e.g. 4096-byte blocks times 512
                    // available gives 2 MiB, below 3, so the download is refused.
                    if (((availableBlocks * blockSize) / 1024) / 1024 < 3) {
                        Toast.makeText(applicationContext, R.string.toast_storage_space_not_enought, 0).show();
                        return;
                    }
                    // Each intent carries the ThemeBean under "theme" so its receiver can tell
                    // which theme finished, failed or progressed; only the fail intent adds
                    // is_purchase as false.
                    Intent successIntent = new Intent("com.jj.intent.ACTION_THEME_DOWNLOAD_SUCC");
                    successIntent.putExtra("theme", themeBean);
                    Intent progressIntent = new Intent("com.jj.easytouch.ACTION_THEME_DOWNLOAD_PROGRESS");
                    progressIntent.putExtra("theme", themeBean);
                    Intent failIntent = new Intent("com.jj.intent.ACTION_THEME_DOWNLOAD_FAIL");
                    failIntent.putExtra("theme", themeBean);
                    failIntent.putExtra("is_purchase", false);
                    applicationContext.startService(DownloadService.createDownloadIntent(applicationContext, themeBean.apkUrl, file.getAbsolutePath(), successIntent, failIntent, progressIntent));
                    Toast.makeText(applicationContext, applicationContext.getString(R.string.toast_theme_download_begin, themeBean.getLocalizedName()), 0).show();
                    return;
                } else {
                    Toast.makeText(applicationContext, R.string.error_network_not_available, 0).show();
                    return;
                }
            case 2:
                str = themeBean.packageName;
                ThemeManager.getInstance(this.adapter.service.getApplicationContext()).setThemePackage(this.adapter.service.getApplicationContext(), str);
                // Changed in place so the refresh below sees this theme as status 4, which shows
                // its tag icon.
                themeBean.status = 4;
                // Posted rather than run at once, so the pager refresh happens on a later pass of
                // this thread's looper, after the click returns.
                new Handler().post(new RefreshRunnable(this));
                EasyTouchService.restart(this.adapter.service.getApplicationContext());
                this.adapter.service.hidePanel(false);
                return;
            default:
                return;
        }
    }
}
