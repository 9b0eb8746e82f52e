/*
 * Builds .xls workbooks in two ways. createExcel lays out an optional merged title row, a header
 * row and one row per record from the column descriptors, reading each cell by a case-insensitive
 * Map key or bean property, and moves on to a new sheet when the .xls row limit is reached.
 * exportExcel leaves the layout to easypoi's annotations and streams the result as an HTTP
 * download. The bean property readers are cached per class in a shared concurrent map, so each
 * class is introspected only once.
 */
package com.elrenia.util;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.enmus.ExcelType;

import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.WorkbookUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;

/**
 * Excel导出工具（.xls）
 */
public class ExcelUtils {

    private static final Logger logger = LoggerFactory.getLogger(ExcelUtils.class);

    /** .xls单个工作表的最大行数 */
    private static final int MAX_ROWS = 65536;

    /** 类 -> (小写属性名 -> 读方法) 缓存 */
    private static final Map<Class<?>, Map<String, Method>> READERS = new ConcurrentHashMap<>();

    private ExcelUtils() {
    }

    /**
     * 按列描述生成Excel并写入输出流：首行为标题，第二行为列头，之后每条数据一行。
     * 数据为Map时按键取值，否则按bean属性取值，均不区分大小写；超过.xls行数上限时续写到新工作表
     *
     * @param out        输出流（不在此关闭）
     * @param sheetName  工作表名
     * @param title      首行标题
     * @param columns    列描述
     * @param dataList   数据
     * @return 是否写入成功
     */
    public static boolean createExcel(OutputStream out, String sheetName, String title, SunrayProperty[] columns, List<?> dataList) {
        // Returns false and writes nothing when there is no stream or no column. A null dataList
        // is allowed and produces only the title and header rows.
        if (out == null || columns == null || columns.length == 0) {
            return false;
        }
        // try-with-resources closes the workbook but leaves the caller's stream open.
        try (Workbook workbook = new HSSFWorkbook()) {
            // Styles are made once per workbook and shared by every cell and sheet, because an
            // .xls workbook can hold only a limited number of cell styles. Creating one per cell
            // would exceed that limit on large exports.
            CellStyle titleStyle = createStyle(workbook, HorizontalAlignment.CENTER, true, (short) 16);
            CellStyle headerStyle = createStyle(workbook, HorizontalAlignment.CENTER, true, (short) 11);
            CellStyle[] dataStyles = new CellStyle[columns.length];
            for (int i = 0; i < columns.length; i++) {
                dataStyles[i] = createStyle(workbook, alignOf(columns[i]), false, (short) 11);
            }

            // createSafeSheetName replaces characters that Excel forbids in sheet names and
            // shortens long names; an empty name becomes "Sheet".
            String baseName = WorkbookUtil.createSafeSheetName(StringUtil.isEmpty(sheetName) ? "Sheet" : sheetName);
            int sheetNo = 1;
            Sheet sheet = createSheet(workbook, baseName, title, columns, titleStyle, headerStyle);
            // Data starts below the fixed rows: at row 2 when a title is present, or row 1 without
            // one.
            int rowIndex = sheet.getLastRowNum() + 1;
            if (dataList != null) {
                for (Object data : dataList) {
                    // With a title, the first sheet takes rows 2 to 65535, which is 65534 records.
                    // The next record opens a sheet named like "Sheet(2)", which repeats the title
                    // and header rows.
                    if (rowIndex >= MAX_ROWS) {
                        sheetNo++;
                        String name = WorkbookUtil.createSafeSheetName(baseName + "(" + sheetNo + ")");
                        sheet = createSheet(workbook, name, title, columns, titleStyle, headerStyle);
                        rowIndex = sheet.getLastRowNum() + 1;
                    }
                    Row row = sheet.createRow(rowIndex++);
                    for (int i = 0; i < columns.length; i++) {
                        Cell cell = row.createCell(i);
                        cell.setCellStyle(dataStyles[i]);
                        // A null column descriptor still gets a styled cell, which is left empty.
                        Object value = columns[i] == null ? null : readValue(data, columns[i].getName());
                        setCellValue(cell, value);
                    }
                }
            }
            // The whole workbook is written only after all rows are built. An IOException from
            // writing or closing is logged and turned into false.
            workbook.write(out);
            return true;
        } catch (IOException e) {
            logger.error("生成Excel失败：" + title, e);
            return false;
        }
    }

