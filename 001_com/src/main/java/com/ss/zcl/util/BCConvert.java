package com.ss.zcl.util;

/**
 * Half-width (ASCII) to full-width conversion.
 */
public class BCConvert {

	/** First and last printable ASCII characters besides the space. */
	private static final char DBC_CHAR_START = 33;
	private static final char DBC_CHAR_END = 126;
	/** Full-width characters lie at a fixed offset from their ASCII counterparts. */
	private static final int CONVERT_STEP = 65248;
	private static final char DBC_SPACE = ' ';
	private static final char SBC_SPACE = 12288;

	/**
	 * Converts every printable ASCII character to its full-width form and the space to the
	 * ideographic space; other characters are kept. "a1 " becomes "ａ１　".
	 */
	public static String bj2qj(String src) {
		StringBuilder buf = new StringBuilder(src.length());
		char[] ca = src.toCharArray();
		for (int i = 0; i < ca.length; i++) {
			if (ca[i] == DBC_SPACE) {
				buf.append(SBC_SPACE);
			} else if (ca[i] >= DBC_CHAR_START && ca[i] <= DBC_CHAR_END) {
				buf.append((char) (ca[i] + CONVERT_STEP));
			} else {
				buf.append(ca[i]);
			}
		}
		return buf.toString();
	}
}
