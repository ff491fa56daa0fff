/*
 * Shows the can't-uninstall explanation layout. Pressing button1 locks the screen at once if the
 * lock-screen admin is still active, then closes.
 */
package com.jj.easytouch;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.os.Bundle;
import android.view.View;

import com.jj.simpletools.common.BaseActivity;

public class ExplainCantUninstallActivity extends BaseActivity implements View.OnClickListener
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explain_cant_uninstall);

        findViewById(android.R.id.button1).setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        // Admin state is checked at click time because it may have been revoked since the screen
        // opened, and lockNow requires an active admin.
        DevicePolicyManager mDPM = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
        ComponentName mAdminName = new ComponentName(this.getPackageName(), LockScreenAdmin.class.getName());
        if (mDPM.isAdminActive(mAdminName))
        {
            mDPM.lockNow();
        }
        finish();
    }
}
