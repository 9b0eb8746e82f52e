/*
 * Static helpers for formatting, parsing and shifting java.util.Date values, built on
 * SimpleDateFormat and Calendar in the JVM's default time zone. Each format or parse call creates
 * its own SimpleDateFormat, so no formatter state is shared between threads, and the overloads
 * without a pattern fall back to PATTERN_TIME. Date arithmetic goes through one private
 * Calendar-based add, while the day and minute differences are plain millisecond divisions.
 */
package com.elrenia.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtil {

    /** 日期格式 */
    public static final String PATTERN = "yyyy-MM-dd";
    /** 日期时间格式 */
    public static final String PATTERN_TIME = "yyyy-MM-dd HH:mm:ss";
    /** 日期戳格式 */
    public static final String PATTERN_DATE_STAMP = "yyyyMMdd";
    /** 时间戳格式 */
    public static final String PATTERN_TIME_STAMP = "yyyyMMddHHmmssSSS";

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since Calendar numbers Sunday as 1 through
     * Saturday as 7.
     */
    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private DateUtil() {
    }

    public static String dateToString(Date date) {
        return dateToString(date, PATTERN_TIME);
    }

    public static String dateToString(Date date, String pattern) {
        // A null date gives null rather than an exception; a fresh formatter is used because
        // SimpleDateFormat is not thread-safe.
        return date == null ? null : new SimpleDateFormat(pattern).format(date);
    }

    public static Date stringToDate(String str) {
        return stringToDate(str, PATTERN_TIME);
    }

    /** 按格式解析日期，无法解析时返回null */
    public static Date stringToDate(String str, String pattern) {
        // Null, empty or whitespace-only input returns null before any parsing is tried.
        if (str == null || str.trim().isEmpty()) {
            return null;
        }
        try {
            // Input is trimmed first; SimpleDateFormat is lenient by default and parse reads only
            // a leading match, so trailing text after a valid date is ignored.
            return new SimpleDateFormat(pattern).parse(str.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** 当前日期 yyyy-MM-dd */
    public static String getDate() {
        return dateToString(new Date(), PATTERN);
    }

    /** 当前时间 yyyy-MM-dd HH:mm:ss */
    public static String getDateTime() {
        return dateToString(new Date(), PATTERN_TIME);
    }

    public static String getDateTime(String pattern) {
        return dateToString(new Date(), pattern);
    }

    public static String timeMillis2String(long millis, String pattern) {
        return dateToString(new Date(millis), pattern);
    }

    /** 当天开始的毫秒数 */
    public static long getCurrentBeginMillis() {
        Calendar calendar = Calendar.getInstance();
        // Zeroes the time fields of the current moment, leaving local midnight of today.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** 当天结束的毫秒数 */
    public static long getCurrentEndMillis() {
        // Adds 86,400,000 ms minus 1, giving the last millisecond of a 24-hour day starting at
        // getCurrentBeginMillis.
        return getCurrentBeginMillis() + 24L * 60 * 60 * 1000 - 1;
    }

    /**
     * Shared by the addX and getTheX helpers; Calendar.add carries into larger fields, so one day
     * added to a month's last day lands on the next month's first, and the argument Date is left
     * untouched.
     */
    private static Date add(Date date, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }

    public static Date addMinute(Date date, int minutes) {
        return add(date, Calendar.MINUTE, minutes);
    }

    public static Date addYear(Date date, int years) {
        return add(date, Calendar.YEAR, years);
    }

    /** 前后若干天的日期 */
    public static Date getTheDate(Date date, int days) {
        return add(date, Calendar.DATE, days);
    }

    /** 前后若干小时的时间 */
    public static Date getTheHour(Date date, int hours) {
        return add(date, Calendar.HOUR_OF_DAY, hours);
    }

    /** 距今若干天的日期 yyyy-MM-dd */
    public static String getTheDateStr(int days) {
        return dateToString(getTheDate(new Date(), days), PATTERN);
    }

    /** 两个日期相差的天数 */
    public static long getDayNum(Date start, Date end) {
        // Integer division truncates toward zero: a 36-hour gap gives 1, and an end before start
        // gives a negative count.
        return (end.getTime() - start.getTime()) / (24L * 60 * 60 * 1000);
    }

    /** 两个时间相差的分钟数 */
    public static long getMinuteNum(Date start, Date end) {
        // Same truncation per minute: 90 seconds apart gives 1.
        return (end.getTime() - start.getTime()) / (60L * 1000);
    }

    /** 数字前补零到指定长度 */
    public static String addZero(int num, int length) {
        StringBuilder builder = new StringBuilder(String.valueOf(num));
        // Prepends zeros until the length is reached; longer numbers come back unchanged, e.g. (7,
        // 3) gives 007 and (1234, 2) gives 1234.
        while (builder.length() < length) {
            builder.insert(0, '0');
        }
        return builder.toString();
    }

    /** 日期对应的星期：周日...周六 */
    public static String getWeekOfDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** 以横线分隔的时间戳 yyyy-MM-dd-HH-mm-ss-SSS */
    public static String getTimeStampByCross() {
        // Hyphens between every field, down to milliseconds.
        return dateToString(new Date(), "yyyy-MM-dd-HH-mm-ss-SSS");
    }
}
