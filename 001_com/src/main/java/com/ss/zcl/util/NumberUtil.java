/*
 * Formats Double or Long values with the default locale's NumberFormat, including its grouping
 * separators.
 */
package com.ss.zcl.util;

import java.text.NumberFormat;

public class NumberUtil {

	public static String numberFormat(Double number) {
		return NumberFormat.getInstance().format(number);
	}

	public static String numberFormat(Long number) {
		return NumberFormat.getInstance().format(number);
	}
}
