/*
 * Builds a lowercase, toneless pinyin key for a string, character by character, with pinyin4j.
 */
package com.jj.assistivetouch.net;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（应用搜索用的检索键）
 */
public final class PinyinUtils {

	/**
	 * Each Chinese character becomes its first pinyin reading (no tone); other characters are kept.
	 */
	public static String toPinyin(String text) {
		// The format is built on every call. Lowercase without tones turns 中 into "zhong".
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			String[] readings = null;
			try {
				// Only the first reading of a character with several readings is used, so the key
				// follows that reading alone.
				readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			// A character with no reading (pinyin4j gives null for non-Chinese characters), or one
			// whose lookup threw, is kept unchanged, so "abc" stays "abc".
			if (readings != null && readings.length > 0) {
				sb.append(readings[0]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
