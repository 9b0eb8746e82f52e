package com.elrenia.bean.casesquery;

import java.io.Serializable;

import lombok.Data;

/**
 * 打印信息：pdf路径、打印机名称、份数、检查流水号
 */
@Data
public class PrintInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** pdf文件路径 */
    private String path;

    /** 打印机名称 */
    private String name;

    /** 打印份数 */
    private String count;

    /** 检查流水号 */
    private Long id;
}
