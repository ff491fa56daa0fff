/*
 * Keeps a draggable floating button and a full-screen overlay panel on screen from a background
 * service, and turns taps on panel items into system actions, device toggles and app launches.
 * onCreate builds the overlay hidden, wires every panel control back to this class, registers
 * broadcast receivers and puts the service in the foreground. Opening the panel goes through
 * openPanel and switchPanel, which refresh a page from panelItems and animate its cells in.
 * Closing goes through hidePanel, which animates the cells out and brings the float button back.
 * The float button and the panel are never shown together, and currentPanel records which page is
 * on screen.
 */
package com.jj.easytouch;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.data.analysis.AnalysisAgent;
import com.data.analysis.common.Utils;
import com.jj.assistivetouch.action.ActionManager;
import com.jj.assistivetouch.action.DeviceSettings;
import com.jj.assistivetouch.action.RootShell;
import com.jj.assistivetouch.action.ThemeManager;
import com.jj.assistivetouch.adapter.PanelPagerAdapter;
import com.jj.assistivetouch.adapter.ThemePagerAdapter;
import com.jj.assistivetouch.model.ActionResources;
import com.jj.assistivetouch.model.IconItem;
import com.jj.assistivetouch.model.SettingTag;
import com.jj.assistivetouch.model.ViewBinding;
import com.jj.assistivetouch.net.DisplayUtil;
import com.jj.assistivetouch.notification.NotificationController;
import com.jj.assistivetouch.ui.FloatImageButton;
import com.jj.simpletools.common.DownloadBroadcastReceiver;
import com.jj.simpletools.common.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the click and long-click listener for every panel control, so onClick and onLongClick
 * route purely on view id and on the tag each view carries.
 */
