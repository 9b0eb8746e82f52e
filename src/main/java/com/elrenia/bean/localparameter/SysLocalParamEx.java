/*
 * Examination room and video details joined to a local parameter row through localID.
 */
package com.elrenia.bean.localparameter;

import lombok.Data;

import java.io.Serializable;

/**
 * 本地参数扩展表（检查室与视频）
 */
@Data
public class SysLocalParamEx implements Serializable {

    /**
     * Fixed version ID; keep it stable for serialized copies.
     */
    private static final long serialVersionUID = 1L;

    // 本地参数内码
    private Long localID;

    // 检查室名称
    private String roomName;

    // 视频名称
    private String videoName;

    // 视频地址
    private String videoUrl;

    // 视频标记
    private Integer videoFlag;
}
