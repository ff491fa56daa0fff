/*
 * Carries out device actions for the floating panel: opening the launcher, screenshots, the
 * recents toggle, locking the screen and key sequences sent through a root helper process. A
 * single lazily created instance holds the long-lived root shell. `runKeyCommand`,
 * `scheduleHomeKey` and `schedulePowerDown` start that shell on first use. `lockScreen` starts its
 * own short-lived shell instead. The static helpers hold no state and work from a `Context` alone.
 * `PowerHomeTask`, `PowerDownTask` and `ShellStopTask` call back into this class from the service
 * handler after a delay.
 */
package com.jj.assistivetouch.action;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.a.a.b_2;
import com.jj.easytouch.AppLauncherActivity;
import com.jj.easytouch.DeviceAdminAddActivity;
import com.jj.easytouch.EasyTouchService;
import com.jj.easytouch.LockScreenAdmin;
import com.jj.easytouch.R;
import com.jj.simpletools.common.util.LogUtil;
import com.sec.android.app.screencapture.ScreenCapture;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Not synchronized, so callers are expected to reach `getInstance` from one thread; two racing
 * first calls could each build an instance.
 */
public final class ActionManager {
    private static ActionManager instance;
    /**
     * Long-lived shell running the key executor, started lazily by `startRootShell` and restarted
     * by `runKeyCommand` when a write fails.
     */
    private RootShell rootShell;
    private RootShell shell;
    /**
     * Plain value holder; nothing in this class reads it except `getState`.
     */
    private int state;

    public static ActionManager getInstance() {
        if (instance == null) {
            instance = new ActionManager();
        }
        return instance;
    }

