/*
 * Builds a foreground notification whose custom layout has eight slots, each showing a device
 * toggle (brightness, ringer, rotation, flashlight, bluetooth, mobile data, wifi, GPS, airplane
 * mode, auto sync) or an app shortcut (type 100), configured per slot in the "notification_config"
 * preferences. getNotification builds the views once, then registers seven settings observers and
 * a broadcast receiver, each handed this instance; destory unregisters them and drops the cache.
 * Slot taps send ACTION_NOTIFICATION_ITEM_CLICK broadcasts carrying the item and a per-instance
 * token, which onItemClick checks before flipping the setting through DeviceSettings and updating
 * the slot. refreshOnBroadcast and refreshOnSettingChanged redraw only the slots a given broadcast
 * or settings URI affects.
 */
package com.jj.assistivetouch.notificationui;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.jj.assistivetouch.action.DeviceSettings;
import com.jj.assistivetouch.model.NotificationItem;
import com.jj.easytouch.R;

import java.security.SecureRandom;

public class CustomNotification
{
    Context context;
    /**
     * Cached result of getNotification; non-null means the observers and receiver are registered,
     * which destory and onItemClick check.
     */
    Notification notification;
    public static final String ACTION_CUSTOM_NOTIFICATION_CHANGED;
    public static final String ACTION_NOTIFICATION_ITEM_CLICK;
    /**
     * Handler bound to the constructing thread's looper, handed to each content observer.
     */
    private Handler handler;
    /**
     * Created in the constructor but registered only when getNotification builds the notification.
     */
    private BroadcastReceiver receiver;
    /**
     * One entry per observer registered in getNotification, in the same order; destory unregisters
     * all seven.
     */
    private final ContentObserver[] observers = new ContentObserver[7];
    /**
     * Random value put into every click broadcast; onItemClick ignores intents whose token
     * differs, so clicks built by another instance or sent by other senders are dropped.
     */
    private final String clickToken = Long.toHexString(new SecureRandom().nextLong());
    
    static {
        // Prefixing with the fully qualified class name keeps these action strings distinct from
        // other apps' actions.
        ACTION_CUSTOM_NOTIFICATION_CHANGED = String.valueOf(CustomNotification.class.getName()) + ".CUSTOM_NOTIFICATION_CHANGED";
        ACTION_NOTIFICATION_ITEM_CLICK = String.valueOf(CustomNotification.class.getName()) + ".NOTIFICATION_ITEM_CLICK";
    }
    
    /**
     * Must be constructed on a thread with a Looper, because new Handler() needs one.
     */
    public CustomNotification(final Context context) {
        this.handler = new Handler();
        this.receiver = new StatusReceiver(this);
        this.context = context;
    }
    
    /**
     * Builds a drawable name from the style and a base name and resolves it by name: style 1 with
     * "wifi" gives "ic_n_wifi_light", any other style gives "ic_n_wifi_dark". getIdentifier
     * returns 0 when no such drawable exists.
     */
    private int getIconId(final int n, String s) {
        if (1 == n) {
            s = "ic_n_" + s + "_light";
        }
        else {
            s = "ic_n_" + s + "_dark";
        }
        return this.context.getResources().getIdentifier(s, "drawable", this.context.getPackageName());
    }
    
    public static int getCustomNotificationStyle(final Context context) {
        // Defaults to 1, which selects the light icon set in getIconId.
        return context.getSharedPreferences("notification_config", Context.MODE_MULTI_PROCESS).getInt("custom_notification_style", 1);
    }
    
    /**
     * Changes only the stored style; icons already drawn keep their old variant until their slots
     * are redrawn.
     */
    public static void setCustomNotificationStyle(final Context context, final int n) {
        context.getSharedPreferences("notification_config", Context.MODE_MULTI_PROCESS).edit().putInt("custom_notification_style", n).commit();
    }
    
    /**
     * Marks the slot as an app shortcut (type 100) and stores its package and activity class under
     * keys suffixed with the slot id, which getItemConfig reads back.
     */
    public static void saveItemDetails(final Context context, final NotificationItem notificationItem) {
        final SharedPreferences.Editor edit = context.getSharedPreferences("notification_config", Context.MODE_MULTI_PROCESS).edit();
        edit.putInt("notification_" + notificationItem.itemId, 100);
        edit.putString("notification_pkgname_" + notificationItem.itemId, notificationItem.packageName);
        edit.putString("notification_acname_" + notificationItem.itemId, notificationItem.className);
        edit.commit();
    }
    
