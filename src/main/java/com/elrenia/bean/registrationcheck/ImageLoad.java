/*
 * Serializable Lombok bean describing one loaded image or video file: its name, access path, type
 * and source flag, with accessors generated by @Data.
 */
package com.elrenia.bean.registrationcheck;

import java.io.Serializable;

import lombok.Data;

/**
 * 描述：加载的影像/视频文件信息<br>
 */
@Data
public class ImageLoad implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 文件名（不含扩展名） */
    private String fileName;
    /** 文件访问路径 */
    private String filePath;
    /** 文件类型：扩展名（如 .jpg、.mp4）或采集影像类型 */
    private String fileType;
    /** 影像来源标识：影像来源为4时为"1"，否则为"0" */
    private String imageSource;
}
