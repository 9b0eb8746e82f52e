/*
 * Holds one endoscope record as a serializable bean whose getters, setters, equals, hashCode and
 * toString come from Lombok's @Data. The coded hospital, department, examine type and state fields
 * each sit beside a plain name field, and those name fields carry no OperLog label key.
 */
package com.elrenia.bean.systemmanagement.othersetting;

import com.elrenia.common.annotation.OperLog;
import lombok.Data;

import java.io.Serializable;

/**
 * 内镜信息表
 *
 */
@Data
public class EndoscopeInformation implements Serializable{
    /**
     * Pinned so serialized records do not depend on a computed class version; change it only to
     * reject old serialized forms.
     */
    private static final long serialVersionUID = 1L;
    @OperLog(i18nKey = "内镜信息内码")
    private Long endoscapicID;//内码
    @OperLog(i18nKey = "院区内码")
    private Long hospitalID;//院区编号
    private String hospitalName;//院区名字
    @OperLog(i18nKey = "科室内码")
    private Long departmentID;//科室编号
    private String departmentName;//科室名字
    @OperLog(i18nKey = "检查类型")
    private String examineType;//检查类型
    private String examineTypeName;//检查类型名字
    @OperLog(i18nKey = "检查项目")
    private String examineItem;//检查项目
    @OperLog(i18nKey = "内镜编号")
    private String endoscapicNO;//内镜编号
    @OperLog(i18nKey = "钢号")
    private String endotencileNO;//钢号
    @OperLog(i18nKey = "内镜卡号")
    private String endoscapicCardNo;//内镜卡号
    @OperLog(i18nKey = "镜子类别")
    private String endoscapicType;//镜子类别
    @OperLog(i18nKey = "内镜型号")
    private String endoscapicName;//内镜型号
    @OperLog(i18nKey = "保修范围")
    private String repairScope;//保修范围
    @OperLog(i18nKey = "可用状态")
    private Integer state;//可用状态
    private String stateName;//可用状态名字
}
