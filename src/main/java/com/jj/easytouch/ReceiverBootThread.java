/*
 * Runs MarketPass.checkMarketPass on its own thread with the stored context. The receiver
 * reference is kept but not read in this class.
 */
package com.jj.easytouch;

import android.content.Context;

import com.jj.assistivetouch.action.MarketPass;

final class ReceiverBootThread extends Thread
{
    final EasyTouchBroadcastReceiver receiver;
    private final Context context;

    ReceiverBootThread(EasyTouchBroadcastReceiver easytouchbroadcastreceiver, Context context)
    {
        super();
        this.receiver = easytouchbroadcastreceiver;
        this.context = context;
    }

    public final void run()
    {
        MarketPass.checkMarketPass(context);
    }
}
