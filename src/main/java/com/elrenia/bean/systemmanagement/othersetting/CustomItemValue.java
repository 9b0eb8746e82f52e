/*
 * Holds one custom value that belongs to a custom item, linked back to its parent through
 * customItemID, along with the value text and an Integer default value. Lombok @Data generates its
 * accessors, equals, hashCode and toString.
 */
package com.elrenia.bean.systemmanagement.othersetting;

import com.elrenia.common.annotation.OperLog;
import lombok.Data;

import java.io.Serializable;

/**
* 自定义值项
*/
@Data
public class CustomItemValue implements Serializable {
    /**
     * A fixed serialization version. CustomItem holds a list of these values, so serializing a
     * CustomItem also serializes each value in the list.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * 自定义值项内码
     */
    @OperLog(i18nKey = "自定义值项内码")
    private Long customItemValueID;

    /**
     * 自定义项内码
     */
    @OperLog(i18nKey = "自定义项内码")
    private Long customItemID;

    /**
     * 自定义值
     */
    @OperLog(i18nKey = "自定义值")
    private String customValue;

    /**
     * 默认值
     */
    @OperLog(i18nKey = "默认值")
    private Integer defaultValue;
}
