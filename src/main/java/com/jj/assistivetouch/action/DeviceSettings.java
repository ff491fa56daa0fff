/*
 * Collects static helpers that read and change device state, such as ringer, Wi-Fi, Bluetooth,
 * mobile data, GPS, brightness, rotation, airplane mode and torch. It also reads and writes the
 * app's preferences in the shared "config" file. Most toggles call system services or Settings
 * tables directly, print failures and return false or a default value. The only instance state is
 * the torch Camera, so isFlashOn and setFlashlight must go through the getInstance singleton to
 * see the same camera. Hidden launchers are read from the table that HiddenAppDbHelper creates.
 */
package com.jj.assistivetouch.action;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Camera;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;

import com.jj.assistivetouch.model.SettingTag;
import com.jj.assistivetouch.model.ShortcutAction;
import com.jj.easytouch.R;
import com.jj.easytouch.ScreenBrightUpdateActivity;
import com.jj.simpletools.common.util.MemoryUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DeviceSettings{
	private static DeviceSettings instance;
	/**
	 * Caches the flash mode from the last isFlashOn call; it is only read back inside that method.
	 */
	private String flashMode;
	/**
	 * Stays open between setFlashlight(true) and setFlashlight(false); it is null whenever the
	 * torch is off or opening failed.
	 */
	private Camera camera;
	private DeviceSettings() {
	}

	/**
	 * Created lazily; sharing one instance is what lets a later setFlashlight(false) reach the
	 * camera that setFlashlight(true) opened.
	 */
	public static DeviceSettings getInstance() {
		if (instance == null) {
			instance = new DeviceSettings();
		}
		return instance;
	}

	/**
	 * Returns every row of t_hide_app_launcher as a ComponentName. On any error it returns what
	 * was collected so far, possibly an empty list, never null.
	 */
	public static ArrayList getHiddenLaunchers(Context context) {
		ArrayList launchers = new ArrayList();
		SQLiteDatabase db = null;
		Cursor c = null;
		try{
			db = new HiddenAppDbHelper(context).getReadableDatabase();
			c = db.query("t_hide_app_launcher", null, null, null, null, null,
					null);
			int packageNameColumn = c.getColumnIndex("package_name");
			int componentNameColumn = c.getColumnIndex("component_name");
			while (c.moveToNext()) {
				String packageName = c.getString(packageNameColumn);
				String componentName = c.getString(componentNameColumn);
				// Package name and class name are stored in separate columns and recombined here.
				ComponentName cn = new ComponentName(packageName, componentName);
				launchers.add(cn);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
			if (c != null)
				c.close();
		}
		return launchers;
	}

	public static void setRingerMode(Context context, int ringerMode) {
		((AudioManager) context.getSystemService("audio"))
				.setRingerMode(ringerMode);
	}

	public static void saveFavorite(Context context, int location,
			String favorPkgName) {
			SharedPreferences.Editor ed = context.getSharedPreferences("config", 0).edit();
			// Stores the value under favor_<location>; for example, location 2 gives the key
			// favor_2.
			ed.putString("favor_" + location, favorPkgName);
			ed.commit();
	}

	public static void setWifiEnabled(Context context, boolean enabled){
		((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(enabled);
	}
	
	/**
	 * @return true i.e operation success.
	 * */
	public static boolean setBluetoothEnabled(boolean enabled){
		// getDefaultAdapter returns null on devices without Bluetooth, which yields false. enable
		// and disable report whether the change was started, not whether it finished.
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if(adapter!=null)
			return enabled?adapter.enable():adapter.disable();
		return false;
	}

	/**
	 * @return the freed memory size.
	 */
	public static long freeMemory(Context context) {
		ActivityManager activityManger = (ActivityManager) context.getSystemService(
				"activity");
		PackageManager pm = context.getPackageManager();
		// Available memory is sampled before and after the kill pass. The difference is the return
		// value, and it can be zero or negative if other processes grew in the meantime.
		long memBeforeClearing = MemoryUtil
				.getAvailableMemory(context);
		List appProcesses = activityManger.getRunningAppProcesses();
		Iterator iterator = appProcesses.iterator();
		// The loop walks every running process; the exit and the result are in the !hasNext branch
		// at the top.
		do {
			if (!iterator.hasNext()) {
				try {
					// The half-second pause gives the killed processes time to release memory
					// before the second sample.
					Thread.sleep(500L);
				} catch (InterruptedException localInterruptedException) {
					localInterruptedException.printStackTrace();
				}
				return MemoryUtil
						.getAvailableMemory(context) - memBeforeClearing;
			}

			ActivityManager.RunningAppProcessInfo processInfo = (ActivityManager.RunningAppProcessInfo) iterator
					.next();
			try {
				// Process names are looked up as package names. A process whose name is not a
				// package, such as one with a :suffix, throws and is skipped by the catch below.
				ApplicationInfo appInfo = pm.getApplicationInfo(
						processInfo.processName, 0);
				// Only non-system apps other than this app are killed.
				if ((appInfo != null)
						&& ((ApplicationInfo.FLAG_SYSTEM & appInfo.flags) == 0)) {
					if (!context.getPackageName().equals(
							appInfo.packageName))
						activityManger
								.killBackgroundProcesses(processInfo.processName);
				}
			} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
				continue;
			}
		} while (true);
	}

	public static void setScreenBrightness(Context context,int value){
		ContentResolver cr = context.getContentResolver();
		final Uri uri = android.provider.Settings.System
				.getUriFor("screen_brightness");
		// The value is written to SCREEN_BRIGHTNESS as given, with no range check.
		Settings.System.putInt(cr, android.provider.Settings.System.SCREEN_BRIGHTNESS, (int) value);
		cr.notifyChange(uri, null);
		//up date screen if it is turn on.
		Intent intent = new Intent(context,ScreenBrightUpdateActivity.class);
		// NEW_TASK is required because context may be a non-Activity, such as a service.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	

	/**
	 * <p>
	 * Note: This API is non-public and is called through reflection.
	 * </p>
	 */
	public static void setMobileDataEnabled(Context context, boolean enabled){
	    ConnectivityManager connectivityManager = (ConnectivityManager) context
	        .getSystemService(Context.CONNECTIVITY_SERVICE);
	    Class cl= ConnectivityManager.class;
	    Class[] paramTypes={boolean.class};
	    Method m;
		   try {
		      // Looks up a public method named setMobileDataEnabled(boolean) by reflection. If it
		      // is missing or refuses the call, the exception is printed and nothing changes.
		      m=cl.getMethod("setMobileDataEnabled", paramTypes);
		      m.invoke(connectivityManager,enabled);
		   } catch (SecurityException e) {
		      e.printStackTrace();
		   } catch (NoSuchMethodException e) {
		      e.printStackTrace();
		   } catch (IllegalArgumentException e) {
		      e.printStackTrace();
		   } catch (IllegalAccessException e) {
		      e.printStackTrace();
		   } catch (InvocationTargetException e) {
		      e.printStackTrace();
		   }
	}

	public static boolean isBluetoothEnabled(){
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if(adapter!=null)
			return adapter.isEnabled();
		return false;
	}

	public static void setLockScreenType(Context context, int lockScreenType) {
		SharedPreferences.Editor ed = context.getSharedPreferences("config", 0).edit();
		ed.putInt("lock_screen_type", lockScreenType);
		ed.commit();
	}

	public static boolean isWifiEnabled(Context context){
		return ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
	}

	public static boolean isWifiConnected(Context context){
	    ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    if(conMan!=null){
	    	// Scans all networks rather than only the active one, so Wi-Fi counts as connected
	    	// even when another network is the default.
	    	NetworkInfo networkInfo[] = conMan.getAllNetworkInfo();
	    	if(networkInfo != null){
				for (int i = 0; i < networkInfo.length; i++) {
					if ((networkInfo[i].getType() == ConnectivityManager.TYPE_WIFI)) {
						if (networkInfo[i].isConnected())
							return true;
					}
				}
			}
	    }
	    return false;
	}

	public static boolean setGpsEnabled(Context context, boolean enabled) {
		try{
			// First tries the secure Settings API. Any exception, including a permission refusal,
			// falls through to the LocationManager attempt below.
			Settings.Secure.setLocationProviderEnabled(context.getContentResolver(), 
				    android.location.LocationManager.GPS_PROVIDER, enabled);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		try { 
		    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE); 
		    // The second attempt changes the GPS test provider. True is returned if either path
		    // completes normally, and false only if both throw.
		    locationManager.setTestProviderEnabled(LocationManager.GPS_PROVIDER, enabled); 
		    return true;
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return false;
	}

	
	public static void setScreenshotMode(Context context, int screenshotMode) {
		SharedPreferences.Editor ed = context.getSharedPreferences("config", 0).edit();
		ed.putInt("screenshot_mode", screenshotMode);
		ed.commit();
	}

	public static boolean isAutoSyncEnabled(){
		boolean bAutoSyn = false;
		try{
			// Reads the account-wide master auto-sync flag; any error yields false.
			bAutoSyn = ContentResolver.getMasterSyncAutomatically();
		} catch(Exception e){
			e.printStackTrace();
		}
		return bAutoSyn;
	}
	
	public static boolean isMobileDataConnected(Context context){
	    ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    if(conMan!=null){
	    	NetworkInfo networkInfo[] = conMan.getAllNetworkInfo();
	    	if(networkInfo != null){
				for (int i = 0; i < networkInfo.length; i++) {
					// Same scan as isWifiConnected, but for TYPE_MOBILE networks.
					if ((networkInfo[i].getType() == ConnectivityManager.TYPE_MOBILE)) {
						if (networkInfo[i].isConnected())
							return true;
					}
				}
			}
	    }
	    return false;
	}

	public static void setScreenshotDirType(Context context, int screenshotDirType) {
		SharedPreferences.Editor ed = context.getSharedPreferences("config", 0).edit();
		ed.putInt("screenshot_dir_type", screenshotDirType);
		ed.commit();
	}

	public static void setAutoRotation(Context context, boolean enabled) {
		// Stores 1 for on and 0 for off, which matches the == 1 test in isAutoRotation.
		Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, enabled ? 1 : 0);
	}

	public static boolean isGpsEnabled(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean canUsegps = false;
		try {
			 canUsegps = locationManager
			        .isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return canUsegps;
	}
	
	public static int getRingerMode(Context context){
		return ((AudioManager)context.getSystemService("audio")).getRingerMode();
	}

	public static ShortcutAction getFavorite(Context context, int position) {
		SharedPreferences config = context.getSharedPreferences("config", 0);
		int actionType = 0;
		// Sets the default action type for a slot when no click_action_<position> preference
		// exists: position 1 gives 1, 2 gives 3, 3 gives 2, and any other position gives 0. For
		// example, getFavorite(ctx, 2) with nothing stored returns actionType 3.
		switch (position) {
		case 1:
			actionType = 1;
			break;
		case 2:
			actionType = 3;
			break;
		case 3:
			actionType = 2;
			break;
		}

		ShortcutAction sa = new ShortcutAction();
		sa.actionId = position;
		sa.actionType = config.getInt("click_action_" + position, actionType);
		return sa;
	}
	
	public static void setAutoBrightness(Context context, boolean enable) {
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 
				enable?Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC:Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}

	public static boolean isAutoRotation(Context context){
		boolean bAutoRotation = false;
        try{
            bAutoRotation = Settings.System.getInt(context.getContentResolver(), 
            		Settings.System.ACCELEROMETER_ROTATION) == 1;
        }catch (Settings.SettingNotFoundException e) {
            // If the setting is absent, the error is printed and false is returned.
            e.printStackTrace();
        }
        return bAutoRotation;
	}

	
	public static boolean setAirplaneMode(Context context, boolean enabled){
		try {
			// Writes AIRPLANE_MODE_ON and broadcasts the AIRPLANE_MODE intent with a state extra.
			// An exception from either step returns false.
			Settings.System.putInt(context.getContentResolver(),Settings.System.AIRPLANE_MODE_ON, enabled?1:0);
			Intent wfIntent = new Intent("android.intent.action.AIRPLANE_MODE");
			wfIntent.putExtra("state", enabled);
			context.sendBroadcast(wfIntent);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	
	public static boolean isAutoBrightness(Context context){
		boolean bAutoBrightness = false;
        try{
            bAutoBrightness = Settings.System.getInt(context.getContentResolver(),
            		android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE) == 
            		Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        }catch (Settings.SettingNotFoundException e){
            e.printStackTrace();
        }
        return bAutoBrightness;
	}

	public static int getScreenBrightness(Context context) {
		int value = 0;
		try {
			value = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return value;
	}

	public static int getScreenOffTimeout(Context context){
		// Returns -1 when the timeout setting is not found.
		int mScreenOffTime = -1;
		try {
			mScreenOffTime = Settings.System.getInt(
					context.getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return mScreenOffTime;
	}
	
	public static boolean isAirplaneModeOn(Context context){
		// Uses the getInt overload with a default, so a missing setting reads as off instead of
		// throwing.
		return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
	}
	
	public static boolean isAssistiveTouchEnabled(Context context) {
		SharedPreferences config = context.getSharedPreferences("config", 0);
		// Defaults to enabled when the key was never written. auto_open_enable behaves the same
		// way, while the two flags after it default to off.
		return config.getBoolean("assistant_touch_enable", true);
	}

	public static boolean isAutoOpenEnabled(Context context) {
		SharedPreferences config = context.getSharedPreferences("config", 0);
		return config.getBoolean("auto_open_enable", true);
	}

	public static boolean isHideWhenScreenOff(Context context) {
		SharedPreferences config = context.getSharedPreferences("config", 0);
		return config.getBoolean("hide_when_screen_off", false);
	}
	public static boolean isSmartDisplacement(Context context) {
		SharedPreferences config = context.getSharedPreferences("config", 0);
		return config.getBoolean("smart_displacement", false);
	}
	
	// Eight setting slots, each defaulting to its own index.
	public static ArrayList getSettings(Context context) {
		SharedPreferences config = context.getSharedPreferences("config", 0);
		ArrayList list = new ArrayList();
		for (int i = 1; i <= 8; ++i) {
			// Slot i falls back to type i; for example, a missing setting_5 gives a tag with index
			// 5 and type 5.
			int value = config.getInt("setting_" + i, i);
			SettingTag tag = new SettingTag();
			tag.index = i;
			tag.type = value;
			list.add(tag);
		}

		return list;
	}

	public static int getAlpha(Context context) {
		SharedPreferences config = context.getSharedPreferences("config", 0);
		return config.getInt("alpha", 200);
	}

	public static int getSize(Context context) {
		SharedPreferences config = context.getSharedPreferences("config", 0);
		// The default size is half the size_float_button dimension in pixels, truncated to int; a
		// stored size overrides it.
		int size = (int) (context.getResources().getDimension(
				R.dimen.size_float_button) / 2);
		return config.getInt("size", size);
	}

	public static int getAnimDuration(Context context) {
		SharedPreferences config = context.getSharedPreferences("config", 0);
		// Reads the key anim_duation with a default of 333; any writer must use this exact key.
		return config.getInt("anim_duation", 333);
	}

	public static int getLockScreenType(Context context) {
		SharedPreferences config = context.getSharedPreferences("config", 0);
		return config.getInt("lock_screen_type", 1);
	}

	public static int getScreenshotMode(Context context) {
		SharedPreferences config = context.getSharedPreferences("config", 0);
		return config.getInt("screenshot_mode", 0);
	}

	/**
	 * default : 3000 ms.
	 */
	public static int getScreenshotDelay(Context context) {
		SharedPreferences config = context.getSharedPreferences("config", 0);
		return config.getInt("screenshot_delay", 3000);
	}


	/**
	 * default : {@link Environment#DIRECTORY_DCIM}.
	 */
	public static int getScreenshotDirType(Context context) {
		SharedPreferences config = context.getSharedPreferences("config", 0);
		// The default of 2 selects the DCIM branch in getScreenshotDir.
		return config.getInt("screenshot_dir_type", 2);
	}

	public static String getScreenshotDir(Context context) {
		String screenshotDir = null;
		// Maps the stored type to a path. 0 gives the external storage root, 1 the public Pictures
		// directory, 2 the public DCIM directory, and 3 <root>/<app label>/SCREENSHOT. 4 gives the
		// custom path from setCustomizeScreenshotDir, or an empty string if unset. Any other value
		// returns null.
		switch (getScreenshotDirType(context)) {
		case 0:
			screenshotDir = Environment.getExternalStorageDirectory().getAbsolutePath();
		break;

		case 1:
			screenshotDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
		break;

		case 2:
			screenshotDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
		break;

		case 3:
			// For example, an app labelled L with root /sdcard yields /sdcard/L/SCREENSHOT.
			String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
			StringBuilder sb = new StringBuilder(Environment
					.getExternalStorageDirectory().getAbsolutePath());
			sb.append("/").append(appName).append("/");
			screenshotDir = sb.append("SCREENSHOT").toString();
		break;

		case 4:
			SharedPreferences config = context.getSharedPreferences("config", 0);
			screenshotDir = config.getString("customize_screenshot_dir", "");
		break;

		default:
		}
		return screenshotDir;
	}

	public static void setCustomizeScreenshotDir(Context context, String dir) {
		SharedPreferences.Editor ed = context.getSharedPreferences("config", 0).edit();
		ed.putString("customize_screenshot_dir", dir);
		ed.commit();
	}
	
	public final boolean isFlashOn(){
		// Reports the torch as on only while this instance holds an open camera; a flash lit by
		// another app reads as false.
		if (camera != null){ 
			flashMode = camera.getParameters().getFlashMode();
			if (flashMode != null && flashMode.equals(Camera.Parameters.FLASH_MODE_TORCH)){
				return true;
			}
		}
		return false;
	}
	
	public final boolean setFlashlight(Context context, boolean enabled){
		// Devices without a flash return false before any camera is opened.
		if(!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))
			 return false;
		// Reuses the camera kept from an earlier enable. If Camera.open throws, for example
		// because another app holds the camera, the result is false.
		if (camera == null) {
			try {
				camera = Camera.open();
			} catch (Exception e) {
				camera = null;
				e.printStackTrace();
			}
		}
		
		if (camera == null)
			return false;

		// Turning off always stops the preview and releases the camera, even if setting
		// FLASH_MODE_OFF failed, so the field is null afterwards.
		if (!enabled) {
			try {
				Camera.Parameters p = camera.getParameters();
				p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(p);
			} catch (Exception e) {
				e.printStackTrace();
			}
			camera.stopPreview();
			camera.release();
			camera = null;
		} else
			try {
				// If any step fails, the camera is released and nulled, so a later call starts
				// again from Camera.open.
				Camera.Parameters p = camera.getParameters();
				p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				camera.setParameters(p);
				camera.startPreview();
			} catch (Exception e) {
				e.printStackTrace();
				camera.release();
				camera = null;
				return false;
			}

		return true;
	}
}
