/*
 * Plain holder pairing a resolved app entry with its component names and a checked flag.
 */
package com.jj.assistivetouch.model;

import android.content.pm.ResolveInfo;

public final class AppInfo {
    public ResolveInfo resolveInfo;
    public String packageName;
    public String className;
    public boolean checked;
}
