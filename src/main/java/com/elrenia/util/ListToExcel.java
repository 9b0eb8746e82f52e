/*
 * Writes a finished POI workbook to a file named from a prefix plus the current time, closes the
 * workbook, and returns the bare file name.
 */
package com.elrenia.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.ss.usermodel.Workbook;

/**
 * 已生成的Excel（.xls）工作簿保存到文件
 */
public class ListToExcel {

    private ListToExcel() {
    }

    /**
     * 把工作簿保存为 目录/文件名前缀+当前时间.xls
     *
     * @param path      保存目录（以/结尾）
     * @param filename  文件名前缀
     * @param workbook  工作簿
     * @return 保存的文件名（不含目录）
     */
    public static String Excel2003Operate(String path, String filename, Workbook workbook) throws IOException {
        String name = FileNameXls.getFileNameXlsWithDate(filename);
        // The path is concatenated as given with no separator added, so it must already end with
        // one.
        try (OutputStream out = new FileOutputStream(path + name)) {
            workbook.write(out);
        } finally {
            // Because this runs in finally, the workbook is closed even when writing fails and
            // cannot be reused after this call.
            workbook.close();
        }
        return name;
    }
}
