/*
 * Resolves drawables and colors for the UI from a chosen theme package, falling back to the app's
 * own resources when that package or a named resource cannot be found. A lazily created singleton
 * holds the theme's package name, package Context and Resources, which initTheme picks from the
 * "theme_package_name" entry in the "config" preferences. setThemePackage writes that entry and
 * re-runs initTheme, and release drops the singleton so the next getInstance rebuilds it. Static
 * helpers fetch theme catalogs as JSON from the network or a bundled asset, cache ThemeBean lists
 * by Java serialization, list installed theme packages and record paid or loaded theme names in
 * the same preferences.
 */
package com.jj.assistivetouch.action;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.jj.assistivetouch.model.ThemeBean;
import com.jj.assistivetouch.net.AssetReader;
import com.jj.assistivetouch.net.EmptyProvider;
import com.jj.simpletools.common.util.LogUtil;
import com.jj.simpletools.common.util.StringUtil;
import com.web.http.client.PostParams;

public final class ThemeManager {

	/**
	 * Created on the first getInstance call; the Context passed then is the one initTheme uses
	 * until release clears it.
	 */
	private static ThemeManager instance;
	/**
	 * Package name passed to getIdentifier; initTheme always sets it together with resources and
	 * context, so the three point at the same package.
	 */
	private String themePackage;
	private Resources resources;
	private Context context;
	
