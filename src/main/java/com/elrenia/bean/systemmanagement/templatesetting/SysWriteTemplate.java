/*
 * Serializable bean holding one writing template's report text (findings, diagnosis,
 * post-operative advice, hint) and its hospital, department, exam and user links; Lombok's @Data
 * generates its accessors, equals, hashCode and toString. Each stored field carries an OperLog
 * label, and coded integer fields also list key/text pairs. The unannotated *Name fields hold
 * display text beside the coded values.
 */
package com.elrenia.bean.systemmanagement.templatesetting;

import com.elrenia.common.annotation.OperLog;
import lombok.Data;

import java.io.Serializable;

/**
 * @Description: 系统管理-模板相关-书写模板
 */
@Data
public class SysWriteTemplate implements Serializable {
	/**
	* @Field @serialVersionUID : 序列化版本号
	*/
	private static final long serialVersionUID = 1L;
	
	/**
	 * 书写模板内码
	 */
	@OperLog(i18nKey= "书写模板内码")
	private Long writeTemplateID;

	/**
	 * 院区内码
	 */
	@OperLog(i18nKey= "院区内码")
	private Long hospitalID;
	
	/**
	 * Display text for hospitalID; it has no OperLog label, unlike the coded field.
	 */
	private String hospitalName;
	
	/**
	 * 科室内码
	 */
	@OperLog(i18nKey= "科室内码")
	private Long departmentID;
	
	/**
	 * Display text for departmentID.
	 */
	private String departmentName;
	
	/**
	 * 检查类型
	 */
	@OperLog(i18nKey= "检查类型")
	private String examineType;
	
	/**
	 * Display text for examineType.
	 */
	private String examineTypeName;
	
	/**
	 * 模板名称
	 */
	@OperLog(i18nKey= "模板名称")
	private String templateName;
	
	/**
	 * 检查所见
	 */
	@OperLog(i18nKey= "检查所见")
	private String findings;
	
	/**
	 * 检查诊断
	 */
	@OperLog(i18nKey= "检查诊断")
	private String diagnosis;
	
	/**
	 * 术后医嘱
	 */
	@OperLog(i18nKey= "术后医嘱")
	private String postoperative;
	
	/**
	 * 提示语
	 */
	@OperLog(i18nKey= "提示语")
	private String hintInfo;
	
	/**
	 * 阴阳性
	 */
	@OperLog(i18nKey= "阴阳性")
	private String masculine;
	
	/**
	 * Display text for the masculine code.
	 */
	private String masculineName;
	
	/**
	 * 检查项目
	 */
	@OperLog(i18nKey= "检查项目")
	private String examineItem;
	
	/**
	 * Display text for examineItem.
	 */
	private String examineItemName;
	
	/**
	 * 模板分类（0-检查部分分类,1-自定义模版分类）
	 */
	@OperLog(i18nKey= "模板分类",  constKeys = {0L,  1L},  constTexts = {"检查部分分类",  "自定义模版分类"})
	private Integer templateSource;
	
	/**
	 * Readable form of templateSource; the annotation pairs key 1 with 自定义模版分类.
	 */
	private String templateSourceName;
	
	/**
	 * 分类关联内码
	 */
	@OperLog(i18nKey= "分类关联内码")
	private Long classRealtedID;
	
	/**
	 * 用户内码
	 */
	@OperLog(i18nKey= "用户内码")
	private Long userInfoID;
	
	/**
	 * 默认模板（0=不默认,1=默认）
	 */
	@OperLog(i18nKey= "默认模板",  constKeys = {0L,  1L},  constTexts = {"不默认",  "默认"})
	private Integer defaultTemplate;
	
	/**
	 * Readable form of defaultTemplate, e.g. 0 maps to 不默认.
	 */
	private String defaultTemplateName;
	
	/**
	 * 排序
	 */
	@OperLog(i18nKey= "排序")
	private Long sort;
	
	/**
	 * 启用状态（0-停用，1-启用）
	 */
	@OperLog(i18nKey= "启用状态",  constKeys = {0L,  1L},  constTexts = {"停用",  "启用"})
	private Integer state;
	
	/**
	 * Readable form of state, e.g. 1 maps to 启用.
	 */
	private String stateName;
	
	/**
	 * 模版归属
	 */
	@OperLog(i18nKey= "模版归属")
	private Integer templateType;
}
