/*
 * Holds one system parameter as a serializable bean whose getters, setters, equals, hashCode and
 * toString are generated by Lombok's @Data. Each field except checkLocalServiceStarted carries an
 * @OperLog label key.
 */
package com.elrenia.bean.systemmanagement.systemsetting;

import com.elrenia.common.annotation.OperLog;
import lombok.Data;

import java.io.Serializable;

@Data
public class SysPara implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	@OperLog(i18nKey = "系统参数内码")
	private Long sysParaID;
	
	@OperLog(i18nKey = "参数代码")
	private String paraCode;
	
	@OperLog(i18nKey = "参数名称")
	private String paraName;
	
	@OperLog(i18nKey = "参数值")
	private String paraValue;
	
	@OperLog(i18nKey = "参数描述")
	private String paraDesc;
	
	@OperLog(i18nKey = "参数选项类型")
	private Integer paraValueType;
	
	@OperLog(i18nKey = "参数选项")
	private String paraOptions;
	
	@OperLog(i18nKey = "排序")
	private Long sort;
	
	private int checkLocalServiceStarted;	
	
	public SysPara() {
		super();
	}
	
	/**
	 * Sets only the code and value. The other object fields stay null, and
	 * checkLocalServiceStarted stays 0.
	 */
	public SysPara(String paraCode,String paraValue){
		this.paraCode = paraCode;
		this.paraValue = paraValue;
	}

}
