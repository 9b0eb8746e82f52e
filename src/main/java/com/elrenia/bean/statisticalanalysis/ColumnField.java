/*
 * Serializable column description with Lombok builder, constructors, accessors and equality over
 * its four fields.
 */
package com.elrenia.bean.statisticalanalysis;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * 
 * 属性列
 */
@NoArgsConstructor
@AllArgsConstructor
@Data
@Builder
public class ColumnField implements Serializable {
    private static final long serialVersionUID = 1L;

    private String columnID;// 列编码

    private String columnName;// 列名称

    private String columnField;// 列字段

    /**
     * Boxed Integer, so the group may be null when unset.
     */
    private Integer columnGroup;// 属性组

}
