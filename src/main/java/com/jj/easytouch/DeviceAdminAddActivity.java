/*
 * Asks the system to grant device-admin rights to LockScreenAdmin, then acts on the outcome and
 * finishes. If the admin is active when the system dialog returns, it enables UninstallActivity
 * and opens the explanation screen; otherwise it only closes.
 */
package com.jj.easytouch;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

public class DeviceAdminAddActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentName mAdminName = new ComponentName(getPackageName(), LockScreenAdmin.class.getName());
        try
        {
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mAdminName);
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                    getString(R.string.activity_device_admin_reason));
            // Request code 1 is not checked in onActivityResult, which re-queries the admin state
            // directly.
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getString(R.string.error_open_device_admin), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DevicePolicyManager mDPM = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
        ComponentName mAdminName = new ComponentName(getPackageName(), LockScreenAdmin.class.getName());
        // The result code is ignored and the live admin state decides, so a grant made earlier
        // also counts.
        if (mDPM.isAdminActive(mAdminName))
        {
            // DONT_KILL_APP keeps this process running while the component state changes.
            getPackageManager().setComponentEnabledSetting(new ComponentName(getApplicationContext(), UninstallActivity.class), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            Intent intent = new Intent(getApplicationContext(), ExplainCantUninstallActivity.class);
            startActivity(intent);
        }
        finish();
    }
}