    /**
     * 按实体上的easypoi注解（@Excel）导出.xls并写入响应下载
     *
     * @param list       数据
     * @param title      首行标题
     * @param sheetName  工作表名
     * @param pojoClass  实体类型
     * @param fileName   下载文件名（不含扩展名）
     * @param response   响应
     */
    public static void exportExcel(List<?> list, String title, String sheetName, Class<?> pojoClass, String fileName,
                                   HttpServletResponse response) throws IOException {
        // ExcelType.HSSF makes easypoi produce the binary .xls format, which matches the ".xls"
        // extension and the content type set below.
        try (Workbook workbook = ExcelExportUtil.exportExcel(new ExportParams(title, sheetName, ExcelType.HSSF), pojoClass, list)) {
            // URLEncoder turns spaces into "+", which a browser would show literally in the name,
            // so they are changed to %20. For example, "a b" becomes "a%20b.xls".
            String encodedName = URLEncoder.encode(fileName + ".xls", StandardCharsets.UTF_8.name()).replace("+", "%20");
            response.setCharacterEncoding(StandardCharsets.UTF_8.name());
            response.setContentType("application/vnd.ms-excel");
            // Sends both the plain filename and the RFC 5987 filename* form, so clients that
            // understand UTF-8 names decode the Chinese characters correctly.
            response.setHeader("Content-Disposition", "attachment;filename=" + encodedName + ";filename*=UTF-8''" + encodedName);
            OutputStream out = response.getOutputStream();
            workbook.write(out);
            // The stream is flushed but not closed, because the servlet container owns the
            // response stream.
            out.flush();
        }
    }

