/*
 * Builds the system uninstall intent for a package. The caller starts it.
 */
package com.jj.simpletools.common.util;

import android.content.Intent;
import android.net.Uri;

public final class InstalledAppUtils {
	/**
	 * 卸载指定包名应用的Intent
	 */
	public static Intent createUninstallIntent(String packageName) {
		// The "package:" scheme is how ACTION_DELETE learns which app to remove.
		return new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
	}
}
