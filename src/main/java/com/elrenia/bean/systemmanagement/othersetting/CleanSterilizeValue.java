/*
 * Holds one value entry for a sterilization record: the sterilization ID, its own value ID, the
 * value text and an Integer default value. Lombok @Data generates its accessors, equals, hashCode
 * and toString.
 */
package com.elrenia.bean.systemmanagement.othersetting;

import com.elrenia.common.annotation.OperLog;
import lombok.Data;

import java.io.Serializable;

/**
* 消毒值
*/
@Data
public class CleanSterilizeValue implements Serializable {
    /**
     * A fixed serialization version, so already serialized instances stay readable only while this
     * number is unchanged.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * 消毒内码
     */
    @OperLog(i18nKey = "消毒内码")
    private Long sterilizeID;

    /**
     * 消毒值内码
     */
    @OperLog(i18nKey = "消毒值内码")
    private Long sterilizeValueID;

    /**
     * 消毒值
     */
    @OperLog(i18nKey = "消毒值")
    private String sterilizeValue;

    /**
     * 默认值
     */
    @OperLog(i18nKey = "默认值")
    private Integer defaultValue;
}
