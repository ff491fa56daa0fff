/*
 * Binder callback for a cache clear. It posts the result to service.handler so the toast is built
 * on that handler's thread rather than the binder thread.
 */
package com.jj.easytouch;

import android.content.pm.IPackageDataObserver;

/**
 * 清除缓存完成后在主线程提示结果。
 */
final class CacheClearObserver extends IPackageDataObserver.Stub {
    final EasyTouchService service;

    CacheClearObserver(EasyTouchService easytouchservice)
    {
        service = easytouchservice;
    }

    public final void onRemoveCompleted(String packageName, boolean succeeded)
    {
        service.handler.post(new CacheClearToast(this, succeeded));
    }
}
