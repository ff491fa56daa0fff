/*
 * Checks the rules NMainActivity applies when it starts: when the welcome pages end, which single
 * startup dialog shows, when a recreated activity keeps its page, and where a panel picker stores
 * its choice. Each test writes preferences, then calls launch, whose stored controller the later
 * recreate, pause and destroy calls act on. Dialogs are read back as the latest one shown.
 */
package com.jj.easytouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jj.assistivetouch.model.ActionResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class MainRulesTest extends MainTestBase {

	@Test
	public void onlyALeftFlingOnTheLastWelcomePageEndsTheFirstLaunch() {
		NMainActivity activity = launch();
		fling(activity, 600, 100); // page 0
		assertTrue(view(R.id.welcome_view).isShown());
		((ViewPager) view(R.id.viewFlipper)).setCurrentItem(3);
		// A rightward fling on the last page keeps the welcome view and does not even write
		// isFirst.
		fling(activity, 100, 600); // rightward
		assertTrue(view(R.id.welcome_view).isShown());
		assertFalse(config().contains("isFirst"));
		// Moving from x 600 to 100 is leftward, the only direction that stores isFirst as false.
		fling(activity, 600, 100);
		assertFalse(config().getBoolean("isFirst", true));

		// Destroying and launching anew shows that the stored flag, not activity state, keeps the
		// welcome view gone.
		controller.pause().stop().destroy();
		launch();
		assertEquals(View.GONE, view(R.id.welcome_view).getVisibility());
	}

	@Test
	public void xiaomiTipOnlyOnFirstUseThenTheVersionDialog() {
		ShadowBuild.setManufacturer("Xiaomi");
		// A stored count of 1 marks an earlier use, so no Xiaomi tip appears and this launch
		// raises the count to 2.
		app.getSharedPreferences("count", 0).edit().putInt("count", 1).commit();
		laterLaunch();
		// The other package at code 300 with no stored vercode makes the version dialog the one
		// shown.
		installOther(300);
		launch();
		assertFalse(ShadowDialog.getLatestDialog() instanceof com.jj.assistivetouch.ui.XiaomiTipDialog);
		assertEquals(2, app.getSharedPreferences("count", 0).getInt("count", 0));
		assertEquals(app.getString(R.string.versiontitle), shadowOf(dialog()).getTitle());
	}

	@Test
	public void versionDialogSkipsAStoredCodeAndOffersToUninstallThisAppFromCode400() {
		laterLaunch();
		rateDue();
		installOther(300);
		// A stored vercode equal to the installed 300 skips the version dialog, which leaves the
		// due rate dialog.
		app.getSharedPreferences("banben", 0).edit().putInt("vercode", 300).commit();
		launch();
		assertEquals(app.getString(R.string.thanks), shadowOf(dialog()).getTitle()); // rate dialog instead

		installOther(400);
		// At 400, above the stored 300, calling the check directly shows the dialog again without
		// a relaunch.
		controller.get().checkOtherVersionInstalled();
		AlertDialog version = dialog();
		assertTrue(shadowOf(version).getMessage().toString().contains(app.getString(R.string.newversion)));
		// Its positive button asks to remove this app, starting an intent whose data is package:
		// plus its own package name.
		press(version, DialogInterface.BUTTON_POSITIVE);
		assertEquals("package:" + app.getPackageName(), nextActivity().getDataString());
	}

	@Test
	public void rateDialogWaitsFourDaysAndStopsOnceRated() {
		laterLaunch();
		launch(); // the first start only records the time
		assertNull(dialog());
		assertTrue(config().getLong("show_rate_dialog", 0) > 0);
		// Three days is short of the four-day wait, so no dialog appears.
		config().edit().putLong("show_rate_dialog", System.currentTimeMillis() - 3 * 86400000L).commit();
		controller.get().showMarketDialog();
		assertNull(dialog());

		rateDue();
		// With no activity to resolve the market intent, pressing rate toasts the error yet still
		// stores rated as true.
		shadowOf(app).checkActivities(true); // no market app
		controller.get().showMarketDialog();
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(app.getString(R.string.error_no_market_client), toast());
		assertTrue(config().getBoolean("rated", false));
		AlertDialog shown = dialog();
		rateDue();
		controller.get().showMarketDialog();
		// Once rated, a due time shows no new dialog: the latest dialog is the same object as
		// before.
		assertSame(shown, dialog());
	}

	@Test
	public void restoredPageWinsOnlyWithTheMarketPass() {
		laterLaunch();
		launch();
		click(R.id.nav_panel_setting); // restored on recreate: MainJobsTest's side menu

		// A channel that needs the pass, which is refused: no shop entry and the settings page.
		setChannel("mm");
		offline();
		controller.recreate();
		idle(0);
		assertEquals(View.GONE, view(R.id.nav_theme_shop).getVisibility());
		assertTrue(view(R.id.nav_settings).isSelected());
	}

	@Test
	public void panelSlotsAreStoredByTheirOwnIndex() {
		Intent intent = new Intent(app, MainPanelSelectActivity.class);
		ActionResources slot = new ActionResources();
		// primaryId 8 is the index used in the key, so the choice lands under main_panel_1_8 and
		// in no other slot.
		slot.primaryId = 8;
		slot.secondaryId = 5;
		intent.putExtra("main_panel_bean", slot); // no "panel": the second panel
		MainPanelSelectActivity picker = Robolectric.buildActivity(MainPanelSelectActivity.class, intent).setup().get();
		pick(picker.findViewById(R.id.lv_main_panel_item), 0); // none
		assertEquals(0, config().getInt("main_panel_1_8", -1));

		laterLaunch();
		launch();
		click(R.id.nav_panel_setting);
		assertEquals(app.getString(R.string.none), ((TextView) view(R.id.btn_second_panel_8)).getText().toString());
		// settings slots (setting_<slot>): MainJobsTest's picker, ServiceJobsTest's floating panel
	}
}
