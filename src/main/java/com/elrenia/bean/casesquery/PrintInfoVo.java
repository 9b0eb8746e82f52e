/*
 * Print request for a list of report image paths, plus printer name, copy count as text and
 * examination serial number.
 */
package com.elrenia.bean.casesquery;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * 打印信息（报告图片路径列表、打印机名称、份数、检查流水号）
 */
@Data
public class PrintInfoVo implements Serializable {

    /**
     * Fixed version ID; changing it stops earlier serialized instances from deserializing.
     */
    private static final long serialVersionUID = 1L;

    /** 打印文件路径 */
    private List<String> path;

    /** 打印机名称 */
    private String name;

    /** 打印份数 */
    private String count;

    /** 检查流水号 */
    private Long id;
}
