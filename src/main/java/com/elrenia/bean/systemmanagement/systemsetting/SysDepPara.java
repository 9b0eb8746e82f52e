/*
 * Carries one department parameter: its definition (code, name, default, group, value type,
 * options, description) joined with the value set for a hospital area and a department. Fields
 * annotated with @OperLog carry an i18nKey label, while display-name fields have none. Lombok
 * @Data supplies the accessors.
 */
package com.elrenia.bean.systemmanagement.systemsetting;

import com.elrenia.common.annotation.OperLog;
import lombok.Data;

import java.io.Serializable;

/**
 * 科室参数表：参数定义（Sys_DepParaInfo）与各科室的参数值（Sys_DepPara）
 */
@Data
public class SysDepPara implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 科室参数值内码
     */
    private Long id;

    /**
     * 参数内码
     */
    @OperLog(i18nKey = "参数内码")
    private Long paraID;

    /**
     * 院区内码
     */
    @OperLog(i18nKey = "院区内码")
    private Long hospitalID;

    private String hospitalName;

    /**
     * 科室内码
     */
    @OperLog(i18nKey = "科室内码")
    private Long departmentID;

    private String departmentName;

    /**
     * 参数编码
     */
    @OperLog(i18nKey = "参数编码")
    private String paraCode;

    /**
     * 参数名称
     */
    @OperLog(i18nKey = "参数名称")
    private String paraName;

    /**
     * 参数值
     */
    @OperLog(i18nKey = "参数值")
    private String paraValue;

    /**
     * 默认值
     */
    private String paraDefaultValue;

    /**
     * 参数分组
     */
    private String paraGroup;

    private String paraGroupName;

    /**
     * 参数值类型
     */
    private Integer paraValueType;

    /**
     * 可选值（逗号分隔）
     */
    private String paraOptions;

    /**
     * 参数说明
     */
    private String paraDesc;
}
