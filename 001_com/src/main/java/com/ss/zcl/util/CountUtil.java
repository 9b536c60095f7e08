/*
 * Turns counts and money values into short display strings, taking the magnitude unit words from
 * Context string resources. Counts stay plain digits up to a threshold and switch to a unit form
 * above it, while money always prints with exactly two decimals and no grouping.
 */
package com.ss.zcl.util;

import android.content.Context;

import com.ss.zcl.R;

import java.text.NumberFormat;

import totem.util.LogUtil;

public class CountUtil {

	private Context context;
	/**
	 * Set up once in the static block below and shared by all callers, e.g. 1234.5 gives
	 * "1234.50".
	 */
	public static NumberFormat numberFormatMoney = NumberFormat.getInstance();
	static {
		numberFormatMoney.setGroupingUsed(false);
		numberFormatMoney.setMaximumFractionDigits(2);
		numberFormatMoney.setMinimumFractionDigits(2);
	}

	public CountUtil(Context context) {
		this.context = context;
	}

	public String getCoin(String coin) {
		long count = 0;
		// Null or non-numeric coin leaves count at 0, which is shown as "0".
		try {
			count = Long.valueOf(coin);
		} catch (Exception e) {
		}
		try {
			String s;
			if (count < 100000) {
				s = "" + count;
			} else if (count < 1000000) {
				// From 100000 up to 999999 the count is shown in ten-thousands with up to two
				// decimals, e.g. 123456 gives "12.35" plus the ten_thousand string.
				double countNum = ((float) count) / 10000;
				s = getFloatString(countNum, 2) + context.getString(R.string.ten_thousand);
			} else if (count < 100000000) {
				// From 1000000 up to 99999999 it divides by 10000000, e.g. 5000000 gives "0.5"
				// with the ten_million string; larger counts divide by 100000000.
				double countNum = ((float) count) / 10000000;
				s = getFloatString(countNum, 1) + context.getString(R.string.ten_million);
			} else {
				double countNum = ((float) count) / 100000000;
				s = getFloatString(countNum, 1) + context.getString(R.string.one_hundred_million);
			}
			return s;
		} catch (Exception e) {
			e.printStackTrace();
			return "0";
		}

	}

	public String getCount(String count) {
		try {
			// Non-numeric input is logged and returned unchanged.
			long countLong = Long.valueOf(count);
			count = getCount(countLong);
		} catch (Exception e) {
			LogUtil.w(e);
		}
		return count;
	}

	/** 返回个数或者万数 */
	public String getCount(long num) {
		String s;
		if (num < 100000) {
			s = String.valueOf(num);
		} else {
			// Integer division truncates, so 123456 gives 12 plus the ten_thousand string.
			int w = (int) (num / 10000);
			s = w + context.getString(R.string.ten_thousand);
		}
		return s;
	}

	/** 返回个数或者万数 */
	public String getCountRank(long num) {
		String s = getCount(num);
		return s;
	}

	/** 我的主页显示 数值 */
	public String getCountMyHome(long num) {
		String s;
		// Higher threshold than getCount: digits stay plain up to 9999999.
		if (num < 10000000) {
			s = String.valueOf(num);
		} else {
			int w = (int) (num / 10000);
			s = w + context.getString(R.string.ten_thousand);
		}
		return s;
	}

	/** 我的账户显示 数值 */
	public String getCountMyAccount(long num) {
		String s;
		if (num < 100000) {
			s = String.valueOf(num);
		} else {
			int w = (int) (num / 10000);
			s = w + context.getString(R.string.ten_thousand);
		}
		return s;
	}

	public String getFloatString(double value, int maximumFraction) {
		// A new formatter per call with no minimum fraction drops trailing zeros: 12.3 with
		// maximumFraction 2 gives "12.3", and 2.0 gives "2".
		NumberFormat numberFormat = NumberFormat.getInstance();
		numberFormat.setMaximumFractionDigits(maximumFraction);
		numberFormat.setMinimumFractionDigits(0);
		numberFormat.setGroupingUsed(false);
		String s = numberFormat.format(value);
		return s;
	}

	public static String getMoneyString(double value) {
		return numberFormatMoney.format(value);
	}

	public static String getMoneyString(String value) {
		try {
			double countDouble = Double.valueOf(value);
			value = getMoneyString(countDouble);
		} catch (Exception e) {
			LogUtil.w(e);
		}
		return value;
	}

}
