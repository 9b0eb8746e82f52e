/*
 * Checks a yyyy-MM-dd expiry string against today's system date, treating missing or unparsable
 * input as expired.
 */
package com.elrenia.util;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;

/**
 * 授权有效期
 */
public class DateUtils {

    private DateUtils() {
    }

    /**
     * 有效期（yyyy-MM-dd）是否未过：今天不晚于有效期时为true，无法解析时为false
     */
    public static boolean authorize_date(String date) {
        if (date == null) {
            return false;
        }
        try {
            // The expiry day itself still counts as valid: when the date equals today, isAfter is
            // false, so the method returns true. Surrounding spaces are trimmed before parsing.
            return !LocalDate.now().isAfter(LocalDate.parse(date.trim()));
        } catch (DateTimeParseException e) {
            return false;
        }
    }
}
