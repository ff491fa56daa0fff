/*
 * Holds one push message with English and Chinese title and message text, an icon string and
 * extras parsed from a single string. The title and message getters check the default locale on
 * each call, choosing the Chinese text when its language is zh and the English text otherwise.
 * extras is built once in the constructor and stays null when datas is null or empty.
 */
package com.jj.assistivetouch.model;

import java.util.HashMap;
import java.util.Locale;

public final class PushMessage {
	
	private int messageId;
	private String method;
	private String icon;
	private String titleEn;
	private String messageEn;
	private String titleCn;
	private String messageCn;
	private HashMap extras;
	
	public PushMessage(
			int messageId,
			String method,
			String titleEn,
			String messageEn,
			String titleCn,
			String messageCn,
			String icon,
			String datas) {
		super();
		this.messageId = messageId;
		this.method = method;
		this.titleEn = titleEn;
		this.messageEn = messageEn;
		this.titleCn = titleCn;
		this.messageCn = messageCn;
		this.icon = icon;
		// Extras come as "key=value" pairs separated by ";;"; a value may be empty or hold "=", and a
		// key without "=" gets an empty value.
		if (datas != null && !datas.isEmpty()) {
			this.extras = new HashMap();
			// For example a=1;;b=x=y;;c maps a to 1, b to x=y and c to an empty value; a repeated
			// key keeps its last value.
			String[] datass = datas.split(";;");
			if (datass != null && datass.length > 0) {
				for(String data : datass) {
					String[] temps = data.split("=", 2);
					this.extras.put(temps[0], temps.length > 1 ? temps[1] : "");
				}
			}
		}
	}

	public final String getMethod() {
		return method;
	}
	
	public final String getTitle() {
		String lan = Locale.getDefault().getLanguage();
		if (lan.equalsIgnoreCase("zh")) {
			return titleCn;
		} else {
			return titleEn;
		}
	}
	
	public final String getMessage() {
		String lan = Locale.getDefault().getLanguage();
		if (lan.equalsIgnoreCase("zh")) {
			return messageCn;
		} else {
			return messageEn;
		}
	}

	public final String getIcon() {
		return icon;
	}

	public final HashMap getExtras() {
		return extras;
	}

	@Override
	public final String toString() {
		return "PushMessage [id=" + messageId
				+ ", method=" + method
				+ ", titleEN=" + titleEn
				+ ", messageEN=" + messageEn
				+ ", titleCN=" + titleCn
				+ ", messageCN=" + messageCn + ", "
				+ "icon=" + icon
				+ ", datas=" + this.extras + "]";
	}
}
