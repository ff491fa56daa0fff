/*
 * Drives NMainActivity through its jobs with MainTestBase's helpers: the first-run welcome pager,
 * the dialogs that can follow the splash (manufacturer tip, old-version notice, rate prompt), the
 * side menu and its pages, the settings page with its switches and rows, the update check against
 * ServerStandIn, and the panel settings with their pickers. Each test calls setup helpers such as
 * laterLaunch, rateDue or installOther before launch builds the activity. Assertions read back
 * SharedPreferences, the next started activity or service, the latest dialog and the latest toast.
 * Call order matters, because each shadow queue is consumed as it is read.
 */
package com.jj.easytouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jj.assistivetouch.model.SettingTag;
import com.jj.assistivetouch.ui.UpdateDialog;
import com.jj.assistivetouch.ui.XiaomiTipDialog;
import com.jj.server.ServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import shared.ui.actionscontentview.ActionsContentView;

@RunWith(RobolectricTestRunner.class)
public class MainJobsTest extends MainTestBase {
	@Test
	public void firstLaunchShowsWelcomePagesUntilLeftFlingOnLastPage() {
		rateDue();
		NMainActivity activity = launch();
		assertEquals(View.GONE, view(R.id.splashscreen).getVisibility());
		assertTrue(view(R.id.welcome_view).isShown());
		assertNull(dialog()); // the first launch skips the start dialogs
		ViewPager pager = view(R.id.viewFlipper);
		// Four welcome pages; moving to the last one, index 3, checks its dot in the radio group.
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3);
		RadioGroup dots = view(R.id.welcome_page_group);
		assertEquals(dots.getChildAt(3).getId(), dots.getCheckedRadioButtonId());

		// The fling with 600 and 100 is the left fling on the last page: it clears isFirst, hides
		// the welcome view, and then the dialog titled thanks appears.
		fling(activity, 600, 100);