	/**
	 * Looks the name up in packageName's resources through a package context. If that package is
	 * not installed it still queries under packageName but with the caller's resources. If the
	 * lookup throws, it retries in the app's own package, and a failure there propagates to the
	 * caller.
	 */
	public static Drawable loadDrawable(Context context,String imageName,String packageName){
		Drawable d = null;
		Context c = null;
		try {
			c = context.createPackageContext(packageName,Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			c = context;
		}
		Resources r = c.getResources();
		try{
			// getIdentifier returns 0 when nothing matches, and getDrawable(0) then throws, which
			// is what sends control to the fallback below.
			int iconId = r.getIdentifier(imageName, "drawable", packageName);
			d = r.getDrawable(iconId);
		}catch(Exception e){
			r = context.getResources();
			int iconId = r.getIdentifier(imageName, "drawable", context.getPackageName());
			d = r.getDrawable(iconId);
		}
		return d;
	}

	/**
	 * Not synchronized, so two threads making the first call at the same time can each build an
	 * instance.
	 */
	public static ThemeManager getInstance(Context context) {
		if (null == instance) {
			instance = new ThemeManager(context);
		}
		return instance;
	}
	
	/**
	 * These three helpers resolve through the singleton, so they follow whichever theme initTheme
	 * last loaded.
	 */
	public static void setViewBackground(Context context, View view, String key){
		view.setBackgroundDrawable(getInstance(context).getDrawable(context, key));
	}
	
	public static void setImageDrawableFromTheme(Context context, ImageView view, String key){
		view.setImageDrawable(getInstance(context).getDrawable(context, key));
	}
	
	public static void setTextColorFromTheme(Context context, TextView textView, String key){
		textView.setTextColor(getInstance(context).getColor(context, key));
	}
	
	@SuppressWarnings("rawtypes")
	public static void saveThemeBeans(Context context, ArrayList beanList){
		try {
			String dir = context.getDir("themebeans", 0).getAbsolutePath();
			String path = dir+"/themebeans-bae.obj";
			FileOutputStream out = new FileOutputStream(path);
			try {
				ObjectOutputStream obs = new ObjectOutputStream(out);
				obs.writeObject(beanList);
				obs.flush();
				obs.close();
			} finally {
				out.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * "paid_themes" holds comma-separated package names matched exactly, e.g. "a,b" with a bean
	 * named "b" gives true. An unset value splits to a single empty string. themeBean.packageName
	 * must be non-null.
	 */
	public static boolean isPaidTheme(Context context, ThemeBean themeBean){
		SharedPreferences sp = context.getSharedPreferences("config", 0);
		String paidThemePackages = sp.getString("paid_themes", "");
		String[] packageNames = paidThemePackages.split("\\,");
		for(String name:packageNames){
			if (themeBean.packageName.equals(name)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Posts the theme channel with flag "1" and builds one ThemeBean from the "data" object. A
	 * network error, an empty reply, a status other than 200 or any missing or mistyped field all
	 * give null.
	 */
	public static ThemeBean fetchNewTheme(Context context){
		String response = null;
		String channel = getThemeChannel(context);
		try {
			LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
			params.add(new BasicNameValuePair("channel", channel));
			params.add(new BasicNameValuePair("flag", "1"));
			response = ApiClient.getInstance(context).request("data/querynewtheme",params);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		if (response!=null && !response.equals("")) {
			JSONObject responseJO = null;
			try {
				responseJO = new JSONObject(response);
				int responseCode = responseJO.getInt("status");
				if (responseCode==200) {// 返回成功,解析data
					JSONObject data = responseJO.getJSONObject("data");
					int id = data.getInt("id");
					String pname = data.getString("package_name");
					String cname = data.getString("cname");
					String ename = data.getString("ename");
					int versionCode = data.getInt("version_code");
					int weight = data.getInt("weight");
					int star = data.getInt("star");
					int coin = data.getInt("coin");
					int discount = data.getInt("discount");
					int flag = data.getInt("flag");
					String econtent = data.getString("econtent");
					String ccontent = data.getString("ccontent");
					String apk_url = data.getString("apk_url");
					String icon_url = data.getString("icon_url");
					String cover_url = data.getString("cover_url");
					ThemeBean themeBean = new ThemeBean(id, pname, versionCode, cname, ename, icon_url, apk_url, cover_url, weight, star, coin, discount, flag, econtent, ccontent);
					System.out.println(">>. new themeBean="+themeBean);
					return themeBean;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Ends with a slash so initTheme can append "<package>.apk" straight to it.
	 */
	public static String getThemeDirectory() {
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/easytouch_theme/";
		return path;
	}
	
	/**
	 * Writes a "-" after every name, so [a, b] is stored as "a-b-" and an empty list as "".
	 */
	public static void saveLoadedThemes(Context context, ArrayList<ThemeBean> list){
		StringBuilder builder = new StringBuilder();
		for (ThemeBean themeBean : list) {
			builder.append(themeBean.packageName).append("-");
		}
		LogUtil.log("loaded_themes:"+builder.toString());
		SharedPreferences sp = context.getSharedPreferences("config", 0);
		sp.edit().putString("loaded_theme_package_names", builder.toString()).commit();
	}
	
	/**
	 * Returns null when the reply is empty, the literal text "null", unparsable or has a status
	 * other than 200. With status 200 the list exists before parsing, so a bad item partway
	 * returns the beans parsed so far, and an empty "data" array returns an empty list.
	 */
	public static ArrayList fetchThemeList(Context context) {
		
		ArrayList list = null;
		String url = "http://api.example:8080/shere/data/querythemes";
		EmptyProvider provider = new EmptyProvider();
		PostParams params = new PostParams();
		String channel = getThemeChannel(context);
		params.put("channel", channel);
		params.put("flag", "1");
		String response = provider.fetch(url, params);
		if (response==null || response.trim().equals("") || response.trim().equals("null")) {// 数据网络连接失败,
			return list;
		} 
		try {
			JSONObject responseJO = new JSONObject(response);
			int responseCode = responseJO.getInt("status");
			if (responseCode == 200) {// 返回成功,解析data
				list = new ArrayList();
				JSONArray array = responseJO.getJSONArray("data");
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);
						int id = item.getInt("id");
						String pname = item.getString("package_name");
						String cname = item.getString("cname");
						String ename = item.getString("ename");
						int versionCode = item.getInt("version_code");
						int weight = item.getInt("weight");
						int star = item.getInt("star");
						int coin = item.getInt("coin");
						int discount = item.getInt("discount");
						int flag = item.getInt("flag");
						String econtent = item.getString("econtent");
						String ccontent = item.getString("ccontent");
						String apk_url = item.getString("apk_url");
						String icon_url = item.getString("icon_url");
						String cover_url = item.getString("cover_url");
						ThemeBean themeBean = new ThemeBean(id, pname, versionCode, cname, ename, icon_url, apk_url, cover_url, weight, star, coin, discount, flag, econtent, ccontent);
						list.add(themeBean);
					}	
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Same status/data JSON format and the same null and partial-list rules as fetchThemeList,
	 * read from the bundled asset "theme.xml" and not from the network.
	 */
	public static ArrayList loadThemeListFromFile(Context context) {
		
		ArrayList list = null;
		String response = AssetReader.readAssetText(context, "theme.xml");
		if (response==null || response.trim().equals("") || response.trim().equals("null")) {
			return list;
		} 
		try {
			JSONObject responseJO = new JSONObject(response);
			int responseCode = responseJO.getInt("status");
			if (responseCode == 200) {// 返回成功,解析data
				list = new ArrayList();
				JSONArray array = responseJO.getJSONArray("data");
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);
						int id = item.getInt("id");
						String pname = item.getString("package_name");
						String cname = item.getString("cname");
						String ename = item.getString("ename");
						int versionCode = item.getInt("version_code");
						int weight = item.getInt("weight");
						int star = item.getInt("star");
						int coin = item.getInt("coin");
						int discount = item.getInt("discount");
						int flag = item.getInt("flag");
						String econtent = item.getString("econtent");
						String ccontent = item.getString("ccontent");
						String apk_url = item.getString("apk_url");
						String icon_url = item.getString("icon_url");
						String cover_url = item.getString("cover_url");
						ThemeBean themeBean = new ThemeBean(id, pname, versionCode, cname, ename, icon_url, apk_url, cover_url, weight, star, coin, discount, flag, econtent, ccontent);
						list.add(themeBean);
					}	
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return list;
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static ArrayList<ThemeBean> loadThemeBeans(Context context){
		
		String dir = context.getDir("themebeans", 0).getAbsolutePath();
		String path = dir+"/themebeans-bae.obj";
		ArrayList<ThemeBean> themeBeans = null;
		FileInputStream in = null;
		ObjectInputStream obs = null;
		try{
			in = new FileInputStream(path);
			obs = new ObjectInputStream(in);
			themeBeans = (ArrayList<ThemeBean>)obs.readObject();
			in.close();
			obs.close();
		}catch(StreamCorruptedException e){
			e.printStackTrace();
		}catch(FileNotFoundException e){
			e.printStackTrace();
		}
		catch(IOException e){
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return themeBeans;
	}
	
	/**
	 * The app itself comes first as the default theme, then every installed package whose name
	 * contains the theme prefix anywhere, not only at the start.
	 */
	public static ArrayList<ApplicationInfo> getInstalledThemes(Context context) {
		ArrayList<ApplicationInfo> themes = new ArrayList<ApplicationInfo>();
		PackageManager pm = context.getPackageManager();
		ApplicationInfo base;
		// 加入默认主题，它的packageName就是app的packageName
		try {
			base = pm.getApplicationInfo(context.getPackageName(), 0);
			themes.add(base);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		for (ApplicationInfo app : pm.getInstalledApplications(0)) {
			if (app.packageName.contains("com.jj.assistivetouch.theme")) {
				themes.add(app);
			}
		}
		return themes;
	}

	/**
	 * Defaults to the app's own package, which initTheme treats as the built-in theme.
	 */
	public static String getThemePackageName(Context context){
		SharedPreferences sp = context.getSharedPreferences("config", 0);
		return sp.getString("theme_package_name", context.getPackageName());
	}
	
	/**
	 * Gives "gp" when the app has no metadata bundle, THEME_CHANNEL is empty by
	 * StringUtil.isEmpty, or the package lookup fails.
	 */
	public static String getThemeChannel(Context context) {
		String channel = "gp";
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getApplicationInfo().packageName,
							PackageManager.GET_META_DATA);
			Bundle mBundle = appInfo.metaData;
			if (mBundle != null) {
				channel = mBundle.getString("THEME_CHANNEL");
				if(StringUtil.isEmpty(channel)){
					channel = "gp";
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return channel;

	}

	private ThemeManager(Context context) {
		initTheme(context);
	}

	/**
	 * Loads a theme only when the preference names a package other than the app's. If that package
	 * has been uninstalled, NameNotFoundException drops to the app defaults, and the preference is
	 * left as is, so every later initTheme tries it again.
	 */
	private void initTheme(Context context) {
		String packageName = getThemePackageName(context);
		if (!StringUtil.isEmpty(packageName)
				&& !packageName.equals(context.getPackageName())) {// paramter
																	// cannot be
																	// null,otherwise
																	// 不初始化themePackage，则themePackage为null，导致默认主题无法加载
			try {
				this.context = context.createPackageContext(packageName,
						Context.CONTEXT_IGNORE_SECURITY);
				resources = this.context.getResources();
				themePackage = packageName;
				// clean theme apk from storage, prevent disk space full
				String apkPath = getThemeDirectory() + packageName + ".apk";
				File f = new File(apkPath);
				if (f.exists()) {
					f.delete();
				}
				// Skips the default assignments below, which would otherwise overwrite the theme
				// just loaded.
				return;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

		}
		// 非皮肤(非主题资源包)，或主题包加载失败
		this.context = context;
		resources = context.getResources();
		themePackage = context.getPackageName();
	}

	/**
	 * After this the next getInstance builds a new object. An old reference still works: null
	 * resources throw inside each getter's try, so lookups fall back to the caller's resources.
	 */
	public final void release() {
		if (context != null) {
			context = null;
		}


		if (resources != null) {
			resources = null;
		}
		instance = null;
	}

	/**
	 * commit writes synchronously, so the preference is in place before initTheme reads it on this
	 * same instance.
	 */
	public final void setThemePackage(Context context, String themePackage) {
		SharedPreferences sp = context.getSharedPreferences("config", 0);
		sp.edit().putString("theme_package_name", themePackage).commit();
		
		initTheme(context);
	}

	/**
	 * A missing key in the theme falls back to the same key in the caller's package. If that is
	 * missing too, the exception from getDrawable propagates.
	 */
	public final Drawable getDrawable(Context context,final String key) {
		Drawable d = null;
		try {
			int iconId = resources.getIdentifier(key, "drawable", themePackage);
			d = resources.getDrawable(iconId);
		} catch (Exception e) {
			// 此处是如果资源包找不到图片时，直接取应用
			Resources r = context.getResources();
			int iconId = r.getIdentifier(key, "drawable", context.getPackageName());
			d = r.getDrawable(iconId);
		}
		return d;
	}

	/**
	 * Same fallback as getDrawable, for color resources.
	 */
	public final ColorStateList getColorStateList(Context context, final String key) {
		ColorStateList d;
		try {
			d = resources.getColorStateList(resources.getIdentifier(key, "color", themePackage));
		} catch (Exception e) {
			// 此处是如果资源包找不到图片时，直接取应用
			Resources r = context.getResources();
			d = r.getColorStateList(r.getIdentifier(key, "color", context.getPackageName()));
		}
		return d;
	}
	
	/**
	 * Same fallback as getDrawable; returns the packed ARGB int.
	 */
	public final int getColor(Context context, final String key) {
		int color;
		try {
			color = resources.getColor(resources.getIdentifier(key, "color", themePackage));
		} catch (Exception e) {
			// 此处是如果资源包找不到图片时，直接取应用
			Resources r = context.getResources();
			color = r.getColor(r.getIdentifier(key, "color", context.getPackageName()));
		}
		return color;
	}

}
