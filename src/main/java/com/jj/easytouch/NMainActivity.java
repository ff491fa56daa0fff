/*
 * Hosts the main screen: a side navigation switching between four content fragments, a
 * first-launch welcome pager, a splash view, and entries for help and uninstall. onCreate sets up
 * tracking, starts background threads, asks MarketPass whether the theme shop is offered, then
 * shows the fragment named by currentFragmentTag, which survives recreation through the saved
 * instance state. showFragment hides every fragment the manager knows, shows or adds the chosen
 * one, sets the top bar title and highlights the matching nav item. Startup may also start
 * EasyTouchService, fetch ads, and launch version and message threads.
 */
package com.jj.easytouch;

import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jj.assistivetouch.action.AdManager;
import com.jj.assistivetouch.action.DeviceSettings;
import com.jj.assistivetouch.action.MarketPass;
import com.jj.assistivetouch.net.ConfigPrefs;
import com.jj.assistivetouch.ui.XiaomiTipDialog;
import com.jj.simpletools.common.util.InstalledAppUtils;
import com.jj.simpletools.common.util.NetworkUtils;
import com.stats.agent.StatsAgent;
import com.stats.agent.util.Utils;
import com.umeng.a.a_2;

import java.util.ArrayList;
import java.util.List;

import shared.ui.actionscontentview.ActionsContentView;

/**
 * 菜单创建页面
 */
public class NMainActivity extends FragmentActivity implements View.OnClickListener {
	private ActionsContentView sideNavigation;
	private TextView topbarTitle;
	/**
	 * Defaults to the theme shop; onCreate replaces it with a restored tag, or with the settings
	 * tag when the shop is unsupported.
	 */
	private String currentFragmentTag = ThemeShopFragment.getClassName();
	/**
	 * Saved and restored with the instance state so a recreated activity skips the splash.
	 */
	private boolean showedSplashscreen;
	private boolean isSupported;
	/**
	 * The four nav views whose selected state selectNavItem sets; filled in onCreate.
	 */
	private ArrayList<View> navItems = new ArrayList<View>();
	View splashView;
	private void selectNavItem(int itemViewId) { // 选择导航
		// A matching id leaves exactly that item selected; an id matching none clears them all.
		for (View v : navItems) {
			if (v.getId() == itemViewId) {
				v.setSelected(true);
			} else {
				v.setSelected(false);
			}
		}
	}

	/**
	 * Opens the system app-details screen for a package: API 9 and above uses the public settings
	 * action with a package URI, older levels target the settings component directly, with the
	 * extra key chosen by whether the level is exactly 8.
	 */
	public static void openAppDetails(Context context, String packageName) {
		Intent intent = new Intent();
		final int apiLevel = Build.VERSION.SDK_INT;
		if (apiLevel >= 9) { // 2.3 and above
			intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri uri = Uri.fromParts("package", packageName, null);
			intent.setData(uri);
		} else { // below 2.3
			final String appPkgName = (apiLevel == 8 ? "pkg" : "com.android.settings.ApplicationPkgName");
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
			intent.putExtra(appPkgName, packageName);
		}
		context.startActivity(intent);
	}

