/*
 * Builds an export file name by appending the current timestamp and the .xls extension.
 */
package com.elrenia.util;

/**
 * Excel导出文件命名
 */
public class FileNameXls {

    /** Excel文件扩展名 */
    private static final String XLS = ".xls";

    private FileNameXls() {
    }

    /**
     * 给文件名拼接当前时间（yyyyMMddHHmmss）及.xls扩展名
     *
     * @param fileName  文件名（可带或不带.xls）
     * @return 如 预约检查汇总_20240101120000.xls
     */
    public static String getFileNameXlsWithDate(String fileName) {
        String name = fileName == null ? "" : fileName.trim();
        // The extension check ignores case, so "report.XLS" becomes "report_<yyyyMMddHHmmss>.xls"
        // with no doubled extension. A null name gives "_<timestamp>.xls".
        if (name.toLowerCase().endsWith(XLS)) {
            name = name.substring(0, name.length() - XLS.length());
        }
        return name + "_" + DateUtil.getDateTime(DateUtil.PATTERN_TIME_STAMP) + XLS;
    }
}
