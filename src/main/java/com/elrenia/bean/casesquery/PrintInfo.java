package com.elrenia.bean.casesquery;

import java.io.Serializable;
<<<<<<< HEAD

/**
 * 打印信息：pdf路径、打印机名称、份数、检查流水号
 */
=======
import lombok.Data;

/**
 * 打印信息（打印文件路径、打印机名称、份数、检查流水号）
 */
@Data
>>>>>>> i11
public class PrintInfo implements Serializable {

    private static final long serialVersionUID = 1L;

<<<<<<< HEAD
    /** pdf文件路径 */
=======
    /** 打印文件路径 */
>>>>>>> i11
    private String path;

    /** 打印机名称 */
    private String name;

    /** 打印份数 */
    private String count;

    /** 检查流水号 */
    private Long iD;

<<<<<<< HEAD
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

=======
>>>>>>> i11
    public Long getiD() {
        return iD;
    }

    public void setiD(Long iD) {
        this.iD = iD;
    }
}
