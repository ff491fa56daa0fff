/*
 * Displays the activity_about_root layout, and its top-bar back button gets a close listener that
 * receives this activity as host.
 */
package com.jj.easytouch;

import android.os.Bundle;

import com.jj.simpletools.common.BaseActivity;

public class AboutROOTActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_root);

        findViewById(R.id.btn_topbar_back).setOnClickListener(new AboutRootCloseListener(this));
    }
}
