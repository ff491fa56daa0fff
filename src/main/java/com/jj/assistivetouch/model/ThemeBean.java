/*
 * Holds one theme's catalogue data: ids and version, Chinese and English names and content, URLs
 * and several integer fields. The localized getters read the default locale on each call and
 * return the Chinese field when its language is zh, so zh with any region gets Chinese; otherwise
 * they return the English field. Every field is set by the constructor except status, which starts
 * at 0.
 */
package com.jj.assistivetouch.model;

import java.io.Serializable;
import java.util.Locale;

public final class ThemeBean implements Serializable {
	public int themeId;
	public String packageName;
	public int versionCode;
	public String cName;
	public String eName;
	public String iconUrl;
	public String apkUrl;
	public String coverUrl;
	public int weight;
	public int star;
	public int gold;
	public int discount;
	public int flag;
	public int status;
	private String cContent;
	private String eContent;
	
	/**
	 * The last two parameters come English first, then Chinese, which is the reverse of the field
	 * order; swapping the arguments swaps what getLocalizedContent returns.
	 */
	public ThemeBean(int themeId, String packageName, int versionCode,
			String cName, String eName, String iconUrl, String apkUrl,
			String coverUrl, int weight, int star, int gold, int discount,
			int flag, String eContent, String cContent) {
		super();
		this.themeId = themeId;
		this.packageName = packageName;
		this.versionCode = versionCode;
		this.cName = cName;
		this.eName = eName;
		this.iconUrl = iconUrl;
		this.apkUrl = apkUrl;
		this.coverUrl = coverUrl;
		this.weight = weight;
		this.star = star;
		this.gold = gold;
		this.discount = discount;
		this.flag = flag;
		this.status = 0;
		this.eContent = eContent;
		this.cContent = cContent;
	}
	
	public final String getLocalizedName() {
		final String language = Locale.getDefault().getLanguage();
		if (language.equalsIgnoreCase("zh")) {
			return cName;
		} else {
			return eName;
		}
	}
	
	public final String getLocalizedContent() {
		final String language = Locale.getDefault().getLanguage();
		if (language.equalsIgnoreCase("zh")) {
			return cContent;
		} else {
			return eContent;
		}
	}

	@Override
	public final String toString() {
		return "ThemeBean [id=" + themeId + ", packageName=" + packageName
				+ ", versionCode=" + versionCode + ", cName=" + cName
				+ ", eName=" + eName + ", iconUrl=" + iconUrl + ", apkUrl="
				+ apkUrl + ", coverUrl=" + coverUrl + ", weight=" + weight
				+ ", star=" + star + ", gold=" + gold + ", discount="
				+ discount + ", flag=" + flag + ", status=" + status
				+ ", cContent=" + cContent + ", eContent=" + eContent + "]";
	}
}
