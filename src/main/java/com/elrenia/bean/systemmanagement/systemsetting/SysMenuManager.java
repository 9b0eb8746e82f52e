/*
 * Holds one menu entry and, through childList, its nested child entries, forming a tree linked by
 * parentMenuID. Lombok's @Data generates accessors, equals, hashCode and toString. These include
 * childList, so equality and printing walk the whole subtree. Three @OperLog fields, visiable,
 * state and deleteFlag, map constant keys 0 and 1 to display texts. childList starts as an empty
 * Guava-created ArrayList, so a new instance has no null child list.
 */
package com.elrenia.bean.systemmanagement.systemsetting;

import com.elrenia.common.annotation.OperLog;
import com.google.common.collect.Lists;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 菜单管理表
 */
@Data
public class SysMenuManager implements Serializable {

    /**
     * Fixed at 1 to keep serialized form stable; serializing a menu also serializes every child in
     * childList recursively.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 菜单编码
     */
    @OperLog(i18nKey = "菜单编码")
    private Long menuID;

    /**
     * 菜单名称
     */
    @OperLog(i18nKey = "菜单名称")
    private String menuName;

    /**
     * URL地址
     */
    @OperLog(i18nKey = "URL地址")
    private String urlAdress;

    /**
     * 菜单分类
     */
    @OperLog(i18nKey = "菜单分类")
    private Integer menuClass;

    /**
     * 菜单分类名称
     */
    private String menuClassName;

    /**
     * 菜单可见
     */
    @OperLog(i18nKey = "菜单可见", constKeys = {0, 1}, constTexts = {"不可见", "可见"})
    private Integer visiable;

    /**
     * 可见名称
     */
    private String visiableName;

    /**
     * 启用状态
     */
    @OperLog(i18nKey = "启用状态", constKeys = {0, 1}, constTexts = {"停用", "启用"})
    private Integer state;

    /**
     * 状态名称
     */
    private String stateName;

    /**
     * 删除标记
     */
    @OperLog(i18nKey = "删除标记", constKeys = {0, 1}, constTexts = {"删除", "正常"})
    private Integer deleteFlag;

    /**
     * 删除标记名称
     */
    private String deleteFlagName;

    /**
     * 菜单图标
     */
    @OperLog(i18nKey = "菜单图标")
    private String imageSrc;

    /**
     * 父菜单编码
     */
    @OperLog(i18nKey = "父菜单编码")
    private Long parentMenuID;

    /**
     * 父菜单名称
     */
    @OperLog(i18nKey = "父菜单名称")
    private String parentMenuName;

    /**
     * 菜单排序
     */
    @OperLog(i18nKey = "菜单排序")
    private Long menuSort;

    /**
     * 子节点
     */
    private List<SysMenuManager> childList = Lists.newArrayList();
}
