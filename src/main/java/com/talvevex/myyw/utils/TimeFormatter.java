/*
 * Turns millisecond timestamps into Chinese display strings relative to now, using Calendar and
 * the utility's formatting in the device's default time zone. The boundary helpers compute the
 * start of today, Monday 00:00:00 and Sunday 23:59:59 of the current week, and the first and last
 * instants of the current year. The three formatters test a time against these ranges from the
 * narrowest to the widest and fall back to a full date. Every call reads the clock and recomputes
 * the boundaries, so the same timestamp gives different text as time passes.
 */
package com.talvevex.myyw.utils;

import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeFormatter {

    public static String formatRelativeTime(long timestamp) {
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - timestamp;

        // Future times, and anything less than a minute old, all read as "just now".
        if (timeDiff < 0) {
            return "刚刚";
        } else if (timeDiff < 1000) {
            return "刚刚";
        } else if (timeDiff < 60000) {
            return "刚刚";
        } else if (timeDiff < 3600000) {
            // Under an hour, the text shows whole minutes rounded down. Example: 150000 ms gives
            // 2.
            return String.format(Locale.getDefault(), "%d分钟前", timeDiff / 60000);
        } else if (timestamp >= getTodayStartMillis()) {
            return String.format(Locale.getDefault(), "%d小时前", timeDiff / 3600000);
        } else if (timestamp >= getTodayStartMillis() - 1 * 24 * 60 * 60 * 1000) {
            return "昨天";
        } else if (getYearEndMillis() > timestamp && timestamp >= getYearStartMillis()) {
            return TimeUtils.millis2String(timestamp, "MM月dd日");
        } else {
            return TimeUtils.millis2String(timestamp, "yyyy年MM月dd日 HH:mm");
        }
    }

    public static long getTodayStartMillis() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    //返回当周的开始时间
    public static long getWeekStartMillis() {
        Calendar cal = Calendar.getInstance();
        // Maps Calendar's Sunday=1..Saturday=7 to Monday=1..Sunday=7, so the week starts on
        // Monday. Example: on a Wednesday DAY_OF_WEEK is 4, dayofweek becomes 3, and the date
        // moves back 2 days.
        int dayofweek = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayofweek == 0) dayofweek = 7;
        cal.add(Calendar.DATE, -dayofweek + 1);
        // Rebuilding the value from a date string drops the time of day, and the utility parses it
        // as "yyyy-MM-dd HH:mm:ss" in the default zone.
        String weekStartDate = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
        return TimeUtils.string2Millis(weekStartDate + " 00:00:00");
    }

    //返回当周的结束时间
    public static long getWeekEndMillis() {

        Calendar cal = Calendar.getInstance();
        int dayofweek = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayofweek == 0) dayofweek = 7;
        // Moves forward to Sunday. Example: a Wednesday, with dayofweek 3, moves 4 days ahead.
        cal.add(Calendar.DATE, -dayofweek + 7);
        String weekEndDate = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
        return TimeUtils.string2Millis(weekEndDate + " 23:59:59");
    }


    //返回是星期几
    public static String getWeekdayName(long timestamp) {
        String[] weekdays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, hence the minus one to index the
        // array.
        return weekdays[cal.get(Calendar.DAY_OF_WEEK) - 1];
    }

    //本年的第一天
    public static long getYearStartMillis() {
        Calendar calendar = Calendar.getInstance();
        // Month, day and time of day are set; the year stays that of now.
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        // The minimum for DATE is 1, the first day of the month.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getMinimum(Calendar.DATE));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime().getTime();
    }

    //本年的最后一天
    public static long getYearEndMillis() {
        Calendar calendar = Calendar.getInstance();
        // As above, the year stays that of now; the time is the end of the day.
        calendar.set(Calendar.MONTH, Calendar.DECEMBER);
        // With the month set to December, the actual maximum is 31.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DATE));
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime().getTime();
    }


    public static String formatChatTime(long time) {
        long morningTime = getTodayStartMillis();
        // Holds midnight at the start of tomorrow, and lastTime holds midnight at the start of
        // yesterday.
        long afternoonTime = morningTime + 1 * 24 * 60 * 60 * 1000;
        long lastTime = morningTime - 1 * 24 * 60 * 60 * 1000;
        String amOrPm;
        // The morning or afternoon marker comes from the utility's AM check on the given time. Its
        // Chinese characters are not pattern letters, so the formatter copies them literally, next
        // to a 24-hour HH:mm.
        if (TimeUtils.isAm(time)) {
            amOrPm = "上午";
        } else {
            amOrPm = "下午";
        }
        if (lastTime <= time && time < morningTime) {
            return TimeUtils.millis2String(time, "昨天 " + amOrPm + " HH:mm");
        } else if (morningTime <= time && time < afternoonTime) {
            return TimeUtils.millis2String(time, "今天 " + amOrPm + " HH:mm");
        } else if (afternoonTime <= time && time <= afternoonTime + 1 * 24 * 60 * 60 * 1000) {
            return TimeUtils.millis2String(time, "明天 " + amOrPm + " HH:mm");
        } else if (getWeekStartMillis() <= time && time < getWeekEndMillis()) {
            return TimeUtils.millis2String(time, getWeekdayName(time) + amOrPm + " HH:mm");
        } else if (getYearStartMillis() <= time && time < getYearEndMillis()) {
            return TimeUtils.millis2String(time, "MM月dd日 " + amOrPm + " HH:mm");
        } else {
            return TimeUtils.millis2String(time, "yyyy年MM月dd日 " + amOrPm + " HH:mm");
        }
    }

    /**
     * 时间区间显示
     *
     * @param start 开始时间
     * @param end   结束时间
     */
    public static String formatTimeRange(long start, long end) {
        // Each branch requires both ends to fall in the same range; otherwise the next wider range
        // is tried, ending with full dates. The day branches join the two times with a dash and
        // show only the end's time, while the wider branches use 至 and give a date for both ends.
        long morningTime = getTodayStartMillis();
        long afternoonTime = morningTime + 1 * 24 * 60 * 60 * 1000;
        long lastTime = morningTime - 1 * 24 * 60 * 60 * 1000;
        StringBuilder stringBuilder = new StringBuilder();
        if (lastTime <= start && start < morningTime && lastTime <= end && end < morningTime) {
            stringBuilder.append(TimeUtils.millis2String(start, "昨天  HH:mm"));
            stringBuilder.append(" - ");
            stringBuilder.append(TimeUtils.millis2String(end, " HH:mm"));
        } else if (morningTime <= start && start < afternoonTime && morningTime <= end && end < afternoonTime) {
            stringBuilder.append(TimeUtils.millis2String(start, "今天  HH:mm"));
            stringBuilder.append(" - ");
            stringBuilder.append(TimeUtils.millis2String(end, " HH:mm"));
        } else if (afternoonTime <= start && start <= afternoonTime + 1 * 24 * 60 * 60 * 1000 && afternoonTime <= end && end <= afternoonTime + 1 * 24 * 60 * 60 * 1000) {
            stringBuilder.append(TimeUtils.millis2String(start, "明天  HH:mm"));
            stringBuilder.append(" - ");
            stringBuilder.append(TimeUtils.millis2String(end, " HH:mm"));
        } else if (getWeekStartMillis() <= start && start < getWeekEndMillis() && getWeekStartMillis() <= end && end < getWeekEndMillis()) {
            stringBuilder.append(TimeUtils.millis2String(start, getWeekdayName(start) + "  HH:mm"));
            stringBuilder.append(" 至 ");
            stringBuilder.append(TimeUtils.millis2String(end, getWeekdayName(end) + "  HH:mm"));
        } else if (getYearStartMillis() <= start && start < getYearEndMillis() && getYearStartMillis() <= end && end < getYearEndMillis()) {
            stringBuilder.append(TimeUtils.millis2String(start, "MM月dd日  HH:mm"));
            stringBuilder.append(" 至 ");
            stringBuilder.append(TimeUtils.millis2String(end, "MM月dd日  HH:mm"));
        } else {
            stringBuilder.append(TimeUtils.millis2String(start, "yyyy年MM月dd日  HH:mm"));
            stringBuilder.append(" 至 ");
            stringBuilder.append(TimeUtils.millis2String(end, "yyyy年MM月dd日  HH:mm"));
        }
        return stringBuilder.toString();
    }
}
