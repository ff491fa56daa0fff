/*
 * Themed app launcher: a grid of apps with a search box whose text watcher filters it, tap to
 * launch and long-press for details. Loading runs on a background thread started from onStart. The
 * needsLoad flag limits that to once per creation, unless the hide-apps menu item re-arms it so
 * the list reloads when the user returns from the chooser.
 */
package com.jj.easytouch;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.jj.assistivetouch.action.ThemeManager;
import com.jj.simpletools.common.BaseActivity;

public class AppLauncherActivity extends BaseActivity {
    private EditText searchInput;
    GridView appGrid;

    /**
     * True when the grid must be rebuilt on the next onStart; it starts true so the first start
     * loads.
     */
    private boolean needsLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_app_launcher);
        appGrid = (GridView) findViewById(R.id.gv_app);
        searchInput = (EditText) findViewById(R.id.et_search_app);
        searchInput.addTextChangedListener(new AppSearchWatcher(this));
        appGrid.setOnItemClickListener(new AppLaunchClickListener(this));
        appGrid.setLongClickable(true);
        appGrid.setOnItemLongClickListener(new AppDetailsLongClickListener(this));

        ThemeManager.setViewBackground(this, findViewById(R.id.lay), "bg_app_launcher");
        ThemeManager.setViewBackground(this, findViewById(R.id.et_search_app), "selector_et_app_search");
        ThemeManager.setImageDrawableFromTheme(this, (ImageView) findViewById(R.id.ic_app_search),
                "ic_app_search");
        appGrid.setSelector(ThemeManager.getInstance(this).getDrawable(
                getApplicationContext(), "selector_grid_item_app_launcher"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (needsLoad) {
            needsLoad = false;
            // Show the progress view and hide the grid before the background load begins.
            findViewById(R.id.progress).setVisibility(View.VISIBLE);
            appGrid.setVisibility(View.INVISIBLE);
            new AppListWaitThread(this).start();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(1, 1, 1, getString(R.string.menu_hide_app)).setIcon(R.drawable.ic_hide_app);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case 1:
                // Re-arm loading so that hidden-app changes made in the chooser show once this
                // screen starts again.
                needsLoad = true;
                startActivity(new Intent(getApplicationContext(), AppLauncherChooseActivity.class));
                break;
        }
        return true;
    }
}
