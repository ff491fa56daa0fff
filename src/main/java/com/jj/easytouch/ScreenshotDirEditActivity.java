/*
 * Lets the user type a custom screenshot folder, prefilled with the external storage root followed
 * by a slash. On done, the path is trimmed and rejected with a toast if empty. A missing folder is
 * created with mkdirs, and only if it then exists is it saved to DeviceSettings as directory type
 * 4 with its absolute path before the screen closes. Cancel closes without saving anything.
 */
package com.jj.easytouch;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jj.assistivetouch.action.DeviceSettings;
import com.jj.simpletools.common.BaseActivity;

import java.io.File;

public class ScreenshotDirEditActivity extends BaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_screenshot_dir_edit);
		EditText dirEdit = (EditText) findViewById(R.id.et_screenshot_dir);
		dirEdit.setText(Environment.getExternalStorageDirectory().getAbsolutePath() + "/");
		findViewById(R.id.btn_done).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_done:
			EditText dirEdit = (EditText) findViewById(R.id.et_screenshot_dir);
			final String dir = dirEdit.getText().toString().trim();
			if(dir == null || dir.trim().equals("")) {
				Toast.makeText(this, getString(R.string.toast_screenshot_dir_not_legal), Toast.LENGTH_LONG).show();
				return;
			}
			final File file = new File(dir);
			// mkdirs can fail, so existence is checked again below instead of trusting the call; a
			// folder that still does not exist keeps the screen open with the same toast.
			if(!file.exists()) {
				file.mkdirs();
			}
			if(!file.exists()) {
				Toast.makeText(this, getString(R.string.toast_screenshot_dir_not_legal), Toast.LENGTH_LONG).show();
			}else {
				// Type 4 and the absolute path are written only after the folder is known to
				// exist, so a failed attempt leaves the earlier setting untouched.
				DeviceSettings.getInstance().setScreenshotDirType(getApplicationContext(), 4);
				DeviceSettings.getInstance().setCustomizeScreenshotDir(getApplicationContext(), file.getAbsolutePath());
				finish();
			}
			break;
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}

}
