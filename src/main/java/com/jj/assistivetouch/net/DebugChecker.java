/*
 * Reads a boolean DEBUG entry from the app's manifest meta-data and returns false when the entry
 * or the meta-data is absent.
 */
package com.jj.assistivetouch.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class DebugChecker {

	/**
	 * 调试工具,读取清单meta-data中的DEBUG标志
	 */
	public static boolean isDebuggable(Context context) {   
	    boolean debuggable = false;   
	    try{   
	        ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getApplicationInfo().packageName,PackageManager.GET_META_DATA);   
	        Bundle info =appInfo.metaData;   
	        if (info != null) {   
	            // The loop stops at the first key equal to "DEBUG". Bundle.getBoolean gives false
	            // if that value is not a boolean.
	            for (String key: info.keySet()) {   
	                if("DEBUG".equals(key)){
	                	debuggable = info.getBoolean(key);//true or false   
	                	break;
	                }
	            }  
	        }  
	    } catch (PackageManager.NameNotFoundException e) {   
	        e.printStackTrace();   
	    }   
	    return debuggable;   
	}
}
