/*
 * Holds one sample image record as a serializable Lombok @Data bean, pairing coded hospital,
 * department, examine type, examine item and state fields with plain name fields.
 */
package com.elrenia.bean.systemmanagement.othersetting;

import com.elrenia.common.annotation.OperLog;
import lombok.Data;

import java.io.Serializable;

/**
 * 样图管理表
 *
 */
@Data
public class MasterdrawManager implements Serializable{
    private static final long serialVersionUID = 1L;
    @OperLog(i18nKey = "样图编号")
    private Long imageID;//样图编号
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
    private String examineItemName;//检查项目名字
    @OperLog(i18nKey = "样图名称")
    private String pictureName;//样图名称
    /**
     * Lombok's generated getter and setter pass this same array, so callers share it rather than a
     * copy; equals and hashCode compare its contents.
     */
    private byte[] picture;//图片数据
    @OperLog(i18nKey = "可用标记")
    private Integer state;//可用标记
    private String stateName;//状态名字
    @OperLog(i18nKey = "样图标记")
    private Integer pictureState;//样图标志
    private String imageSrc;//图片路径

}
