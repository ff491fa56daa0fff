/*
 * Asks the package manager whether this package holds the external-storage write permission, and
 * answers true only when the result equals PERMISSION_GRANTED.
 */
package com.jj.simpletools.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionUtils {
	/**
	 * 应用是否拥有写外部存储的权限
	 */
	public static boolean hasWritePermission(Context context) {
		return context.getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}
}
