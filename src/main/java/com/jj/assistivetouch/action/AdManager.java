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
	
	public static List loadAds(Context paramContext) {
		String str1 = DeviceUtil.getChannel(paramContext);
		String str2 = null;

		try {
			LinkedList params = new LinkedList();
			params.add(new BasicNameValuePair("channel", str1));
			params.add(new BasicNameValuePair("package_name", paramContext.getPackageName()));
			params.add(new BasicNameValuePair("length", String.valueOf(3)));
			params.add(new BasicNameValuePair("type", String.valueOf(1)));
			String str3 = "data/queryad";
			str2 = ApiClient.getInstance(paramContext).request(str3, params);
			System.out.println("adv=" + str2);
		} catch (ClientProtocolException localClientProtocolException) {
			localClientProtocolException.printStackTrace();
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
		}
		if ((str2 != null) && (!(str2.trim().equals(""))) && (!(str2.trim().equals("null")))) {
			try {
				JSONObject localJSONObject = new JSONObject(str2);
				if (localJSONObject.getInt("status") == 200) {
					JSONArray localJSONArray = localJSONObject.getJSONArray("data");
					ArrayList localArrayList1 = new ArrayList();
					if ((localJSONArray != null) && (localJSONArray.length() > 0)) {
						int i = 0;

						while (i < localJSONArray.length()) {
							JSONObject localJSONObject1 = localJSONArray.getJSONObject(i);
							int id = localJSONObject1.getInt("id");
							String adpackageName = localJSONObject1.getString("ad_package_name");
							int type = localJSONObject1.getInt("type");
							int action = localJSONObject1.getInt("action");
							String enT = localJSONObject1.getString("en_title");
							String enD = localJSONObject1.getString("en_desc");
							String cnT = localJSONObject1.getString("cn_title");
							String cnD = localJSONObject1.getString("cn_desc");
							String apkurl = localJSONObject1.getString("apk_url");
							String icourl = localJSONObject1.getString("icon_url");
							String bannerurl = localJSONObject1.getString("banner_url");
							String data1 = localJSONObject1.getString("data1");
							String data2 = localJSONObject1.getString("data2");
							String data3 = localJSONObject1.getString("data3");
							String data4 = localJSONObject1.getString("data4");
							AdInfo ai = new AdInfo(id, type, action,
									adpackageName, cnT, cnD, enT, enD,
									icourl, bannerurl, apkurl, data1, data2,
									data3, data4);
							localArrayList1.add(ai);
							i += 1;
						}

						return localArrayList1;
					}
				}
			} catch (JSONException localJSONException) {
				localJSONException.printStackTrace();
			}
		}
		return null;
	}

	public final void setPendingAd(AdInfo ad){
		pendingAd = ad;
	}
	
	public final void fetchInBackground(Context paramContext){
		new AdInstallChecker(this, paramContext).start();
	}
}
