/*
 * Converts Chinese text to lowercase, toneless pinyin using pinyin4j. It walks the text one
 * character at a time, keeping the set of all spellings so far and extending each one with every
 * reading of the current character. The combinations are returned comma-separated in insertion
 * order.
 */
package com.elrenia.util;

import java.util.LinkedHashSet;
import java.util.Set;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（pinyin4j）
 */
public class HanyuPinyinHelper {

    /**
     * 汉字转全拼（小写、不带声调），多音字给出全部组合，以逗号分隔，第一个为主拼；非汉字原样保留
     *
     * @param chinese 汉字字符串
     * @return 如 "chong,zhong"
     */
    public static String converterToSpell(String chinese) {
        // Null gives an empty string; an empty or blank input also gives "" because only the seed
        // entry is left.
        if (chinese == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        Set<String> result = new LinkedHashSet<>();
        // Seeding the set with one empty string lets the first character's readings become the
        // starting prefixes.
        result.add("");
        for (char c : chinese.trim().toCharArray()) {
            Set<String> readings = new LinkedHashSet<>();
            try {
                // With WITH_V, ü is written as v. The array is null for characters that are not
                // Chinese, such as digits or Latin letters.
                String[] array = PinyinHelper.toHanyuPinyinStringArray(c, format);
                if (array != null) {
                    for (String reading : array) {
                        readings.add(reading);
                    }
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // 格式组合固定，不会发生
            }
            // A character with no reading is kept as it is, so it appears unchanged in every
            // combination.
            if (readings.isEmpty()) {
                readings.add(String.valueOf(c));
            }
            // 与已有组合逐一拼接
            Set<String> next = new LinkedHashSet<>();
            // This is a cross product: prefixes {a, b} with readings {c, d} give "ac,ad,bc,bd".
            // The count multiplies per character, so three characters with two readings each give
            // 8 spellings. Because tones are removed, readings that differ only by tone collapse
            // into one entry in the LinkedHashSet.
            for (String prefix : result) {
                for (String reading : readings) {
                    next.add(prefix + reading);
                }
            }
            result = next;
        }
        return String.join(",", result);
    }
}
