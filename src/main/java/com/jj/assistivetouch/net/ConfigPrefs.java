/*
 * Keeps timestamps in the private "config" preferences and tests whether a given interval has
 * passed since the stored time.
 */
package com.jj.assistivetouch.net;

import android.content.Context;
import android.content.SharedPreferences;

public final class ConfigPrefs {
	
	public static void recordTime(Context context, String key){
		context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putLong(key, System.currentTimeMillis()).commit();
	}
	
	public static boolean isIntervalElapsed(Context context, String key, long time, long first){
		boolean bool=false;
		SharedPreferences pref=context.getSharedPreferences("config", Context.MODE_PRIVATE);
		long now=pref.getLong(key, -1);
		// The first call for a missing key stores first when it is above zero and returns false.
		// With first at or below zero, the stored value counts as -1, so the check below usually
		// passes.
		if(now==-1 && first>0){
			pref.edit().putLong(key, first).commit();
		}
		else if(now+time<=System.currentTimeMillis()){
			bool=true;
		} 
		return bool;
	}

}
