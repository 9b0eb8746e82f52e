/*
 * Serializable Lombok data holder for one mark record tied to an image ID. Through childList it
 * nests marks of its own type into a tree. @Data generates accessors, equals, hashCode and
 * toString from every field.
 */
package com.elrenia.bean.systemmanagement.othersetting;

import com.elrenia.common.annotation.OperLog;
import com.google.common.collect.Lists;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class MasterdrawMark implements Serializable {
    private static final long serialVersionUID = 1L;

    @OperLog(i18nKey = "记录编号")
    private Long recordID;
    @OperLog(i18nKey = "样图编号")
    private Long imageID;
    @OperLog(i18nKey = "标记分类")
    private String organGroup;
    @OperLog(i18nKey = "标记编号")
    private String organNumber;
    @OperLog(i18nKey = "标记名称")
    private String organName;
    @OperLog(i18nKey = "样图坐标")
    private String coordinate;
    @OperLog(i18nKey = "可用状态")
    private Integer state;
    /**
     * Unlike state beside it, this field carries no OperLog annotation.
     */
    private String stateName;
    @OperLog(i18nKey = "默认值")
    private Integer defaultValue;

    /**
     * Starts as an empty mutable list, so children can be added without a null check.
     */
    private List<MasterdrawMark> childList = Lists.newArrayList();
}
