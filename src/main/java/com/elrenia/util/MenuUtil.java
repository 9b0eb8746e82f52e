package com.elrenia.util;

/**
 * @desc 菜单工具类
 */
public class MenuUtil {
	
	/**
	 * 插件管理
	 */
	public static final String sysMenuManager_URL = "systemmanagement/systemsetting/index3-PlugInManage.html";
	/**
	 * 地区管理
	 */
	public static final String sysAreaManager_URL = "systemmanagement/systemsetting/index3-AreaManage.html";
	/**
	 * 医院管理
	 */
	public static final String sysHospitalManager_URL = "systemmanagement/systemsetting/index3-HospitalManage.html";
	/**
	 * 部门管理
	 */
	public static final String sysDepartmentManager_URL = "systemmanagement/systemsetting/index3-DepartmentManage.html";
	/**
	 * 角色管理
	 */
	public static final String sysRoleManager_URL = "systemmanagement/systemsetting/index3-RoleManage.html";
	/**
	 * 人员管理
	 */
	public static final String sysUserInfo_URL = "systemmanagement/systemsetting/index3-UserManage.html";
	/**
	 * 数据字典管理
	 */
	public static final String sysDataDic_URL = "systemmanagement/systemsetting/index3_t_systemDictionary.html";
	/**
	 * 科室数据字典
	 */
	public static final String sysDepDataDic_URL = "systemmanagement/systemsetting/index3_t_departmentsDictionary.html";
	
	/**
	 * 参数设置管理
	 */
	public static final String sysPara_URL = "systemmanagement/systemsetting/index3_t_systemArgument.html";
	
	/**
	 * 科室参数
	 */
	public static final String sysDepPara_URL = "systemmanagement/systemsetting/index3_t_departmentsArgument.html";
	
	/**
	 * 公用符号
	 */
	public static final String sysCommonSign_URL = "systemmanagement/templatesetting/index3_commonSymbol.html";
	
	/**
	 * 关键词汇
	 */
	public static final String sysKeyWord_URL = "systemmanagement/templatesetting/index3_keyPhrase.html";
	
	/**
	 * 模板分类
	 */
	public static final String sysTemplateClass_URL = "systemmanagement/templatesetting/index3_templateClassify.html";
	
	/**
	 * 书写模板
	 */
	public static final String sysWriteTemplate_URL = "systemmanagement/templatesetting/index3_whiteTemplate.html";
	
	/**
	 * 词库
	 */
	public static final String sysWordBase_URL = "systemmanagement/templatesetting/index3_whiteLexicon.html";
	/**
	 * 检查部位
	 */
	public static final String sysExamineBodyPart_URL = "systemmanagement/othersetting/index3_checkPart.html";
	/**
	 * 报告项目
	 */
	public static final String sysReportItem_URL = "systemmanagement/othersetting/index3_reportSettings.html";
	/**
	 * 模板绑定
	 */
	public static final String sysTemplateBind_URL = "systemmanagement/othersetting/index3_templateBinding.html";
	/**
	 * 本地参数
	 */
	public static final String sysLocalParam_URL = "localparameter/index5_localArguments.html";
	
	/**
	 * MAC绑定
	 */
	public static final String sysMACBind_URL = "systemmanagement/othersetting/index3_bindingIdentify.html";
	
	/**
	 * 机房队列管理
	 */
	public static final String roomQueueNumManager_URL = "computerroommanagement/index4_queuenumberSetting.html";
	/**
	 * 机房安排规则
	 */
	public static final String roomExamineArrangeRule_URL = "computerroommanagement/index4_machineroomSetting.html";
	/**
	 * 有效检查机房
	 */
	public static final String roomValidExaminRoom_URL = "computerroommanagement/index4_validMachineroom.html";
	
	/**
	 * 服务器日志
	 */
	public static final String sysServerLog_URL = "systemmanagement/systemsetting/index3_logManage.html";
	/**
	 * 自定义项目
	 */
	public static final String sysCustomItem_URL = "systemmanagement/othersetting/index3_userDefined.html";
	/**
	 * 清洗消毒
	 */
	public static final String sysCleanSterilize_URL = "systemmanagement/othersetting/index3_CleanDisinfection.html";
	/**
	 * 计量资料管理
	 */
	public static final String sysMeasureManager_URL = "systemmanagement/othersetting/index3_Measurement.html";
	/**
	 * 内镜信息
	 */
	public static final String sysEndoscapicInfo_URL = "systemmanagement/othersetting/index3_endoscope.html";
	/**
	 * 样本管理
	 */
	public static final String sysMasterdrawManager_URL = "systemmanagement/othersetting/index3_Sample.html";
	