    /**
     * Redraws one slot: the icon reflects the current state of the setting for item.type, and the
     * indicator is shown only for on/off toggles that are on, while brightness, ringer and app
     * slots always hide it. Types outside 1–10 and 100 change nothing.
     */
    private void bindItemView(final RemoteViews remoteViews, final NotificationItem item) {
        final int customNotificationStyle = getCustomNotificationStyle(this.context);
        this.context.getResources().getIdentifier("item_" + item.itemId, "id", this.context.getPackageName());
        final int iconViewId = this.context.getResources().getIdentifier("icon_" + item.itemId, "id", this.context.getPackageName());
        final int indicatorViewId = this.context.getResources().getIdentifier("indicator_" + item.itemId, "id", this.context.getPackageName());
        // Types 1–10 are device toggles and 100 is an app shortcut, matching the values
        // getItemConfig returns.
        switch (item.type) {
            case 1: {
                if (DeviceSettings.getInstance().isAutoBrightness(this.context)) {
                    remoteViews.setImageViewResource(iconViewId, this.getIconId(customNotificationStyle, "screen_auto"));
                }
                else {
                    final int screenBrightness = DeviceSettings.getInstance().getScreenBrightness(this.context);
                    // Manual brightness is split into three bands: up to 50 shows the min icon,
                    // 51–175 the half icon, above 175 the max icon; for example 150 shows the half
                    // icon.
                    if (screenBrightness <= 50) {
                        remoteViews.setImageViewResource(iconViewId, this.getIconId(customNotificationStyle, "screen_min"));
                    }
                    else if (screenBrightness > 50 && screenBrightness <= 175) {
                        remoteViews.setImageViewResource(iconViewId, this.getIconId(customNotificationStyle, "screen_half"));
                    }
                    else {
                        remoteViews.setImageViewResource(iconViewId, this.getIconId(customNotificationStyle, "screen_max"));
                    }
                }
                remoteViews.setViewVisibility(indicatorViewId, View.INVISIBLE);
                break;
            }
            case 2: {
                // Ringer modes 0, 1 and 2 map to mute, vibrate and normal, the same numbers as
                // AudioManager's silent, vibrate and normal modes; any other value leaves the icon
                // as it was.
                switch (DeviceSettings.getInstance().getRingerMode(this.context)) {
                    case 2: {
                        remoteViews.setImageViewResource(iconViewId, this.getIconId(customNotificationStyle, "ringer_normal"));
                        break;
                    }
                    case 1: {
                        remoteViews.setImageViewResource(iconViewId, this.getIconId(customNotificationStyle, "ringer_vib"));
                        break;
                    }
                    case 0: {
                        remoteViews.setImageViewResource(iconViewId, this.getIconId(customNotificationStyle, "ringer_mute"));
                        break;
                    }
                }
                remoteViews.setViewVisibility(indicatorViewId, View.INVISIBLE);
                break;
            }
            case 3: {
                final boolean autoRotation = DeviceSettings.getInstance().isAutoRotation(this.context);
                // Toggle slots use one fixed icon each and show the on state only through the
                // indicator view.
                remoteViews.setImageViewResource(iconViewId, this.getIconId(customNotificationStyle, "auto_rotation"));
                if (autoRotation) {
                    remoteViews.setViewVisibility(indicatorViewId, View.VISIBLE);
                    break;
                }
                remoteViews.setViewVisibility(indicatorViewId, View.INVISIBLE);
                break;
            }
            case 4: {
                final boolean flashOn = DeviceSettings.getInstance().isFlashOn();
                remoteViews.setImageViewResource(iconViewId, this.getIconId(customNotificationStyle, "flashlight"));
                if (flashOn) {
                    remoteViews.setViewVisibility(indicatorViewId, View.VISIBLE);
                    break;
                }
                remoteViews.setViewVisibility(indicatorViewId, View.INVISIBLE);
                break;
            }
            case 5: {
                final boolean bluetoothEnabled = DeviceSettings.getInstance().isBluetoothEnabled();
                remoteViews.setImageViewResource(iconViewId, this.getIconId(customNotificationStyle, "bluetooth"));
                if (bluetoothEnabled) {
                    remoteViews.setViewVisibility(indicatorViewId, View.VISIBLE);
                    break;
                }
                remoteViews.setViewVisibility(indicatorViewId, View.INVISIBLE);
                break;
            }
            case 6: {
                final boolean mobileDataConnected = DeviceSettings.getInstance().isMobileDataConnected(this.context);
                remoteViews.setImageViewResource(iconViewId, this.getIconId(customNotificationStyle, "mobi"));
                if (mobileDataConnected) {
                    remoteViews.setViewVisibility(indicatorViewId, View.VISIBLE);
                    break;
                }
                remoteViews.setViewVisibility(indicatorViewId, View.INVISIBLE);
                break;
            }
            case 7: {
                final boolean wifiEnabled = DeviceSettings.getInstance().isWifiEnabled(this.context);
                remoteViews.setImageViewResource(iconViewId, this.getIconId(customNotificationStyle, "wifi"));
                if (wifiEnabled) {
                    remoteViews.setViewVisibility(indicatorViewId, View.VISIBLE);
                    break;
                }
                remoteViews.setViewVisibility(indicatorViewId, View.INVISIBLE);
                break;
            }
            case 8: {
                final boolean gpsEnabled = DeviceSettings.getInstance().isGpsEnabled(this.context);
                remoteViews.setImageViewResource(iconViewId, this.getIconId(customNotificationStyle, "gps"));
                if (gpsEnabled) {
                    remoteViews.setViewVisibility(indicatorViewId, View.VISIBLE);
                    break;
                }
                remoteViews.setViewVisibility(indicatorViewId, View.INVISIBLE);
                break;
            }
            case 9: {
                final boolean airplaneModeOn = DeviceSettings.getInstance().isAirplaneModeOn(this.context);
                remoteViews.setImageViewResource(iconViewId, this.getIconId(customNotificationStyle, "ariplane"));
                if (airplaneModeOn) {
                    remoteViews.setViewVisibility(indicatorViewId, View.VISIBLE);
                    break;
                }
                remoteViews.setViewVisibility(indicatorViewId, View.INVISIBLE);
                break;
            }
            case 10: {
                final boolean autoSyncEnabled = DeviceSettings.getInstance().isAutoSyncEnabled();
                remoteViews.setImageViewResource(iconViewId, this.getIconId(customNotificationStyle, "auto_sync"));
                if (autoSyncEnabled) {
                    remoteViews.setViewVisibility(indicatorViewId, View.VISIBLE);
                    break;
                }
                remoteViews.setViewVisibility(indicatorViewId, View.INVISIBLE);
                break;
            }
            case 100: {
                final Drawable icon = item.getIcon(this.context);
                // App shortcuts show the app's own icon; only a BitmapDrawable is passed to the
                // views, so any other drawable type leaves the slot's icon unchanged.
                if (icon instanceof BitmapDrawable) {
                    remoteViews.setImageViewBitmap(iconViewId, ((BitmapDrawable)icon).getBitmap());
                }
                remoteViews.setViewVisibility(indicatorViewId, View.INVISIBLE);
                break;
            }
        }
    }
    
