/*
 * Converts Unix timestamps in seconds into display strings in the device's default time zone:
 * plain dates, hour:minute, a relative "how long ago" label, a day count split into 30-day months,
 * and a coarse time-left label. Words come from Context string resources, except in getMonDay,
 * which appends fixed Chinese units.
 */
package com.ss.zcl.util;

import android.content.Context;
import android.text.TextUtils;

import com.ss.zcl.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    public static final long TIME_SECONDS_HOUR = 60 * 60;
    public static final long TIME_SECONDS_DAY = 24 * 60 * 60;
    public static final long TIME_SECONDS_MINUTE = 60;

    public static final long DAY_SECONDS = 24 * 60 * 60;

    public static Calendar unixTimestamp2Calendar(long unixTimestamp) {
        Calendar cal = Calendar.getInstance();
        // Date takes milliseconds, so the seconds are multiplied by 1000L as a long.
        Date date = new Date(Long.valueOf(unixTimestamp) * 1000L);
        cal.setTime(date);
        return cal;
    }

    public static String getCurrentDateTime(long unixTimestamp) {
        long millliTime = Long.valueOf(unixTimestamp) * 1000;
        return new SimpleDateFormat("yyyy-MM-dd").format(millliTime);
    }

    public static String getCurrentDateTime(String unixTimestamp) {
        // Throws NumberFormatException on null or non-numeric text, unlike
        // getCurrentHourMin(String), which returns null.
        long millliTime = Long.valueOf(unixTimestamp) * 1000;
        return new SimpleDateFormat("yyyy-MM-dd").format(millliTime);
    }

    /**
     * 获取当前系统的日期
     *
     * @return
     */
    public static String getCurrentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date().getTime());
    }

    public static String getCurrentHourMin(long unixTimestamp) {
        long millliTime = Long.valueOf(unixTimestamp) * 1000;
        return new SimpleDateFormat("HH:mm").format(millliTime);
    }

    public static String getCurrentHourMin(String unixTimestamp) {
        // Returns null for empty or unparsable input.
        try {
            if (!TextUtils.isEmpty(unixTimestamp)) {
                return getCurrentHourMin(Long.valueOf(unixTimestamp));
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static String calBeforeDay(Context context, String unixTime) {
        return calBeforeDay(context, new Date(Long.valueOf(unixTime) * 1000L));
    }

    public static String calBeforeDay(Context context, long unixTime) {
        return calBeforeDay(context, new Date(Long.valueOf(unixTime) * 1000L));
    }

    public static String calBeforeDay(Context context, Date date) {
        String ret;
        Calendar cal = Calendar.getInstance();
        int curYear = cal.get(Calendar.YEAR);

        long curSeconds = cal.getTimeInMillis() / 1000;
        long dstSeconds = date.getTime() / 1000;
        // Whole seconds; a future date gives a negative offset and so also counts as a moment ago.
        long offset = curSeconds - dstSeconds;
        if (offset < 60) {
            ret = context.getString(R.string.just_a_moment_ago);
        } else if (offset < 60 * 60) {
            // Minutes round down, e.g. an offset of 150 passes 2 to n_minutes_ago.
            ret = String.format(context.getString(R.string.n_minutes_ago), offset / 60);
        } else {
            // Past an hour, cal is moved to today's midnight so the date is compared by calendar
            // day rather than elapsed time; something 2 hours ago but before midnight shows as
            // yesterday.
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            long todaySeconds = cal.getTimeInMillis() / 1000;
            long yesdaySeconds = todaySeconds - DAY_SECONDS;// 时间戳
            long dayBeforeYestodaySecons = yesdaySeconds - DAY_SECONDS;// 时间戳

            if (dstSeconds >= todaySeconds) {// 如果大于今日今日凌晨
                ret = new SimpleDateFormat("HH:mm").format(date);
            } else if (dstSeconds >= yesdaySeconds) {// 如果大于昨日凌晨
                ret = context.getString(R.string.yesterday) + new SimpleDateFormat("HH:mm").format(date);
            } else if (dstSeconds >= dayBeforeYestodaySecons) {// 如果大于前日凌晨
                ret = context.getString(R.string.yesterdaybefore) + new SimpleDateFormat("HH:mm").format(date);
            } else {
                // cal is reused here, which is why the current year was read into curYear before
                // cal was changed.
                cal.setTime(date);
                int dstYear = cal.get(Calendar.YEAR);

                if (dstYear == curYear) {
                    // The year is shown only when it differs from the current one.
                    ret = new SimpleDateFormat("MM-dd HH:mm").format(date);
                } else {
                    ret = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
                }
            }
        }

        return ret;
    }
    public static String getMonDay(long day) {
        StringBuilder builder=new StringBuilder();
        // Months count as 30 days: 45 gives "1个月15天", 60 gives "2个月", and exactly 30 stays in
        // days.
        if (day<30) {
            builder.append(day).append("天");
        } else if (day == 30) {
            builder.append("30天");
        } else {
            long mon = day / 30;
            long da=day%30;
            builder.append(mon).append("个月");
            if(da!=0){
                builder.append(da).append("天");
            }
        }
        return builder.toString();
    }

    /**
     * 格式化剩余时间
     * @param context
     * @param leftSeconds
     * @return
     */
    public static String getLeftTimeStr(Context context,long leftSeconds){
        String leftTimeStr;
        // Picks the largest unit the remaining time exceeds and truncates, e.g. 90000 seconds
        // gives 1 day and 7200 gives 2 hours; exactly 86400 is not above a day, so it shows 24
        // hours.
        if (leftSeconds > DateUtil.TIME_SECONDS_DAY) {
            long days = leftSeconds / DateUtil.TIME_SECONDS_DAY;
            leftTimeStr = context.getString(R.string.n_days_left_to_the_end, days);
        } else if (leftSeconds > DateUtil.TIME_SECONDS_HOUR) {
            long hours = leftSeconds / DateUtil.TIME_SECONDS_HOUR;
            leftTimeStr = context.getString(R.string.n_hours_left_to_the_end, hours);
        } else if (leftSeconds > DateUtil.TIME_SECONDS_MINUTE) {
            long minutes = leftSeconds / DateUtil.TIME_SECONDS_MINUTE;
            leftTimeStr = context.getString(R.string.n_minutes_left_to_the_end, minutes);
        } else {
            // Sixty seconds or less, including zero and negative values, falls through here with a
            // fixed count of 1.
            leftTimeStr = context.getString(R.string.less_than_n_minutes_left_end,1);
        }
        return leftTimeStr;
    }
}
