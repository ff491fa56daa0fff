package com.jj.assistivetouch.model;

import java.util.List;

/**
 * A newer version found by UpdateChecker: its package, name, version, channel, download url and
 * the list of change descriptions shown in the update dialog.
 */
public final class UpdateInfo {
	public String packageName;
	public String appName;
	public int versionCode;
	public String versionName;
	public String channel;
	public String md5;
	public String size;
	public String updateUrl;
	public String releaseDate;
	public List<String> descriptions;

	public UpdateInfo(String packageName, String appName, int versionCode, String versionName,
			String channel, String md5, String size, String updateUrl, String releaseDate,
			List<String> descriptions) {
		this.packageName = packageName;
		this.appName = appName;
		this.versionCode = versionCode;
		this.versionName = versionName;
		this.channel = channel;
		this.md5 = md5;
		this.size = size;
		this.updateUrl = updateUrl;
		this.releaseDate = releaseDate;
		this.descriptions = descriptions;
	}
}
