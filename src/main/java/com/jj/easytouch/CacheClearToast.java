/*
 * Runs on the service handler after a cache clear and shows a long toast. The toast text is the
 * same whether succeeded is true or false; the flag is only written to the log.
 */
package com.jj.easytouch;

import android.widget.Toast;

import com.jj.simpletools.common.util.LogUtil;

final class CacheClearToast implements Runnable {
    final CacheClearObserver owner;
    private final boolean succeeded;

    CacheClearToast(CacheClearObserver observer, boolean succeeded)
    {
        owner = observer;
        this.succeeded = succeeded;
    }

    public final void run()
    {
        LogUtil.log((new StringBuilder("succeeded=")).append(succeeded).toString());
        Toast.makeText(owner.service.getApplicationContext(), R.string.succees_clean_cache, Toast.LENGTH_LONG).show();
    }
}
