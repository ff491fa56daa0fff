/*
 * Fetches push messages from the server, filters out ones already seen and posts each one as a
 * notification with a tap action. `fetchMessages` blocks on the network and records every message
 * it returns as read in the "message" preferences. `showNotification` then turns a single message
 * into a notification, either at once or after its remote icon loads through `IconLoadCallback`.
 * The static `notificationId` counter is shared with that callback so that every post gets a fresh
 * id.
 */
package com.jj.assistivetouch.action;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.jj.assistivetouch.model.PushMessage;
import com.jj.assistivetouch.net.ImageLoaderHolder;
import com.jj.easytouch.NMainActivity;
import com.jj.simpletools.common.util.DeviceUtil;
import com.umeng.a.a_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MessageNotifier {
    public static MessageNotifier instance;

    public static MessageNotifier getInstance() {
        if (instance == null) {
            instance = new MessageNotifier();
        }
        return instance;
    }

    /**
     * Returns null when the request fails, the reply is empty, the JSON cannot be parsed or no
     * unread message is found. Otherwise it returns a list of `PushMessage`. The "time" parameter
     * is the current epoch milliseconds.
     */
    public static List fetchMessages(Context context) {
        String response = null;
        String channel = DeviceUtil.getChannel(context);
        try {
            LinkedList params = new LinkedList();
            params.add(new BasicNameValuePair("channel", channel));
            params.add(new BasicNameValuePair("package_name", context
                    .getPackageName()));
            params.add(new BasicNameValuePair("time", String.valueOf(System
                    .currentTimeMillis())));

            ApiClient apiClient = ApiClient.getInstance(context);
            response = apiClient.request("data/querymsg", params);
            System.out.println("msg" + response);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if ((response == null) || (response.equals(""))) {
            return null;
        }
        List messages = null;
        try {
            JSONObject json = new JSONObject(response);
            int status = json.getInt("status");
            if (status == 200) {
                // Never null; an empty set means nothing has been seen yet.
                Set readedIds = readReadedIds(context);

                JSONArray msgsJSON = json.getJSONArray("data");
                if ((msgsJSON != null) && (msgsJSON.length() > 0)) {
                    for (int i = 0; i < msgsJSON.length(); i++) {
                        JSONObject msgJSON = msgsJSON.getJSONObject(i);
                        int id = msgJSON.getInt("id");
                        // Skips any message whose id, as a string, is already in the stored set.
                        // For example, with stored "5,9", the message with id 9 is dropped and id
                        // 12 is kept.
                        if ((readedIds != null) && (!readedIds.isEmpty())) {
                            boolean isMsgReaded = false;
                            Iterator iterator = readedIds
                                    .iterator();
                            while (iterator.hasNext()) {
                                if (((String) iterator
                                        .next())
                                        .equals(String.valueOf(id))) {
                                    isMsgReaded = true;
                                    break;
                                }
                            }
                            if (isMsgReaded) {
                                System.out.println(">>.readed message=" + id);
                                continue;
                            }
                        }
                        // A missing field throws `JSONException`, and the whole call then returns
                        // null. Messages earlier in the same array have already been marked read
                        // by then.
                        String method = msgJSON.getString("method");
                        String title_en = msgJSON.getString("title_en");
                        String message_en = msgJSON.getString("message_en");
                        String title_cn = msgJSON.getString("title_cn");
                        String message_cn = msgJSON.getString("message_cn");
                        String icon = msgJSON.getString("icon");
                        String extras = msgJSON.getString("data");
                        PushMessage message = new PushMessage(id, method,
                                title_en, message_en, title_cn, message_cn,
                                icon, extras);
                        System.out.println(">>.message=" + message);
                        if (messages == null) {
                            messages = new ArrayList();
                        }
                        messages.add(message);

                        // Marked read as soon as it is parsed, so a message is returned by at most
                        // one call even if it is never shown. Each call rereads and rewrites the
                        // whole stored list.
                        markReaded(context, id);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return messages;
    }

    // One id per notification: messages posted within the same millisecond must not replace each other.
    static int notificationId = (int) System.currentTimeMillis();

    /**
     * The message's method picks the tap target: "main_ac" opens `NMainActivity`, "market" opens
     * the store page for extras "package_name" and "web" opens extras "url". "update" applies only
     * when extras "version_code" is greater than the installed version, preferring the store page
     * and falling back to "url". Any other method, or an update that is not newer, leaves
     * `pendIntent` null and shows nothing.
     */
    public final void showNotification(Context mContext, PushMessage message) {
        String method = message.getMethod();
        PendingIntent pendIntent = null;
        Intent intent = null;
        if ("main_ac".equals(method)) {
            intent = new Intent(mContext, NMainActivity.class);
            // Each `PendingIntent` gets a time-based request code, so `FLAG_UPDATE_CURRENT` does
            // not rewrite the intent of a notification still showing.
            pendIntent = PendingIntent.getActivity(mContext, (int) System
                            .currentTimeMillis(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        } else if ("market".equals(method)) {
            String marketUrl = (String) message.getExtras().get(
                    "package_name");
            intent = buildMarketIntent(marketUrl);
            pendIntent = PendingIntent.getActivity(mContext, (int) System
                            .currentTimeMillis(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        } else if ("web".equals(method)) {
            String webUrl = (String) message.getExtras().get("url");
            intent = buildWebIntent(webUrl);
            pendIntent = PendingIntent.getActivity(mContext, (int) System
                            .currentTimeMillis(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        } else if ("update".equals(method)) {
            HashMap<String, String> extras = message.getExtras();
            // `parseInt` throws if "version_code" is absent or not numeric, and that exception is
            // not caught here.
            int remoteVersionCode = Integer.parseInt((String) extras
                    .get("version_code"));
            try {
                PackageInfo packageInfo = mContext.getPackageManager()
                        .getPackageInfo(mContext.getPackageName(), 0);
                if (remoteVersionCode > packageInfo.versionCode) {
                    String packageName = (String) extras.get("package_name");
                    if ((packageName != null) && (!packageName.equals(""))) {
                        intent = buildMarketIntent(packageName);
                        pendIntent = PendingIntent.getActivity(mContext,
                                (int) System.currentTimeMillis(), intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                    } else {
                        intent = buildWebIntent((String) extras.get("url"));
                        pendIntent = PendingIntent.getActivity(mContext,
                                (int) System.currentTimeMillis(), intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (pendIntent != null) {
            NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(mContext);
            nBuilder.setContentTitle(message.getTitle());
            nBuilder.setContentText(message.getMessage());
            nBuilder.setContentIntent(pendIntent);
            // Looked up by name; `getIdentifier` returns 0 when no drawable called "ic_launcher"
            // exists in this package.
            nBuilder.setSmallIcon(mContext.getResources().getIdentifier(
                    "ic_launcher", "drawable", mContext.getPackageName()));
            nBuilder.setAutoCancel(true);
            String iconUrl = message.getIcon();
            // Without an icon URL, the launcher drawable becomes the large icon and the
            // notification is posted now. With one, posting and event reporting move into
            // `IconLoadCallback` once the image arrives.
            if ((iconUrl == null) || (iconUrl.trim().equals(""))) {
                nBuilder.setLargeIcon(BitmapFactory.decodeResource(mContext
                        .getResources(), mContext.getResources().getIdentifier(
                        "ic_launcher", "drawable", mContext.getPackageName())));
                Notification n = nBuilder.build();
                NotificationManager mNotificationManager = (NotificationManager) mContext
                        .getSystemService("notification");
                mNotificationManager.notify(++notificationId, n);

                HashMap<String, String> params = new HashMap<String, String>();
                params.put(DeviceUtil.getChannel(mContext),
                        mContext.getPackageName());
                a_2.a(mContext, "push_message", params);
                com.d.a.a_2.c(mContext, "push_message");
            } else {
                ImageLoaderHolder.getImageLoader(mContext)
                        .loadImage(iconUrl, new IconLoadCallback(this, nBuilder, mContext));
            }

        }
    }

    private static Intent buildMarketIntent(String packageName) {
        Uri marketUri = Uri.parse("market://details?id=" + packageName);
        return new Intent("android.intent.action.VIEW", marketUri);
    }

    /**
     * Adds one id to the stored set and writes it back as a comma-joined string in `HashSet`
     * iteration order. For example, the set {5, 9} plus 12 might be stored as "9,12,5".
     */
    private static void markReaded(Context context, int messageId) {
        SharedPreferences perf = context.getSharedPreferences("message", 0);
        Set readedMessageIds = readReadedIds(context);
        if (readedMessageIds == null) {
            readedMessageIds = new HashSet();
        }
        readedMessageIds.add(String.valueOf(messageId));

        int index = 0;
        StringBuilder b = new StringBuilder();
        Iterator iterator = readedMessageIds.iterator();
        while (iterator.hasNext()) {
            String id = (String) iterator.next();
            b.append(id);
            // After the last id no comma is added, so the string has no trailing separator.
            if (++index >= readedMessageIds.size()) {
                continue;
            }
            b.append(",");
        }

        perf.edit().putString("readed_message_ids", b.toString()).commit();
    }

    /**
     * Splits the stored string on commas and drops empty pieces. An empty preference therefore
     * gives an empty set, and "5,,9" gives {5, 9}.
     */
    private static Set readReadedIds(Context context) {
        Set readedMessageIds = new HashSet();
        SharedPreferences perf = context.getSharedPreferences("message", 0);
        String readedIds = perf.getString("readed_message_ids", "");
        String[] msgIds = readedIds.split(",");
        if ((msgIds != null) && (msgIds.length > 0)) {
            for (String msgId : msgIds) {
                if ((msgId != null) && (!msgId.equals(""))) {
                    readedMessageIds.add(msgId);
                }
            }
        }
        return readedMessageIds;
    }

    private static Intent buildWebIntent(String webUrl) {
        Uri uri = Uri.parse(webUrl);
        Intent webIntent = new Intent("android.intent.action.VIEW", uri);

        return webIntent;
    }
}
