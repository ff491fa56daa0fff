/*
 * Covers the branches of DownloadService and the crash handler that LibraryJobsTest leaves out,
 * reusing its static helpers and the same ServerStandIn server, which is started once per class. A
 * task with a callback action announces its result by broadcast instead of a toast. A task whose
 * last argument is false also posts no failure notification. The second DownloadService, in
 * com.jj.common.download, reports through the intents it is given. A crash without mounted storage
 * writes nothing but still ends the process.
 */
package com.jj.simpletools.common;

import static com.jj.easytouch.AppTestBase.sent;
import static com.jj.easytouch.AppTestBase.toast;
import static com.jj.easytouch.AppTestBase.waitFor;
import static com.jj.simpletools.common.LibraryJobsTest.FILES;
import static com.jj.simpletools.common.LibraryJobsTest.ICON;
import static com.jj.simpletools.common.LibraryJobsTest.app;
import static com.jj.simpletools.common.LibraryJobsTest.awaitDone;
import static com.jj.simpletools.common.LibraryJobsTest.notification;
import static com.jj.simpletools.common.LibraryJobsTest.saveDir;
import static com.jj.simpletools.common.LibraryJobsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.jj.server.ServerStandIn;
import com.jj.simpletools.common.model.DownloadTask;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** The branches the download and crash jobs rest on: callback tasks, silent tasks, no storage. */
@RunWith(RobolectricTestRunner.class)
public class LibraryRulesTest {
	@BeforeClass
	public static void startServer() {
		ServerStandIn.start();
	}

	@AfterClass
	public static void stopServer() {
		ServerStandIn.stop();
	}

	@Test
	public void callbackTaskBroadcastsItsActionOnSuccessInsteadOfToast() throws Exception {
		// A non-null action, here "test.DOWNLOADED", turns success into a broadcast of that
		// action.
		DownloadTask task = new DownloadTask(FILES + ICON, saveDir(), "cb.png", "Candy", "test.DOWNLOADED", 2, true);
		awaitDone(start(task).get());

		Intent done = sent("test.DOWNLOADED").get(0);
		// The broadcast carries an equal task back in its "download_task" extra, so
		// DownloadTask.equals must hold across serialisation.
		assertEquals(task, done.getSerializableExtra("download_task"));
		assertTrue(new File(saveDir() + "cb.png").exists());
		// No toast shows that the broadcast replaces the path toast rather than adding to it.
		assertNull(toast());
	}

	@Test
	public void silentCallbackTaskFailsWithBroadcastButNoNotification() throws Exception {
		// With false as the last argument, a failed task posts no notification, yet its failure
		// action is still broadcast.
		DownloadTask task = new DownloadTask(FILES + "gone.apk", saveDir(), "gone.apk", "Gone", "test.FAILED", 2, false);
		awaitDone(start(task).get());

		assertEquals(task, sent("test.FAILED").get(0).getSerializableExtra("download_task"));
		assertNull(notification(task.hashCode()));
		assertFalse(new File(saveDir() + "gone.apk").exists());
	}

	@Test
	public void themeDownloadServiceStopsItselfAfterItsLastDownload() throws Exception {
		String path = saveDir() + "night.apk";
		// This DownloadService is built from createDownloadIntent with a URL, a target path, an
		// intent for finish, one for error, and null; exactly one finish broadcast and no error
		// broadcast are expected.
		com.jj.common.download.DownloadService service = Robolectric.buildService(com.jj.common.download.DownloadService.class,
				com.jj.common.download.DownloadService.createDownloadIntent(app(), FILES + "com.jj.assistivetouch.theme.night.apk",
						path, new Intent("test.FINISHED"), new Intent("test.ERROR"), null)).create().startCommand(0, 1).get();
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		assertTrue(new File(path).exists());
		assertEquals(1, sent("test.FINISHED").size());
		assertTrue(sent("test.ERROR").isEmpty());
	}

	@Test
	public void crashWithoutMountedStorageWritesNoFileButStillEndsProcess() throws Exception {
		// With MEDIA_REMOVED the handler writes no report, so crash() returns an empty array, yet
		// the process is still killed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals(0, LibraryJobsTest.crash(new IllegalStateException("no sd card")).length);
		assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