    /**
     * Reads a slot's type from "notification_" + itemId, falling back to a built-in default for
     * slots 0–6 and to 0 for any other slot; type 0 means empty and yields null. For example slot
     * 1 with nothing stored gets type 3 (rotation), and slot 7 stays empty until a type is saved
     * for it.
     */
    public static NotificationItem getItemConfig(final Context context, final int itemId) {
        NotificationItem notificationItem = null;
        int defaultType = 0;
        switch (itemId) {
            case 0: {
                defaultType = 1;
                break;
            }
            case 1: {
                defaultType = 3;
                break;
            }
            case 2: {
                defaultType = 2;
                break;
            }
            case 3: {
                defaultType = 5;
                break;
            }
            case 4: {
                defaultType = 7;
                break;
            }
            case 5: {
                defaultType = 6;
                break;
            }
            case 6: {
                defaultType = 4;
                break;
            }
        }
        final SharedPreferences sharedPreferences = context.getSharedPreferences("notification_config", Context.MODE_MULTI_PROCESS);
        // A stored value wins over the default, so saving type 0 empties even slots 0–6.
        final int type = sharedPreferences.getInt("notification_" + itemId, defaultType);
        if (type != 0) {
            notificationItem = new NotificationItem();
            notificationItem.itemId = itemId;
            notificationItem.type = type;
            // Package and class are read only for app slots and default to empty strings.
            if (type == 100) {
                notificationItem.packageName = sharedPreferences.getString("notification_pkgname_" + itemId, "");
                notificationItem.className = sharedPreferences.getString("notification_acname_" + itemId, "");
            }
        }
        return notificationItem;
    }
    
