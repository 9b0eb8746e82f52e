/*
 * Holds one template binding as a Lombok @Data bean with generated accessors, equals, hashCode and
 * toString, Serializable with a fixed version id. The ID and code fields carry OperLog labels,
 * while the String fields whose names end in Name carry none.
 */
package com.elrenia.bean.systemmanagement.othersetting;

import com.elrenia.common.annotation.OperLog;
import lombok.Data;

import java.io.Serializable;

/**
 * 
 * <p>Title:SysTemplateBind</p>
 * Description: 模板绑定表
 */
@Data
public class SysTemplateBind implements Serializable {

	private static final long serialVersionUID = 1L;

	@OperLog(i18nKey = "模板绑定内码")
	private Long templateBindID;
	@OperLog(i18nKey = "院区内码")
	private Long hospitalID;
	private String hospitalName;
	@OperLog(i18nKey = "科室内码")
	private Long departmentID;
	private String departmentName;
	@OperLog(i18nKey = "模板类型")
	private String templateType;
	private String templateTypeName;
	@OperLog(i18nKey = "检查类型")
	private String examineType;
	private String examineTypeName;
	@OperLog(i18nKey = "检查项目")
	private String examineItem;
	private String examineItemName;
	@OperLog(i18nKey = "模板名称")
	private String templateName;
	/**
	 * This is an Integer rather than a boolean, so it can also be null.
	 */
	@OperLog(i18nKey = "默认模板")
	private Integer defaultTemplate;
	private String defaultTemplateName;
	@OperLog(i18nKey = "图片数量")
	private Integer imageCount;
	/**
	 * constKeys and constTexts are parallel arrays of equal length that pair 0L with 停用 (disabled)
	 * and 1L with 启用 (enabled); the keys are Long while this field is Integer.
	 */
	@OperLog(i18nKey = "启用状态", 
			constKeys ={0L,1L},
			constTexts = {"停用","启用"})
	private Integer state;
	private String stateName;
	
}
