/*
 * Maps full-width characters to ASCII in one pass over a copy of the string's chars.
 */
package com.jj.assistivetouch.net;

/**
 * 字符串规范化（全角转半角）
 */
public final class StringUtils {

	/**
	 * Full-width forms (U+FF01..U+FF5E) and the ideographic space become their ASCII forms.
	 */
	public static String normalize(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == '\u3000') {
				chars[i] = ' ';
			} else if (chars[i] >= '\uFF01' && chars[i] <= '\uFF5E') {
				// The full-width block lies 0xFEE0 above ASCII: 'Ａ' (U+FF21) minus 0xFEE0 is 'A'
				// (U+0041).
				chars[i] = (char) (chars[i] - 0xFEE0);
			}
		}
		return new String(chars);
	}
}
