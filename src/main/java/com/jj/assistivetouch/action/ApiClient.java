/*
 * Sends GET requests to a fixed API base URL with URL-encoded query parameters and returns the
 * response body as a string. A lazily created singleton keeps the first Context it receives, which
 * is used only to check the debuggable flag for logging. Each request builds its own HttpClient
 * with 20-second connect and read timeouts and shuts it down in a finally block. Transport
 * failures propagate to the caller as exceptions.
 */
package com.jj.assistivetouch.action;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.LinkedList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import com.jj.assistivetouch.net.DebugChecker;

public final class ApiClient {
	private static ApiClient instance;

	private Context context;

	private ApiClient(Context context) {
		this.context = context;
	}

	/**
	 * Later calls ignore their context argument and return the instance built with the first one.
	 */
	public static ApiClient getInstance(Context context) {
		if (instance == null) {
			instance = new ApiClient(context);
		}
		return instance;
	}

	public final String request(String action, LinkedList params) throws ClientProtocolException, IOException {
		String res = "";
		boolean isDebug = DebugChecker.isDebuggable(context);
		// The action is appended after the base path and the params are form-encoded as UTF-8. For
		// example, action data/queryad with channel=x gives a URI ending in
		// data/queryad?channel=x.
		String uri = "https://api.example/shere//" + action
				+ "?"
				+ URLEncodedUtils.format(params, "UTF-8");
		HttpGet httpPost = new HttpGet(uri);
		BasicHttpParams p = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(p, 20000);
		HttpConnectionParams.setSoTimeout(p, 20000);
		HttpClient httpClient = new DefaultHttpClient(p);
		try {
			HttpResponse httpResponse = httpClient.execute(httpPost);
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(
							httpResponse.getEntity().getContent(), 
							"UTF-8"));
			String line;
			// readLine strips line breaks, so a multi-line body is joined into one string without
			// them.
			while ((line = reader.readLine()) != null) {
				res += line;
			}
			reader.close();
		} finally {
			// Closes the connection and the client's pool.
			httpClient.getConnectionManager().shutdown();
		}
		// A blank body is returned as null, so callers see null both for empty content and for
		// whitespace-only content.
		if (res != null && res.trim().equals("")) {
			res = null;
		}
		// Logging runs only after a request completes; a thrown exception skips it.
		if (isDebug) {
			for (Iterator localIterator = params.iterator(); localIterator
					.hasNext();) {
				BasicNameValuePair param = (BasicNameValuePair) localIterator
						.next();
				Log.i("DataInterfaceManager",
						"param:" + param.getName() + "="
								+ param.getValue());
			}

			Log.i("DataInterfaceManager", "request uri:" + uri);
			Log.i("DataInterfaceManager", "respone:" + res);
		}
		return res;
	}
}
