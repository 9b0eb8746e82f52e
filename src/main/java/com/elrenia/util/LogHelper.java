/*
 * Builds a readable operation log by comparing a before and an after object, field by field,
 * through reflection on fields annotated with @OperLog. When only one side exists (create or
 * delete), it lists each annotated field's non-null value. When both exist, it lists only fields
 * whose display text differs. Each value first passes through text(), which maps numeric constants
 * to labels and formats dates, so the comparison is made on display text rather than on raw
 * values.
 */
package com.elrenia.util;

import com.elrenia.common.annotation.OperLog;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.Objects;

/**
 * 根据@OperLog标注的字段生成操作日志：新增、删除时列出字段值，修改时列出变化的字段，无变化返回""
 */
public class LogHelper {

    private LogHelper() {
    }

    public static String generateLogMsg(Object before, Object after) {
        // The fields to read come from whichever object is non-null; when both are null the log is
        // empty.
        Object sample = after != null ? after : before;
        if (sample == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // Walks up the superclasses so that inherited annotated fields are included, stopping
        // before Object.
        for (Class<?> clazz = sample.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                OperLog operLog = field.getAnnotation(OperLog.class);
                if (operLog == null) {
                    continue;
                }
                field.setAccessible(true);
                // Old and new values are compared as text, so Integer 1 and Long 1 both become "1"
                // and count as unchanged.
                String oldValue = before == null ? null : text(operLog, read(field, before));
                String newValue = after == null ? null : text(operLog, read(field, after));
                if (before == null || after == null) {
                    String value = before == null ? newValue : oldValue;
                    if (value != null) {
                        builder.append("【").append(operLog.i18nKey()).append("】").append(value).append("；");
                    }
                } else if (!Objects.equals(oldValue, newValue)) {
                    // A value that changes to or from null is shown as an empty string inside the
                    // quotes.
                    builder.append("【").append(operLog.i18nKey()).append("】由“")
                            .append(oldValue == null ? "" : oldValue).append("”修改为“")
                            .append(newValue == null ? "" : newValue).append("”；");
                }
            }
        }
        return builder.toString();
    }

    private static Object read(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            // A field that cannot be read is treated as null and skipped, instead of failing the
            // whole log.
            return null;
        }
    }

    /** 字段值的显示文字：常量值换成对应文字，日期按yyyy-MM-dd HH:mm:ss */
    private static String text(OperLog operLog, Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Number) {
            // Keys and texts are paired by index, and extra entries in the longer array are
            // ignored. For example, with keys {0,1} and texts {"否","是"}, the value 1 gives "是",
            // while 2 falls through to "2". longValue truncates, so a Double of 1.5 also matches
            // key 1.
            long[] keys = operLog.constKeys();
            String[] texts = operLog.constTexts();
            for (int i = 0; i < keys.length && i < texts.length; i++) {
                if (keys[i] == ((Number) value).longValue()) {
                    return texts[i];
                }
            }
        }
        if (value instanceof Date) {
            return DateUtil.dateToString((Date) value);
        }
        return String.valueOf(value);
    }
}
