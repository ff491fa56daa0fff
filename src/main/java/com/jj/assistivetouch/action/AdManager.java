/*
 * Fetches ad descriptions from the data/queryad endpoint through ApiClient, parses them into
 * AdInfo objects and keeps one of them as the pending ad. loadAds is static and synchronous.
 * fetchInBackground starts an AdInstallChecker thread, which calls loadAds and then calls
 * setPendingAd back on this instance. Network errors and JSON errors are printed and end in a null
 * result. loadAds therefore returns either a non-empty list or null, never an empty list.
 */
package com.jj.assistivetouch.action;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.jj.assistivetouch.model.AdInfo;
import com.jj.simpletools.common.util.DeviceUtil;

public final class AdManager {
	public static AdManager instance;
	private AdInfo pendingAd = null;
	
	public static List loadAds(Context context) {
		String channel = DeviceUtil.getChannel(context);
		String response = null;

		try {
			LinkedList params = new LinkedList();
			params.add(new BasicNameValuePair("channel", channel));
			params.add(new BasicNameValuePair("package_name", context.getPackageName()));
			// Sends length=3 and type=1 as query parameters, alongside the channel and this app's
			// own package name.
			params.add(new BasicNameValuePair("length", String.valueOf(3)));
			params.add(new BasicNameValuePair("type", String.valueOf(1)));
			response = ApiClient.getInstance(context).request("data/queryad", params);
			System.out.println("adv=" + response);
		} catch (ClientProtocolException localClientProtocolException) {
			localClientProtocolException.printStackTrace();
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
		}
		// An empty body, a blank body or the literal text null all count as no response and fall
		// through to the null return at the end.
		if ((response != null) && (!(response.trim().equals(""))) && (!(response.trim().equals("null")))) {
			try {
				JSONObject json = new JSONObject(response);
				// Any status other than 200 leads to the null return below. So does an empty data
				// array, and a missing one throws JSONException, which is caught.
				if (json.getInt("status") == 200) {
					JSONArray adArray = json.getJSONArray("data");
					ArrayList ads = new ArrayList();
					if ((adArray != null) && (adArray.length() > 0)) {
						int i = 0;

						while (i < adArray.length()) {
							JSONObject adJson = adArray.getJSONObject(i);
							// Every field is read with getInt or getString, which throw
							// JSONException when a key is missing. One incomplete entry therefore
							// discards the whole list, not just that ad.
							int id = adJson.getInt("id");
							String adpackageName = adJson.getString("ad_package_name");
							int type = adJson.getInt("type");
							int action = adJson.getInt("action");
							String enTitle = adJson.getString("en_title");
							String enDesc = adJson.getString("en_desc");
							String cnTitle = adJson.getString("cn_title");
							String cnDesc = adJson.getString("cn_desc");
							String apkurl = adJson.getString("apk_url");
							String icourl = adJson.getString("icon_url");
							String bannerurl = adJson.getString("banner_url");
							String data1 = adJson.getString("data1");
							String data2 = adJson.getString("data2");
							String data3 = adJson.getString("data3");
							String data4 = adJson.getString("data4");
							AdInfo ai = new AdInfo(id, type, action,
									adpackageName, cnTitle, cnDesc, enTitle, enDesc,
									icourl, bannerurl, apkurl, data1, data2,
									data3, data4);
							ads.add(ai);
							i += 1;
						}

						return ads;
					}
				}
			} catch (JSONException localJSONException) {
				localJSONException.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Called from the AdInstallChecker worker thread with the ad it chose.
	 */
	public final void setPendingAd(AdInfo ad){
		pendingAd = ad;
	}
	
	/**
	 * Returns at once; the ad is chosen later on the new thread, and each call starts another
	 * thread.
	 */
	public final void fetchInBackground(Context context){
		new AdInstallChecker(this, context).start();
	}
}
