/*
 * Fragment for the theme shop. On activity creation it registers a receiver for theme purchase and
 * download broadcasts and starts ThemeLoadThread. That thread and ThemeStatusRefreshThread post
 * their results back through handler, which builds or refreshes adapter. Button taps reach onClick
 * with the ThemeBean as tag and, by status, switch theme, start a download or install an already
 * downloaded APK. Statuses are recomputed on resume and when the fragment is shown again, once
 * adapter exists.
 */
package com.jj.easytouch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jj.assistivetouch.action.ThemeManager;
import com.jj.assistivetouch.model.ThemeBean;
import com.jj.assistivetouch.net.AppInfoUtil;
import com.jj.common.download.DownloadService;
import com.jj.simpletools.common.util.NetworkUtils;
import com.jj.simpletools.common.util.ToastUtils;
import com.sdk.stats.StatAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;

/**
 * 主题商店
 */
public class ThemeShopFragment extends BaseFragment implements View.OnClickListener,
        AbsListView.OnScrollListener {

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_theme_shop;
    }

    @Override
    protected final void initViews() { 
        // Every lookup goes through rootView, which must already be inflated; listView must be set
        // before loadThemes uses it.
        listView = (ListView) rootView.findViewById(R.id.lv_theme);
        downloadProgressLayout = (ViewGroup) rootView
                .findViewById(R.id.lay_theme_download_progress);
        downloadProgressText = (TextView) rootView
                .findViewById(R.id.tv_theme_download_progress);

        listView.setOnScrollListener(this);
        // Tapping the error text retries the load through onClick.
        rootView.findViewById(R.id.tv_error).setOnClickListener(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_download:
            ThemeBean theme = (ThemeBean) v.getTag();
            // Only statuses 1, 2 and 3 do anything. The adapter disables the status 4 button, and
            // any other value is ignored.
            switch (theme.status) {
            // Status 2 makes the installed theme current, restarts EasyTouchService, then
            // recomputes statuses so this theme shows as in use.
            case 2:
                String packageName = theme.packageName;
                // 使用
                ThemeManager.getInstance(getAppContext()).setThemePackage(
                        getAppContext(), packageName);
                // 重启服务
                EasyTouchService.restart(getAppContext());

                refreshThemeStatus();
                break;
            case 1:
                // 下载
                downloadTheme(theme);
                break;
            // Status 3 reuses the APK already in the theme directory only when its versionCode
            // equals the listed one. A missing file, an unreadable one or a different version
            // starts a new download.
            case 3:
                // 检查版本
                String apkPath = ThemeManager.getThemeDirectory()
                        + theme.packageName + ".apk";
                File apkFile = new File(apkPath);
                if (apkFile.exists()) {
                    PackageManager pm = getActivity().getPackageManager();
                    PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath,
                            0);
                    if (packageInfo != null) {
                        if (packageInfo.versionCode == theme.versionCode) {
                            ToastUtils.installApk(getActivity(), apkPath);
                        } else {
                            downloadTheme(theme);
                        }
                    } else {
                        // not a readable package: a partial or broken download
                        downloadTheme(theme);
                    }
                } else {
                    downloadTheme(theme);
                }
                break;
            default:
                break;
            }
            break;
        case R.id.tv_error:
            loadThemes();
            break;
        default:
            break;
        }
    }

    /**
     * First reports the download to analytics. It then checks, in order, SD card, network and free
     * external space, stopping with a toast at the first that fails. Only when all pass does it
     * start DownloadService with the URL, the target path (theme directory + package + ".apk") and
     * three broadcast intents that carry the bean.
     */
    private void downloadTheme(final ThemeBean theme) {
        ThemeManager.getInstance(getAppContext());
        String myPackageName = ThemeManager.getThemeChannel(getAppContext());
        // 记录下载次数
        HashMap<String, String> map = new HashMap<String, String>();
        // The analytics key is the channel string from ThemeManager and its value is the theme
        // package.
        map.put(myPackageName, theme.packageName);
        map.put("chineseName", theme.cName);
        MobclickAgent.onEvent(getActivity(), "theme_download", map);

        // Both analytics events fire before any check, so a download that is then refused is still
        // counted.
        StatAgent.reportDownload(getActivity(),
                AppInfoUtil.getDownloadFileName(theme.packageName));

        String apkPath = ThemeManager.getThemeDirectory() + theme.packageName
                + ".apk";
        File file = new File(apkPath);

        if (!NetworkUtils.isSdCardAvailable()) {
            // sdcard存储空间不可用
            Toast.makeText(getAppContext(),
                    R.string.error_sdcard_not_available, Toast.LENGTH_SHORT).show();
        } else if (!NetworkUtils.isNetworkAvailable(getAppContext())) {
            // 网络不可用
            Toast.makeText(getAppContext(),
                    R.string.error_network_not_available, Toast.LENGTH_SHORT).show();
        } else {
            // 检查存储空间空间是否足够
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Integer division truncates to whole megabytes. For example 1000 blocks of 4096 bytes
            // is 4,096,000 bytes, which gives 4000 KB and then 3 MB. That is not below 3, so the
            // download goes ahead.
            long availableMemory = ((availableBlocks * blockSize) / 1024 / 1024);
            long storageSpaceThreshold = 3L;
            if (availableMemory < storageSpaceThreshold) {
                Toast.makeText(getAppContext(),
                        R.string.toast_storage_space_not_enought,
                        Toast.LENGTH_SHORT).show();
            } else {
                // The success, progress and failure actions match those registered in
                // onActivityCreated, so downloadReceiver hears each outcome.
                Intent succIntent = new Intent(
                        "com.jj.intent.ACTION_THEME_DOWNLOAD_SUCC");
                succIntent.putExtra("theme", theme);

                Intent progressIntent = new Intent(
                        "com.jj.easytouch.ACTION_THEME_DOWNLOAD_PROGRESS");
                progressIntent.putExtra("theme", theme);

                Intent failIntent = new Intent(
                        "com.jj.intent.ACTION_THEME_DOWNLOAD_FAIL");
                failIntent.putExtra("theme", theme);

                failIntent.putExtra("is_purchase", false);

                Intent intent = DownloadService.createDownloadIntent(
                        getAppContext(), theme.apkUrl, file.getAbsolutePath(),
                        succIntent, failIntent, progressIntent);

                getAppContext().startService(intent);

                Toast.makeText(
                        getAppContext(),
                        getString(R.string.toast_theme_download_begin,
                                theme.getLocalizedName()), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Created with the fragment, registered in onActivityCreated and unregistered in onDestroy.
     * The two calls must stay paired, because unregistering a receiver that was never registered
     * throws.
     */
    private BroadcastReceiver downloadReceiver = new ThemeShopDownloadReceiver(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        IntentFilter downloadFilter = new IntentFilter();
        downloadFilter
                .addAction("com.jj.intent.ACTION_THEME_PURCHASE_SUCCESS");
        downloadFilter.addAction("com.jj.intent.ACTION_THEME_DOWNLOAD_SUCC");
        downloadFilter.addAction("com.jj.intent.ACTION_THEME_DOWNLOAD_FAIL");
        downloadFilter.addAction("com.jj.easytouch.ACTION_THEME_DOWNLOAD_PROGRESS");
        // Registering on the application context keeps the receiver active while the fragment is
        // hidden, until onDestroy.
        getAppContext().registerReceiver(downloadReceiver, downloadFilter);
        loadThemes();
    }

    @Override
    protected final String getTitle(Context context) {
        return context.getString(R.string.activity_topbar_title_theme_shop);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getAppContext().unregisterReceiver(downloadReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshThemeStatus();
    }

    /**
     * Does nothing until ThemeListUpdater has set adapter, or while the fragment has no activity;
     * otherwise it recomputes statuses on a new thread.
     */
    private void refreshThemeStatus() {
        if (adapter != null && getActivity() != null) {
            Thread statusThread = new ThemeStatusRefreshThread(this);
            statusThread.start();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshThemeStatus();
        }
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * fragment; background threads post their view updates here.
     */
    Handler handler = new ThemeShopHandler(this);
    ListView listView;
    ViewGroup downloadProgressLayout;
    TextView downloadProgressText;
    /**
     * Null until the first successful load; refreshThemeStatus and ThemeStatusRefreshThread both
     * depend on it.
     */
    ThemeShopAdapter adapter;

    /**
     * 加载主题列表
     */
    private void loadThemes() {
        // Puts the view back into its loading state, undoing LoadErrorRunnable's hidden list and
        // visible error before the fetch starts.
        rootView.findViewById(R.id.progress).setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.tv_error).setVisibility(View.GONE);
        // Each call starts its own ThemeLoadThread; the result arrives later through handler.
        Thread loadThemeThread = new ThemeLoadThread(this);
        loadThemeThread.start();
    }

    public static String getClassName() {
        return ThemeShopFragment.class.getName();
    }

}
