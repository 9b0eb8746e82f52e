/*
 * Static string helpers that treat null, blank and the literal "null" alike as empty. They convert
 * between lists and ^-joined strings, zero-pad queue numbers, and fill {key} placeholders from a
 * map.
 */
package com.elrenia.util;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtil {

    /** 排队号数字部分的最少位数 */
    private static final int QUEUE_NO_LENGTH = 3;

    /**
     * A lazy prefix with greedy trailing digits, so "B12" splits into "B" and "12", and "A10B5"
     * into "A10B" and "5".
     */
    private static final Pattern QUEUE_NO = Pattern.compile("^(.*?)(\\d+)$");
    /**
     * Matches {name} only when the name contains no braces, so "{}" stays in the text as is.
     */
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{([^{}]+)\\}");

    private StringUtil() {
    }

    /** 去掉横线的UUID */
    public static String generationUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static boolean isEmpty(String str) {
        // After trimming, "null" in any case counts as empty, for example " NULL ".
        return str == null || str.trim().isEmpty() || "null".equalsIgnoreCase(str.trim());
    }

    /** 非空且不是"null" */
    public static boolean isValid(String str) {
        return !isEmpty(str);
    }

    public static Double parseDouble(String str) {
        if (isEmpty(str)) {
            return null;
        }
        try {
            // The string is trimmed first; Double.valueOf also accepts forms such as "NaN" and
            // "1e3".
            return Double.valueOf(str.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** 按分隔符（正则）拆分为列表，空串为空列表 */
    public static List<String> stringToList(String str, String regex) {
        if (isEmpty(str)) {
            return new ArrayList<>();
        }
        // split drops trailing empty strings, so "a^b^^" split on "\\^" gives [a, b]. The returned
        // list is mutable.
        return new ArrayList<>(Arrays.asList(str.split(regex)));
    }

    /** 以^连接列表（与stringToList(str, "\\^")相对） */
    public static String listToString(List<String> list) {
        // A null list gives ""; a null element is joined as "null".
        return list == null ? "" : String.join("^", list);
    }

    /** 同listToString：以^连接 */
    public static String List2String(List<String> list) {
        return listToString(list);
    }

    public static String jsonArrayToString(JSONArray array, String separator) {
        List<String> list = new ArrayList<>();
        // The array must not be null; its elements are read as strings by index.
        for (int i = 0; i < array.size(); i++) {
            list.add(array.getString(i));
        }
        return String.join(separator, list);
    }

    /** 去掉列表中的重复项（保持原顺序） */
    public static List<String> removeDuplicate(List<String> list) {
        // Changes the passed list in place and returns that same instance, so the list must be
        // mutable.
        List<String> distinct = new ArrayList<>(new LinkedHashSet<>(list));
        list.clear();
        list.addAll(distinct);
        return list;
    }

    /** 去掉数组中的重复元素（保持原顺序） */
    public static String[] array_unique(String[] array) {
        return new LinkedHashSet<>(Arrays.asList(array)).toArray(new String[0]);
    }

    /** 排队号数字部分补零：A1 -> A001 */
    public static String formatQueueNo(String queueNo) {
        if (queueNo == null) {
            return null;
        }
        Matcher matcher = QUEUE_NO.matcher(queueNo);
        if (!matcher.matches()) {
            return queueNo;
        }
        StringBuilder number = new StringBuilder(matcher.group(2));
        // Pads only up to three digits: "A1" becomes "A001", while "A1234" stays unchanged. A
        // value not ending in a digit is returned as it is.
        while (number.length() < QUEUE_NO_LENGTH) {
            number.insert(0, '0');
        }
        return matcher.group(1) + number;
    }

    /** 用map中的值替换格式中的{key}占位符 */
    public static String formatMapToString(String format, Map<String, Object> map) {
        if (format == null) {
            return "";
        }
        Matcher matcher = PLACEHOLDER.matcher(format);
        StringBuffer buffer = new StringBuffer();
        while (matcher.find()) {
            Object value = map == null ? null : map.get(matcher.group(1));
            // quoteReplacement keeps $ and \ in values literal. A missing key or a null map
            // inserts "", so "Hi {name}" with an empty map gives "Hi ".
            matcher.appendReplacement(buffer, Matcher.quoteReplacement(value == null ? "" : String.valueOf(value)));
        }
        matcher.appendTail(buffer);
        return buffer.toString();
    }
}
