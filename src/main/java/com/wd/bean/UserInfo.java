package com.wd.bean;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @Description 用户信息（同步到网动的用户）
 */
@Data
public class UserInfo implements Serializable {

    private static final long serialVersionUID = 6512384975823046721L;

    private String id;//第三方用户序列 uis_院区_科室_用户

    private Integer wdid;//网动用户ID

    private String sql;//回写网动ID的语句

    private String sqlWhere;//回写网动ID的条件

    private String loginName;//登录名

    private String username;//姓名

    private String password;//密码

    private String mail;//邮箱

    private String phone;//电话

    private Date startDate;//有效期开始

    private Date endDate;//有效期结束

    private String departmentID;//所属部门序列 uis_院区_科室
}
