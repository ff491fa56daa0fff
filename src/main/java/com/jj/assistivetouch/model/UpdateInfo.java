/*
 * Holds one update result. The constructor takes the full version record, but only descriptions is
 * stored; every other argument is dropped.
 */
package com.jj.assistivetouch.model;

import java.util.List;

/**
 * A newer version found by UpdateChecker. Only the list of change descriptions is kept: the
 * update dialog shows it.
 */
public final class UpdateInfo {
	public List<String> descriptions;

	public UpdateInfo(String packageName, String appName, int versionCode, String versionName,
			String channel, String md5, String size, String updateUrl, String releaseDate,
			List<String> descriptions) {
		this.descriptions = descriptions;
	}
}
