/*
 * Lombok's @Data generates the accessors, equals, hashCode and toString for this serializable bean
 * for one system log row, which pairs hospital and department IDs with display names and adds the
 * request ID, log type, operator, IP and text. Jackson writes eventTime as yyyy-MM-dd HH:mm:ss in
 * GMT+8, and the explicit JSON name keeps the key as iPAddress rather than one derived from the
 * Lombok getter.
 */
package com.elrenia.bean.systemmanagement.systemsetting;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 系统日志列表类
 *
 */

@Data
public class SysServerLog implements Serializable {

    /**
     * A fixed value means Java serialization compares 1 instead of a hash computed from the class
     * shape.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 日志内码
     */
    private Long logID;
    /**
     * 院区内码
     */
    private Long hospitalID;
    /**
     * 院区名称
     */
    private String hospitalName;
    /**
     * 科室内码
     */
    private Long departmentID;
    /**
     * 科室名称
     */
    private String departmentName;
    /**
     * 申请单内码
     */
    private Long examineID;
    /**
     * 日志分类
     */
    private Integer logType;
    /**
     * 日志分类名称
     */
    private String logTypeName;
    /**
     * 操作时间
     */
    @JsonFormat(pattern="yyyy-MM-dd HH:mm:ss", timezone="GMT+8")
    private Date eventTime;
    /**
     * 操作人员
     */
    private Long userInfoID;
    /**
     * 操作人员
     */
    private String userName;
    /**
     * IP地址
     */
    @JsonProperty("iPAddress")
    private String iPAddress;
    /**
     * 操作内容
     */
    private String description;
    /**
     * 标题内容
     */
    private String titleContent;
}
