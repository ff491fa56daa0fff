/*
 * Holds one ad record. The constructor takes the whole server record, but every argument except
 * packageName is dropped on entry.
 */
package com.jj.assistivetouch.model;

/**
 * One ad from the server's ad list (data/queryad). Only the advertised package is kept: AdManager
 * picks the first ad whose package is not installed yet.
 */
public final class AdInfo {
	public String packageName;

	public AdInfo(int id, int type, int action, String packageName, String cnTitle, String cnDesc,
			String enTitle, String enDesc, String iconUrl, String bannerUrl, String apkUrl,
			String data1, String data2, String data3, String data4) {
		this.packageName = packageName;
	}
}
