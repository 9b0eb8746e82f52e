package com.elrenia.util;

/**
 * Excel导出的列描述：对齐方式、取值的属性名、列标题、列宽
 */
public class SunrayProperty {

    /** 对齐方式，对应POI水平对齐代码（0：常规，1：左对齐，2：居中，3：右对齐） */
    private final Short align;
    /** 数据属性名（不区分大小写，如 examinestart 对应 getExamineStart） */
    private final String name;
    /** 列标题 */
    private final String title;
    /** 列宽（字符数） */
    private final int width;

    /**
     * @param align  对齐方式
     * @param name   数据属性名
     * @param title  列标题
     * @param width  列宽（字符数）
     */
    public SunrayProperty(Short align, String name, String title, int width) {
        this.align = align;
        this.name = name;
        this.title = title;
        this.width = width;
    }

    public Short getAlign() {
        return align;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public int getWidth() {
        return width;
    }
}
