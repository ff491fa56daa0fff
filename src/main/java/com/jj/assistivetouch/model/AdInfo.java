package com.jj.assistivetouch.model;

/**
 * One ad from the server's ad list (data/queryad): the advertised package with its titles,
 * descriptions, images and apk.
 */
public final class AdInfo {
	public int id;
	public int type;
	public int action;
	public String packageName;
	public String cnTitle;
	public String cnDesc;
	public String enTitle;
	public String enDesc;
	public String iconUrl;
	public String bannerUrl;
	public String apkUrl;
	public String data1;
	public String data2;
	public String data3;
	public String data4;

	public AdInfo(int id, int type, int action, String packageName, String cnTitle, String cnDesc,
			String enTitle, String enDesc, String iconUrl, String bannerUrl, String apkUrl,
			String data1, String data2, String data3, String data4) {
		this.id = id;
		this.type = type;
		this.action = action;
		this.packageName = packageName;
		this.cnTitle = cnTitle;
		this.cnDesc = cnDesc;
		this.enTitle = enTitle;
		this.enDesc = enDesc;
		this.iconUrl = iconUrl;
		this.bannerUrl = bannerUrl;
		this.apkUrl = apkUrl;
		this.data1 = data1;
		this.data2 = data2;
		this.data3 = data3;
		this.data4 = data4;
	}
}
