/*
 * Turns a date into a chat timestamp measured against local midnight. Today shows the time only,
 * and the two days before get a 昨天 or 前天 prefix. Older dates show month and day in the current
 * year, or the full date otherwise. Null gives an empty string.
 */
package com.ss.zcl.util.chat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ChatTimeUtil {
	public static final long DAY_SECONDS = 86400;

	public static String getTimeLine(Date date) {
		String timeLine;
		if(date == null) {
			timeLine = "";
		}else {
			Calendar cal = Calendar.getInstance();
			// The current year is read before cal is moved to midnight and later reused for the
			// target date.
			int curYear = cal.get(Calendar.YEAR);
			long dstSeconds = date.getTime() / 1000;
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			// Milliseconds are not reset, but integer division drops them, so the boundary sits
			// exactly on midnight.
			long todaySeconds = cal.getTimeInMillis() / 1000;
			long yesdaySeconds = todaySeconds - DAY_SECONDS;
			long dayBeforeYestodaySecons = yesdaySeconds - DAY_SECONDS;
			
			if(dstSeconds >= todaySeconds) {
				timeLine = new SimpleDateFormat("HH:mm:ss").format(date);
			}else if(dstSeconds >= yesdaySeconds) {
				timeLine = "昨天" + new SimpleDateFormat("HH:mm:ss").format(date);
			}else if(dstSeconds >= dayBeforeYestodaySecons){
				timeLine = "前天" + new SimpleDateFormat("HH:mm:ss").format(date);
			}else{
				// Dates before the day before yesterday reach here, and the year decides whether
				// the year is printed.
				cal.setTime(date);
				int dstYear = cal.get(Calendar.YEAR);
				if(dstYear == curYear) {
					timeLine = new SimpleDateFormat("MM-dd HH:mm").format(date);
				}else {
					timeLine = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
				}
			}
		}
		return timeLine;
	}
	
}
