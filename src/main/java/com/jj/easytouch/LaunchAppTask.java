/*
 * Opens an app whose package name is taken from the IconItem's name field. It first tries the
 * package manager's launch intent, then falls back to a MAIN/LAUNCHER intent limited to that
 * package. If the fallback fails too, the failure is reported by a toast posted to the service
 * handler.
 */
package com.jj.easytouch;

import android.content.Intent;

import com.jj.assistivetouch.model.IconItem;

/**
 * 启动指定包名的应用，取不到启动Intent时改用LAUNCHER类别的隐式Intent。
 */
final class LaunchAppTask implements Runnable
{
    final EasyTouchService service;

    private final IconItem appInfo;

    LaunchAppTask(EasyTouchService easytouchservice, IconItem iconitem)
    {
        service = easytouchservice;
        appInfo = iconitem;
    }

    public final void run()
    {
        try
        {
            // This returns null when the package has no launch entry, so addFlags throws and
            // control moves to the fallback branch.
            Intent intent = service.getPackageManager().getLaunchIntentForPackage(appInfo.name);
            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a Service context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.startActivity(intent);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            Intent intent1 = new Intent();
            intent1.setAction("android.intent.action.MAIN");
            intent1.addCategory("android.intent.category.LAUNCHER");
            intent1.setPackage(appInfo.name);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try
            {
                // Failures here are split: a SecurityException posts its own message, and anything
                // else posts the unknown-error toast.
                service.startActivity(intent1);
            }
            catch (SecurityException securityexception)
            {
                securityexception.printStackTrace();
                service.handler.post(new SecurityErrorNotifier(this));
            }
            catch (Exception exception2)
            {
                exception2.printStackTrace();
                service.handler.post(new UnknownErrorNotifier(this));
            }
        }
    }
}