    /**
     * `FLAG_ACTIVITY_NEW_TASK` is required because the context may be a service rather than an
     * activity.
     */
    public static void openLauncher(Context context) {
        Intent intent = new Intent(context, AppLauncherActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Fallback capture that reads the framebuffer device directly, returning true only when a
     * non-empty output file was produced.
     */
    private static boolean captureScreen(
            Context context, String outputFilePath) {
        boolean isCaptured = false;
        // With no framebuffer device the method returns false without touching the shell.
        File framebuffer = new File("/dev/graphics/fb0");
        if (framebuffer.exists()) {
            b_2 grantedShell = null;
            // The shell is used only when the device file is not already readable, so
            // `grantedShell` stays null in the common case and nothing is reverted later.
            if (!framebuffer.canRead()) {
                b_2 shell = b_2
                        .a();
                // If `shell.c()` is false the capture is abandoned with false.
                if (!shell.c()) {
                    return isCaptured;
                }
                shell.a("chmod o+r /dev/graphics/fb0");
                grantedShell = shell;
                // Pause before rechecking `canRead`, so the permission change can take effect
                // first.
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            try {
                if (framebuffer.canRead()) {
                    File outputFile = ScreenCapture.capture(context, outputFilePath);
                    if (outputFile != null && outputFile.length() > 0L) {
                        isCaptured = true;
                    }
                }
            } finally {
                if (grantedShell != null) {
                    grantedShell.a("chmod o-r /dev/graphics/fb0");
                }
            }
        }
        return isCaptured;
    }

    /**
     * Returns a Bundle whose int "code" is -2 when `shell.b()` is false, -1 when `shell.c()` is
     * false, 1 on a successful capture and 0 on failure. On 1 or 0 the Bundle also holds "path",
     * the last file attempted. Blocks the calling thread for the configured screenshot delay.
     */
    public static Bundle takeScreenshot(Context context) {
        Bundle result = new Bundle();
        b_2 shell = b_2.a();
        if (!shell.b()) {
            result.putInt("code", -2);
        } else if (!shell.c()) {
            result.putInt("code", -1);
        } else {
            try {
                Thread.sleep(
                        DeviceSettings.getInstance().getScreenshotDelay(
                                context));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            Date curDate = new Date();
            // The pattern gives a file name built from year, month, day, hour, minute and second,
            // so two shots in the same second share a name.
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd-HH-mm-ss");
            String fileName = sdf.format(curDate);
            File outputDirFile = new File(DeviceSettings.getInstance()
                    .getScreenshotDir(context));
            if (!outputDirFile.exists()) {
                outputDirFile.mkdirs();
            }
            String outPath = outputDirFile.getAbsolutePath() + "/" + fileName
                    + ".png";
            // First tries a PNG through the shell object. Success needs both the returned flag and
            // an existing file. Otherwise the same base name is retried as a JPG through
            // `captureScreen`.
            boolean isCaptured = shell.b(outPath);
            File captureFiled = new File(outPath);
            if (!(isCaptured && captureFiled.exists())) {
                outPath = outputDirFile.getAbsolutePath() + "/" + fileName
                        + ".jpg";
                isCaptured = captureScreen(context, outPath);
            }
            result.putInt("code", isCaptured ? 1 : 0);
            result.putString("path", outPath);
        }
        return result;
    }

    /**
     * Reaches the hidden status bar service by reflection, so any missing class, method or
     * permission surfaces as one of the declared exceptions to the caller.
     */
    public static void toggleRecentApps() throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        Class statusBarServiceClass = Class
                .forName("com.android.internal.statusbar.IStatusBarService");
        Class[] declaredClasses = statusBarServiceClass.getDeclaredClasses();
        // Takes the first nested class of `IStatusBarService` as the stub that provides
        // `asInterface` and `toggleRecentApps`.
        Class stubClass = declaredClasses[0];
        Object asInterfaceMethod = stubClass.getDeclaredMethod("asInterface",
                new Class[]{IBinder.class});
        Class serviceManagerClass = Class.forName("android.os.ServiceManager");
        Method getServiceMethod = serviceManagerClass.getMethod("getService",
                new Class[]{String.class});
        // Fetches the raw binder registered as "statusbar" and wraps it through the stub's
        // `asInterface`.
        Object binder = getServiceMethod.invoke(null, new Object[]{"statusbar"});
        Object statusBarService = ((Method) asInterfaceMethod).invoke(null, new Object[]{binder});
        Method toggleMethod = stubClass.getMethod("toggleRecentApps",
                new Class[0]);
        toggleMethod.invoke(statusBarService, new Object[0]);
    }

    public final void setState(int state) {
        this.state = state;
    }

    /**
     * Launches a Java class with `app_process` under the root shell, with CLASSPATH pointing at a
     * jar in the app's files directory. Later `exec` calls write key commands to that process. If
     * `RootShell` construction throws, the field stays null. If a later `exec` throws, the field
     * keeps the half-started shell.
     */
    private void startRootShell(EasyTouchService service) {
        String outputFile = new StringBuilder(String.valueOf(service.getFilesDir().getAbsolutePath()))
                .append("/admob.jar").toString();
        try {
            this.rootShell = new RootShell();
            // On SDK 14 and later, `LD_LIBRARY_PATH` is also exported to the system and vendor
            // library directories before the class path.
            if (Build.VERSION.SDK_INT >= 14) {
                this.rootShell
                        .exec("export LD_LIBRARY_PATH=/vendor/lib:/system/lib;export CLASSPATH="
                                + outputFile);
            } else {
                this.rootShell.exec("export CLASSPATH=" + outputFile);
            }
            String command = RootShell.concat("exec app_process ", service.getFilesDir()
                    .getAbsolutePath(), " com.shere.common.keyexecutor.KeyExecutor");
            this.rootShell.exec(command);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lock type 1 uses the device administrator API and type 2 uses a root helper; any other value
     * does nothing.
     */
    public final void lockScreen(EasyTouchService mService) {
        int type = DeviceSettings.getInstance().getLockScreenType(mService);
        if (type == 1) {
            LogUtil.log("lock_screen_type:normal");
            DevicePolicyManager policyManager = (DevicePolicyManager) mService
                    .getSystemService("device_policy");
            // `lockNow` only works while this app's `LockScreenAdmin` receiver is an active admin.
            // Otherwise the user is sent to `DeviceAdminAddActivity` to grant it, and the screen
            // is not locked on this call.
            if (policyManager.isAdminActive(new ComponentName(mService
                    .getPackageName(), LockScreenAdmin.class.getName()))) {
                try {
                    policyManager.lockNow();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(
                            mService,
                            mService.getString(R.string.error_lock_now),
                            0).show();
                }
            } else {
                try {
                    Intent lockIntent = new Intent(mService,
                            DeviceAdminAddActivity.class);
                    lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mService.startActivity(lockIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(
                            mService,
                            mService.getString(
                                    R.string.error_open_device_admin)
                            , 0).show();
                }

            }

        } else if (type == 2) {
            // The toast only informs the user; the root attempt below still runs.
            if (!RootShell.hasRoot()) {
                Toast.makeText(mService, R.string.error_operation_need_root,
                        Toast.LENGTH_LONG).show();
            }

            LogUtil.log("lock_screen_type:root");
            // Separate from the `rootShell` field, so locking never disturbs the shell used for
            // key commands.
            RootShell rootShell = null;
            try {
                String outputFile = new StringBuilder(String.valueOf(mService
                        .getFilesDir().getAbsolutePath())).append("/admob_p.apk")
                        .toString();
                rootShell = new RootShell();
                rootShell.exec("export CLASSPATH=" + outputFile);
                String command = RootShell.concat("exec app_process ",
                        mService.getFilesDir().getAbsolutePath(),
                        " com.shere.common.powerkeyexecutor.KeyExecutor");
                rootShell.exec(command);
                // The helper gets 5000 ms before `ShellStopTask` closes this shell on the service
                // handler. If setup throws, the shell is closed at once instead.
                mService.handler.postDelayed(new ShellStopTask(this, rootShell), 5000L);
            } catch (Exception e) {
                e.printStackTrace();
                if (rootShell != null)
                    rootShell.close();
            }

        }
    }

    /**
     * Sends one line "action k1 k2 …" to the key executor. For example, action "2" with keys 26
     * and 25 gives "2 26 25". A write failure closes the shell and starts a fresh one, but the
     * failed command is not resent.
     */
    public final void runKeyCommand(EasyTouchService mService, String action,
            int... keys) {
        if (this.rootShell == null) {
            startRootShell(mService);
        }
        if (this.rootShell != null) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < keys.length; i++) {
                if (i != 0) {
                    builder.append(" ");
                }
                builder.append(keys[i]);
            }
            String cmd = RootShell.concat(action, " ", builder.toString());
            try {
                rootShell.exec(cmd);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mService, R.string.error_operation_need_root,
                        Toast.LENGTH_LONG).show();
                rootShell.close();
                startRootShell(mService);
            }
        }
    }

    /**
     * Starts the shell now, ahead of the delayed task. The screenshot delay setting also serves as
     * the wait before `PowerHomeTask` runs.
     */
    public final void scheduleHomeKey(EasyTouchService mService) {
        if (this.rootShell == null) {
            startRootShell(mService);
        }
        if (this.rootShell != null) {
            Handler handler = mService.handler;
            Runnable task = new PowerHomeTask(this, mService);
            long delay = DeviceSettings.getInstance().getScreenshotDelay(
                    mService);
            handler.postDelayed(task, delay);
        }
    }

    public final int getState() {
        return state;
    }

    /**
     * Same pattern as `scheduleHomeKey`, but posts `PowerDownTask` with its own key pair.
     */
    public final void schedulePowerDown(EasyTouchService service) {
        if (this.rootShell == null) {
            startRootShell(service);
        }
        if (this.rootShell != null) {
            Handler handler = service.handler;
            Runnable task = new PowerDownTask(this, service);
            long delay = DeviceSettings.getInstance().getScreenshotDelay(
                    service);
            handler.postDelayed(task, delay);
        }
    }

    public final void closeShells() {
        if (this.rootShell != null) {
            this.rootShell.close();
        }

        if (this.shell != null)
            this.shell.close();
    }
}
