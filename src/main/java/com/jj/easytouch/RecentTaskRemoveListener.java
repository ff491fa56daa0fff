/*
 * Removes a recent task from the grid by adapter index. When RootSession reports root, it runs a
 * command built from a fixed prefix and the task's package name, then removes the item from the
 * adapter and refreshes the grid. Without root the list stays unchanged.
 */
package com.jj.easytouch;

import android.app.ActivityManager;
import android.widget.Toast;

import com.jj.assistivetouch.action.RootShell;
import com.jj.assistivetouch.adapter.OnIndexSelectedListener;
import com.jj.assistivetouch.adapter.RecentTaskAdapter;
import com.shell.root.RootSession;

final class RecentTaskRemoveListener implements OnIndexSelectedListener {
    final RecentTaskWindow owner;

    RecentTaskRemoveListener(RecentTaskWindow recentTaskWindow) {
        owner = recentTaskWindow;
    }

    public final void onIndexSelected(int index) {
        // This toast only warns; execution continues, and RootSession alone decides whether
        // anything is removed.
        if (!RootShell.hasRoot()) {
            Toast.makeText(owner.service, R.string.error_operation_need_root, Toast.LENGTH_LONG).show();
        }
        RecentTaskAdapter adapter = (RecentTaskAdapter) owner.gridView.getAdapter();
        ActivityManager.RecentTaskInfo info = (ActivityManager.RecentTaskInfo) adapter.getItem(index);
        // RecentTaskWindow only adds tasks whose base intent has a non-null component, so this
        // lookup holds for the adapters it builds.
        String packageName = info.baseIntent.getComponent().getPackageName();
        RootSession rootDetector = RootSession.getInstance();
        if (!rootDetector.isRootAvailable()) {
            rootDetector.isRootAvailable();
        } else {
            String[] command = RootShell.buildCommands("service call activity 79 s16 ", packageName);
            rootDetector.run(command);
            adapter.getItems().remove(index);
            adapter.notifyDataSetChanged();
        }
    }
}