	/**
	 * 收费配置管理
	 */
	public static final String statParameter_URL = "systemmanagement/othersetting/index9_Toconfigure.html";
	
	/**
	 * 医生工作量
	 */
	public static final String doctorWorkLoad_URL = "statisticalanalysis/workloadstatistics/index9_DoctorWorkload.html";
	
	/**
	 * 日工作量
	 */
	public static final String dateWorkLoad_URL = "statisticalanalysis/workloadstatistics/index9_DateWorkload.html";
	
	/**
	 * 病例库查询
	 */
	public static final String casesquery_URL = "casesquery/index7_caseQuery.html";
	
	/**
	 * 收费项目金额汇总
	 */
	public static final String costSummary_URL = "statisticalanalysis/coststatistics/index9_costCount.html";
	
	/**
	 * 其他收费汇总
	 */
	public static final String otherCostSummary_URL = "statisticalanalysis/coststatistics/index9_costOther.html";
	
	
	/**
	 * 阴阳性汇总
	 */
	public static final String masculineTotal_URL = "statisticalanalysis/otherstatistics/index9_Yin-Yang.html";
	
	/**
	 * 零星工作量
	 */
	public static final String zeroCostWorkLoad_URL = "statisticalanalysis/workloadstatistics/index9_ZeroCostWorkload.html";
	
	/**
	 * 看患者人次
	 */
	public static final String seePeople_URL = "statisticalanalysis/otherstatistics/index9_VisitingNum.html";
	
	/**
	 * 房间项目工作量
	 */
	public static final String roomItemWorkLoad_URL = "statisticalanalysis/workloadstatistics/index9_RoomWorkload.html";
	
	/**
	 * 会诊工作量
	 */
	public static final String consultantWorkLoad_URL = "statisticalanalysis/workloadstatistics/index9_ConsultationWorkload.html";
	
	/**
	 * 其他工作量
	 */
	public static final String otherWorkLoad_URL = "statisticalanalysis/workloadstatistics/index9_OtherWorkload.html";
	
	/**
	 * 工作量汇总
	 */
	public static final String workSummary_URL = "statisticalanalysis/workloadstatistics/index9_SummaryWorkload.html";
	
	/**
	 *  检查部位汇总
	 */
	public static final String examinePartTotal_URL = "";
	/**
	 * 工作进度汇总
	 */
	public static final String workProgressTotal_URL = "statisticalanalysis/otherstatistics/index9_workSchedule.html";
	
	/**
	 * 病例标记病例
	 */
	public static final String patientTag_URL = "statisticalanalysis/otherstatistics/index9_PatientFlag.html";
	
	/**
	 * 患者职业病人
	 */
	public static final String patientProfessional_URL = "statisticalanalysis/otherstatistics/index9_patientJob.html";
	
	/**
	 * 病理诊断符合率
	 */
	public static final String pathologicalDiagnosisCoincidenceRate_URL = "statisticalanalysis/otherstatistics/index9_pathologicalRate.html";
	
	/**
	 * 内镜清洗消毒工作量
	 */
	public static final String endoscopicDisinfectionTotal_URL = "statisticalanalysis/otherstatistics/index9_endoscopeClear.html";
	
	/**
	 * 跟踪符合率
	 */
	public static final String trackCoincidenceRate_URL = "statisticalanalysis/otherstatistics/index9_trackingRate.html";
	
	
	/**
	 * 报告书写患者
	 */
	public static final String reportWrite_URL = "reportwriting/index8_reportWriting.html";
	
	/**
	 * 报告审核患者
	 * 
	 */
	public static final String reportAudit_URL = "reportaudit/index10_reportAudit.html";
	
	/**
	 * 登记，检查,服务器登记
	 * 
	 */
	public static final String registerInfo_URL = "registrationcheck/index6_examineRegistration.html";
	
	/**
	 * 周编排
	 * 
	 */
	public static final String sysScheduleWeek_URL = "";
}