	// 小米手机首次使用时显示提示
	void showXiaomiTip(Context context) {
		// Only for a manufacturer name matching case-insensitively. The "count" counter is bumped
		// on every call, so the dialog appears only while the stored count is still 0, the first
		// call; the preferences object is also kept in the shared preferences field.
		if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
			preferences = getSharedPreferences("count", Context.MODE_WORLD_READABLE);
			int count = preferences.getInt("count", 0);
			if (count == 0) {
				new XiaomiTipDialog(context).show();
				shownXiaomiTip = true;
			}
			SharedPreferences.Editor editor = preferences.edit();
			count++;
			editor.putInt("count", count);
			editor.commit();
		}
	}

	// 卸载指定的应用，卸载前先取消设备管理
	void uninstallApp(String packageName) {
		// An active device admin app cannot be uninstalled, so LockScreenAdmin is removed first;
		// if removal or launching the uninstaller throws, a toast asks the user to turn it off and
		// security settings are opened.
		DevicePolicyManager policyManager = (DevicePolicyManager) getApplicationContext().getSystemService(DEVICE_POLICY_SERVICE);
		if (policyManager.isAdminActive(new ComponentName(getApplicationContext(), LockScreenAdmin.class))) {
			try {
				policyManager.removeActiveAdmin(new ComponentName(getApplicationContext(), LockScreenAdmin.class));
				Intent uninstallMe = InstalledAppUtils.createUninstallIntent(packageName);
				uninstallMe.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(uninstallMe);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), getString(R.string.choose_device_manager), Toast.LENGTH_LONG).show();
				Intent careful = new Intent("android.settings.SECURITY_SETTINGS");
				careful.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(careful);
			}
		} else {
			Intent uninstallMe = InstalledAppUtils.createUninstallIntent(packageName);
			uninstallMe.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(uninstallMe);
		}
	}

	private void showFragment(String tag) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// Every fragment the manager lists is hidden first so only the chosen one is visible after
		// commit.
		List<Fragment> list = fm.getFragments();
		if (list != null && list.size() > 0) {
			for (Fragment f : list) {
				transaction.hide(f); // 隐藏一个Fragment
			}
		}
		// A fragment already registered under this tag, including one restored by the system, is
		// reused; otherwise one is created by comparing the tag with each fragment class name.
		BaseFragment fragment = (BaseFragment) fm.findFragmentByTag(tag);
		if (fragment == null) {
			if (tag.equals(ThemeShopFragment.getClassName())) {
				fragment = new ThemeShopFragment();
			}
			if (tag.equals(SettingFragment.getFragmentName())) {
				fragment = new SettingFragment();
			}
			if (tag.equals(PanelSettingFragment.getClassName())) {
				fragment = new PanelSettingFragment();

			}

			if (tag.equals(MyThemeFragment.getClassName())) {
				fragment = new MyThemeFragment();

			}
		}

		String title = fragment.getTitle(getApplicationContext());
		topbarTitle.setText(title);
		// A new fragment is added into lay_content under the tag so the next findFragmentByTag
		// call finds and reuses it.
		if (fragment.isAdded()) {
			transaction.show(fragment);
		} else {
			transaction.add(R.id.lay_content, fragment, tag);
		}
		transaction.commit();
		// Recorded so onSaveInstanceState can bring back the same page.
		currentFragmentTag = tag;

		// Highlights the nav entry that matches the fragment just shown.
		if (currentFragmentTag.equals(ThemeShopFragment.getClassName())) {
			selectNavItem(R.id.nav_theme_shop);
		}
		if (currentFragmentTag.equals(SettingFragment.getFragmentName())) {
			selectNavItem(R.id.nav_settings);
		}
		if (currentFragmentTag.equals(PanelSettingFragment.getClassName())) {
			selectNavItem(R.id.nav_panel_setting);
		}
		if (currentFragmentTag.equals(MyThemeFragment.getClassName())) {
			selectNavItem(R.id.nav_my_theme);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, hence its place ahead of the
		// layout call below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		
		
		a_2.c(this);
		// StatsAgent is initialized and given its server address before the activity is
		// registered, its channel set and the start reported.
		StatsAgent.init();
		StatsAgent.setServerUrl("http://stats.example/analysis/index.php?");
		StatsAgent.register(this);
		StatsAgent.setChannel(this, Utils.getChannel(this));
		StatsAgent.reportStart(this);
		// PanelDataLoader runs on its own thread rather than on the main thread.
		new Thread(new PanelDataLoader(this)).start();
		setContentView(R.layout.activity_n_main);

		// Restores the splash flag and page tag; a null, empty or blank tag keeps the default.
		if (savedInstanceState != null) {
			showedSplashscreen = savedInstanceState.getBoolean("showedSplashscreen", false);
			String tag = savedInstanceState.getString("curFragmentTag");
			if (tag != null && !tag.trim().equals("")) {
				currentFragmentTag = tag;
			}
		}

		// When the market check fails and a network is available, MainInitThread is started and
		// the main thread waits 3000 ms before checking again, so the second result decides
		// whether the theme shop is offered below.
		isSupported = MarketPass.isMarketPass(getApplicationContext());
		if (!isSupported) {
			// 有网络时启动检查线程，等待3秒后重新读取
			boolean b = NetworkUtils.isNetworkAvailable(getApplicationContext());
			if (b) {
				MainInitThread thread = new MainInitThread(this);
				thread.start();
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				isSupported = MarketPass.isMarketPass(getApplicationContext());
			}
		}

		
		
		sideNavigation = (ActionsContentView) findViewById(R.id.side_navigation);
		sideNavigation.d();

		topbarTitle = (TextView) findViewById(R.id.tv_topbar_title);

		findViewById(R.id.nav_theme_shop).setOnClickListener(this);
		findViewById(R.id.nav_my_theme).setOnClickListener(this);
		findViewById(R.id.nav_settings).setOnClickListener(this);
		findViewById(R.id.nav_panel_setting).setOnClickListener(this);

		navItems.add(findViewById(R.id.nav_theme_shop));
		navItems.add(findViewById(R.id.nav_my_theme));
		navItems.add(findViewById(R.id.nav_settings));
		navItems.add(findViewById(R.id.nav_panel_setting));

		findViewById(R.id.btn_nav).setOnClickListener(this);
		splashView = findViewById(R.id.splashscreen);
		splashView.setOnClickListener(this);
		findViewById(R.id.nav_uninstall).setOnClickListener(this);

		findViewById(R.id.nav_help).setOnClickListener(this);
		// When unsupported, the theme shop entry is hidden and the start page is forced to
		// settings, overriding any restored tag.
		if (!isSupported) {
			findViewById(R.id.nav_theme_shop).setVisibility(View.GONE);
			currentFragmentTag = SettingFragment.getFragmentName();
		}

		initWelcomePages(); // 初始化欢迎页面

		// The flag is set at once so a save during the 2000 ms delay already records it; a
		// recreated activity hides the splash immediately.
		if (!showedSplashscreen) { // splash screen
			showedSplashscreen = true;
			splashView.postDelayed(new FadeAnimationRunnable(this), 2000);
		} else {
			splashView.setVisibility(View.GONE);
		}

		// 切换显示的片段
		showFragment(currentFragmentTag);

		// The service is started only when the assistive touch setting is on.
		if (DeviceSettings.getInstance().isAssistiveTouchEnabled(getApplicationContext())) {
			startService(new Intent(getApplicationContext(), EasyTouchService.class));
		}

		// AdManager.instance is created here only if nothing has set it yet.
		if (AdManager.instance == null) {
			AdManager.instance = new AdManager();
		}
		AdManager.instance.fetchInBackground(getApplicationContext());

		PushMessageThread p = new PushMessageThread(this);
		p.start();
		checkUpdateIfDue();
	}

	// 未评分且距上次显示超过4天时显示评分对话框
	void showMarketDialog() {
		// Shows only while "rated" in "config" is false and 345600000 ms (4 × 86400000, one day
		// each) have passed for "show_rate_dialog"; the time is recorded after showing, so the
		// next prompt waits a full interval again.
		if (!getApplicationContext().getSharedPreferences("config", MODE_PRIVATE).getBoolean("rated", false)
				&& ConfigPrefs.isIntervalElapsed(getApplicationContext(), "show_rate_dialog", 345600000L, System.currentTimeMillis())) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.ic_red_heart);
			builder.setTitle(R.string.thanks);
			builder.setMessage(getString(R.string.info_rate));
			MarketDialogClickListener listener = new MarketDialogClickListener(this);
			builder.setPositiveButton(R.string.rate, listener);
			builder.setNegativeButton(R.string.not_now, listener);
			builder.show();
			ConfigPrefs.recordTime(getApplicationContext(), "show_rate_dialog");
		}
	}

	/*
	 * 初始化欢迎页面
	 */
	View welcomeView;
	private GestureDetector gestureDetector;
	SharedPreferences preferences;
	
	int position; // 当前页面的位置
	RadioGroup welcomePageGroup; // 标记小组

	private ViewPager viewPager;

	private void initWelcomePages() { // 初始化欢迎页面
		isFirstLaunch = getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("isFirst", true); // 取得相应的值，如果没有该值，说明还未写入，用true作为默认值
		welcomeView = findViewById(R.id.welcome_view); // 欢迎页面
		welcomeView.setVisibility(isFirstLaunch ? View.VISIBLE : View.GONE); // 根据isFirstLaunch控制显示状态
		if (!isFirstLaunch) {
			return;
		}
		viewPager = (ViewPager) findViewById(R.id.viewFlipper);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Scales a 26-pixel margin laid out for a 640-pixel-tall screen to the real height; e.g.
		// 1280 px high gives 1280 / 640 × 26 = 52.
		int y = (int) (1.0f * metrics.heightPixels / 640f * 26f); // 缩放
		welcomePageGroup = (RadioGroup) findViewById(R.id.welcome_page_group); // 标记小组
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) welcomePageGroup.getLayoutParams();
		lp.bottomMargin = y;
		// Used by dispatchTouchEvent while the welcome view is visible; only created on a first
		// launch.
		gestureDetector = new GestureDetector(this, new SwipeGestureListener(this));
		List<View> pageViews = new ArrayList<View>();
		int count = 4;
		// Builds four full-size pages from drawables yindao1 to yindao4 looked up by name;
		// getIdentifier returns 0 for a name that does not exist.
		for (int i = 0; i < count; i++) {
			ImageView image = new ImageView(this);
			image.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			int resId = getResources().getIdentifier("yindao" + (i + 1), "drawable", getPackageName());
			image.setBackgroundResource(resId);
			pageViews.add(image);
		}

		ViewPagerAdapter adapter = new ViewPagerAdapter(this, pageViews);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new NMainPageListener(this));
	}

	/**
	 * Only clears the in-memory flag; the "isFirst" preference that initWelcomePages reads is not
	 * written here.
	 */
	void clearFirstLaunch() {
		isFirstLaunch = false;
	}

	// 距上次检查超过一天时启动版本检查线程
	void checkUpdateIfDue() {
		// Starts VersionCheckThread only when ConfigPrefs reports that 86400000 ms (24 × 3600 ×
		// 1000, one day) have passed for the "check_version_update" key.
		if (ConfigPrefs.isIntervalElapsed(getApplicationContext(), "check_version_update", 86400000L,
				System.currentTimeMillis())) {
			new VersionCheckThread(this).start();
		}
	}

	// 欢迎页面是否第一次启动
	boolean isFirstLaunch = true;

	int welcomePage = 0;

	/** 点击事件 **/
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_nav:
			sideNavigation.c();
			break;
		case R.id.nav_theme_shop:
			showFragment(ThemeShopFragment.getClassName());
			sideNavigation.b();
			break;
		case R.id.nav_settings:
			showFragment(SettingFragment.getFragmentName());
			sideNavigation.b();
			break;
		case R.id.nav_my_theme:
			showFragment(MyThemeFragment.getClassName());
			sideNavigation.b();
			break;
		case R.id.nav_panel_setting:
			showFragment(PanelSettingFragment.getClassName());
			sideNavigation.b();
			break;
		case R.id.nav_help:
			intent = new Intent(getApplicationContext(), QAndAActivity.class);
			startActivity(intent);
			break;
		case R.id.nav_uninstall:
			// Uninstalls this app itself with the same admin-removal flow as uninstallApp, taking
			// the package name from the context.
			ComponentName name = new ComponentName(getApplicationContext(), LockScreenAdmin.class);
			DevicePolicyManager policyManager = (DevicePolicyManager) getApplicationContext().getSystemService(DEVICE_POLICY_SERVICE);
			boolean registered = policyManager.isAdminActive(name);
			if (registered) { // if ok, uninstall the app
				try {
					policyManager.removeActiveAdmin(name); // 卸载时，首先删除设备管理
					Intent uninstallMe = InstalledAppUtils.createUninstallIntent(getApplicationContext().getPackageName());
					uninstallMe.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(uninstallMe);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), getString(R.string.choose_device_manager), Toast.LENGTH_LONG).show();
					Intent careful = new Intent("android.settings.SECURITY_SETTINGS");
					careful.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(careful);// 打开设置的安全部分进行
				}

			} else { // 不是设备管理员，直接卸载
				Intent uninstallMe = InstalledAppUtils.createUninstallIntent(getApplicationContext().getPackageName());
				uninstallMe.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(uninstallMe);
			}
			break;
		}
	}

	/**
	 * Set by showXiaomiTip when it shows the dialog.
	 */
	boolean shownXiaomiTip = false;

	@Override
	protected void onResume() {
		super.onResume();
		a_2.b(this);
		StatsAgent.onResume(this);
		

	}

	@Override
	protected void onPause() {
		super.onPause();
		a_2.a(this);
		StatsAgent.onPause(this);
	}

	boolean versionDialogShown = false;
	Handler handler = new NMainHandler(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 0 triggers the installed-version check; other codes and the result code are
		// ignored.
		switch (requestCode) {
		case 0:
			checkOtherVersionInstalled();
			break;
		default:
			break;
		}
	}

	public final void checkOtherVersionInstalled() { // 检查更新版本
		PackageManager pm = getPackageManager();
		try {
			// If this package is not installed, NameNotFoundException ends the method without a
			// dialog.
			PackageInfo info = pm.getPackageInfo("com.shere.easytouch", 0);
			int newVerCode = info.versionCode;
			String otherVersion = null;
			String uninstallPackage = null;
			// A versionCode below 400 counts as the older build, so that package is offered for
			// uninstall; otherwise this app's own package is.
			if (newVerCode < 400) { // 已安装旧版本
				otherVersion = getResources().getString(R.string.oldversion);
				uninstallPackage = "com.shere.easytouch";
			} else {
				otherVersion = getResources().getString(R.string.newversion);
				uninstallPackage = getPackageName();
			}
			final String newbanben = otherVersion; // 局部常量
			final String uninstall = uninstallPackage;
			SharedPreferences preferences = getSharedPreferences("banben", Context.MODE_WORLD_READABLE);
			int vercode = preferences.getInt("vercode", 0);
			// Shown whenever the installed version code differs from "vercode" in "banben" (0 if
			// never stored); the negative button's listener is given those preferences and the
			// installed code.
			if (newVerCode != vercode) {
				new AlertDialog.Builder(this)
						.setIcon(android.R.drawable.btn_star)
						.setTitle(getResources().getString(R.string.versiontitle))
						.setMessage(getResources().getString(R.string.tip_1) + newbanben + getResources().getString(R.string.tip_2))
						.setNegativeButton(getResources().getString(R.string.notip), new VersionSaveClickListener(this, preferences, newVerCode))
						.setPositiveButton(getResources().getString(R.string.uninstall), new UninstallClickListener(this, uninstall)).create().show();
				versionDialogShown = true;
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Runs after onCreate has already shown a fragment, so values set here only affect later
		// saves and navigation; unlike onCreate, a blank non-null tag is accepted.
		if (savedInstanceState != null) {
			showedSplashscreen = savedInstanceState.getBoolean("showedSplashscreen", false);
			String tag = savedInstanceState.getString("curFragmentTag");
			if (tag != null) {
				currentFragmentTag = tag;
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Both values are read back in onCreate and onRestoreInstanceState.
		outState.putBoolean("showedSplashscreen", showedSplashscreen);
		outState.putString("curFragmentTag", currentFragmentTag);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 欢迎页面显示时，手势被识别则取消该事件
		if (welcomeView != null && welcomeView.isShown()) {
			// The welcome view is visible only when initWelcomePages built the pager and the
			// detector; a recognized gesture turns the event into ACTION_CANCEL before normal
			// dispatch, so children get a cancel instead.
			if (gestureDetector.onTouchEvent(ev)) {
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) { // 将菜单关闭
			// Back is consumed only when a() returns true; otherwise it falls through to default
			// handling, while Menu always calls c() and is consumed.
			if (sideNavigation.a()) {
				sideNavigation.b();
				return true;
			}
		} else if (KeyEvent.KEYCODE_MENU == keyCode) {
			sideNavigation.c();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