    /** 创建工作表并写入标题行、列头行，设置列宽 */
    private static Sheet createSheet(Workbook workbook, String sheetName, String title, SunrayProperty[] columns,
                                     CellStyle titleStyle, CellStyle headerStyle) {
        Sheet sheet = workbook.createSheet(sheetName);
        // The header goes on row 0, or on row 1 when a title row takes row 0.
        int rowIndex = 0;
        if (!StringUtil.isEmpty(title)) {
            Row titleRow = sheet.createRow(rowIndex++);
            titleRow.setHeightInPoints(28);
            for (int i = 0; i < columns.length; i++) {
                // Every title cell gets the style, not just the first, so the border runs along
                // the whole merged region.
                titleRow.createCell(i).setCellStyle(titleStyle);
            }
            titleRow.getCell(0).setCellValue(title);
            if (columns.length > 1) {
                // The merge is skipped for a single column, where the region would be only one
                // cell.
                sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, columns.length - 1));
            }
        }
        Row headerRow = sheet.createRow(rowIndex);
        for (int i = 0; i < columns.length; i++) {
            Cell cell = headerRow.createCell(i);
            cell.setCellStyle(headerStyle);
            if (columns[i] != null) {
                cell.setCellValue(columns[i].getTitle() == null ? "" : columns[i].getTitle());
                if (columns[i].getWidth() > 0) {
                    // Column width is counted in 1/256 of a character and capped at 255
                    // characters. For example, width 20 gives 5120, and width 300 is limited to
                    // 255 × 256.
                    sheet.setColumnWidth(i, Math.min(columns[i].getWidth(), 255) * 256);
                }
            }
        }
        return sheet;
    }

    /** 单元格样式：对齐、细边框、可选粗体 */
    private static CellStyle createStyle(Workbook workbook, HorizontalAlignment align, boolean bold, short fontSize) {
        CellStyle style = workbook.createCellStyle();
        style.setAlignment(align);
        style.setVerticalAlignment(VerticalAlignment.CENTER);
        style.setBorderTop(BorderStyle.THIN);
        style.setBorderBottom(BorderStyle.THIN);
        style.setBorderLeft(BorderStyle.THIN);
        style.setBorderRight(BorderStyle.THIN);
        Font font = workbook.createFont();
        font.setBold(bold);
        font.setFontHeightInPoints(fontSize);
        style.setFont(font);
        return style;
    }

    /** 列的对齐方式，未设置或代码无效时为常规 */
    private static HorizontalAlignment alignOf(SunrayProperty column) {
        if (column == null || column.getAlign() == null) {
            return HorizontalAlignment.GENERAL;
        }
        int code = column.getAlign();
        // The range check uses the enum size, so forInt below cannot receive an index outside the
        // enum.
        if (code < 0 || code >= HorizontalAlignment.values().length) {
            return HorizontalAlignment.GENERAL;
        }
        // forInt picks the constant by its position in the enum: 0 gives GENERAL, 1 LEFT, 2 CENTER
        // and 3 RIGHT.
        return HorizontalAlignment.forInt(code);
    }

    /** 写入单元格：数字按数值，日期按 yyyy-MM-dd HH:mm:ss，其余按文本，空值留空 */
    private static void setCellValue(Cell cell, Object value) {
        if (value == null) {
            // A null value leaves the cell blank but keeps its border style.
            return;
        }
        if (value instanceof Number) {
            // All numbers are widened to double, so a long above 2^53 is rounded when stored.
            cell.setCellValue(((Number) value).doubleValue());
        } else if (value instanceof Date) {
            // Dates are stored as formatted text, not as date-typed cells.
            cell.setCellValue(DateUtil.dateToString((Date) value, DateUtil.PATTERN_TIME));
        } else if (value instanceof Boolean) {
            cell.setCellValue((Boolean) value);
        } else {
            cell.setCellValue(String.valueOf(value));
        }
    }

    /** 按名称取值（不区分大小写）：Map按键，bean按属性的读方法 */
    private static Object readValue(Object data, String name) {
        if (data == null || name == null) {
            return null;
        }
        if (data instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) data;
            // An exact key match is tried first; after that comes a linear case-insensitive scan.
            // If several keys differ only in case, the first one in the map's iteration order
            // wins.
            if (map.containsKey(name)) {
                return map.get(name);
            }
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                if (entry.getKey() != null && name.equalsIgnoreCase(String.valueOf(entry.getKey()))) {
                    return entry.getValue();
                }
            }
            return null;
        }
        // Lower-casing with Locale.ROOT matches how the cache keys were built, so the lookup does
        // not depend on the default locale.
        Method reader = readersOf(data.getClass()).get(name.toLowerCase(Locale.ROOT));
        if (reader == null) {
            return null;
        }
        try {
            // A getter that throws arrives as an InvocationTargetException, which is a
            // ReflectiveOperationException, so it is logged and the cell is left empty.
            return reader.invoke(data);
        } catch (ReflectiveOperationException e) {
            logger.warn("读取属性失败：" + data.getClass().getName() + "." + name, e);
            return null;
        }
    }

    /** 类的可读属性（小写属性名 -> 读方法） */
    private static Map<String, Method> readersOf(Class<?> clazz) {
        return READERS.computeIfAbsent(clazz, c -> {
            Map<String, Method> readers = new ConcurrentHashMap<>();
            for (PropertyDescriptor descriptor : BeanUtils.getPropertyDescriptors(c)) {
                Method reader = descriptor.getReadMethod();
                // getClass is left out, so a column named "class" reads nothing instead of the
                // Class object.
                if (reader != null && !"class".equals(descriptor.getName())) {
                    // trySetAccessible lets public getters on non-public classes be invoked. When
                    // access is refused it just returns false, and the invoke call may then fail
                    // and be logged.
                    reader.trySetAccessible();
                    // Property names that differ only in case share one key; putIfAbsent keeps
                    // whichever descriptor comes first.
                    readers.putIfAbsent(descriptor.getName().toLowerCase(Locale.ROOT), reader);
                }
            }
            return readers;
        });
    }
}
