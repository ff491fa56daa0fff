/*
 * Copies two bundled assets into the service's private files directory on a background thread.
 * Each copy sits in its own try block, so if the first copy fails the second still runs, and any
 * error is only printed.
 */
package com.jj.easytouch;

import android.os.Build;

import java.io.IOException;

import com.jj.simpletools.common.util.FileUtil;

final class AssetCopyThread extends Thread {
	final EasyTouchService service;
	
	AssetCopyThread(EasyTouchService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		// 复制到文件
		try {
			String localfile = service.getFilesDir().getAbsolutePath()
					+ "/admob_p.apk";
			FileUtil.copyToFile(service.getAssets().open("admob_p.apk"),
					localfile);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		try {
			// The source asset depends on the API level, with 16 and up taking the _jb variant,
			// but both choices are written to the same admob.jar path.
			String stype = Build.VERSION.SDK_INT >= 16 ? "admob_jb.jar"
					: "admob.jar";
			String localfile = service.getFilesDir().getAbsolutePath()
					+ "/admob.jar";
			FileUtil.copyToFile(service.getAssets().open(stype),
					localfile);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

	}
}
