/*
 * Holds one examination body-part record: its own ids and codes, the ids of its hospital,
 * department, parent part, room and item, plus fees, ratios, sort order and flags. Lombok's @Data
 * generates the accessors, equals, hashCode and toString, and the class is Serializable. Fields
 * marked OperLog carry a label key, and the name fields beside them are left unmarked. Parts can
 * nest through childList.
 */
package com.elrenia.bean.systemmanagement.othersetting;

import com.elrenia.common.annotation.OperLog;
import com.google.common.collect.Lists;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SysExamineBodyPart implements Serializable {
    /**
     * Changing this value stops previously serialized instances from deserializing.
     */
    private static final long serialVersionUID = 1L;

    @OperLog(i18nKey = "部位内码")
    private Long partID;

    @OperLog(i18nKey = "院区内码")
    private Long hospitalID;

    private String hospitalName;

    @OperLog(i18nKey = "科室内码")
    private Long departmentID;

    private String departmentName;

    @OperLog(i18nKey = "检查类型")
    private String examineType;

    private String examineTypeName;

    @OperLog(i18nKey = "部位代码")
    private String partCode;

    @OperLog(i18nKey = "部位名称")
    private String partName;

    @OperLog(i18nKey = "父部位内码")
    private Long parentPartID;

    private String parentPartName;

    @OperLog(i18nKey = "英文名称")
    private String englishName;

    @OperLog(i18nKey = "拼音")
    private String spell;

    @OperLog(i18nKey = "HIS对应代码")
    private String hISCode;

    @OperLog(i18nKey = "检查费用")
    private String checkFee;

    @OperLog(i18nKey = "绑定机房")
    private String bandExamRoom;

    private String bandExamRoomName;

    @OperLog(i18nKey = "检查项目")
    private String examineItem;

    private String examineItemName;

    @OperLog(i18nKey = "检查系数")
    private String examineRatio;

    @OperLog(i18nKey = "书写系数")
    private String writeRatio;

    @OperLog(i18nKey = "审核系数")
    private String auditRatio;

    @OperLog(i18nKey = "部分分类")
    private String classifyPartName;

    @OperLog(i18nKey = "分类检查系数")
    private String classifyExamineRatio;

    @OperLog(i18nKey = "分类书写系数")
    private String classifyWriteRatio;

    @OperLog(i18nKey = "分类审核系数")
    private String classifyAuditRatio;

    @OperLog(i18nKey = "注意事项")
    private String attention;

    @OperLog(i18nKey = "部位顺序")
    private Long partSort;

    /**
     * constKeys and constTexts pair by position, so 0 maps to the first text and 1 to the second.
     */
    @OperLog(i18nKey = "删除标记", constKeys = {0L, 1L}, constTexts = {"删除", "正常"})
    private Integer deleteFlag;

    @OperLog(i18nKey = "启用状态", constKeys = {0L, 1L}, constTexts = {"停用", "启用"})
    private Integer state;

    private String stateName;

    @OperLog(i18nKey = "部位首字母缩写")
    private String abbreviation;

    /**
     * Starts as an empty mutable list, so children can be added without a null check.
     */
    private List<SysExamineBodyPart> childList = Lists.newArrayList();


}
