/*
 * Holds one hospital campus record as a plain Serializable bean whose accessors, equals, hashCode
 * and toString are generated by Lombok's @Data. Fields marked @OperLog carry a label key, and
 * deleteFlag also maps constant keys 0 and 1 to the texts 删除 and 正常. The resolved display names,
 * areaName and pageStart carry no @OperLog, and pageStart is a paging value kept beside the record
 * fields.
 */
package com.elrenia.bean.systemmanagement.systemsetting;

import com.elrenia.common.annotation.OperLog;
import lombok.Data;

import java.io.Serializable;

/**
 * 医院管理表
 */
@Data
public class SysHospitalManager implements Serializable  {

    /**
     * Fixed at 1 so serialized instances stay readable after recompiling; changing it makes
     * previously serialized objects fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 院区内码
     */
    @OperLog(i18nKey = "院区内码")
    private Long hospitalID;

    /**
     * 院区编码
     */
    @OperLog(i18nKey = "院区编码")
    private String hospitalCode;

    /**
     * 院区名称
     */
    @OperLog(i18nKey = "院区名称")
    private String hospitalName;

    /**
     * 邮编
     */
    @OperLog(i18nKey = "邮编")
    private String postCode;

    /**
     * 联系电话
     */
    @OperLog(i18nKey = "联系电话")
    private String phone;

    /**
     * 院区等级
     */
    @OperLog(i18nKey = "院区等级")
    private Integer hospitalGradeID;

    /**
     * 院区等级名称
     */
    private String hospitalGradeName;

    /**
     * 省份或直辖市
     */
    @OperLog(i18nKey = "省份或直辖市")
    private Long provinceID;

    /**
     * 省份名称
     */
    private String provinceName;

    /**
     * 市区县
     */
    @OperLog(i18nKey = "市区县")
    private Long cityID;

    /**
     * 市区县名称
     */
    private String cityName;

    /**
     * 区县内码
     */
    @OperLog(i18nKey = "区县内码")
    private Long countyID;

    /**
     * 区县名称
     */
    private String countyName;

    /**
     * 街道内码
     */
    @OperLog(i18nKey = "街道内码")
    private Long streetID;

    /**
     * 街道名称
     */
    private String streeName;

    /**
     * 院区完整名称
     */
    private String areaName;

    /**
     * 删除标记
     */
    @OperLog(i18nKey = "删除标记", constKeys = {0, 1}, constTexts = {"删除", "正常"})
    private Integer deleteFlag;

    /**
     * 起始页码
     */
    private Integer pageStart;

}
