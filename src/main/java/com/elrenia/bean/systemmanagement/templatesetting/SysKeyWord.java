/*
 * Holds one phrase-category record as a serializable bean that gets its accessors, equals,
 * hashCode and toString from Lombok's @Data; each ID or code field tagged with @OperLog has an
 * untagged display-name String beside it.
 */
package com.elrenia.bean.systemmanagement.templatesetting;

import com.elrenia.common.annotation.OperLog;
import lombok.Data;

import java.io.Serializable;

@Data
public class SysKeyWord implements Serializable {

    /**
     * Kept at 1 so that streams serialized earlier still deserialize while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 短语内码.
     */
    @OperLog(i18nKey = "短语内码")
    private Long keyWordID;

    /**
     * 院区内码.
     */
    @OperLog(i18nKey = "院区内码")
    private Long hospitalID;
    private String hospitalName;

    /**
     * 科室内码.
     */
    @OperLog(i18nKey = "科室内码")
    private Long departmentID;
    private String departmentName;

    /**
     * 检查类型.
     */
    @OperLog(i18nKey = "检查类型")
    private String examineType;
    private String examineTypeName;

    /**
     * 短语分类.
     */
    @OperLog(i18nKey = "短语分类")
    private String keyWordName;

    /**
     * 父类内码.
     */
    @OperLog(i18nKey = "父类内码")

    private Long parentKeyWordID;
    private  String parentKeyWordName;

    /**
     * 启用状态.
     */
    @OperLog(i18nKey = "启用状态",
            constKeys = {0L, 1L},
            constTexts = {"停用", "启用"})
    private Integer state;
    private String stateName;

    /**
     * 排序.
     */
    @OperLog(i18nKey = "排序")
    private Long sort;
}
