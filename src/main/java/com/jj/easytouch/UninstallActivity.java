/*
 * Two-button screen for uninstalling this app. The uninstall button first removes this app's
 * LockScreenAdmin device-admin rights if they are active, because an app with an active admin
 * cannot be removed. It then opens the system uninstall screen for this package. The other button
 * disables this activity component so it can no longer be launched. Every tap finishes the
 * activity afterwards.
 */
package com.jj.easytouch;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.jj.simpletools.common.BaseActivity;
import com.jj.simpletools.common.util.InstalledAppUtils;

public class UninstallActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uninstall);
		findViewById(R.id.btn_uninstall).setOnClickListener(this);
		findViewById(R.id.btn_dont_show).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_uninstall:
			//移除设备管理员
	        DevicePolicyManager policyMgr = (DevicePolicyManager) getApplicationContext().
	        		getSystemService(Context.DEVICE_POLICY_SERVICE);  
	        ComponentName comp = new ComponentName(getApplicationContext(), LockScreenAdmin.class);
	        if(policyMgr.isAdminActive(comp)) { 
				// If removing the admin or starting the uninstall throws, a toast is shown and the
				// security settings are opened so the user can turn off the admin there.
				try {
					//remove设备管理员
		            policyMgr.removeActiveAdmin(new ComponentName(getApplicationContext(), LockScreenAdmin.class));
		            
					Intent intent = InstalledAppUtils.createUninstallIntent(
							getApplicationContext().getPackageName());
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), getString(R.string.choose_device_manager), Toast.LENGTH_LONG).show();
					//启动设置界面
		            Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
		            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                startActivity(intent);
				}
	        }else {
				Intent intent = InstalledAppUtils.createUninstallIntent(
						getApplicationContext().getPackageName());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			break;
		case R.id.btn_dont_show:
			// Disabling the component keeps the screen from being launched again; DONT_KILL_APP
			// keeps the app's process running through the change.
			getPackageManager().setComponentEnabledSetting(
					new ComponentName(getApplicationContext(), UninstallActivity.class), 
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			break;
		default:
			break;
		}
		// Runs after every branch, including the fallback to security settings and ids that match
		// no case.
		finish();
	}
}
