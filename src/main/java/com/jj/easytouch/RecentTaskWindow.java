/*
 * Builds a full-screen system-alert overlay that lists up to eight recent tasks from running
 * processes, leaving out home screens and this app. The constructor inflates the window, adds it
 * to the service's WindowManager, wires the listeners, applies theme drawables and colours, and
 * either fills the grid or shows the empty message. show() centres the dialog and hides the
 * service's float button; hide() removes the overlay and restores the button. The listener classes
 * reach back through the package-private service and gridView fields.
 */
package com.jj.easytouch;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.jj.assistivetouch.action.ThemeManager;
import com.jj.assistivetouch.adapter.RecentTaskAdapter;
import com.jj.assistivetouch.ui.WindowView;
import com.jj.assistivetouch.net.DisplayUtil;
import com.jj.simpletools.common.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class RecentTaskWindow {
    /**
     * Owning service, used by this class and its listeners for the window manager, contexts,
     * string lookups and float-button control.
     */
    EasyTouchService service;
    GridView gridView;
    private WindowView window;
    /**
     * Inner dialog box. show() positions it, and the layout must place it in an AbsoluteLayout.
     */
    private View dialogView;

    public RecentTaskWindow(EasyTouchService service) {
        this.service = service;
        window = (WindowView) LayoutInflater.from(service).inflate(R.layout.layout_winodw_recent_task, null);
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // TYPE_SYSTEM_ALERT lets a service draw over other apps and needs the SYSTEM_ALERT_WINDOW
        // permission.
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.windowAnimations = android.R.style.Animation_Dialog;
        params.dimAmount = 1.0f;
        params.format = PixelFormat.TRANSLUCENT;
        window.setLayoutParams(params);
        window.setKeyListener(new BackKeyListener(this));
        // The overlay is added here in the constructor; show() only positions the dialog and makes
        // the window visible.
        service.windowManager.addView(window, params);
        gridView = (GridView) window.findViewById(R.id.gv_recent_task);
        gridView.setOnItemClickListener(new RecentTaskClickListener(this));
        gridView.setLongClickable(true);
        gridView.setOnItemLongClickListener(new KillTaskLongClickListener(this));
        window.setOnClickListener(new ClearSelectionClickListener(this));
        dialogView = window.findViewById(R.id.lay_dialog);
        // Giving the dialog its own click listener makes it clickable, so taps inside it are
        // consumed there and never reach the window's listener set above.
        dialogView.setOnClickListener(new NoOpClickListener(this));

        dialogView.setBackgroundDrawable(ThemeManager.getInstance(this.service).getDrawable(this.service, "bg_recent_task"));

        gridView.setSelector(ThemeManager.getInstance(this.service).getDrawable(this.service, "selector_grid_item_app_launcher"));

        ThemeManager.setTextColorFromTheme(this.service, (TextView) this.window.findViewById(R.id.tv_recent), "color_icon_text");
        ThemeManager.setTextColorFromTheme(this.service, (TextView) this.window.findViewById(R.id.tv_no_recent), "color_icon_text");

        ActivityManager manager = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);

        // Running processes are keyed by process name. A task is kept only if a process is named
        // exactly like its package, so an app whose process name differs from the package is
        // dropped.
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
        HashMap<String, ActivityManager.RunningAppProcessInfo> runningTaskMap = new HashMap<String, ActivityManager.RunningAppProcessInfo>();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
            runningTaskMap.put(runningAppProcessInfo.processName, runningAppProcessInfo);
        }
        // Asks for at most 12 recent tasks and skips unavailable ones; the filter below keeps at
        // most 8 of them.
        List<ActivityManager.RecentTaskInfo> tasks = manager.getRecentTasks(12, ActivityManager.RECENT_IGNORE_UNAVAILABLE);

        ArrayList<ActivityManager.RecentTaskInfo> filterList = new ArrayList<ActivityManager.RecentTaskInfo>();
        for (ActivityManager.RecentTaskInfo info : tasks) {
            Intent intent = info.baseIntent;
            // Tasks whose base intent is ACTION_MAIN with CATEGORY_HOME are home screens and are
            // skipped.
            boolean isHome = false;
            // A task with a null base intent is never added.
            if (intent != null) {
                String action = intent.getAction();
                if (!StringUtil.isEmpty(action) && action.equals(Intent.ACTION_MAIN)) {
                    Set<String> categories = intent.getCategories();
                    if (categories != null) {
                        for (String cate : categories) {
                            if (cate.equals(Intent.CATEGORY_HOME)) {
                                isHome = true;
                                break;
                            }
                        }
                    }
                }
                if (isHome) {
                    continue;
                }
                ComponentName cn = intent.getComponent();
                String packageName = cn == null ? null : cn.getPackageName();
                // Tasks with no component, or from this app's own package, are dropped without
                // logging.
                if (cn != null && !packageName.equals(service.getApplicationContext().getPackageName())) {
                    if (runningTaskMap.get(packageName) != null) {
                        final PackageManager packageManager = service.getPackageManager();
                        ActivityInfo activityInfo = null;
                        try {
                            activityInfo = packageManager.getActivityInfo(cn, 0);
                            if (activityInfo != null) {
                                // The size check runs before the add, so once 8 tasks are held the
                                // next qualifying task ends the loop.
                                if (filterList.size() >= 8) {
                                    break;
                                }
                                filterList.add(info);
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        continue;
                    }
                }
            }
        }
        // With no qualifying task, no adapter is set; the grid is hidden and the "no recent" text
        // is shown instead.
        if (filterList.size() > 0) {
            RecentTaskAdapter adapter = new RecentTaskAdapter(filterList);
            adapter.setListener(new RecentTaskRemoveListener(this));
            gridView.setAdapter(adapter);
        } else {
            gridView.setVisibility(View.GONE);
            window.findViewById(R.id.tv_no_recent).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Centres the dialog with its fixed dimension resources. For a 1080x1920 screen and a 600x800
     * dialog, x = (1080 - 600) / 2 = 240 and y = (1920 - 800) / 2 = 560. Integer division drops
     * half pixels. It then reveals the overlay and hides the float button.
     */
    public final void show() {
        int[] screenSize = DisplayUtil.getScreenSize(service);
        Resources resources = service.getResources();
        int dialogWidth = resources.getDimensionPixelSize(R.dimen.width_recent_dialog);
        int dialogHeight = resources.getDimensionPixelSize(R.dimen.height_recent_dialog);
        int x = (screenSize[0] - dialogWidth) / 2;
        int y = (screenSize[1] - dialogHeight) / 2;
        AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) dialogView.getLayoutParams();
        params.x = x;
        params.y = y;
        dialogView.setLayoutParams(params);
        window.setVisibility(View.VISIBLE);
        service.hideFloatButton();
    }

    /**
     * Hides and removes the window and restores the float button. window is then nulled, so a
     * second call does nothing, and show() must not run after hide().
     */
    public final void hide() {
        if (window != null) {
            try {
                window.setVisibility(View.GONE);
                service.windowManager.removeView(window);
                service.showFloatButton();
            } catch (Exception e) {
            }
            window = null;
        }
    }
}