public class EasyTouchService extends Service implements View.OnClickListener,
		View.OnLongClickListener {
	/**
	 * The same WindowManager holds both the overlay container and the float button, and onDestroy
	 * removes both through it.
	 */
	public WindowManager windowManager;
	/**
	 * Layout id of the page now shown; hidePanel passes it to switchPanel as the source page so
	 * that page's cells animate out.
	 */
	private int currentPanel;
	public View panelLayout;
	FloatImageButton floatButton;
	ThemePagerAdapter themeAdapter;
	ViewPager themePager;
	private ViewPager customPager;
	ViewGroup rootContainer;
	public DeviceSettings settings;
	/**
	 * Maps a page layout id, boxed as Integer, to the ArrayList of ViewBinding cells on that page;
	 * switchPanel and refreshPanel iterate these lists and assume an entry exists for every page
	 * id they receive.
	 */
	public HashMap panelItems = new HashMap();
	/**
	 * Maps a button view id to its ViewBinding; onClick and onLongClick look up setting toggles
	 * and favourite app slots here by the clicked view's id.
	 */
	public HashMap settingItems = new HashMap();
	/**
	 * Indexed as [column][row] of the 3x3 panel grid; initAnimations fills every cell except
	 * [1][1], so the centre cell gets no show animation.
	 */
	Animation showAnimations[][] = new Animation[3][3];
	/**
	 * Same grid indexing as showAnimations; the centre [1][1] entry stays null, so the centre cell
	 * never animates out and gets no HideAnimationListener.
	 */
	Animation hideAnimations[][] = new Animation[3][3];
	ThemeManager themeManager;
	/**
	 * Static, so the loaded app list outlives one service instance and is shared with any code
	 * that reads it.
	 */
	public static boolean appListLoaded = false;
	public static List appList;
	/**
	 * Posts every delayed UI step (showing the next page, hiding the panel, launching an app,
	 * toasts) back onto the main thread.
	 */
	public Handler handler = new ServiceMessageHandler(this);
	DownloadBroadcastReceiver downloadReceiver;
	private BroadcastReceiver appReceiver;
	/**
	 * Each action string is the class name plus a suffix, here
	 * "com.jj.easytouch.EasyTouchService.BUTTON_SHOW"; the tapped notification from
	 * showNotification broadcasts this one.
	 */
	public static final String ACTION_BUTTON_SHOW = (new StringBuilder(
			String.valueOf(EasyTouchService.class.getName()))).append(
			".BUTTON_SHOW").toString();
	public static final String ACTION_SETTING_CHANGED = (new StringBuilder(
			String.valueOf(EasyTouchService.class.getName()))).append(
			".SETTING_CHANGED").toString();
	public static final String ACTION_ANIMATION_SETTING_CHANGED = (new StringBuilder(
			String.valueOf(EasyTouchService.class.getName()))).append(
			".ANIMATION_SETTING_CHANGED").toString();
	public static final String ACTION_APP_LAUNCHER_CHANGED = (new StringBuilder(
			String.valueOf(EasyTouchService.class.getName()))).append(
			".APP_LAUNCHER_CHANGED").toString();
	public static final String ACTION_OPEN_TOUCH = (new StringBuilder(
			String.valueOf(EasyTouchService.class.getName()))).append(
			".OPEN_TOUCH").toString();
	public static final String ACTION_UPDATE_FOREGROUND_NOTIFICATION = (new StringBuilder(
			String.valueOf(EasyTouchService.class.getName()))).append(
			".ACTION_UPDATE_FOREGROUND_NOTIFICATION").toString();
	public static final String ACTION_FOREGROUND_NOTIFICATION_CHANGED = (new StringBuilder(
			String.valueOf(EasyTouchService.class.getName()))).append(
			".ACTION_FOREGROUND_NOTIFICATION_CHANGED").toString();
	/**
	 * Filled by reflection in onCreate; setForegroundCompat uses startForeground when it was found
	 * and falls back to setForeground otherwise.
	 */
	private Method setForegroundMethod;
	private Method startForegroundMethod;
	private Method stopForegroundMethod;
	private final Class setForegroundParamTypes[] = { Boolean.TYPE };
	private final Class startForegroundParamTypes[] = { Integer.TYPE,
			Notification.class };
	private final Class stopForegroundParamTypes[] = { Boolean.TYPE };
	Notification notification;
	/**
	 * Notification id last passed to setForegroundCompat; 10002 means the "button hidden"
	 * notification from showNotification is showing, which updateNotification must not replace.
	 */
	int foregroundId;

	/**
	 * The receivers are created here rather than in onCreate so that onCreate can register them
	 * and onDestroy can unregister them without null checks failing.
	 */
	public EasyTouchService() {
		downloadReceiver = new ThemeDownloadReceiver(this);
		appReceiver = new EasyTouchReceiver(this);
		setForegroundMethod = null;
		startForegroundMethod = null;
		stopForegroundMethod = null;
	}

	/**
	 * Puts the service in the foreground with the given notification. With startForeground
	 * available, a null notification is replaced by an empty Notification because that call needs
	 * one. Otherwise setForeground(true) is invoked and the notification, if any, is posted
	 * separately through NotificationManager under the same id. Reflection failures are printed
	 * and ignored, so the service keeps running without foreground status.
	 */
	private void setForegroundCompat(int id, Notification notification) {
		// Recorded before either path runs so updateNotification can tell which notification is
		// current even if the call below fails.
		foregroundId = id;
		if (startForegroundMethod != null) {
			Object args[] = new Object[2];
			args[0] = Integer.valueOf(id);
			if (notification == null)
				args[1] = new Notification();
			else
				args[1] = notification;
			try {
				startForegroundMethod.invoke(this, args);
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			} catch (InvocationTargetException e1) {
				e1.printStackTrace();
			}
		} else {
			Object xargs[] = new Object[1];
			xargs[0] = Boolean.TRUE;
			try {
				setForegroundMethod.invoke(this, xargs);
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			} catch (InvocationTargetException e1) {
				e1.printStackTrace();
			}
			if (notification != null) {
				NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				notificationManager.notify(id, notification);
			}
		}
	}

	/**
	 * Stopping then starting runs onDestroy and then a fresh onCreate, which rebuilds the overlay,
	 * receivers and animations from current settings.
	 */
	public static void restart(Context context) {
		Intent intent = new Intent(context, EasyTouchService.class);
		context.stopService(intent);
		context.startService(intent);
	}

	/**
	 * Builds an item's exit animation: it slides from its place by ex and ey, given as fractions
	 * of the parent size, while fading from opaque to clear. Fill-after is set on both parts and
	 * on the set, so the item stays invisible at the end until HideAnimationListener or the next
	 * show resets it. Duration comes from the user's animation setting each time it is built.
	 */
	private Animation createHideAnimation(float ex, float ey) {
		int duration = DeviceSettings.getAnimDuration(getApplicationContext());
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setInterpolator(new AccelerateInterpolator(1.5f));
		TranslateAnimation translateAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_PARENT, 0, // xf
				TranslateAnimation.RELATIVE_TO_PARENT, ex, // xt
				TranslateAnimation.RELATIVE_TO_PARENT, 0, // yf
				TranslateAnimation.RELATIVE_TO_PARENT, ey);// yt
		translateAnimation.setFillAfter(true);
		translateAnimation.setDuration(duration);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setFillAfter(true);
		alphaAnimation.setDuration(duration);
		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setFillAfter(true);
		animationSet.setDuration(duration);
		return animationSet;
	}

	/**
	 * Builds the entry animation, the mirror of createHideAnimation: the item starts offset by fx
	 * and fy of the parent size and transparent, then decelerates into place at full opacity. No
	 * fill-after is set because the final state is the view's normal state.
	 */
	private Animation createShowAnimation(float fx, float fy) {
		int duration = DeviceSettings.getAnimDuration(getApplicationContext());
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setInterpolator(new DecelerateInterpolator(1.5f));
		TranslateAnimation translateAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_PARENT, fx, // xf
				TranslateAnimation.RELATIVE_TO_PARENT, 0, // xt
				TranslateAnimation.RELATIVE_TO_PARENT, fy, // yf
				TranslateAnimation.RELATIVE_TO_PARENT, 0);// yt
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setDuration(duration);
		return animationSet;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_main_panel_0:
		case R.id.btn_main_panel_1:
		case R.id.btn_main_panel_2:
		case R.id.btn_main_panel_3:
		case R.id.btn_main_panel_4:
		case R.id.btn_main_panel_5:
		case R.id.btn_main_panel_6:
		case R.id.btn_main_panel_7:
		case R.id.btn_main_panel_8:
		case R.id.btn_second_panel_0:
		case R.id.btn_second_panel_1:
		case R.id.btn_second_panel_2:
		case R.id.btn_second_panel_3:
		case R.id.btn_second_panel_4:
		case R.id.btn_second_panel_5:
		case R.id.btn_second_panel_6:
		case R.id.btn_second_panel_7:
		case R.id.btn_second_panel_8: {
			// The tag is set on grid buttons outside this method; a button without one would fail
			// here, so every grid button must be tagged before it can be clicked.
			ActionResources tag = (ActionResources) view.getTag();
			switch (tag.secondaryId) {
			case 10:
				HashMap map = new HashMap();
				map.put("type", "type_screenshot");
				MobclickAgent.onEvent(
						getApplicationContext(),
						"mainpanel_click",
						map);
				AnalysisAgent.onEvent(
						getApplicationContext(), "type_screenshot");
				// Screenshot mode 0 runs ScreenshotTask, while 1 and 2 hand off to ActionManager;
				// in each case the panel is hidden at once without animation so it does not appear
				// in the captured image.
				DeviceSettings.getInstance();
				switch (DeviceSettings.getScreenshotMode(
						getApplicationContext())) {
				case 0:
					hidePanel(false);
					new ScreenshotTask(this).start();
					break;
				case 1:
					hidePanel(false);
					ActionManager.getInstance().scheduleHomeKey(this);
					break;
				case 2:
					hidePanel(false);
					ActionManager.getInstance().schedulePowerDown(this);
					break;
				}
				break;
			case 1:
				HashMap map2 = new HashMap();
				map2.put("type", "type_home");
				MobclickAgent.onEvent(
						getApplicationContext(),
						"mainpanel_click",
						map2);
				AnalysisAgent.onEvent(getApplicationContext(),
						"type_home");
				goHome();
				break;
			case 5:
				ActionManager.getInstance();
				ActionManager.openLauncher(getApplicationContext());
				HashMap map3 = new HashMap();
				map3.put("type", "type_apps");
				MobclickAgent.onEvent(
						getApplicationContext(),
						"mainpanel_click",
						map3);
				AnalysisAgent.onEvent(getApplicationContext(),
						"type_apps");
				hidePanel(false);
				break;
			case 7:
				HashMap map7 = new HashMap();
				map7.put("type", "type_back");
				MobclickAgent.onEvent(
						getApplicationContext(),
						"mainpanel_click",
						map7);
				AnalysisAgent.onEvent(getApplicationContext(),
						"type_back");
				goBack();
				break;
			case 8:
				HashMap map8 = new HashMap();
				map8.put("type", "type_menu");
				MobclickAgent.onEvent(
						getApplicationContext(),
						"mainpanel_click",
						map8);
				AnalysisAgent.onEvent(getApplicationContext(),
						"type_menu");
				// Without root, the explanation screen is shown instead of the key press only
				// while the "show_root_explain" preference is still true; once it is false a toast
				// is shown and the key command is still attempted.
				if (!RootShell.hasRoot()) {
					if (NetworkUtils.getBooleanPreference(
							getApplicationContext(),
							"show_root_explain", true)) {
						ExplainRootActivity.openExplain(getApplicationContext());
						hidePanel(true);
						break;
					}
					Toast.makeText(
							getApplicationContext(),
							R.string.toast_error_root_not_has_root, Toast.LENGTH_SHORT).show();
				}
				ActionManager.getInstance().runKeyCommand(this, "1", KeyEvent.KEYCODE_MENU);
				hidePanel(true);
				break;
			case 9:
				HashMap map9 = new HashMap();
				map9.put("type", "type_cache_clean");
				MobclickAgent.onEvent(
						getApplicationContext(),
						"mainpanel_click",
						map9);
				AnalysisAgent.onEvent(getApplicationContext(),
						"type_cache_clean");
				PackageManager pm = getApplicationContext()
						.getPackageManager();
				try {
					// freeStorageAndNotify is a hidden PackageManager method, so it is looked up
					// by name and made accessible; CacheClearObserver receives the completion
					// callback. Any failure, including the method being absent, ends in the
					// failure toast.
					Method freeStorageMethod = PackageManager.class.getDeclaredMethod(
							"freeStorageAndNotify", new Class[] { Long.TYPE,
									IPackageDataObserver.class });
					freeStorageMethod.setAccessible(true);
					CacheClearObserver observer = new CacheClearObserver(this);
					freeStorageMethod.invoke(pm, new Long(10240000000L), observer);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(),
							R.string.failure_clean_cache, Toast.LENGTH_LONG).show();
				}
				break;
			case 6:
				HashMap map10 = new HashMap();
				map10.put("type", "type_memory_clean");
				MobclickAgent.onEvent(
						getApplicationContext(),
						"mainpanel_click",
						map10);
				AnalysisAgent.onEvent(getApplicationContext(),
						"type_memory_clean");
				// A positive result is reported as the freed amount, formatted for display; zero
				// or less shows the "cleaned" message instead. The duration argument 0 is
				// Toast.LENGTH_SHORT.
				long size = DeviceSettings.freeMemory(getApplicationContext());
				if (size > 0L) {
					Toast.makeText(
							getApplicationContext(),
							getString(R.string.cleaned_ram_n,
									Formatter.formatFileSize(
											getApplicationContext(), size)), 0)
							.show();
					break;
				} else {
					Toast.makeText(getApplicationContext(),
							getString(R.string.error_clean_memory_cleanly), 0)
							.show();
				}
				break;
			case 12:
				HashMap map11 = new HashMap();
				map11.put("type", "type_theme");
				MobclickAgent.onEvent(
						getApplicationContext(),
						"mainpanel_click",
						map11);
				AnalysisAgent.onEvent(getApplicationContext(),
						"type_theme");
				// Theme, favourites and settings all leave from the main custom page, so its cells
				// animate out before the target page is shown.
				switchPanel(R.id.lay_main_custom, R.id.lay_main_theme);
				break;
			case 2:
				switchPanel(R.id.lay_main_custom, R.id.lay_favor);
				HashMap map4 = new HashMap();
				map4.put("type", "type_faovr");
				MobclickAgent.onEvent(getApplicationContext(),
						"mainpanel_click", map4);
				AnalysisAgent.onEvent(getApplicationContext(),
						"type_faovr");
				break;
			case 3:
				switchPanel(R.id.lay_main_custom, R.id.lay_setting);
				HashMap map5 = new HashMap();
				map5.put("type", "type_settings");
				MobclickAgent.onEvent(getApplicationContext(),
						"mainpanel_click", map5);
				AnalysisAgent.onEvent(getApplicationContext(),
						"type_settings");
				break;
			case 4:
				ActionManager.getInstance().lockScreen(this);
				HashMap map6 = new HashMap();
				map6.put("type", "type_lock_screen");
				MobclickAgent.onEvent(
						getApplicationContext(),
						"mainpanel_click",
						map6);
				AnalysisAgent.onEvent(getApplicationContext(),
						"type_lock_screen");
				hidePanel(true);
				break;
			case 13:
				HashMap map12 = new HashMap();
				map12.put("type", "type_lastpage");
				MobclickAgent.onEvent(
						getApplicationContext(),
						"mainpanel_click",
						map12);
				AnalysisAgent.onEvent(getApplicationContext(),
						"type_lastpage");
				// Scrolls the custom pager back to its first page with animation; the panel stays
				// open.
				customPager.setCurrentItem(0, true);
				break;
			default:
				break;
			}
			break;
		}
		case R.id.btn_setting_1:
		case R.id.btn_setting_2:
		case R.id.btn_setting_3:
		case R.id.btn_setting_4:
		case R.id.btn_setting_5:
		case R.id.btn_setting_6:
		case R.id.btn_setting_7:
		case R.id.btn_setting_8: {
			int id = view.getId();
			// Setting buttons are resolved through settingItems rather than the clicked view
			// itself, so the SettingTag written by refreshPanel(lay_setting) on binding.view is
			// the one read here.
			ViewBinding binding = (ViewBinding) settingItems.get(id);
			View v = binding.view;
			SettingTag tag = (SettingTag) v.getTag();
			// Toggle cases read the button's selected state as the current value, ask
			// DeviceSettings for the opposite, then flip the selection; the view is the only
			// record of state here, so a refresh of the settings page is what keeps it in step
			// with the device.
			switch (tag.type) {
			case 1:
				switchPanel(R.id.lay_setting, R.id.lay_screen_lightness);
				break;
			case 10:
				switchPanel(R.id.lay_setting, R.id.lay_volumn);
				break;
			case 12:
				Intent intent = new Intent(getApplicationContext(),
						ScreenLightActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				hidePanel(true);
				break;
			case 11:
				switchPanel(R.id.lay_setting, R.id.lay_volumn);
				break;
			case 2:
				boolean isSelected = v.isSelected();
				DeviceSettings.setAutoRotation(getApplicationContext(),
						!isSelected);
				v.setSelected(!isSelected);
				break;
			case 3:
				boolean isFlashOn = v.isSelected();
				settings.setFlashlight(getApplicationContext(), !isFlashOn);
				v.setSelected(!isFlashOn);
				break;
			case 4:
				boolean isBlueToothOn = v.isSelected();
				DeviceSettings.setBluetoothEnabled(!isBlueToothOn);
				v.setSelected(!isBlueToothOn);
				break;
			case 5:
				boolean isDataOn = v.isSelected();
				DeviceSettings.setMobileDataEnabled(getApplicationContext(),
						!isDataOn);
				v.setSelected(!isDataOn);
				break;
			case 6:
				boolean isWifiOn = v.isSelected();
				DeviceSettings.setWifiEnabled(getApplicationContext(),
						!isWifiOn);
				v.setSelected(!isWifiOn);
				break;
			case 7:
				boolean isGpsOn = v.isSelected();
				// When the GPS change is refused the location settings screen opens and the button
				// keeps its old selection, so the icon never claims a change that did not happen.
				if (!DeviceSettings.setGpsEnabled(getApplicationContext(),
						!isGpsOn)) {
					Intent intent1 = new Intent(
							"android.settings.LOCATION_SOURCE_SETTINGS");
					intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent1);
				} else {
					v.setSelected(!isGpsOn);
				}
				break;
			case 8:
				TextView text = (TextView) v;
				// Cycles the ringer mode 2 -> 1 -> 0 -> 2, labelled normal, vibration and silent,
				// updating the icon and text to the new mode. Any other returned value leaves
				// everything unchanged.
				switch (DeviceSettings.getRingerMode(getApplicationContext())) {
				case 2:
					DeviceSettings.setRingerMode(getApplicationContext(), 1);
					text.setCompoundDrawablesWithIntrinsicBounds(
							null,
							themeManager.getDrawable(getApplicationContext(),
									"selector_ic_ringer_vibration"), null,
							null);
					text.setCompoundDrawablesWithIntrinsicBounds(
							null,
							themeManager.getDrawable(getApplicationContext(),
									"selector_ic_ringer_vibration"), null,
							null);
					text.setText(R.string.vibration);
					break;
				case 1:
					DeviceSettings.setRingerMode(getApplicationContext(), 0);
					text.setCompoundDrawablesWithIntrinsicBounds(
							null,
							themeManager.getDrawable(getApplicationContext(),
									"selector_ic_ringer_silent"), null, null);
					text.setText(R.string.silent);
					break;
				case 0:
					DeviceSettings.setRingerMode(getApplicationContext(), 2);
					text.setCompoundDrawablesWithIntrinsicBounds(
							null,
							themeManager.getDrawable(getApplicationContext(),
									"selector_ic_ringer_normal"), null, null);
					text.setText(R.string.normal);
					break;
				}

				break;
			case 9:
				boolean isAirplaneModeOn = v.isSelected();
				// The selection flips only when the change succeeded; otherwise the airplane mode
				// settings screen opens and the panel closes so it does not cover that screen.
				boolean airplaneModeChanged = DeviceSettings.setAirplaneMode(
						getApplicationContext(), !isAirplaneModeOn);
				if (airplaneModeChanged)
					v.setSelected(!isAirplaneModeOn);
				if (!airplaneModeChanged) {
					Intent intent2 = new Intent(
							"android.settings.AIRPLANE_MODE_SETTINGS");
					intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent2);
					hidePanel(true);
				}
				break;
			case 13:
				// The wanted state is the opposite of the live sync setting, not of the button's
				// selection; an exception from the change is swallowed, and the button still shows
				// the wanted state.
				boolean enableSync = !DeviceSettings.isAutoSyncEnabled();
				try {
					ContentResolver.setMasterSyncAutomatically(enableSync);
				} catch (Exception exception) {
				}
				v.setSelected(enableSync);
				break;
			}
		}
			break;
		case R.id.btn_back_setting: {
			switchPanel(R.id.lay_setting, R.id.lay_main_custom);
			break;
		}
		case R.id.btn_back_favor: {
			switchPanel(R.id.lay_favor, R.id.lay_main_custom);
			break;
		}
		case R.id.btn_back_screen_lightness:
			switchPanel(R.id.lay_screen_lightness, R.id.lay_setting);
			break;
		case R.id.btn_back_volumn: {
			switchPanel(R.id.lay_volumn, R.id.lay_setting);
			break;
		}
		default: {
			// Favourite slots are found by id in settingItems; ids with no entry, such as taps on
			// empty panel space, do nothing.
			int id = view.getId();
			ViewBinding binding = (ViewBinding) settingItems.get(id);
			if (binding != null) {
				IconItem iconItem = (IconItem) binding.view.getTag();
				// An empty slot opens the app picker with request code 1001 and the slot index, so
				// the choice can be saved back to that slot.
				if (iconItem.name == null || iconItem.name.equals("")) {
					Intent intent = new Intent(getApplicationContext(),
							AppSelectActivity.class);
					intent.putExtra("title", getString(R.string.choose_app));
					intent.putExtra("request", 1001);
					intent.putExtra("index", iconItem.itemId);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					hidePanel(true);
					return;
				} else {
					hidePanel(true);
					// The launch is delayed by the animation duration so the panel finishes
					// animating out before the app appears.
					handler.postDelayed(new LaunchAppTask(this,
							iconItem), DeviceSettings
									.getAnimDuration(getApplicationContext()));
					return;
				}
			}
			return;
		}

		}
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		if (floatButton != null
				&& floatButton.getVisibility() == View.VISIBLE)
			floatButton.snapToCurrentPosition();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AnalysisAgent.getInstance();
		AnalysisAgent.setServerUrl("http://stats.example/analysis/index.php?");
		AnalysisAgent.init(this);
		AnalysisAgent.setChannel(this,
				Utils.getChannel(this));
		AnalysisAgent.onStart(this);
		MobclickAgent.updateOnlineConfig(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.jj.intent.ACTION_THEME_PURCHASE_SUCCESS");
		intentFilter.addAction("com.jj.intent.ACTION_THEME_DOWNLOAD_SUCC");
		intentFilter.addAction("com.jj.intent.ACTION_THEME_DOWNLOAD_FAIL");
		intentFilter
				.addAction("com.jj.easytouch.ACTION_THEME_DOWNLOAD_PROGRESS");
		registerReceiver(downloadReceiver, intentFilter);
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		settings = DeviceSettings.getInstance();
		themeManager = ThemeManager.getInstance(getApplicationContext());
		rootContainer = (ViewGroup) LayoutInflater
				.from(getApplicationContext()).inflate(
						R.layout.layout_easytouch, null);
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		// A full-screen system alert window that neither takes focus nor blocks touches outside
		// it; it is added once here and afterwards only its visibility changes.
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.windowAnimations = android.R.style.Animation_Dialog;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		rootContainer.setLayoutParams(layoutParams);
		rootContainer.setOnClickListener(new ServiceClickListener(this));
		panelLayout = rootContainer.findViewById(R.id.lay_easytouch);
		panelLayout.setBackgroundDrawable(themeManager.getDrawable(
				getApplicationContext(), "bg_touch"));
		// The overlay starts GONE so only the float button is visible until openPanel shows it.
		rootContainer.setVisibility(View.GONE);
		windowManager.addView(rootContainer, layoutParams);
		panelLayout.setOnClickListener(this);

		themePager = (ViewPager) panelLayout
				.findViewById(R.id.lay_main_theme);
		themeAdapter = new ThemePagerAdapter(this);
		customPager = (ViewPager) panelLayout
				.findViewById(R.id.lay_main_custom);
		customPager.setOnClickListener(this);
		customPager.setAdapter(new PanelPagerAdapter(this));
		customPager.setOnPageChangeListener(new SecondPanelPageListener(this));
		panelLayout.findViewById(R.id.btn_back_setting).setOnClickListener(
				this);
		panelLayout.findViewById(R.id.btn_setting_1).setOnClickListener(this);
		panelLayout.findViewById(R.id.btn_setting_2).setOnClickListener(this);
		panelLayout.findViewById(R.id.btn_setting_3).setOnClickListener(this);
		panelLayout.findViewById(R.id.btn_setting_4).setOnClickListener(this);
		panelLayout.findViewById(R.id.btn_setting_5).setOnClickListener(this);
		panelLayout.findViewById(R.id.btn_setting_6).setOnClickListener(this);
		panelLayout.findViewById(R.id.btn_setting_7).setOnClickListener(this);
		panelLayout.findViewById(R.id.btn_setting_8).setOnClickListener(this);

		panelLayout.findViewById(R.id.btn_back_favor).setOnClickListener(this);
		panelLayout.findViewById(R.id.btn_app_1).setOnClickListener(this);
        // Favourite slots also take long clicks, which onLongClick uses to clear the saved app.
        panelLayout.findViewById(R.id.btn_app_1).setLongClickable(true);
        panelLayout.findViewById(R.id.btn_app_1).
                setOnLongClickListener(this);
		panelLayout.findViewById(R.id.btn_app_2).setOnClickListener(this);
	    panelLayout.findViewById(R.id.btn_app_2).setLongClickable(true);
	    panelLayout.findViewById(R.id.btn_app_2).
				setOnLongClickListener(this);
		panelLayout.findViewById(R.id.btn_app_3).setOnClickListener(this);
		 panelLayout.findViewById(R.id.btn_app_3).setLongClickable(true);
		 panelLayout.findViewById(R.id.btn_app_3).
				setOnLongClickListener(this);
		panelLayout.findViewById(R.id.btn_app_4).setOnClickListener(this);
		 panelLayout.findViewById(R.id.btn_app_4).setLongClickable(true);
		 panelLayout.findViewById(R.id.btn_app_4).
				setOnLongClickListener(this);
		panelLayout.findViewById(R.id.btn_app_5).setOnClickListener(this);
		 panelLayout.findViewById(R.id.btn_app_5).setLongClickable(true);
		 panelLayout.findViewById(R.id.btn_app_5).
				setOnLongClickListener(this);
		panelLayout.findViewById(R.id.btn_app_6).setOnClickListener(this);
		 panelLayout.findViewById(R.id.btn_app_6).setLongClickable(true);
		 panelLayout.findViewById(R.id.btn_app_6).
				setOnLongClickListener(this);
		panelLayout.findViewById(R.id.btn_app_7).setOnClickListener(this);
		 panelLayout.findViewById(R.id.btn_app_7).setLongClickable(true);
		 panelLayout.findViewById(R.id.btn_app_7).
				setOnLongClickListener(this);
		panelLayout.findViewById(R.id.btn_app_8).setOnClickListener(this);
		 panelLayout.findViewById(R.id.btn_app_8).setLongClickable(true);
		 panelLayout.findViewById(R.id.btn_app_8).
				setOnLongClickListener(this);

		panelLayout.findViewById(R.id.btn_back_screen_lightness)
				.setOnClickListener(this);
		CheckBox ck = (CheckBox) panelLayout
				.findViewById(R.id.cb_auto_screen_lightness);
		ck.setOnCheckedChangeListener(new LightnessSwitchListener(this));
		SeekBar seek = (SeekBar) panelLayout
				.findViewById(R.id.sb_screen_lightness);
		seek.setOnSeekBarChangeListener(new LightnessSeekListener(this));
		seek = (SeekBar) panelLayout.findViewById(R.id.sb_screen_timeout);
		// Seven positions, 0 to 6, match the doubling timeout steps used in
		// refreshPanel(lay_screen_lightness).
		seek.setMax(6);
		seek.setOnSeekBarChangeListener(new ScreenTimeoutSeekListener(this));
		panelLayout.findViewById(R.id.btn_back_volumn).setOnClickListener(this);
		// One listener serves all four volume bars; each bar's maximum is the maximum of the
		// stream it controls, so progress values map directly to stream volumes.
		VolumeSeekListener listener = new VolumeSeekListener(this);
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		seek = (SeekBar) panelLayout.findViewById(R.id.sb_volumn_media);
		seek.setMax(audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		seek.setOnSeekBarChangeListener(listener);
		seek = (SeekBar) panelLayout.findViewById(R.id.sb_volumn_ringer);
		seek.setMax(audioManager
				.getStreamMaxVolume(AudioManager.STREAM_RING));
		seek.setOnSeekBarChangeListener(listener);
		seek = (SeekBar) panelLayout.findViewById(R.id.sb_volumn_system);
		seek.setMax(audioManager
				.getStreamMaxVolume(AudioManager.STREAM_SYSTEM));
		seek.setOnSeekBarChangeListener(listener);
		seek = (SeekBar) panelLayout.findViewById(R.id.sb_volumn_notification);
		seek.setMax(audioManager
				.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION));
		seek.setOnSeekBarChangeListener(listener);
		// Must run before the first switchPanel, which reads showAnimations and hideAnimations.
		initAnimations();
		new TouchSettingsLoader(this).start();
		showFloatButton();
		IntentFilter actionFilter = new IntentFilter();
		actionFilter.addAction(ACTION_APP_LAUNCHER_CHANGED);
		actionFilter.addAction(ACTION_BUTTON_SHOW);
		actionFilter.addAction(ACTION_SETTING_CHANGED);
		actionFilter.addAction(ACTION_ANIMATION_SETTING_CHANGED);
		actionFilter.addAction("android.intent.action.LOCALE_CHANGED");
		actionFilter.addAction("android.intent.action.SCREEN_OFF");
		actionFilter.addAction("android.intent.action.USER_PRESENT");
		actionFilter.addAction(ACTION_OPEN_TOUCH);
		actionFilter.addAction("android.intent.action.BATTERY_CHANGED");
		actionFilter.addAction(ACTION_UPDATE_FOREGROUND_NOTIFICATION);
		actionFilter.addAction(ACTION_FOREGROUND_NOTIFICATION_CHANGED);
		// appReceiver is registered twice, once for app broadcasts and once for package add and
		// remove broadcasts with the "package" data scheme, because those only match a filter with
		// that scheme.
		registerReceiver(appReceiver, actionFilter);
		IntentFilter packageFilter = new IntentFilter();
		packageFilter.addAction("android.intent.action.PACKAGE_ADDED");
		packageFilter.addAction("android.intent.action.PACKAGE_REMOVED");
		packageFilter.addDataScheme("package");
		registerReceiver(appReceiver, packageFilter);
		// Each lookup is tried separately so a method missing on this platform leaves only that
		// field null.
		Class cls = getClass();
		try {
			setForegroundMethod = cls.getMethod("setForeground",
					setForegroundParamTypes);
		} catch (Exception exception) {
		}
		try {
			startForegroundMethod = cls.getMethod("startForeground",
					startForegroundParamTypes);
		} catch (Exception exception) {
		}
		try {
			stopForegroundMethod = cls.getMethod("stopForeground",
					stopForegroundParamTypes);
		} catch (Exception exception) {
		}
		notification = NotificationController
				.getInstance(getApplicationContext()).getNotification();
		// The service goes to the foreground under id 10001 with the controller's notification
		// from the start.
		setForegroundCompat(10001, notification);
		loadAppList();
		new AssetCopyThread(this).start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (appReceiver != null)
			unregisterReceiver(appReceiver);
		if (windowManager != null) {
			try {
				windowManager.removeView(rootContainer);
			} catch (Exception exception) {
			}
			try {
				windowManager.removeView(floatButton);
			} catch (Exception exception) {
			}
		}
		if (downloadReceiver != null)
			unregisterReceiver(downloadReceiver);
		ActionManager.getInstance().closeShells();
		ThemeManager.getInstance(getApplicationContext()).release();
	}

	@Override
	public boolean onLongClick(View view) {
		switch (view.getId()) {
		case R.id.btn_main_panel_0:
		case R.id.btn_main_panel_1:
		case R.id.btn_main_panel_2:
		case R.id.btn_main_panel_3:
		case R.id.btn_main_panel_4:
		case R.id.btn_main_panel_5:
		case R.id.btn_main_panel_6:
		case R.id.btn_main_panel_7:
		case R.id.btn_main_panel_8:
		case R.id.btn_second_panel_0:
		case R.id.btn_second_panel_1:
		case R.id.btn_second_panel_2:
		case R.id.btn_second_panel_3:
		case R.id.btn_second_panel_4:
		case R.id.btn_second_panel_5:
		case R.id.btn_second_panel_6:
		case R.id.btn_second_panel_7:
		case R.id.btn_second_panel_8:
			ActionResources tag = (ActionResources) view.getTag();
			switch (tag.secondaryId) {

			case 1:
				hidePanel(true);
				// Recent apps open after half the animation duration, so they appear while the
				// panel is still fading out.
				handler.postDelayed(new RecentAppsTask(this), DeviceSettings
						.getAnimDuration(getApplicationContext()) / 2);
				break;

			case 3:
				Intent intent2 = new Intent("android.settings.SETTINGS");
				intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent2);
				hidePanel(true);
				break;

			case 4:
				// Sends the power key through ActionManager, the long-press counterpart of the
				// lock action on the same button.
				ActionManager.getInstance().runKeyCommand(this, "2", KeyEvent.KEYCODE_POWER);
				hidePanel(true);
				break;
			}
			break;

		default: {
			int id = view.getId();
			ViewBinding binding = (ViewBinding) settingItems.get(id);
			if (binding != null) {
				IconItem iconItem = (IconItem) binding.view.getTag();
				// Only a filled slot is cleared: the saved entry is set to "" and the icon
				// replaced by the empty slot background, so the next tap opens the app picker.
				if (iconItem.name != null && !iconItem.name.equals("")) {
					iconItem.name = "";
					DeviceSettings.saveFavorite(getApplicationContext(),
							iconItem.itemId, "");
					ImageView btn = (ImageView) binding.view;
					btn.setImageDrawable(null);
					btn.setBackgroundDrawable(themeManager.getDrawable(
							getApplicationContext(), "selector_ic_favor_null"));
				}
			}
			break;
		}
		}
		return true;
	}

	/**
	 * Shows the panel on the given page. With smart displacement the panel is centred on the float
	 * button and then clamped inside the screen, keeping clear of the status bar height at the
	 * bottom; otherwise it is centred on the screen. Then the page is animated in with
	 * switchPanel(0, layoutId) and the float button is hidden.
	 */
	void openPanel(int layoutId) {
		DeviceSettings.getInstance();
		if (DeviceSettings.isSmartDisplacement(getApplicationContext())) {
			WindowManager.LayoutParams params = (android.view.WindowManager.LayoutParams) floatButton
					.getLayoutParams();
			int touchLeft = params.x;
			int touchTop = params.y;
			int[] size = DisplayUtil.getScreenSize(getApplicationContext());
			int statusHeight = Resources.getSystem()
					.getDimensionPixelSize(
							Resources.getSystem().getIdentifier(
									"status_bar_height", "dimen", "android"));
			// First clamp keeps the button's origin on screen before its centre is taken. Example
			// on a 1080x1920 screen with a 100 px button at x 1050, a 600 px panel and a 50 px
			// status bar: centre x is 1100, panel left 800, and since 800 + 600 >= 1080 left
			// becomes 480.
			if (touchLeft < 0)
				touchLeft = 0;
			if (touchLeft >= size[0])
				touchLeft = size[0];
			if (touchTop < 0)
				touchTop = 0;
			if (touchTop >= size[1])
				touchTop = size[1];
			touchLeft = touchLeft + params.width / 2;
			touchTop = touchTop + params.height / 2;
			int panelSize = getResources().getDimensionPixelSize(R.dimen.size_dialog);
			touchLeft -= panelSize / 2;
			touchTop -= panelSize / 2;
			if (touchLeft < 0)
				touchLeft = 0;
			if (touchLeft + panelSize >= size[0])
				touchLeft = size[0] - panelSize;
			if (touchTop < 0)
				touchTop = 0;
			// Continuing the example with the button at y 1900: centre y is 1950, panel top 1650,
			// and since 1650 + 600 >= 1920 - 50 top becomes 1920 - 600 - 50 = 1270.
			if (touchTop + panelSize >= size[1] - statusHeight)
				touchTop = (size[1] - panelSize) - statusHeight;
			android.widget.AbsoluteLayout.LayoutParams layoutParams = (android.widget.AbsoluteLayout.LayoutParams) panelLayout
					.getLayoutParams();
			layoutParams.x = touchLeft;
			layoutParams.y = touchTop;
			panelLayout.setLayoutParams(layoutParams);
		} else {
			int[] size = DisplayUtil.getScreenSize(getApplicationContext());
			int panelSize = getResources().getDimensionPixelSize(R.dimen.size_dialog);
			int panelLeft = (size[0] - panelSize) / 2;
			int panelTop = (size[1] - panelSize) / 2;
			android.widget.AbsoluteLayout.LayoutParams layoutParams = (android.widget.AbsoluteLayout.LayoutParams) panelLayout
					.getLayoutParams();
			layoutParams.x = panelLeft;
			layoutParams.y = panelTop;
			panelLayout.setLayoutParams(layoutParams);
		}
		// The swipe hint toast appears every time the panel opens until the
		// "selected_second_panel" preference becomes true.
		boolean hasSwipePanel = NetworkUtils.getBooleanPreference(
				getApplicationContext(), "selected_second_panel", false);
		if (!hasSwipePanel)
			Toast.makeText(getApplicationContext(),
					R.string.tips_swipe_change_panel, Toast.LENGTH_SHORT).show();
		// Replaces the panel's own click listener from onCreate each time the panel opens.
		panelLayout.setOnClickListener(new RestoreClickListener(this));
		rootContainer.setVisibility(View.VISIBLE);
		switchPanel(0, layoutId);
		hideFloatButton();
		// Paired with the onPause calls in hidePanel, so analytics count the time the panel is
		// open.
		MobclickAgent.onResume(getApplicationContext());
		AnalysisAgent.getInstance();
		AnalysisAgent.onResume(getApplicationContext());
	}

	// Runs the action configured for the given float button gesture.
	void onAction(int gesture) {
		DeviceSettings.getInstance();
		switch (DeviceSettings.getFavorite(getApplicationContext(), gesture).actionType) {
		case 1:
			openPanel(R.id.lay_main_custom);
			break;
		case 2:
			showNotification(true);
			break;
		case 3:
			new GestureCommand(this).execute();
			break;
		case 4:
			// run() is called directly, so recent apps open on the caller's thread with no delay.
			new RecentAppsTask(this).run();
			break;
		case 5:
			ActionManager.getInstance().lockScreen(this);
			break;
		case 6:
			ActionManager.getInstance();
			ActionManager.openLauncher(this);
			break;
		case 7:
			goHome();
			break;
		case 8:
			goBack();
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds the notification from the controller but re-posts it only while the normal 10001
	 * notification is current, so the "button hidden" notification is not overwritten.
	 */
	void updateNotification() {
		notification = NotificationController
				.getInstance(getApplicationContext()).getNotification();
		if (foregroundId != 10002)
			setForegroundCompat(10001, notification);
	}

	/**
	 * The panel starts hiding first, then the home screen is launched. Failures are reported by
	 * toasts posted through handler: a SecurityException gets LauncherErrorToast, anything else
	 * SecurityErrorToast.
	 */
	final void goHome() {
		hidePanel(true);
		try {
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.addCategory(Intent.CATEGORY_HOME);
			home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(home);
		} catch (SecurityException e) {
			e.printStackTrace();
			// Show error tips.
			handler.post(new LauncherErrorToast(this));
		} catch (Exception e) {
			e.printStackTrace();
			handler.post(new SecurityErrorToast(this));
		}
	}

	/**
	 * Reloads the contents of one page just before it is shown. Lightness falls through into the
	 * volume case, so opening the lightness page also resets all volume bars.
	 */
	void refreshPanel(int layoutId) {
		switch (layoutId) {
		case R.id.lay_main_custom: {
			ArrayList matrix = (ArrayList) panelItems
					.get(Integer.valueOf(R.id.lay_main_custom));

			for (Iterator iterator = matrix.iterator(); iterator
					.hasNext();) {
				ViewBinding binding = (ViewBinding) iterator.next();
				ActionResources tag = (ActionResources) binding.view.getTag();
				// The cell with secondaryId 11 shows ActionManager's state value with a percent
				// sign, e.g. 76 becomes "76%".
				if (tag != null && tag.secondaryId == 11) {
					String batteryText = (new StringBuilder(
							String.valueOf(ActionManager.getInstance()
									.getState()))).append("%").toString();
					((TextView) binding.view).setText(batteryText);
				}
			}
			break;
		}
		case R.id.lay_main_theme: {
			ThemeManager.getInstance(getApplicationContext());
			ArrayList themes = ThemeManager
					.loadThemeBeans(getApplicationContext());
			// Falls back to the theme list stored in a file when no theme beans load;
			// ListRefreshTask then runs on its own thread so the pager shows the cached list at
			// once.
			if (themes == null || themes.size() <= 0) {
				themes = ThemeManager.loadThemeListFromFile(this);
			}
			themeAdapter.setThemes(themes);
			themePager.setAdapter(themeAdapter);
			new Thread(new ListRefreshTask(this)).start();
			break;
		}

		case R.id.lay_setting: {
			Context applicationContext = getApplicationContext();
			ArrayList settingList = DeviceSettings
					.getSettings(applicationContext);
			// Bindings and settings are paired by position, so getSettings must return at least as
			// many entries as the page has bindings, and the order of settings sets the order of
			// buttons.
			int index = 0;
			for (Iterator iterator = ((ArrayList) panelItems
					.get(Integer.valueOf(R.id.lay_setting)))
					.iterator(); iterator.hasNext(); index++) {

				ViewBinding binding = (ViewBinding) iterator.next();
				SettingTag tag = (SettingTag) settingList.get(index);
				// The SettingTag is attached here, and onClick reads it back to know what each
				// setting button toggles.
				binding.view.setTag(tag);
				TextView title = (TextView) binding.view;
				switch (tag.type) {
				case 1:
					title.setCompoundDrawablesWithIntrinsicBounds(
							null,
							themeManager.getDrawable(getApplicationContext(),
									"selector_ic_screen_lightness"), null,
							null);
					title.setText(R.string.screen_lightness);
					title.setSelected(true);
					break;
				case 8:
					switch (DeviceSettings.getRingerMode(getApplicationContext())) {
					case 0:
						title.setCompoundDrawablesWithIntrinsicBounds(
								null,
								themeManager.getDrawable(
										getApplicationContext(),
										"selector_ic_ringer_silent"), null,
								null);
						title.setText(R.string.silent);
						break;
					case 1:
						title.setCompoundDrawablesWithIntrinsicBounds(
								null,
								themeManager.getDrawable(
										getApplicationContext(),
										"selector_ic_ringer_vibration"), null,
								null);
						title.setText(R.string.vibration);
						break;
					case 2:
						title.setCompoundDrawablesWithIntrinsicBounds(
								null,
								themeManager.getDrawable(
										getApplicationContext(),
										"selector_ic_ringer_normal"), null,
								null);
						title.setText(R.string.normal);
						break;
					}
					title.setSelected(true);
					break;
				case 10:
					title.setCompoundDrawablesWithIntrinsicBounds(
							null,
							themeManager.getDrawable(getApplicationContext(),
									"selector_ic_volume_up"), null, null);
					title.setText(R.string.volume);
					title.setSelected(true);
					break;
				case 12:
					title.setCompoundDrawablesWithIntrinsicBounds(
							null,
							themeManager.getDrawable(getApplicationContext(),
									"selector_ic_screen_light"), null, null);
					title.setText(R.string.screen_light);
					title.setSelected(true);
					break;
				case 11:
					title.setCompoundDrawablesWithIntrinsicBounds(
							null,
							themeManager.getDrawable(getApplicationContext(),
									"selector_ic_volume_up"), null, null);
					title.setText(R.string.volume);
					title.setSelected(true);
					break;
				case 5:
					title.setCompoundDrawablesWithIntrinsicBounds(
							null,
							themeManager
									.getDrawable(getApplicationContext(),
											"selector_ic_mobile_network"), null,
							null);
					title.setText(R.string.moblie_network);
					boolean isMobileNetworkOn = DeviceSettings.isMobileDataConnected(applicationContext);
					title.setSelected(isMobileNetworkOn);
					break;
				case 6:
					title.setCompoundDrawablesWithIntrinsicBounds(
							null,
							themeManager.getDrawable(getApplicationContext(),
									"selector_ic_wifi"), null, null);
					title.setText(R.string.wifi);
					title.setSelected(DeviceSettings.isWifiEnabled(applicationContext));
					break;

				case 7:
					title.setCompoundDrawablesWithIntrinsicBounds(
							null,
							themeManager.getDrawable(getApplicationContext(),
									"selector_ic_gps"), null, null);
					title.setText(R.string.gps);
					title.setSelected(DeviceSettings.isGpsEnabled(applicationContext));
					break;

				case 2:
					title.setCompoundDrawablesWithIntrinsicBounds(
							null,
							themeManager.getDrawable(getApplicationContext(),
									"selector_ic_auto_orientation"), null,
							null);
					title.setText(R.string.auto_orientation);
					title.setSelected(DeviceSettings.isAutoRotation(getApplicationContext()));
					break;
				case 13:
					boolean isAutoSyncOn = DeviceSettings.isAutoSyncEnabled();
					title.setCompoundDrawablesWithIntrinsicBounds(
							null,
							themeManager.getDrawable(getApplicationContext(),
									"selector_ic_sync"), null, null);
					title.setText(R.string.auto_sync);
					title.setSelected(isAutoSyncOn);
					break;
				case 4:
					title.setCompoundDrawablesWithIntrinsicBounds(
							null,
							themeManager.getDrawable(getApplicationContext(),
									"selector_ic_bluetooth"), null, null);
					title.setText(R.string.blue_tooth);
					title.setSelected(DeviceSettings.isBluetoothEnabled());
					break;
				case 3:
					title.setCompoundDrawablesWithIntrinsicBounds(
							null,
							themeManager.getDrawable(getApplicationContext(),
									"selector_ic_flashlight"), null, null);
					title.setText(R.string.flashlight);
					if (settings.isFlashOn())
						title.setSelected(true);
					else
						title.setSelected(false);
					break;
				case 9:
					title.setCompoundDrawablesWithIntrinsicBounds(
							null,
							themeManager.getDrawable(getApplicationContext(),
									"selector_ic_airplane"), null, null);
					title.setText(R.string.airplane_mode);
					title.setSelected(DeviceSettings.isAirplaneModeOn(applicationContext));
					break;
				}
			}

			break;
		}
		case R.id.lay_favor: {
			int index = 0;
			SharedPreferences shared = getSharedPreferences("config", Context.MODE_PRIVATE);
			PackageManager packageManager = getPackageManager();
			ArrayList matrix = (ArrayList) panelItems
					.get(Integer.valueOf(R.id.lay_favor));
			Iterator iterator = matrix.iterator();
			while (iterator.hasNext()) {
				ViewBinding binding = (ViewBinding) iterator.next();
				// Slot ids btn_app_1 to btn_app_8 map to indices 1 to 8, and any other id to 0;
				// the index selects the "favor_<index>" preference holding the saved package name.
				switch (binding.viewId) {
				case R.id.btn_app_1:
					index = 1;
					break;
				case R.id.btn_app_2:
					index = 2;
					break;
				default:
					index = 0;
					break;
				case R.id.btn_app_3:
					index = 3;
					break;
				case R.id.btn_app_4:
					index = 4;
					break;
				case R.id.btn_app_5:
					index = 5;
					break;
				case R.id.btn_app_6:
					index = 6;
					break;
				case R.id.btn_app_7:
					index = 7;
					break;
				case R.id.btn_app_8:
					index = 8;
					break;
				}
				String packageName = shared.getString((new StringBuilder(
						"favor_")).append(index).toString(), "");
				IconItem item = new IconItem();
				item.itemId = index;
				item.name = packageName;
				Drawable iconDrawable = null;
				// A saved package that is no longer installed only prints the exception; the icon
				// stays empty but the filled background is still used because the stored name is
				// not empty.
				if (!packageName.equals("")) {
					try {
						ApplicationInfo appInfo = packageManager
								.getApplicationInfo(packageName, 0);
						iconDrawable = appInfo
								.loadIcon(packageManager);
						String title = appInfo.loadLabel(
								packageManager).toString();
						item.icon = iconDrawable;
						item.description = title;
					} catch (PackageManager.NameNotFoundException e1) {
						e1.printStackTrace();
					}
				}
				ImageView btn = (ImageView) binding.view;
				btn.setImageDrawable(iconDrawable);
				if (!packageName.equals(""))
					btn.setBackgroundDrawable(themeManager.getDrawable(
							getApplicationContext(), "selector_ic_favor"));
				else
					btn.setBackgroundDrawable(themeManager.getDrawable(
							getApplicationContext(), "selector_ic_favor_null"));
				// The IconItem tag is what onClick uses to launch or pick an app and what
				// onLongClick clears.
				binding.view.setTag(item);
			}
			break;
		}
		case R.id.lay_screen_lightness: {
			CheckBox checkBox = (CheckBox) panelLayout
					.findViewById(R.id.cb_auto_screen_lightness);
			SeekBar seekBar = (SeekBar) panelLayout.findViewById(R.id.sb_screen_lightness);
			int brightness = DeviceSettings.getScreenBrightness(getApplicationContext());
			checkBox.setChecked(DeviceSettings.isAutoBrightness(getApplicationContext()));
			seekBar.setMax(255);
			seekBar.setProgress(brightness);
			AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
			alphaAnimation.setInterpolator(new AccelerateInterpolator(1.0f));
			alphaAnimation.setFillAfter(true);
			alphaAnimation.setDuration(DeviceSettings.getAnimDuration(getApplicationContext()));
			panelLayout.findViewById(R.id.lay_screen_lightness_operation)
					.startAnimation(alphaAnimation);
			SeekBar timeoutBar = (SeekBar) panelLayout.findViewById(R.id.sb_screen_timeout);
			int timeout = DeviceSettings.getScreenOffTimeout(getApplicationContext());
			// Maps the timeout to a bar position by doubling from 15 seconds, at most six steps.
			// Example: 60000 ms passes 15000 and 30000, stops at 60000, so the bar shows 2, and
			// the label is 1 minute since 60000 is not under 60000.
			int index = 15000;
			int seekIndex = 0;
			while (seekIndex < 6 && timeout > index) {
				index *= 2;
				seekIndex++;
			}
			timeoutBar.setProgress(seekIndex);
			String timeoutName;
			if (timeout < 60000)
				timeoutName = getString(R.string.screen_timeout_second, timeout / 1000);
			else
				timeoutName = getString(R.string.screen_timeout_minutes, timeout / 60000);
			((TextView) panelLayout.findViewById(R.id.tv_screen_timeout)).setText(timeoutName);
			// falls through to refresh the volume bars as well
		}
		case R.id.lay_volumn: {
			AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			SeekBar mediaBar = (SeekBar) panelLayout
					.findViewById(R.id.sb_volumn_media);
			mediaBar.setProgress(audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC));
			SeekBar ringerBar = (SeekBar) panelLayout
					.findViewById(R.id.sb_volumn_ringer);
			ringerBar.setProgress(audioManager
					.getStreamVolume(AudioManager.STREAM_RING));
			SeekBar systemBar = (SeekBar) panelLayout
					.findViewById(R.id.sb_volumn_system);
			systemBar.setProgress(audioManager
					.getStreamVolume(AudioManager.STREAM_SYSTEM));
			SeekBar notificationBar = (SeekBar) panelLayout
					.findViewById(R.id.sb_volumn_notification);
			notificationBar.setProgress(audioManager
					.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
			break;
		}
		default:
			break;
		}
	}

	final void goBack() {
		// Same root handling as the menu action: the explanation screen replaces the key press
		// while "show_root_explain" is true; after that a toast is shown and the back key is still
		// sent. The panel is not hidden on the key path.
		if (!RootShell.hasRoot()) {
			if (NetworkUtils.getBooleanPreference(
					getApplicationContext(),
					"show_root_explain", true)) {
				ExplainRootActivity.openExplain(getApplicationContext());
				hidePanel(true);
				return;
			} else
				Toast.makeText(getApplicationContext(),
						R.string.toast_error_root_not_has_root, Toast.LENGTH_SHORT).show();
		}
		ActionManager.getInstance().runKeyCommand(this, "1", KeyEvent.KEYCODE_BACK);
	}

	/**
	 * Each offset points from a grid cell toward the centre: column 0 and row 0 get +0.5, column 2
	 * and row 2 get -0.5, the middle gets 0. Items therefore collapse into the middle when hiding
	 * and expand from it when showing. The centre cell is left out, and the durations are fixed
	 * when the animations are built.
	 */
	final void initAnimations() {
		DeviceSettings.getAnimDuration(getApplicationContext());

		showAnimations[0][0] = createShowAnimation(0.5f, 0.5f);
		showAnimations[0][1] = createShowAnimation(0.5f, 0f);
		showAnimations[0][2] = createShowAnimation(0.5f, -0.5f);
		showAnimations[1][0] = createShowAnimation(0f, 0.5f);
		showAnimations[1][2] = createShowAnimation(0f, -0.5f);
		showAnimations[2][0] = createShowAnimation(-0.5f, 0.5f);
		showAnimations[2][1] = createShowAnimation(-0.5f, 0f);
		showAnimations[2][2] = createShowAnimation(-0.5f, -0.5f);
		hideAnimations[0][0] = createHideAnimation(0.5f, 0.5f);
		hideAnimations[0][1] = createHideAnimation(0.5f, 0f);
		hideAnimations[0][2] = createHideAnimation(0.5f, -0.5f);
		hideAnimations[1][0] = createHideAnimation(0f, 0.5f);
		hideAnimations[1][2] = createHideAnimation(0f, -0.5f);
		hideAnimations[2][0] = createHideAnimation(-0.5f, 0.5f);
		hideAnimations[2][1] = createHideAnimation(-0.5f, 0f);
		hideAnimations[2][2] = createHideAnimation(-0.5f, -0.5f);
	}

	final void loadAppList() {
		new AppListLoader(this).start();
	}

	/**
	 * Returns the shared show animation for the cell's grid position with a new
	 * ShowAnimationListener for that cell, or null for the centre cell.
	 */
	public final Animation getPanelAnimation(ViewBinding binding) {
		Animation animation = showAnimations[binding.column][binding.row];

		if (animation != null)
			animation.setAnimationListener(new ShowAnimationListener(this,
					binding));

		return animation;
	}

	public final void hideFloatButton() {
		floatButton.setVisibility(View.GONE);
	}

	/**
	 * Brings the float button back and re-posts the 10001 notification, which replaces the 10002
	 * notification shown while the button was hidden.
	 */
	public final void refreshNotification() {
		showFloatButton();
		setForegroundCompat(10001, notification);
	}

	/**
	 * Moves from page srcId to page destId, where 0 means no page. With a source page, its cells
	 * animate out and the destination is shown by ShowViewTask after one animation duration.
	 * Without one, the destination is refreshed and its cells animate in at once. currentPanel
	 * becomes the destination, or the source when the destination is 0.
	 */
	public final void switchPanel(int srcId, int destId) {
		if (destId > 0)
			currentPanel = destId;
		else if (srcId > 0)
			currentPanel = srcId;
		// The theme page is refreshed at once even when a source page still has to animate out, so
		// its adapter is set before ShowViewTask shows it.
		if (destId == R.id.lay_main_theme)
			refreshPanel(destId);
        if (srcId > 0) {
            for (ViewBinding viewBinding : (ArrayList<ViewBinding>) panelItems.get(srcId)) {
                // Hide animations are shared per grid position, so each call replaces the listener
                // with one bound to this cell.
                Animation animation = hideAnimations[viewBinding.column][viewBinding.row];
                if (animation != null)
                    animation.setAnimationListener(new HideAnimationListener(this, viewBinding));
                if (animation != null)
                    viewBinding.view.startAnimation(animation);
            }
            if (destId > 0)
                handler.postDelayed(new ShowViewTask(this, destId),
                        DeviceSettings.getAnimDuration(getApplicationContext()));
        } else if (destId > 0) {
            refreshPanel(destId);
            panelLayout.findViewById(destId).setVisibility(View.VISIBLE);
            for (ViewBinding viewBinding : (ArrayList<ViewBinding>) panelItems.get(destId)) {
                Animation animation = getPanelAnimation(viewBinding);
                if (animation != null)
                    viewBinding.view.startAnimation(animation);
            }
        }
	}

	public final void showFloatButton() {
		if (floatButton == null) {
			// A local WindowManager is used here, so this method works even before the
			// windowManager field is set.
			final WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
			DeviceSettings.getInstance();
			android.view.WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			// The button uses a different, higher-priority window type than the panel and is sized
			// from the float button dimension plus the user's size setting, e.g. an 80 px
			// dimension and size 20 give a 60 px square.
			params.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
			params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			int touchSize = DeviceSettings.getSize(this);
			params.width = getResources().getDimensionPixelSize(R.dimen.size_float_button)
					/ 2 + touchSize;
			params.height = params.width;
			params.format = PixelFormat.TRANSLUCENT;
			params.gravity = Gravity.LEFT | Gravity.TOP;
			params.windowAnimations = android.R.style.Animation_Toast;
			SharedPreferences shared = getSharedPreferences("config", Context.MODE_PRIVATE);
			int left = shared.getInt("float_button_x", -1);
			int top = shared.getInt("float_button_y", -1);
			// With no saved position (both -1) the button starts at the display's width and
			// height.
			if (left == -1 && top == -1) {
				DisplayMetrics displayMetrics = new DisplayMetrics();
				windowManager.getDefaultDisplay().getMetrics(
						displayMetrics);
				left = displayMetrics.widthPixels;
				top = displayMetrics.heightPixels;
			}
			params.x = left;
			params.y = top;
			floatButton = new FloatImageButton(this);
			floatButton.setBackgroundDrawable(themeManager.getDrawable(
					getApplicationContext(), "selector_btn_assistive"));
			int touchAlpha = DeviceSettings.getAlpha(this);
			// The user's alpha setting is raised by 55, so a setting of 200 draws the background
			// at 255.
			floatButton.getBackground().setAlpha(touchAlpha + 55);
			floatButton
					.setSingleTapListener(new SingleTapAction(
							this));
			floatButton
					.setLongPressListener(new LongPressAction(
							this));
			floatButton
					.setDoubleTapListener(new DoubleTapAction(
							this));
			windowManager.addView(floatButton, params);
		} else {
			floatButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * With animation the current page's cells animate out and HidePanelTask hides the overlay
	 * after one duration; without it the overlay disappears at once and the float button returns.
	 */
	public final void hidePanel(boolean animate) {

		if (animate) {

			switchPanel(currentPanel, 0);
			handler.postDelayed(new HidePanelTask(this), DeviceSettings
					.getAnimDuration(this.getApplicationContext()));
		} else {
			rootContainer.setVisibility(View.GONE);
			showFloatButton();
		}
		MobclickAgent.onPause(getApplicationContext());
		AnalysisAgent.onPause(getApplicationContext());

	}

	/**
	 * Shows a notification that brings the float button back when tapped, then hides the button
	 * after 200 ms. The request code comes from the current time so each call gets its own
	 * PendingIntent. With vibrate the pattern is no delay, then 75 ms of vibration. The
	 * notification is posted as the foreground one under id 10002.
	 */
	public final void showNotification(boolean vibrate) {
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				getApplicationContext(),
				(int) System.currentTimeMillis(),
				new Intent(ACTION_BUTTON_SHOW),
				PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				getApplicationContext());
		builder.setSmallIcon(R.drawable.ic_notification);
		builder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher));
		builder.setContentTitle(getString(R.string.easy_touch_in_here));
		builder.setContentText(getString(R.string.click_here_back_to_screen));
		builder.setContentIntent(pendingIntent);
		builder.setPriority(NotificationCompat.PRIORITY_MIN);
		builder.setTicker(getString(R.string.easy_touch_in_here));
		builder.setAutoCancel(false);
		if (vibrate) {
			builder.setVibrate(new long[] { 0, 75 });
		}
		setForegroundCompat(10002, builder.build());
		handler.postDelayed(new HideFloatButtonTask(this), 200);
	}
}
