/*
 * Process-wide handler for uncaught exceptions. init stores the context and the previous default
 * handler, then installs itself. On a crash, uncaughtException builds a text report with package,
 * version, network type, Android release and the stack trace of every cause. It writes the report
 * to a crash folder on external storage when permission and a mounted card allow, logs it, passes
 * it to two library calls, and ends the process. getInstance returns the single eager instance, so
 * init must run before any crash for context to be set.
 */
package com.jj.simpletools.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.jj.simpletools.common.util.NetworkUtils;
import com.jj.simpletools.common.util.PermissionUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.util.Date;

/**
 * 1)若接收到未经处理的异常，将收集到的信息保存至外部存储的crash目录下  
 * 2)将应用程序崩溃日志上传至友盟  
 */
final class CrashHandler implements UncaughtExceptionHandler {
	/**
	 * Created when the class loads; the private constructor keeps it the only instance.
	 */
	private static CrashHandler instance = new CrashHandler();
	private Context context;
	/**
	 * Previous default handler, captured by init before this object replaces it.
	 */
	private UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}
	/**
	 * 构建异常信息
	 */
	private String buildCrashReport(final Throwable e) {
		// Header lines end in CRLF, for example package name=x, then the version name, version
		// code, network type and Android release, each on its own line.
		StringBuilder builder = new StringBuilder();
		String packageName = context.getPackageName();
		PackageManager pm = context.getPackageManager();
		PackageInfo info = null;
		try {
			info = pm.getPackageInfo(packageName, 0);
		} catch (NameNotFoundException e1) {
			e1.printStackTrace();
		}
		builder.append("package name=").append(packageName).append("\r\n")
				.append("version name=").append(info.versionName).append("\r\n")
				.append("version code=").append(info.versionCode).append("\r\n")
				.append("network=").append(NetworkUtils.getNetworkType(context)).append("\r\n")
				.append("android version=").append(Build.VERSION.RELEASE).append("\r\n");
		StringWriter writer = new StringWriter();
		PrintWriter pw = new PrintWriter(writer);
		Throwable t = e;
		// The do-while prints the top throwable first and then each getCause() in turn until null.
		// For e caused by c, the report holds e's trace and then c's.
		do {
			t.printStackTrace(pw);
			t=t.getCause();
		} while (t != null);
		pw.close();
		builder.append(writer.toString());
		return builder.toString();
	}
	/**
	 * 初始化
	 */
	public void init(Context context) {
		// Must be called before any crash, because buildCrashReport and uncaughtException both
		// read context.
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// From here on, any thread without its own handler reports its uncaught exceptions to this
		// object.
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	/**
	 * 捕捉应用出现的异常信息并对异常进行处理
	 */
	@Override
	public final void uncaughtException(Thread thread, Throwable e) {
		//构建崩溃信息
		String report=buildCrashReport(e);
		//保存崩溃信息至SDCARD
		if(PermissionUtils.hasWritePermission(context)){
			String state=Environment.getExternalStorageState();
			if(state.equals(Environment.MEDIA_MOUNTED)){
				// Crash files go to a crash folder under the external storage root, and mkdirs
				// creates that folder on first use.
				String crashPath=Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"crash";
				File fileDir=new File(crashPath);
				if(!fileDir.exists()){
					fileDir.mkdirs();
				}
				long current=System.currentTimeMillis();
				String time=new Date().toLocaleString();
				// Adding the millisecond counter after the locale time string keeps file names
				// distinct when two crashes fall in the same second.
				String fileName=context.getPackageName()+"-"+time+"-"+current+".log";
				FileOutputStream writer=null;
				try {
					writer=new FileOutputStream(crashPath+File.separator+fileName);
					writer.write(report.getBytes());
					writer.flush();
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}finally{
					if (writer!=null) {
						try {
							writer.close();
						} catch (IOException e2) {
							e2.printStackTrace();
						}
					}
				}
			}
		}
		//在控制台上输出崩溃信息
		Log.e(context.getPackageName(), report);
		//发送应用程序崩溃日志至友盟
		com.umeng.a.a_2.a(context, report);
		//发送应用程序崩溃日志
		com.d.a.a_2.b(context, report);
		//结束应用程序
		try {
			// Waits three seconds, then kills the process. The saved defaultHandler is not called
			// on this path, so killProcess and exit(1) end the app.
			Thread.sleep(3000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(1);
	}
}