    /**
     * Stores only the type; saving 0 empties the slot, and a former app slot keeps its old package
     * and class keys.
     */
    public static void saveItemType(final Context context, final NotificationItem notificationItem) {
        final SharedPreferences.Editor edit = context.getSharedPreferences("notification_config", Context.MODE_MULTI_PROCESS).edit();
        edit.putInt("notification_" + notificationItem.itemId, notificationItem.type);
        edit.commit();
    }
    
    /**
     * Builds and caches the notification on the first call; later calls return the cached one, so
     * the observers and receiver are registered only together with a fresh build, matching what
     * destory unregisters.
     */
    public final Notification getNotification() {
        if (this.notification == null) {
            // populateItems runs before build so the content view already holds every slot's icon
            // and tap action.
            final RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.notification_custom);
            this.populateItems(remoteViews);
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context);
            builder.setTicker(this.context.getString(R.string.app_name));
            builder.setSmallIcon(R.drawable.ic_notification);
            builder.setContent(remoteViews);
            (this.notification = builder.build()).flags = Notification.FLAG_FOREGROUND_SERVICE;
            // The true argument also delivers changes to descendant URIs; each observer receives
            // this instance and the handler and is kept in observers so destory can unregister it.
            this.context.getContentResolver().registerContentObserver(Settings.System.getUriFor("screen_brightness"), true, this.observers[0] = new BrightnessObserver(this, this.handler));
            this.context.getContentResolver().registerContentObserver(Settings.System.getUriFor("screen_brightness_mode"), true, this.observers[1] = new BrightnessModeObserver(this, this.handler));
            this.context.getContentResolver().registerContentObserver(Settings.System.getUriFor("airplane_mode_on"), true, this.observers[2] = new AirplaneModeObserver(this, this.handler));
            this.context.getContentResolver().registerContentObserver(Settings.System.getUriFor("accelerometer_rotation"), true, this.observers[3] = new RotationObserver(this, this.handler));
            this.context.getContentResolver().registerContentObserver(Settings.System.getUriFor("bluetooth_on"), true, this.observers[4] = new BluetoothObserver(this, this.handler));
            this.context.getContentResolver().registerContentObserver(Settings.System.getUriFor("location_providers_allowed"), true, this.observers[5] = new LocationObserver(this, this.handler));
            this.context.getContentResolver().registerContentObserver(Settings.System.getUriFor("ringtone"), true, this.observers[6] = new RingtoneObserver(this, this.handler));
            // Connectivity and bluetooth adapter changes arrive as system broadcasts rather than
            // settings changes; refreshOnBroadcast reacts to exactly these two actions.
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(CustomNotification.ACTION_CUSTOM_NOTIFICATION_CHANGED);
            intentFilter.addAction(CustomNotification.ACTION_NOTIFICATION_ITEM_CLICK);
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
            this.context.registerReceiver(this.receiver, intentFilter);
        }
        return this.notification;
    }

    /**
     * Called by NotificationController when another style replaces this one: drops the receiver
     * and the observers, so that a later getNotification builds and registers afresh.
     */
    public final void destory() {
        // The guard makes a second call, or a call before getNotification, do nothing;
        // unregistering a receiver that is not registered would throw.
        if (this.notification != null) {
            for (final ContentObserver observer : this.observers) {
                this.context.getContentResolver().unregisterContentObserver(observer);
            }
            this.context.unregisterReceiver(this.receiver);
            // Clearing the cache lets the next getNotification rebuild and register everything
            // again.
            this.notification = null;
        }
    }
    
    /**
     * Walks slots 0–7: empty slots are hidden, others are shown, drawn by bindItemView and given a
     * tap action. App slots launch their activity directly, airplane mode on API 17 and above
     * opens the system airplane mode screen, and every other type sends a package-scoped click
     * broadcast handled by onItemClick.
     */
    public final RemoteViews populateItems(final RemoteViews remoteViews) {
        for (int i = 0; i < 8; ++i) {
            final int itemViewId = this.context.getResources().getIdentifier("item_" + i, "id", this.context.getPackageName());
            // Slot configuration is read from preferences on every pass, so saved changes appear
            // the next time the views are populated.
            final NotificationItem itemConfig = getItemConfig(this.context, i);
            if (itemConfig != null) {
                remoteViews.setViewVisibility(itemViewId, View.VISIBLE);
                this.bindItemView(remoteViews, itemConfig);
                PendingIntent broadcast;
                if (itemConfig.type == 100) {
                    final Intent intent = new Intent("android.intent.action.MAIN");
                    intent.addCategory("android.intent.category.HOME");
                    // FLAG_ACTIVITY_NEW_TASK is needed to start an activity
                    // from a non-activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClassName(itemConfig.packageName, itemConfig.className);
                    // Request codes differ per slot, since the clock never runs backwards while
                    // the index grows, so with FLAG_UPDATE_CURRENT one slot's PendingIntent never
                    // overwrites another's extras.
                    final int requestCode = (int)(System.currentTimeMillis() + i);
                    broadcast = PendingIntent.getActivity(this.context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                else if (itemConfig.type == 9 && Build.VERSION.SDK_INT >= 17) {
                    final Intent intent = new Intent("android.settings.AIRPLANE_MODE_SETTINGS");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    broadcast = PendingIntent.getActivity(this.context, (int)(System.currentTimeMillis() + i), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                else {
                    int requestCode = (int)(System.currentTimeMillis() + i);
                    Intent intent = new Intent(CustomNotification.ACTION_NOTIFICATION_ITEM_CLICK);
                    // setPackage limits delivery to this app; the token is checked again in
                    // onItemClick.
                    intent.setPackage(this.context.getPackageName());
                    intent.putExtra("item", itemConfig);
                    intent.putExtra("token", this.clickToken);
                    broadcast = PendingIntent.getBroadcast(this.context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                remoteViews.setOnClickPendingIntent(itemViewId, broadcast);
            }
            else {
                // GONE rather than INVISIBLE, so an empty slot takes no space in the layout.
                remoteViews.setViewVisibility(itemViewId, View.GONE);
            }
        }
        return remoteViews;
    }
    
    /**
     * Acts only while a notification is built and the intent carries this instance's token. Each
     * toggle reads the current state, writes the opposite through DeviceSettings, then updates the
     * slot inside notification.contentView; this method changes the stored views but does not post
     * the notification itself.
     */
    public final void onItemClick(final Intent intent) {
        if (this.notification != null && this.clickToken.equals(intent.getStringExtra("token"))) {
            final RemoteViews contentView = this.notification.contentView;
            // The item comes from the broadcast extras, so it reflects the slot configuration at
            // the time the views were built, not the current preferences.
            final NotificationItem item = (NotificationItem)intent.getSerializableExtra("item");
            switch (item.type) {
                // Brightness cycles auto, 255, 150, 30, auto: from auto it switches to manual at
                // full level, above 175 it drops to 150, 51–175 drops to 30, and 50 or below
                // returns to auto. For example a level of 150 becomes 30.
                case 1: {
                    if (DeviceSettings.getInstance().isAutoBrightness(this.context)) {
                        DeviceSettings.getInstance().setAutoBrightness(this.context, false);
                        DeviceSettings.getInstance().setScreenBrightness(this.context, 255);
                    }
                    else {
                        final int screenBrightness = DeviceSettings.getInstance().getScreenBrightness(this.context);
                        if (screenBrightness <= 50) {
                            DeviceSettings.getInstance().setAutoBrightness(this.context, true);
                        }
                        else if (screenBrightness > 50 && screenBrightness <= 175) {
                            DeviceSettings.getInstance().setScreenBrightness(this.context, 30);
                        }
                        else {
                            DeviceSettings.getInstance().setScreenBrightness(this.context, 150);
                        }
                    }
                    // Brightness and ringer slots are redrawn through bindItemView because their
                    // icon, not an indicator, shows the state.
                    this.bindItemView(this.notification.contentView, item);
                    break;
                }
                case 2: {
                    // Ringer cycles silent (0) to normal (2) to vibrate (1) and back to silent;
                    // any other mode is left alone.
                    switch (DeviceSettings.getInstance().getRingerMode(this.context)) {
                        case 0: {
                            DeviceSettings.getInstance().setRingerMode(this.context, 2);
                            break;
                        }
                        case 2: {
                            DeviceSettings.getInstance().setRingerMode(this.context, 1);
                            break;
                        }
                        case 1: {
                            DeviceSettings.getInstance().setRingerMode(this.context, 0);
                            break;
                        }
                    }
                    this.bindItemView(this.notification.contentView, item);
                    break;
                }
                case 3: {
                    // The indicator follows the requested value rather than a re-read of the
                    // setting, so it shows the new state at once; the other toggles below do the
                    // same.
                    boolean enable = true;
                    if (DeviceSettings.getInstance().isAutoRotation(this.context)) {
                        enable = false;
                    }
                    DeviceSettings.getInstance().setAutoRotation(this.context, enable);
                    contentView.setViewVisibility(this.context.getResources().getIdentifier("indicator_" + item.itemId, "id", this.context.getPackageName()), enable ? View.VISIBLE : View.INVISIBLE);
                    break;
                }
                case 4: {
                    boolean enable = DeviceSettings.getInstance().isFlashOn() ? false : true;
                    DeviceSettings.getInstance().setFlashlight(this.context, enable);
                    contentView.setViewVisibility(this.context.getResources().getIdentifier("indicator_" + item.itemId, "id", this.context.getPackageName()), enable ? View.VISIBLE : View.INVISIBLE);
                    break;
                }
                case 5: {
                    // No indicator update here; refreshOnBroadcast redraws bluetooth slots on the
                    // adapter STATE_CHANGED action.
                    boolean enable = DeviceSettings.getInstance().isBluetoothEnabled() ? false : true;
                    DeviceSettings.getInstance().setBluetoothEnabled(enable);
                    break;
                }
                case 6: {
                    boolean enable = DeviceSettings.getInstance().isMobileDataConnected(this.context) ? false : true;
                    DeviceSettings.getInstance().setMobileDataEnabled(this.context, enable);
                    contentView.setViewVisibility(this.context.getResources().getIdentifier("indicator_" + item.itemId, "id", this.context.getPackageName()), enable ? View.VISIBLE : View.INVISIBLE);
                    break;
                }
                case 7: {
                    boolean enable = DeviceSettings.getInstance().isWifiEnabled(this.context) ? false : true;
                    DeviceSettings.getInstance().setWifiEnabled(this.context, enable);
                    contentView.setViewVisibility(this.context.getResources().getIdentifier("indicator_" + item.itemId, "id", this.context.getPackageName()), enable ? View.VISIBLE : View.INVISIBLE);
                    break;
                }
                case 8: {
                    boolean enable = DeviceSettings.getInstance().isGpsEnabled(this.context) ? false : true;
                    DeviceSettings.getInstance();
                    // setGpsEnabled is static; when it returns false the location settings screen
                    // is opened so the user can change the setting by hand.
                    if (!DeviceSettings.setGpsEnabled(this.context, enable)) {
                        final Intent intent2 = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.context.startActivity(intent2);
                    }
                    contentView.setViewVisibility(this.context.getResources().getIdentifier("indicator_" + item.itemId, "id", this.context.getPackageName()), enable ? View.VISIBLE : View.INVISIBLE);
                    break;
                }
                case 9: {
                    boolean enable = DeviceSettings.getInstance().isAirplaneModeOn(this.context) ? false : true;
                    DeviceSettings.getInstance().setAirplaneMode(this.context, enable);
                    contentView.setViewVisibility(this.context.getResources().getIdentifier("indicator_" + item.itemId, "id", this.context.getPackageName()), enable ? View.VISIBLE : View.INVISIBLE);
                    break;
                }
                case 10: {
                    // Master sync is written directly through ContentResolver rather than through
                    // DeviceSettings.
                    boolean enable = DeviceSettings.getInstance().isAutoSyncEnabled() ? false : true;
                    DeviceSettings.getInstance();
                    try {
                        ContentResolver.setMasterSyncAutomatically(enable);
                    } catch (Exception e) {
                        // failures to change the sync setting are ignored
                    }
                    contentView.setViewVisibility(this.context.getResources().getIdentifier("indicator_" + item.itemId, "id", this.context.getPackageName()), enable ? View.VISIBLE : View.INVISIBLE);
                    break;
                }
                case 100: {
                    // Same launch as the app slot's PendingIntent; populateItems gives app slots
                    // an activity intent, so this runs only if a click broadcast carries a type
                    // 100 item.
                    final Intent intent2 = new Intent("android.intent.action.MAIN");
                    intent2.addCategory("android.intent.category.HOME");
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.setClassName(item.packageName, item.className);
                    this.context.startActivity(intent2);
                    break;
                }
            }
        }
    }
    
    /**
     * Redraws only the slots a broadcast affects: on a connectivity change the wifi (7) and mobile
     * data (6) slots, on a bluetooth state change the bluetooth (5) slot; any other action changes
     * nothing. It writes into whatever RemoteViews the caller passes.
     */
    public final void refreshOnBroadcast(final RemoteViews remoteViews, final Intent intent) {
        getCustomNotificationStyle(this.context);
        final String action = intent.getAction();
        for (int i = 0; i < 8; ++i) {
            this.context.getResources().getIdentifier("item_" + i, "id", this.context.getPackageName());
            this.context.getResources().getIdentifier("icon_" + i, "id", this.context.getPackageName());
            this.context.getResources().getIdentifier("indicator_" + i, "id", this.context.getPackageName());
            final NotificationItem itemConfig = getItemConfig(this.context, i);
            if (itemConfig != null) {
                // A connectivity change can alter both wifi and mobile data, so both slot types
                // are redrawn.
                if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    if (7 == itemConfig.type) {
                        this.bindItemView(remoteViews, itemConfig);
                    }
                    else {
                        if (6 != itemConfig.type) {
                            continue;
                        }
                        this.bindItemView(remoteViews, itemConfig);
                    }
                }
                else if (action.equals("android.bluetooth.adapter.action.STATE_CHANGED") && 5 == itemConfig.type) {
                    this.bindItemView(remoteViews, itemConfig);
                }
            }
        }
    }
    
    /**
     * Redraws slots for a changed settings URI, and only while a notification exists. Brightness,
     * rotation, GPS and airplane slots compare the URI with their own setting; ringer, flashlight
     * and auto sync slots are redrawn on any observed change; wifi, mobile data, bluetooth and app
     * slots are never redrawn here.
     */
    public final void refreshOnSettingChanged(final RemoteViews remoteViews, final Uri uri) {
        if (this.notification != null) {
            // All eight slots are checked, since several slots may hold the same type.
            for (int i = 0; i < 8; ++i) {
                final NotificationItem itemConfig = getItemConfig(this.context, i);
                if (itemConfig != null) {
                    switch (itemConfig.type) {
                        case 1: {
                            // Both brightness URIs redraw the brightness slot, because its icon
                            // depends on the mode as well as the level.
                            if (uri.toString().equals(Settings.System.getUriFor("screen_brightness").toString())) {
                                this.bindItemView(remoteViews, itemConfig);
                            }
                            if (uri.toString().equals(Settings.System.getUriFor("screen_brightness_mode").toString())) {
                                this.bindItemView(remoteViews, itemConfig);
                                break;
                            }
                            break;
                        }
                        case 2: {
                            this.bindItemView(remoteViews, itemConfig);
                            break;
                        }
                        case 4: {
                            this.bindItemView(remoteViews, itemConfig);
                            break;
                        }
                        case 3: {
                            if (uri.toString().equals(Settings.System.getUriFor("accelerometer_rotation").toString())) {
                                this.bindItemView(remoteViews, itemConfig);
                                break;
                            }
                            break;
                        }
                        case 8: {
                            if (uri.toString().equals(Settings.System.getUriFor("location_providers_allowed").toString())) {
                                this.bindItemView(remoteViews, itemConfig);
                                break;
                            }
                            break;
                        }
                        case 9: {
                            if (uri.toString().equals(Settings.System.getUriFor("airplane_mode_on").toString())) {
                                this.bindItemView(remoteViews, itemConfig);
                                break;
                            }
                            break;
                        }
                        case 10: {
                            this.bindItemView(remoteViews, itemConfig);
                            break;
                        }
                    }
                }
            }
        }
    }
}
