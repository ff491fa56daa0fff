/*
 * Fetches push messages through MessageNotifier and shows one notification for each, but only once
 * the saved interval for the check_push_message key has passed. When at least one message came
 * back, it also records a push_message event with the device channel. The check time is saved
 * after the attempt.
 */
package com.jj.easytouch;

import android.content.Context;

import com.jj.assistivetouch.action.MessageNotifier;
import com.jj.assistivetouch.model.PushMessage;
import com.jj.assistivetouch.net.ConfigPrefs;
import com.jj.simpletools.common.util.DeviceUtil;
import com.umeng.a.a_2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class PushMessageCheckThread extends Thread
{
    final EasyTouchBroadcastReceiver receiver;
    private final Context context;

    PushMessageCheckThread(EasyTouchBroadcastReceiver easytouchbroadcastreceiver, Context context)
    {
        super();
        this.receiver = easytouchbroadcastreceiver;
        this.context = context;
    }

    public final void run()
    {
        String key = "check_push_message";
        // checks for push messages at most once every two days
        if (ConfigPrefs.isIntervalElapsed(context, key, 172800000L, System.currentTimeMillis()))
        {
            MessageNotifier.getInstance();
            List list = MessageNotifier.fetchMessages(context);
            if (list != null && !list.isEmpty())
            {
                PushMessage pushMessage;
                // The update clause runs after the body, so each message is read and then shown,
                // in list order.
                for (Iterator iterator = list.iterator(); iterator.hasNext(); MessageNotifier.getInstance().showNotification(context, pushMessage)) {
                	pushMessage = (PushMessage)iterator.next();
                }
                Map vars = new HashMap();
                vars.put("channel", DeviceUtil.getChannel(context));
                a_2.a(context, "push_message", vars);
                com.d.a.a_2.c(context, "push_message");
            }
            // The time is saved even when the list was null or empty, so an empty fetch still
            // waits the full interval before the next try.
            ConfigPrefs.recordTime(context, key);
        }
    }
}
