/*
 * Describes one department with its hospital area, parent department and child departments, so
 * parentDepID and childList link these objects into a tree. @OperLog gives the key fields a label
 * and maps the stored codes 0 and 1 to text for isPACS and deleteFlag. Under that mapping
 * deleteFlag 1 reads as normal and 0 as deleted, the reverse of the flag in SysStructureItem.
 */
package com.elrenia.bean.systemmanagement.systemsetting;

import com.elrenia.common.annotation.OperLog;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 科室管理表
 */
@Data
public class SysDepartmentManager implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 科室内码
     */
    @OperLog(i18nKey = "科室内码")
    private Long depID;

    /**
     * 院区内码
     */
    @OperLog(i18nKey = "院区内码")
    private Long hospitalID;

    /**
     * 院区名称
     */
    private String hospitalName;

    /**
     * 科室编码
     */
    @OperLog(i18nKey = "科室编码")
    private String depCode;

    /**
     * 科室名称
     */
    @OperLog(i18nKey = "科室名称")
    private String depName;

    /**
     * 上级科室内码
     */
    @OperLog(i18nKey = "上级科室")
    private Long parentDepID;

    /**
     * 上级科室名称
     */
    private String parentDepName;

    /**
     * 是否影像科室
     */
    @OperLog(i18nKey = "是否影像科室", constKeys = {0L, 1L}, constTexts = {"否", "是"})
    private Integer isPACS;

    /**
     * Display text for isPACS; this class does not derive it from the code.
     */
    private String isPACSName;

    /**
     * 删除标记
     */
    @OperLog(i18nKey = "删除标记", constKeys = {0L, 1L}, constTexts = {"删除", "正常"})
    private Integer deleteFlag;

    /**
     * 视频会议系统中的科室ID
     */
    private Integer wdid;

    /**
     * 下级科室
     */
    private List<SysDepartmentManager> childList;
}
