/*
 * Serializable link record pairing one role ID with one menu ID under its own related ID; Lombok's
 * @Data generates its accessors.
 */
package com.elrenia.bean.systemmanagement.systemsetting;

import com.elrenia.common.annotation.OperLog;
import lombok.Data;

import java.io.Serializable;

@Data
public class SysRoleRelatedMenu implements Serializable {

    private static final long serialVersionUID = 1L;

    @OperLog(i18nKey = "关联内码")
    private Long relatedID;

    @OperLog(i18nKey = "角色内码")
    private Long roleID;

    @OperLog(i18nKey = "菜单内码")
    private Long menuID;

}