		assertFalse(config().getBoolean("isFirst", true));
		assertEquals(View.GONE, view(R.id.welcome_view).getVisibility());
		assertEquals(activity.getString(R.string.thanks), shadowOf(dialog()).getTitle());
	}

	@Test
	public void xiaomiTipRunsWhenSplashFadesOnFirstUse() {
		// With this manufacturer set, the tip appears in place of the version and rate dialogs,
		// even though both are due.
		ShadowBuild.setManufacturer("Xiaomi");
		laterLaunch();
		rateDue();
		installOther(300);
		launch();
		assertTrue(ShadowDialog.getLatestDialog() instanceof XiaomiTipDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(dialog()); // neither the version nor the rate dialog follows the tip
		// count in the count preferences reads 1 after this single launch.
		assertEquals(1, app.getSharedPreferences("count", 0).getInt("count", 0));
	}

	@Test
	public void oldVersionDialogStoresDontRemindOrUninstallsThatPackage() {
		laterLaunch();
		rateDue();
		installOther(300);
		launch();
		AlertDialog version = dialog();
		assertTrue(shadowOf(version).getMessage().toString().contains(app.getString(R.string.oldversion)));

		// The negative button stores the other package's version code, 300, in banben; the
		// positive button then asks to uninstall OTHER.
		press(version, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(300, app.getSharedPreferences("banben", 0).getInt("vercode", 0));
		press(version, DialogInterface.BUTTON_POSITIVE);
		Intent uninstall = nextActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:" + OTHER, uninstall.getDataString());
	}

	@Test
	public void rateDialogOpensMarketAndMarksRated() {
		laterLaunch();
		rateDue();
		launch();
		AlertDialog rate = dialog();
		assertEquals(app.getString(R.string.thanks), shadowOf(rate).getTitle());
		// The positive button opens the market page for this package and sets rated in config.
		press(rate, DialogInterface.BUTTON_POSITIVE);
		Intent market = nextActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
		assertTrue(config().getBoolean("rated", false));
	}

	@Test
	public void sideMenuTogglesSwitchesPagesAndUninstalls() {
		laterLaunch();
		NMainActivity activity = launch();
		ActionsContentView menu = view(R.id.side_navigation);
		click(R.id.btn_nav);
		assertTrue(menu.a());
		// Both the menu key and the back key return true and bring menu.a() back to false, and
		// back does not finish the activity at that point.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertFalse(menu.a());
		click(R.id.btn_nav);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(menu.a());
		assertFalse(activity.isFinishing());

		click(R.id.btn_nav);
		click(R.id.nav_panel_setting);
		assertFalse(menu.a());
		assertPage(R.id.nav_panel_setting, R.string.activity_topbar_title_panel_setting, PanelSettingFragment.getClassName());
		// recreate rebuilds the activity; the splash stays hidden and the panel-setting page comes
		// back selected.
		controller.recreate();
		idle(0);
		assertEquals(View.GONE, view(R.id.splashscreen).getVisibility());
		assertPage(R.id.nav_panel_setting, R.string.activity_topbar_title_panel_setting, PanelSettingFragment.getClassName());

		click(R.id.nav_help);
		assertEquals(QAndAActivity.class.getName(), nextActivity().getComponent().getClassName());

		// With the admin granted, the uninstall item first removes the device admin and then asks
		// to delete this package.
		grantAdmin();
		click(R.id.nav_uninstall);
		assertFalse(isAdmin());
		Intent uninstall = nextActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:" + app.getPackageName(), uninstall.getDataString());
	}

	@Test
	public void settingsPageStoresSwitchesAndOpensItsRows() throws Exception {
		laterLaunch();
		launch();
		click(R.id.nav_settings);
		assertPage(R.id.nav_settings, R.string.activity_topbar_title_settings, SettingFragment.getFragmentName());
		grantAdmin();
		// Clears earlier service starts so that the queue reads below see only what the switch
		// causes.
		shadowOf(app).clearStartedServices();

		click(R.id.cb_assistant_touch_enable); // on by default: now off
		assertFalse(config().getBoolean("assistant_touch_enable", true));
		// Turning the switch off stops EasyTouchService and also removes the device admin; turning
		// it on starts the service again.
		assertEquals(EasyTouchService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertFalse(isAdmin());
		click(R.id.cb_assistant_touch_enable);
		assertTrue(config().getBoolean("assistant_touch_enable", false));
		assertEquals(EasyTouchService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		click(R.id.cb_auto_open);
		click(R.id.cb_hide_when_screen_off);
		click(R.id.cb_smart_displacement);
		// Each check uses the opposite value as its fallback, so a key that was never written
		// fails the assertion.
		assertFalse(config().getBoolean("auto_open_enable", true));
		assertTrue(config().getBoolean("hide_when_screen_off", false));
		assertTrue(config().getBoolean("smart_displacement", false));
		// The root radio button stores lock_screen_type 2 and the normal one stores 1.
		click(R.id.rb_root);
		assertEquals(2, config().getInt("lock_screen_type", 0));
		click(R.id.rb_normal);
		assertEquals(1, config().getInt("lock_screen_type", 0));

		click(R.id.lay_rate);
		assertEquals("market://details?id=" + app.getPackageName(), nextActivity().getDataString());
		assertTrue(config().getBoolean("rated", false));
		click(R.id.lay_feedback);
		Intent mail = nextActivity();
		assertEquals("message/rfc822", mail.getType());
		assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// The trailing space means a longer code such as code:10 would not match.
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("code:1 "));
		click(R.id.lay_share);
		Intent share = nextActivity();
		assertEquals("text/plain", share.getType());
		assertEquals(app.getString(R.string.info_share), share.getStringExtra(Intent.EXTRA_TEXT));
		// rows and screens are parallel arrays: each row opens the class at the same index.
		int[] rows = {R.id.lay_about, R.id.lay_screenshot_setting, R.id.lay_about_root, R.id.lay_custom_action,
				R.id.lay_display_setting, R.id.lay_notification};
		Class<?>[] screens = {AboutActivity.class, ScreentshotSettingActivity.class, AboutROOTActivity.class,
				GestureActivity.class, DisplaySettingActivity.class, NotificationSettingActivity.class};
		for (int i = 0; i < rows.length; i++) {
			click(rows[i]);
			assertEquals(screens[i].getName(), nextActivity().getComponent().getClassName());
		}
	}

	@Test
	public void upgradeRowShowsTheUpdateDialogOrTheNewestVersionToast() {
		laterLaunch();
		launch();
		click(R.id.nav_settings);
		ServerStandIn.start();
		try {
			// The toast appears at once, before the server answers; the dialog arrives after the
			// background check, so it is polled for.
			click(R.id.lay_upgrade);
			assertEquals(app.getString(R.string.checking_update), toast());
			waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
			UpdateDialog d = (UpdateDialog) ShadowDialog.getLatestDialog();
			// The first text line is the first child of the first child of the dialog's content
			// view.
			TextView line = (TextView) ((ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
			assertEquals("• Faster floating panel", line.getText().toString());
			assertEquals(new TextView(d.getContext()).getCurrentTextColor(), line.getCurrentTextColor()); // the dialog's theme
			// Once this app's version code matches, the same check ends in the newest-version
			// toast instead of the dialog.
			thisApp().versionCode = 2; // the server's
			click(R.id.lay_upgrade);
			waitFor(() -> app.getString(R.string.version_newest).equals(toast()));
		} finally {
			// Stopped in finally so that a failed assertion does not leave the server running for
			// later tests.
			ServerStandIn.stop();
		}
	}

	@Test
	public void panelSettingsPageStoresChosenActionsAndSwitches() {
		laterLaunch();
		launch();
		click(R.id.nav_panel_setting);
		// Each of the three tabs shows its own panel layout and marks its own tab as selected.
		click(R.id.second_panel);
		assertEquals(View.VISIBLE, view(R.id.lay_second_panel).getVisibility());
		assertEquals(View.GONE, view(R.id.lay_first_panel).getVisibility());
		assertTrue(view(R.id.second_panel).isSelected());
		click(R.id.first_panel);
		assertEquals(View.VISIBLE, view(R.id.lay_first_panel).getVisibility());
		TextView lock = view(R.id.btn_main_panel_1);
		assertEquals(app.getString(R.string.lock_screen), lock.getText().toString());
		// Index 1 of getCompoundDrawables is the top drawable.
		assertNotNull(lock.getCompoundDrawables()[1]);

		// Emptied so that nextActivity returns the picker started by this click.
		shadowOf(app).clearNextStartedActivities();
		click(R.id.btn_main_panel_0);
		Intent select = nextActivity();
		assertEquals(0, select.getIntExtra("panel", -1));
		MainPanelSelectActivity picker = Robolectric.buildActivity(MainPanelSelectActivity.class, select).setup().get();
		// Picking row 1 stores 1 under main_panel_0_0, finishes the picker and stops the service.
		pick(picker.findViewById(R.id.lv_main_panel_item), 1); // home
		assertEquals(1, config().getInt("main_panel_0_0", -1));
		assertTrue(picker.isFinishing());
		assertEquals(EasyTouchService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// Pausing and resuming lets the page show the stored choice on the button.
		controller.pause().resume();
		idle(0);
		assertEquals(app.getString(R.string.home_screen), ((TextView) view(R.id.btn_main_panel_0)).getText().toString());

		click(R.id.settings_panel);
		assertEquals(View.VISIBLE, view(R.id.lay_setting_panel).getVisibility());
		click(R.id.btn_setting_3);
		Intent choose = nextActivity();
		// The switch slot travels as a SettingTag whose index is 3.
		assertEquals(3, ((SettingTag) choose.getSerializableExtra("setting_bean")).index);
		SwitchPanelItemSelectActivity switches = Robolectric.buildActivity(SwitchPanelItemSelectActivity.class, choose).setup().get();
		// Row 5 is stored as 6 under setting_3, one more than the row position.
		pick(switches.findViewById(R.id.lv_setting), 5); // wifi
		assertEquals(6, config().getInt("setting_3", -1));
		controller.pause().resume();
		idle(0);
		assertEquals(app.getString(R.string.wifi), ((TextView) view(R.id.btn_setting_3)).getText().toString());
	}

	/**
	 * Checks the title, that among the four nav items only navId is selected, and that the
	 * fragment with this tag is visible.
	 */
	void assertPage(int navId, int titleId, String tag) {
		assertEquals(app.getString(titleId), ((TextView) view(R.id.tv_topbar_title)).getText().toString());
		for (int id : new int[] {R.id.nav_theme_shop, R.id.nav_my_theme, R.id.nav_settings, R.id.nav_panel_setting}) {
			assertEquals(id == navId, view(id).isSelected());
		}
		assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag(tag).isVisible());
	}
}
