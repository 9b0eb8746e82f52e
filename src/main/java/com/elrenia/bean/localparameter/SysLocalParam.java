/*
 * Per-workstation local parameters, keyed by MAC address, with parameter content held as XML text.
 * Each hospital and department ID is paired with a display name. The examination room and video
 * fields match those in SysLocalParamEx.
 */
package com.elrenia.bean.localparameter;

import lombok.Data;

import java.io.Serializable;

/**
 * 本地参数表（工作站参数，按MAC地址）
 */
@Data
public class SysLocalParam implements Serializable {

    /**
     * Fixed version ID; changing it stops earlier serialized instances from deserializing.
     */
    private static final long serialVersionUID = 1L;

    // 本地参数内码
    private Long localID;

    // 院区内码
    private Long hospitalID;
    private String hospitalName;

    // 科室内码
    private Long departmentID;
    private String departmentName;

    // AE标题
    private String aETitle;

    // MAC地址
    private String mACAddress;

    // 参数内容（XML）
    private String xMLContent;

    // 状态
    private Integer state;
    /**
     * Display text paired with state; it is filled separately from the numeric code.
     */
    private String stateName;

    // 检查室名称
    private String roomName;

    // 视频名称
    private String videoName;

    // 视频地址
    private String videoUrl;

    // 视频标记
    private Integer videoFlag;
}
