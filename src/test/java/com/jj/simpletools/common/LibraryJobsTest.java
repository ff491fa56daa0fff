/*
 * Drives the library's DownloadService and its crash handler under Robolectric against the HTTP
 * server that ServerStandIn starts once for the class, then checks the files, toasts,
 * notifications, log lines and process kill they leave behind. Each download test puts a
 * DownloadTask in the "download_task" extra and starts the service. It then blocks in awaitDone
 * until the service has called stopSelf, because the download finishes asynchronously and the
 * assertions read its results. The static helpers are shared with LibraryRulesTest, so changing
 * them changes both classes.
 */
package com.jj.simpletools.common;

import static com.jj.easytouch.AppTestBase.notifications;
import static com.jj.easytouch.AppTestBase.toast;
import static com.jj.easytouch.AppTestBase.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.jj.server.ServerStandIn;
import com.jj.simpletools.common.model.DownloadTask;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.Permission;

/** The jobs of the library: DownloadService with its receiver, and the crash handler. */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest {
	/**
	 * Base of the file URLs; ICON under it must be served with the same bytes as
	 * stubs/server/data/files/ICON, which downloadSavesFileAndToastsItsPath compares with the
	 * saved copy.
	 */
	static final String FILES = "http://api.example:8080/files/";
	static final String ICON = "com.jj.assistivetouch.theme.candy.png";

	/**
	 * Runs once before any test in the class; every download from FILES depends on this server,
	 * and stopServer shuts it after the last test.
	 */
	@BeforeClass
	public static void startServer() {
		ServerStandIn.start();
	}

	@AfterClass
	public static void stopServer() {
		ServerStandIn.stop();
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Ends in a slash so a test can append a bare file name, e.g. saveDir() + "candy.png".
	 */
	static String saveDir() {
		return app().getFilesDir().getAbsolutePath() + "/downloads/";
	}

	/**
	 * Runs onCreate and then onStartCommand with flags 0 and start id 1; the returned controller
	 * lets a test deliver a later intent with a new start id, as the twice test does with id 2.
	 */
	static ServiceController<DownloadService> start(DownloadTask task) {
		return Robolectric.buildService(DownloadService.class,
				new Intent(app(), DownloadService.class).putExtra("download_task", task)).create().startCommand(0, 1);
	}

	/** Waits until the download thread's last step (stopSelf once no task is left), then delivers its broadcast. */
	static void awaitDone(DownloadService service) {
		waitFor(() -> shadowOf(service).isStoppedBySelf());
	}

	/**
	 * Tests pass task.hashCode() as the id, so a task's notification is looked up by its hash, and
	 * null is read as none posted.
	 */
	static Notification notification(int id) {
		return notifications().getNotification(id);
	}

	@Test
	public void downloadSavesFileAndToastsItsPath() throws Exception {
		// The null callback action is what makes success end in a toast; LibraryRulesTest shows
		// that a non-null action gives a broadcast instead.
		DownloadTask task = new DownloadTask(FILES + ICON, saveDir(), "candy.png", "Candy", null, 1, true);
		DownloadService service = start(task).get();
		awaitDone(service);

		File saved = new File(saveDir() + "candy.png");
		// A byte-for-byte match with the served file proves the whole body was written.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/" + ICON).toPath()),
				Files.readAllBytes(saved.toPath()));
		// A candy.png.tmp left behind fails this check, so the named file must be the only result.
		assertFalse(new File(saveDir() + "candy.png.tmp").exists());
		// On success with no callback action, the toast text is the full saved path.
		assertEquals(saveDir() + "candy.png", toast());
		// A successful task leaves no notification under its hash.
		assertNull(notification(task.hashCode()));
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void sameTaskStartedTwiceWhileRunningToastsTaskExists() throws Exception {
		// a server on loopback that holds the download open until the second start has been seen
		try (ServerSocket held = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// Port 0 with backlog 1 gives a free loopback port, so this test rather than the
			// shared server decides when the reply is sent.
			String url = "http://127.0.0.1:" + held.getLocalPort() + "/twice.png";
			ServiceController<DownloadService> controller = start(new DownloadTask(url, saveDir(), "twice.png", "Candy", null, 1, true));
			// Blocks until the service connects, so the first task is surely running before the
			// second start.
			Socket download = held.accept();
			BufferedReader request = new BufferedReader(new InputStreamReader(download.getInputStream()));
			// Consumes the request head up to its blank line before anything is sent back.
			while (!request.readLine().isEmpty()) {
				// the request's head
			}
			// a second intent carrying an equal task, as it arrives after serialisation
			controller.withIntent(new Intent(app(), DownloadService.class).putExtra("download_task",
					new DownloadTask(url, saveDir(), "twice.png", "Candy", null, 1, true))).startCommand(0, 2);
			// The duplicate is refused while the first download is still held open, since no reply
			// has been written yet; the toast is the task name followed by task_exists_text, e.g.
			// "Candy" plus that string.
			assertEquals("Candy" + app().getString(R.string.task_exists_text), toast());
			// A minimal HTTP/1.0 reply with a three-byte body; closing the socket ends it and lets
			// the first download finish.
			download.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Length: 3\r\n\r\nPNG".getBytes("US-ASCII"));
			download.close();
			awaitDone(controller.get());
			// The first task still completes normally after the duplicate was refused.
			assertEquals("PNG", new String(Files.readAllBytes(new File(saveDir() + "twice.png").toPath()), "US-ASCII"));
		}
	}

	@Test
	public void failedDownloadShowsFailureNotification() throws Exception {
		// The server is expected not to serve missing.apk, so this download fails.
		DownloadTask task = new DownloadTask(FILES + "missing.apk", saveDir(), "missing.apk", "Ocean", null, 1, true);
		awaitDone(start(task).get());

		Notification n = notification(task.hashCode());
		assertNotNull(n);
		// The failure text is the task name followed by download_failed_text, e.g. "Ocean" plus
		// that string.
		assertEquals("Ocean" + app().getString(R.string.download_failed_text),
				n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// A failed download leaves no file under the target name.
		assertFalse(new File(saveDir() + "missing.apk").exists());
	}

	@Test
	public void uncaughtExceptionWritesCrashReportAndEndsProcess() throws Exception {
		// Mounted storage lets the handler write a report; LibraryRulesTest covers MEDIA_REMOVED.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A connected Wi-Fi network is made the active one, and its type name is set by reflection
		// because the report is expected to print network=WIFI.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		// The app must already have installed CrashHandler as the default handler; otherwise
		// crash() would exercise some other handler.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		File[] logs = crash(new IllegalStateException("boom", new RuntimeException("root cause")));

		// Exactly one report is written, named with the package and a dash.
		assertEquals(1, logs.length);
		assertTrue(logs[0].getName().startsWith("com.jj.easytouch-"));
		String report = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
		// The report is CRLF-separated key=value lines starting with the package name, and it
		// holds both the exception message and its cause's message.
		assertTrue(report, report.startsWith("package name=com.jj.easytouch\r\nversion name="));
		assertTrue(report, report.contains("network=WIFI\r\nandroid version="));
		assertTrue(report, report.contains("IllegalStateException: boom") && report.contains("root cause"));
		// The handler must also log the report with the "ums error package name=" prefix.
		boolean reported = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			reported |= item.msg.startsWith("ums error package name=");
		}
		assertTrue(reported);
		// After reporting, the handler kills the app's own process.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	/** Throws on a thread of the app and returns the crash logs written; System.exit is refused. */
	static File[] crash(final RuntimeException e) throws InterruptedException {
		// The manager allows everything except System.exit, so a handler that exits throws
		// SecurityException on the crashing thread instead of ending the test JVM; the previous
		// manager is restored in finally.
		SecurityManager previous = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// A plain thread has no handler of its own, so its uncaught exception goes to the
			// default handler, as on an app thread.
			Thread thread = new Thread(new Runnable() {
				public void run() {
					throw e;
				}
			});
			thread.start();
			// join waits until the handler has run on that thread, so the report exists before the
			// folder is listed.
			thread.join();
		} finally {
			System.setSecurityManager(previous);
		}
		// listFiles gives null when the crash folder does not exist, and that becomes an empty
		// array so callers can simply check for length 0.
		File[] logs = new File(Environment.getExternalStorageDirectory(), "crash").listFiles();
		return logs == null ? new File[0] : logs;
	}
}
