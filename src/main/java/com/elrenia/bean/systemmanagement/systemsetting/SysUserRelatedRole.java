/*
 * Lombok data bean linking one user ID to one role ID, each field labelled with an OperLog i18n
 * key.
 */
package com.elrenia.bean.systemmanagement.systemsetting;

import com.elrenia.common.annotation.OperLog;
import lombok.Data;

import java.io.Serializable;

/**
 *用户关联角色信息类
 */
@Data
public class SysUserRelatedRole  implements Serializable {

    /**
     * The constant UID keeps serialized links readable after the class is recompiled.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 关联内码
     */
    @OperLog(i18nKey = "关联内码")
    private Long relatedID;
    /**
     * 用户内码
     */
    @OperLog(i18nKey = "用户内码")
    private Long userInfoID;

    /**
     * 角色内码
     */
    @OperLog(i18nKey = "角色内码")
    private Long roleID;


}
