/*
 * Row of the body-part classification workload table with thirty text columns, col1 through col30.
 * sum turns an instance into a running total row. Each call adds one numeric data row into the
 * columns, using reflection to reach the field named after each position. Calling sum once per
 * data row on one fresh instance yields the column totals.
 */
package com.elrenia.bean.statisticalanalysis.workloadstatistics;

import lombok.Data;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

/**
 * 部位分类工作量的一行：col1为日期（合计行为“合计”），之后每个部位分类两列（检查人次、书写人次）
 */
@Data
public class ExaminePartClassify implements Serializable {
    /**
     * Fixed version ID; keep it stable for serialized copies.
     */
    private static final long serialVersionUID = 1L;

    private String col1;
    private String col2;
    private String col3;
    private String col4;
    private String col5;
    private String col6;
    private String col7;
    private String col8;
    private String col9;
    private String col10;
    private String col11;
    private String col12;
    private String col13;
    private String col14;
    private String col15;
    private String col16;
    private String col17;
    private String col18;
    private String col19;
    private String col20;
    private String col21;
    private String col22;
    private String col23;
    private String col24;
    private String col25;
    private String col26;
    private String col27;
    private String col28;
    private String col29;
    private String col30;

    /**
     * 把一行统计数据累加到本行（合计行）：第一列为“合计”，其余各列逐列相加
     *
     * @param row 统计数据行，第0个为日期
     */
    public void sum(List<Long> row) {
        // The first column is overwritten with the label on every call, so the date at row index 0
        // is never added up.
        col1 = "合计";
        // Row index i goes into field col(i+1), so index 1 lands in col2. The loop stops before
        // index 30 because col30 is the last field, so any extra entries are ignored. For example,
        // row [d, 3, 5] with col2 "4" and col3 null leaves col2 "7" and col3 "5".
        for (int i = 1; i < row.size() && i < 30; i++) {
            try {
                // The field is looked up by name, so renaming any colN field breaks this mapping.
                Field field = ExaminePartClassify.class.getDeclaredField("col" + (i + 1));
                // Private fields can be read and written here without setAccessible, because the
                // calling code is the declaring class itself.
                String value = (String) field.get(this);
                // A null column or a null row entry counts as 0. A column holding non-numeric text
                // makes Long.parseLong throw NumberFormatException, which the catch below does not
                // handle.
                long total = (value == null ? 0L : Long.parseLong(value)) + (row.get(i) == null ? 0L : row.get(i));
                field.set(this, String.valueOf(total));
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // The checked reflection exceptions are rethrown unchecked; they can only arise if
                // the col fields no longer match this naming scheme.
                throw new IllegalStateException(e);
            }
        }
    }
}
