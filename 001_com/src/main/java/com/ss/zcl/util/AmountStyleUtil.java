/*
 * Formats money amounts as strings, either with exactly two decimals or rounded to a whole number;
 * the String overload parses its input first and treats null or empty as zero.
 */
package com.ss.zcl.util;

import android.text.TextUtils;

import java.text.DecimalFormat;

/**
 *  金额样式工具类
 **/
public class AmountStyleUtil {

	/**
	 * 保留两位小数
	 * 
	 * @param money
	 * 
	 * @return String 保留两位小数的String
	 */
	public static String twoDecimalPlaces(String money) {
		// Only null and empty become 0; other non-numeric text makes Double.valueOf throw
		// NumberFormatException.
		double dou = Double.valueOf(TextUtils.isEmpty(money)?"0":money);
		return twoDecimalPlaces(dou);
	}
	
	public static String twoDecimalPlaces(float money) {
		DecimalFormat fnum = new DecimalFormat("##0.00");
		return fnum.format(money);
	}
	public static String twoDecimalPlaces(double money) {
		DecimalFormat fnum = new DecimalFormat("##0.00");
		return fnum.format(money);
	}
	
	public static String integerReserved(double money) {
		// DecimalFormat rounds half-even by default, so 2.5 gives "2" and 3.5 gives "4".
		DecimalFormat fnum = new DecimalFormat("##0");
		return fnum.format(money);
	}

	public static String integerReserved(float money) {
		DecimalFormat fnum = new DecimalFormat("##0");
		return fnum.format(money);
	}

}
