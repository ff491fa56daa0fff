/*
 * Checks settings rules under Robolectric: which directory screenshots go to for each directory
 * type, how the directory editor refuses unusable paths, how the stored notification type decides
 * which notification NotificationController builds, and how taps on the custom notification's
 * slots cycle brightness and ringer modes. Each test starts from the device state that deviceState
 * writes. The slot helpers inflate the notification's RemoteViews into a FrameLayout and click one
 * item. They let the looper run, then inflate the same Notification's content view again to read
 * the icon it now shows.
 */
package com.jj.easytouch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jj.assistivetouch.action.DeviceSettings;
import com.jj.assistivetouch.model.NotificationItem;
import com.jj.assistivetouch.notification.NotificationController;
import com.jj.assistivetouch.notificationui.CustomNotification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest extends AppTestBase {

    @Before
    public void deviceState() {
        // Every test starts with auto brightness on, brightness 100 and auto rotation off, and the
        // brightness and rotation assertions below count from these values.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        // Clearing the static instance makes each test's getInstance call start with no
        // controller, so no type or registrations carry over from an earlier test.
        NotificationController.instance = null;
    }

    private int drawable(String name) {
        // getIdentifier returns 0 for an unknown name, and a 0 here would then fail the icon
        // comparison.
        return app.getResources().getIdentifier(name, "drawable", app.getPackageName());
    }

    private View tap(Notification n, int slot) {
        // A throwaway inflation is used only for the click, and idle(0) lets the click's work
        // finish on the main looper.
        n.contentView.apply(app, new FrameLayout(app)).findViewById(id("item_" + slot)).performClick();
        idle(0);
        // Re-reading n.contentView after the click is what lets the returned view show the new
        // state of the same Notification object.
        return n.contentView.apply(app, new FrameLayout(app));
    }

    private int icon(View shown, int slot) {
        // Reads the resource id that the slot's icon drawable was created from, using
        // Robolectric's drawable shadow.
        return shadowOf(((ImageView) shown.findViewById(id("icon_" + slot))).getDrawable()).getCreatedFromResId();
    }

    private void saveSlot(int slot, int type) {
        NotificationItem item = new NotificationItem();
        item.itemId = slot;
        item.type = type;
        // Persists only the type for the slot. In the test below, type 0 stored for slot 1 hides
        // that slot's view.
        CustomNotification.saveItemType(app, item);
    }

    @Test
    public void screenshotDirectoryFollowsTheChosenPlace() {
        // With no type stored, the public DCIM directory is used. Type 0 gives the storage root,
        // type 3 gives <root>/<app_name>/SCREENSHOT, and type 4 gives the custom path.
        String sd = Environment.getExternalStorageDirectory().getAbsolutePath();
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath(),
                DeviceSettings.getScreenshotDir(app));
        DeviceSettings.setScreenshotDirType(app, 0);
        assertEquals(sd, DeviceSettings.getScreenshotDir(app));
        DeviceSettings.setScreenshotDirType(app, 3);
        assertEquals(sd + "/" + app.getString(R.string.app_name) + "/SCREENSHOT", DeviceSettings.getScreenshotDir(app));
        // The custom path is saved before type 4 is chosen, and type 4 then returns it unchanged.
        DeviceSettings.setCustomizeScreenshotDir(app, "/x/y");
        DeviceSettings.setScreenshotDirType(app, 4);
        assertEquals("/x/y", DeviceSettings.getScreenshotDir(app));
    }

    @Test
    public void emptyOrUnusableCustomDirectoryIsRefused() {
        // Type 1 is stored first, so the checks at the end can show that neither a refused Done
        // nor Cancel changes it.
        DeviceSettings.setScreenshotDirType(app, 1);
        ScreenshotDirEditActivity e = Robolectric.setupActivity(ScreenshotDirEditActivity.class);
        EditText path = (EditText) e.findViewById(R.id.et_screenshot_dir);
        // Input made only of spaces is refused with the not-legal toast.
        path.setText("   ");
        e.findViewById(R.id.btn_done).performClick();
        assertEquals(app.getString(R.string.toast_screenshot_dir_not_legal), toast());
        // Clears the recorded toast so the next toast() call reads the second refusal.
        ShadowToast.reset();
        // A regular file can never be the parent of a directory, so the path file/sub can never be
        // created and must be refused.
        File file = new File(app.getCacheDir(), "plain-file");
        // mkdirs returns false when the directory already exists, so isDirectory accepts that
        // case.
        assertTrue(file.getParentFile().mkdirs() || file.getParentFile().isDirectory());
        try {
            assertTrue(file.createNewFile());
        } catch (java.io.IOException ex) {
            // Wraps the checked IOException so the test method needs no throws clause.
            throw new AssertionError(ex);
        }
        path.setText(file.getAbsolutePath() + "/sub");
        e.findViewById(R.id.btn_done).performClick();
        assertEquals(app.getString(R.string.toast_screenshot_dir_not_legal), toast());
        // A refused Done keeps the editor open.
        assertFalse(e.isFinishing());
        assertEquals(1, DeviceSettings.getScreenshotDirType(app));
        // Cancel finishes the editor and stores nothing.
        e.findViewById(R.id.btn_cancel).performClick();
        assertTrue(e.isFinishing());
        assertEquals(1, DeviceSettings.getScreenshotDirType(app));
    }

    @Test
    public void notificationTypeIsStoredAndPicksTheStyle() {
        NotificationController controller = NotificationController.getInstance(app);
        // A fresh controller reports type 1, and its notification has no custom content view.
        assertEquals(1, controller.getNotificationType());
        assertNull(controller.getNotification().contentView);
        controller.setNotificationType(2);
        // The type is persisted in the notification_config preferences under
        // foreground_notification. Type 2 titles the notification with
        // notification_foreground_title.
        assertEquals(2, app.getSharedPreferences("notification_config", 0).getInt("foreground_notification", 0));
        assertEquals(app.getString(R.string.notification_foreground_title),
                shadowOf(controller.getNotification()).getContentTitle().toString());
        controller.setNotificationType(9); // custom (3): SettingsJobsTest
        // Type 9 is not one of the known types, yet it still yields a notification with no content
        // view, as type 1 does.
        assertNull(controller.getNotification().contentView);
    }

    @Test
    public void replacingTheCustomStyleDropsItsReceiverAndObservers() {
        NotificationController controller = NotificationController.getInstance(app);
        // Type 3 builds the custom notification, which registers one observer on screen_brightness
        // and a receiver for the item-click action.
        controller.setNotificationType(3);
        Notification first = controller.getNotification();
        Uri brightness = Settings.System.getUriFor("screen_brightness");
        assertEquals(1, shadowOf(app.getContentResolver()).getContentObservers(brightness).size());
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(CustomNotification.ACTION_NOTIFICATION_ITEM_CLICK)));
        // Switching to type 1, then destroy, then getNotification must leave no brightness or
        // ringtone observer and no click receiver registered.
        controller.setNotificationType(1);
        controller.destroy();
        controller.getNotification();
        assertEquals(0, shadowOf(app.getContentResolver()).getContentObservers(brightness).size());
        assertEquals(0, shadowOf(app.getContentResolver()).getContentObservers(Settings.System.getUriFor("ringtone")).size());
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(CustomNotification.ACTION_NOTIFICATION_ITEM_CLICK)));
        // Choosing type 3 again gives a new Notification object and exactly one brightness
        // observer again, not two.
        controller.setNotificationType(3);
        assertNotSame(first, controller.getNotification());
        assertEquals(1, shadowOf(app.getContentResolver()).getContentObservers(brightness).size());
    }

    @Test
    public void brightnessSlotCyclesAutoMaxHalfMin() {
        Notification n = new CustomNotification(app).getNotification();
        // Before any tap, slot 0 shows the auto icon because deviceState turned auto brightness
        // on.
        assertEquals(drawable("ic_n_screen_auto_light"), icon(n.contentView.apply(app, new FrameLayout(app)), 0));
        // Each tap moves one step: auto, then manual at 255 (max), then 150 (half), then 30 (min),
        // then back to auto. The icon follows each step.
        View shown = tap(n, 0);
        assertFalse(DeviceSettings.isAutoBrightness(app));
        assertEquals(255, DeviceSettings.getScreenBrightness(app));
        assertEquals(drawable("ic_n_screen_max_light"), icon(shown, 0));
        shown = tap(n, 0);
        assertEquals(150, DeviceSettings.getScreenBrightness(app));
        assertEquals(drawable("ic_n_screen_half_light"), icon(shown, 0));
        shown = tap(n, 0);
        assertEquals(30, DeviceSettings.getScreenBrightness(app));
        assertEquals(drawable("ic_n_screen_min_light"), icon(shown, 0));
        shown = tap(n, 0);
        assertTrue(DeviceSettings.isAutoBrightness(app));
        assertEquals(drawable("ic_n_screen_auto_light"), icon(shown, 0));
    }

    @Test
    public void ringerSlotCyclesMuteNormalVibrate() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Starting from silent, slot 2 cycles silent, then normal, then vibrate, then silent
        // again.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // Style 2 is saved before the notification is built, and with it the expected ringer icons
        // are the _dark variants.
        CustomNotification.setCustomNotificationStyle(app, 2);
        Notification n = new CustomNotification(app).getNotification();
        View shown = tap(n, 2);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(drawable("ic_n_ringer_normal_dark"), icon(shown, 2));
        shown = tap(n, 2);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertEquals(drawable("ic_n_ringer_vib_dark"), icon(shown, 2));
        tap(n, 2);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
    }

    @Test
    public void slotsHaveDefaultsAndAnEmptyOrForeignClickChangesNothing() {
        // Slot 1 gets type 0 and so is hidden. Slot 7 is hidden and slot 6 visible with nothing
        // saved for them, and slot 6 defaults to type 4.
        saveSlot(1, 0);
        Notification n = new CustomNotification(app).getNotification();
        View shown = n.contentView.apply(app, new FrameLayout(app));
        assertEquals(View.GONE, shown.findViewById(id("item_1")).getVisibility());
        assertEquals(View.GONE, shown.findViewById(id("item_7")).getVisibility());
        assertEquals(View.VISIBLE, shown.findViewById(id("item_6")).getVisibility());
        assertEquals(4, CustomNotification.getItemConfig(app, 6).type);
        // A click broadcast that names the now-empty slot 1 with type 3 and the token "forged"
        // must leave auto rotation off, as deviceState set it.
        NotificationItem rotation = new NotificationItem();
        rotation.itemId = 1;
        rotation.type = 3;
        app.sendBroadcast(new Intent(CustomNotification.ACTION_NOTIFICATION_ITEM_CLICK)
                .putExtra("item", rotation).putExtra("token", "forged"));
        idle(0);
        assertFalse(DeviceSettings.isAutoRotation(app));
    }
}
