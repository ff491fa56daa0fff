/*
 * Shows the about screen layout and wires the top-bar back button to a listener constructed with
 * this activity.
 */
package com.jj.easytouch;

import android.os.Bundle;

import com.jj.simpletools.common.BaseActivity;

public class AboutActivity extends BaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        findViewById(R.id.btn_topbar_back).setOnClickListener(new AboutFinishListener(this));
    }
}
