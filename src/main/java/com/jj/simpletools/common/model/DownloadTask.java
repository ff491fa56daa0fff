/*
 * Value object for a download job. equals and hashCode cover every constructor field but not
 * result, so a finished task still matches an identical pending one.
 */
package com.jj.simpletools.common.model;

import java.io.Serializable;

/**
 * 下载任务，随Intent传给DownloadService；相同内容的任务视为同一任务(用于去重，hashCode同时作为通知id)
 * type 1：下载成功后提示保存路径；type 2：下载结束后发送callbackAction广播(result 1成功，-1失败)
 */
public class DownloadTask implements Serializable {
	private static final long serialVersionUID = 1L;
	private String url;
	private String saveDir;
	private String fileName;
	private String name;
	private String callbackAction;
	private int type;
	private boolean showNotification;
	/**
	 * Written through setResult once the download ends. It takes no part in equality.
	 */
	private int result;

	public DownloadTask(String url, String saveDir, String fileName, String name,
			String callbackAction, int type, boolean showNotification) {
		this.url = url;
		this.saveDir = saveDir;
		this.fileName = fileName;
		this.name = name;
		this.callbackAction = callbackAction;
		this.type = type;
		this.showNotification = showNotification;
	}

	public String getUrl() {
		return url;
	}

	public String getSaveDir() {
		return saveDir;
	}

	public String getFileName() {
		return fileName;
	}

	public String getName() {
		return name;
	}

	public String getCallbackAction() {
		return callbackAction;
	}

	public int getType() {
		return type;
	}

	public boolean isShowNotification() {
		return showNotification;
	}

	public void setResult(int result) {
		this.result = result;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof DownloadTask)) {
			return false;
		}
		DownloadTask other = (DownloadTask) o;
		// Compares all seven constructor fields, null-safe for the strings.
		return type == other.type && showNotification == other.showNotification
				&& same(url, other.url) && same(saveDir, other.saveDir)
				&& same(fileName, other.fileName) && same(name, other.name)
				&& same(callbackAction, other.callbackAction);
	}

	@Override
	public int hashCode() {
		// Example: type 1, notification on, all strings null gives 32, and five rounds of ×31 make
		// 916132832. With real strings the int arithmetic wraps, so the hash may be negative.
		int hash = type * 31 + (showNotification ? 1 : 0);
		String[] fields = { url, saveDir, fileName, name, callbackAction };
		for (String field : fields) {
			hash = hash * 31 + (field == null ? 0 : field.hashCode());
		}
		return hash;
	}

	private static boolean same(String a, String b) {
		// Two nulls are equal; null and a non-null string are not.
		return a == null ? b == null : a.equals(b);
	}
}

