/*
 * Produces an index letter for a string and checks whether its first character falls in a fixed
 * numeric range.
 */
package com.ss.zcl.util;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;

public class PinyinUtil {

	/**
	 * Null or empty input, or a first result that is a digit, gives "#". Otherwise the result is
	 * the first pinyin letter, or the character itself when pinyin4j returns null, and a-z is
	 * upcased. For example, "abc" gives 'a', which becomes "A".
	 */
	public static String getFirstChar(String srcStr) {
		String result = "";
		if(srcStr==null||srcStr.length()==0){
			return "#";
		}
		char char0 = srcStr.charAt(0);
		String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(char0);
		if (pinyins != null) {
			result = pinyins[0].charAt(0) + "";
		} else {
			result = char0 + "";
		}
		if (result.charAt(0) >= '0' && result.charAt(0) <= '9') {
			result = "#";
		}
		if(result.charAt(0)>='a'&&result.charAt(0)<='z'){
			// Subtracting 32 maps ASCII 'a'-'z' onto 'A'-'Z'.
			result = (char) (result.charAt(0)-32)+"";
		}
		return result;
	}

	public static boolean isFirstCharChinese(String content) {
		boolean result = false;
		if (!TextUtils.isEmpty(content)) {
			char charContent = content.charAt(0);
			int ch = (int)charContent;
			// Only the first UTF-16 code unit is tested against 19968 to 40870, inclusive.
			if (ch >= 19968 && ch <= 40870) {
				result = true;
			} 
		}
		
		return result;
	}
}
