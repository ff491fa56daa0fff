/*
 * Checks the cached analytics log upload end to end against ServerStandIn, which starts once
 * before the class and stops after it. upload writes the text into a file on external storage and
 * creates AboutActivity, whose start sends that file. Each test then polls with waitFor until the
 * file is gone or the server has recorded the body. The JsonParser cases fix how flag and msg
 * become a Result, which decides whether the cache is deleted.
 */
package com.d.a.upload;

import static com.jj.easytouch.AppTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.d.a.model.Result;
import com.jj.easytouch.AboutActivity;
import com.jj.server.ServerStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The cached analytics log upload to Config.baseUrl + /ums/uploadLog, and the reply it rests on. */
@RunWith(RobolectricTestRunner.class)
public class LibraryUploadTest {
	@BeforeClass
	public static void startServer() {
		ServerStandIn.start();
	}

	@AfterClass
	public static void stopServer() {
		ServerStandIn.stop();
	}

	static File upload(String log) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		File cache = new File(Environment.getExternalStorageDirectory(), "mobclick_agent_cached_" + app.getPackageName());
		FileOutputStream out = new FileOutputStream(cache);
		out.write(log.getBytes("UTF-8"));
		out.close();
		Robolectric.buildActivity(AboutActivity.class).create(); // an activity's start uploads it
		return cache;
	}

	@Test
	public void acceptedUploadDeletesCachedLog() throws Exception {
		File cache = upload("event=start&time=1\nevent=click&time=2\n");
		waitFor(() -> !cache.exists());
		assertTrue(ServerStandIn.uploads().contains("event=start&time=1\nevent=click&time=2\n"));
	}

	@Test
	public void refusedUploadKeepsCachedLog() throws Exception {
		File cache = upload("  \n");
		// Waits for the body to reach the server rather than for deletion, because here the file
		// is expected to survive the reply.
		waitFor(() -> ServerStandIn.uploads().contains("  \n"));
		assertTrue(cache.exists());
	}

	@Test
	public void replySucceedsOnlyWithPositiveFlag() {
		// a positive flag: acceptedUploadDeletesCachedLog
		Result refused = JsonParser.parse("{\"flag\":0,\"msg\":\"empty log\"}");
		assertFalse(refused.isSuccess());
		assertEquals("empty log", refused.getMessage());
		// success is decided before msg is read: a reply without msg keeps the flag's verdict
		Result noMsg = JsonParser.parse("{\"flag\":1}");
		assertTrue(noMsg.isSuccess());
		assertNull(noMsg.getMessage());
		// A non-numeric flag and a reply that is not JSON both give a failed Result with no
		// message.
		for (String bad : new String[] { "{\"flag\":\"yes\",\"msg\":\"x\"}", "<html>" }) {
			Result r = JsonParser.parse(bad);
			assertFalse(r.isSuccess());
			assertNull(r.getMessage());
		}
	}
}
