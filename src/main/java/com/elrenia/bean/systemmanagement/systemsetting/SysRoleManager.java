/*
 * Serializable role record whose accessors, equals, hashCode and toString come from Lombok's
 * @Data; it carries a role's identity, state, hospital and department scope, plus menu, right,
 * diagnosis and audit selections.
 */
package com.elrenia.bean.systemmanagement.systemsetting;

import com.elrenia.common.annotation.OperLog;
import lombok.Data;

import java.io.Serializable;

/*
 *权限管理信息表
 */
@Data
public class SysRoleManager implements Serializable {

    private static final long serialVersionUID = 1L;

    @OperLog(i18nKey = "角色内码")
    private Long roleID;

    @OperLog(i18nKey = "角色名称")
    private String roleName;

    /**
     * constKeys and constTexts pair by position: state 0 goes with the text for disabled (停用) and
     * state 1 with enabled (启用).
     */
    @OperLog(i18nKey = "启用状态", constKeys = {0L, 1L},constTexts = {"停用", "启用"})
    private Integer state;

    private String stateName;

    @OperLog(i18nKey = "角色描述")
    private String roleDesc;

    @OperLog(i18nKey = "院区内码")
    private Long hospitalID;

    private String hospitalName;

    @OperLog(i18nKey = "科室内码")
    private Long departmentID;

    private String departmentName;

    @OperLog(i18nKey = "菜单内码")
    private Long menuID;

    @OperLog(i18nKey = "菜单数组")
    private String menuIDArray;

    @OperLog(i18nKey = "权限内码")
    private Long rightID;

    @OperLog(i18nKey = "权限数组")
    private String rightIDArray;

    @OperLog(i18nKey = "关联内码")
    private Long relatedID;

    @OperLog(i18nKey = "诊断数组")
    private String diagnosisIDArray;

    @OperLog(i18nKey = "审核数组")
    private String auditIDArray;

    private Long assistHospitalID;

    private String assistHospitalName;

    private Long assistDepartmentID;

    private String assistDepartmentName;

    private Integer assistDiagnosisFlag;

    private Integer assistAuditFlag;
}
