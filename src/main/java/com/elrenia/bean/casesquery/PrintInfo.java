/*
 * Print request for one file: the file path, the printer name, the copy count held as text, and
 * the examination serial number.
 */
package com.elrenia.bean.casesquery;

import java.io.Serializable;
import lombok.Data;

/**
 * 打印信息（打印文件路径、打印机名称、份数、检查流水号）
 */
@Data
public class PrintInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 打印文件路径 */
    private String path;

    /** 打印机名称 */
    private String name;

    /** 打印份数 */
    private String count;

    /** 检查流水号 */
    private Long iD;

    /**
     * Lombok generates no second getter for iD, since a method with the same name (ignoring case)
     * already exists.
     */
    public Long getiD() {
        return iD;
    }

    public void setiD(Long iD) {
        this.iD = iD;
    }
}
