package com.telnono.anets.reportwrite.impl;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.bean.pay.DJPay;
import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.sys.RisReportCAHistory;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.eunm.CaStateEnum;
import com.elrenia.eunm.ProcessEnum;
import com.elrenia.service.reportwrite.ReportWriteService;
import com.elrenia.service.systemmanagement.systemsetting.SysUserInfoService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.util.DateUtil;
import com.elrenia.util.HttpRequest;
import com.elrenia.util.LogUtil;
import com.elrenia.util.MirthUitl;
import com.elrenia.util.webServiceBJCA.WebServiceCAUtil;
import com.google.common.base.VerifyException;
import com.google.common.collect.Maps;
import com.telnono.anets.reportwrite.NewReportWriteService;

import feign.codec.EncodeException;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import java.util.Base64;

@Service
@Transactional(rollbackFor=Exception.class)
public class NewReportWriteServiceImpl implements NewReportWriteService{
	@Autowired
	private  ReportWriteService reportWriteService;
	@Autowired
	private  SysUserInfoService sysUserInfoService;
	@Autowired
	private  BaseService baseService;
	/* Log日志记录 */
	private LogUtil logUtil=new LogUtil();
	private MirthUitl mirthUitl=new MirthUitl();
	/*报告签名*/
	@Override
	public Map<String, Object> reportSigna(ExamineRegister examineRegister) {
		Map<String,Object> map=Maps.newHashMap();
		SysUserInfo user=baseService.getSessionUser();
		if(user==null){
			throw new ControllerException("用户登录已过时，请重新登录!");
		}
		Long hospital=user.getHospitalID();
		Long department=user.getDepartmentID();
		String dateTimeSave=DateUtil.getDateTime();
		Date curdate=new Date();
		String mac=user.getMacAddress();
		//后台字符串utf8处理
		objectToUtf8(examineRegister);
		ExamineRegister oldExamineRegister=reportWriteService.findByExamineID(examineRegister.getExamineID());
		examineRegister.setHospitalID(oldExamineRegister.getHospitalID());
		examineRegister.setDepartmentID(oldExamineRegister.getDepartmentID());
		if(oldExamineRegister.getState()>=170){
			throw new ControllerException("报告已签名，请勿重复操作!");
		}
      	//是否允许阴阳性为空
        String allowMasculineHpNull="0";
        SysDepPara allowMasculineHpNullSetting=baseService.findSysDepPara(hospital, department, "AllowMasculineHPNull");
        if(allowMasculineHpNullSetting!=null&&StringUtils.isNotBlank(allowMasculineHpNullSetting.getParaValue())){
        	allowMasculineHpNull=allowMasculineHpNullSetting.getParaValue();
        }
        if(allowMasculineHpNull.equals("0")){
        	if("US".equals(oldExamineRegister.getExamineType())){
        		if(StringUtils.isBlank(examineRegister.getIsMasculine())){
        			throw  new ControllerException("阴阳性不能为空!");
        		}
        	}else if("ES".equals(oldExamineRegister.getExamineType())){
        		if(StringUtils.isBlank(examineRegister.getHPValue())){
        			throw  new ControllerException("HP值不能为空!");
        		}
        	}
        }
		if(StringUtils.isBlank(examineRegister.getFindings())){
			String allowFindingsNull="0";
			SysDepPara allowFindingsNullSetting=baseService.findSysDepPara(hospital, department, "AllowFindingsNull");
			if(allowFindingsNullSetting==null||allowFindingsNull.equals(allowFindingsNullSetting.getParaValue())){
				throw new ControllerException("检查所见不允许为空!");
			}
		}
		if(StringUtils.isBlank(examineRegister.getDiagnosis())){
			String allowDiagnosisNull="0";
			SysDepPara allowDiagnosisNullSetting=baseService.findSysDepPara(hospital, department, "AllowDiagnosisNull");
			if(allowDiagnosisNullSetting==null||allowDiagnosisNull.equals(allowDiagnosisNullSetting.getParaValue())){
				throw new ControllerException("检查诊断不允许为空!");
			}
		}
		if(oldExamineRegister.getState()==165){//追加检查
			examineRegister.setPatientType(oldExamineRegister.getPatientType());
			/* 保存日期 */
			examineRegister.setAppendExamineEnd(dateTimeSave);
			/* 清空发布时间 */
			examineRegister.setPublishTime(null);
			examineRegister.setPublishFlag(0);
			/*审核医生信息*/
			if (examineRegister.getAuditDoctor() != null && !"".equals(examineRegister.getAuditDoctor())) {
				examineRegister.setState(190);
				examineRegister.setAuditDoctorID(baseService.getSysUserJobNumberContent(hospital, department,
				        examineRegister.getAuditDoctor()));//医生信息规范化
				examineRegister.setAuditStart(dateTimeSave);
				examineRegister.setAuditEnd(dateTimeSave);
			} else {
				/*未设置审核医生*/
				examineRegister.setState(175);
			}
			reportWriteService.updateAppendExamine(examineRegister);
			reportWriteService.updatePublishTime(examineRegister);
		}else{//非追加检查
			String workMode = baseService.getSysLocalParam(hospital, department, mac, "WorkMode");
			if (examineRegister.getAuditDoctor() != null && !"".equals(examineRegister.getAuditDoctor())) {
				examineRegister.setPatientType(oldExamineRegister.getPatientType());
				examineRegister.setState(190);
				if ("0" .equals(workMode) || "同步" .equals(workMode)) {
					/* 工作模式返回，那么检查结束时间以此时时间为基准 */
					examineRegister.setExamineEnd(curdate);// 检查时间
				} else {
					/* 非工作模式返回，那么检查结束时间沿用原检查结束时间 */
					examineRegister.setExamineEnd(oldExamineRegister.getExamineEnd());
				}
				/* 时间设置 */
				examineRegister.setWriteEnd(dateTimeSave);
				/*时间设定为保存时间*/
				examineRegister.setAppendExamineEnd(dateTimeSave);
				/*审核医生信息*/
				examineRegister.setAuditDoctorID(baseService.getSysUserJobNumberContent(hospital, department,
				        examineRegister.getAuditDoctor()));//医生信息规范化
				examineRegister.setAuditStart(dateTimeSave);
				examineRegister.setAuditEnd(dateTimeSave);
				reportWriteService.reportSigna(examineRegister);
				/*清空发布时间*/
				examineRegister.setPublishTime(null);
				/*清空发布标志*/
				examineRegister.setPublishFlag(0);
				reportWriteService.updatePublishTime(examineRegister);
			} else {	
				examineRegister.setPatientType(oldExamineRegister.getPatientType());
				examineRegister.setState(170);//待审核
				if ("0" .equals(workMode) || "同步" .equals(workMode)) {
					/* 工作模式返回，那么检查结束时间以此时时间为基准 */
					examineRegister.setExamineEnd(curdate);// 检查时间
				} else {
					/* 非工作模式返回，那么检查结束时间沿用原检查结束时间 */
					examineRegister.setExamineEnd(oldExamineRegister.getExamineEnd());
				}
				/* 时间设置 */
				examineRegister.setWriteEnd(dateTimeSave);// 写报告结束时间
				/*时间设定为保存时间*/
				examineRegister.setAppendExamineEnd(dateTimeSave);
				reportWriteService.reportSigna(examineRegister);
				/*清空发布时间*/
				examineRegister.setPublishTime(null);
				/*清空发布标志*/
				examineRegister.setPublishFlag(0);
				reportWriteService.updatePublishTime(examineRegister);
			}
		}
		/* 保存报告 */
		examineRegister.setFuseFlag(0);// 熔断标志回写为0
		reportWriteService.saveReport(examineRegister);/*更新报告*/
		inserStudyInfoImage(examineRegister);/*插入对应关键图像的信息*/
		 //更新助手信息
		reportWriteService.updateAssist(examineRegister);
		//电子签名认证
		String caFlag="0";
		SysDepPara caFlagSysDepPara=baseService.findSysDepPara(hospital, department, "CaFlag");
		if(caFlagSysDepPara!=null && StringUtils.isNotBlank(caFlagSysDepPara.getParaValue())){
			caFlag=caFlagSysDepPara.getParaValue();
		}
		if("1".equals(caFlag)){//电子签名认证
			caSignReport(examineRegister);
		}
		SysDepPara autoAssistAuditSysDepPara=baseService.findSysDepPara(hospital, department, "AutoAssistAudit");
		//自动请求助手审核
		if(autoAssistAuditSysDepPara!=null && "1".equals(autoAssistAuditSysDepPara.getParaValue())){
			examineRegister.setAssistAuditReqFlag(1);
			reportWriteService.updateAssistAuditReqFlag(examineRegister);
		}
		//是否开启垂危重大危急值弹窗
		String isSupExceptionReportWindow="0";
		String textarea=examineRegister.getFindings()+examineRegister.getDiagnosis();
		if(StringUtils.isNotBlank(examineRegister.getFindings())||StringUtils.isNotBlank(examineRegister.getDiagnosis())){
			List<SysDepDataDic> supExceptionReportList=baseService.findSessionSysDepDataDicList(hospital, department, "SupExceptionReport");
			for(int i=0;i<supExceptionReportList.size();i++){
				SysDepDataDic sysDepDataDic=supExceptionReportList.get(i);
				if(textarea.indexOf(sysDepDataDic.getDepDataDicValueName()) != -1){
					isSupExceptionReportWindow="1";
					break;
				}
			}
		}
		if("ES".equals(oldExamineRegister.getExamineType())){
			//获取尖峰时数据来源
 			SysDepPara maxMeyerDataSource=baseService.findSysDepPara(hospital, department, "MaxMeyerDataSource");
 			if(maxMeyerDataSource!=null && StringUtils.isNotBlank(maxMeyerDataSource.getParaValue())){
 				/*更新各个耗材的使用状态*/
 				reportWriteService.updateEndoscopeUsage(maxMeyerDataSource.getParaValue(),examineRegister);
 			}
		}
		/*写入缴费信息*/
		DJPay djPay=new DJPay(3L, "示例机构", ProcessEnum.REMOTE_WRITE_FEE.getName(), 3);//缴费
		pay(oldExamineRegister, djPay);		
		/* 开启操作日志记录 */
		String logMsg=makeLogUpdate("报告签名：", oldExamineRegister, examineRegister);
		if(logMsg!=null){
			reportWriteService.LogAddOrUpdate(oldExamineRegister, examineRegister, logMsg, oldExamineRegister.getExamineID());
			logUtil.writeExamineTxtFile(oldExamineRegister.getExamineID()+"", logMsg);
		}
		String writeMirthForExamineDoneResponseWebserviceFlag="1".equals("1")?"":"0";//麦迪斯回传web服务状态修改
		if(!"1".equals(writeMirthForExamineDoneResponseWebserviceFlag)&&baseService.getMirth() == 1&&StringUtils.isNotBlank(oldExamineRegister.getHisExamineID())){
			examineRegister.setHisID(oldExamineRegister.getHisID());
			examineRegister.setHisExamineID(oldExamineRegister.getHisExamineID());/*检查id*/
			examineRegister.setMergerHisExamineID(oldExamineRegister.getMergerHisExamineID()); /*检查合并用的id*/
			examineRegister.setExamineType(oldExamineRegister.getExamineType()); /*检查类型*/
			examineRegister.setStayInsu(oldExamineRegister.getStayInsu());     /*是否住院*/
			examineRegister.setPatientType(oldExamineRegister.getPatientType());/*患者类型*/
			//业务委托
			examineRegister.setReqHospitalID(oldExamineRegister.getReqHospitalID());//委托机构
			Map<String, SysDepPara> mirthSysPara=baseService.findSysDepPara(oldExamineRegister.getHospitalID(), oldExamineRegister.getDepartmentID());/*各种配置*/
			SysDepPara StatusChangeMirthWsurlsysDepPara=mirthSysPara.get("StatusChangeMirthWSURL");
			if(StatusChangeMirthWsurlsysDepPara==null||StringUtils.isBlank(StatusChangeMirthWsurlsysDepPara.getParaValue())){
				StatusChangeMirthWsurlsysDepPara=mirthSysPara.get("MirthWSURL");/*当前科室麦迪斯的web服务地址*/
			}
			mirthUitl.getExamStatusChange(StatusChangeMirthWsurlsysDepPara,examineRegister);
		}
		map.put("isSupExceptionReportWindow", isSupExceptionReportWindow);
	    map.put("tipMessage", "操作成功!");
		return map;
	}
	private void caSignReport(ExamineRegister examineRegister) {
		Long hospital=examineRegister.getHospitalID();
		Long department=examineRegister.getDepartmentID();
		String signedData=examineRegister.getSignedData();
		String signInfo=examineRegister.getSignInfo();
		String doctorSignKey=examineRegister.getDoctorSignKey();
		String doctorCertId=examineRegister.getDoctorCertId();
		
		RisReportCAHistory rrch=new RisReportCAHistory();
		//1、验签
		String verifySignUrl=null;
		String caWebserviceGatewayUrl=null;
		String caWebserviceAppName=null;
		
		SysDepPara verifySignUrlSysDepPara=baseService.findSysDepPara(hospital, department, "BJCaSignVerifyUrl");
		if(verifySignUrlSysDepPara!=null && StringUtils.isNotBlank(verifySignUrlSysDepPara.getParaValue())){
			verifySignUrl=verifySignUrlSysDepPara.getParaValue();
		}
		boolean verifySignResult=verifySign(signedData,signInfo,doctorSignKey,verifySignUrl);
		if(!verifySignResult){
			throw new VerifyException("签名验签失败！");
		}
		//2、获取电子签名服务参数
		SysDepPara caWebserviceGatewayUrlSysDepPara=baseService.findSysDepPara(hospital, department, "BJCaWebServiceEndpoint");
		if(caWebserviceGatewayUrlSysDepPara!=null && StringUtils.isNotBlank(caWebserviceGatewayUrlSysDepPara.getParaValue())){
			caWebserviceGatewayUrl=caWebserviceGatewayUrlSysDepPara.getParaValue();
		}else{
			throw new VerifyException("电子签名失败,请检查参数设置！");
		}
		SysDepPara caWebserviceAppNameSysDepPara=baseService.findSysDepPara(hospital, department, "BJCaWebServiceAppName");
		if(caWebserviceAppNameSysDepPara!=null && StringUtils.isNotBlank(caWebserviceAppNameSysDepPara.getParaValue())){
			caWebserviceAppName=caWebserviceAppNameSysDepPara.getParaValue();
		}else{
			throw new VerifyException("电子签名失败,请检查参数设置！");
		}
		rrch=initRisReportCAHistory(signInfo);
		//3、创建时间戳请求并验证时间戳
		String tsRequest = WebServiceCAUtil.createTSRequest(caWebserviceGatewayUrl,caWebserviceAppName,signInfo);
		String TssData=WebServiceCAUtil.createTS(caWebserviceGatewayUrl,caWebserviceAppName,tsRequest);
	    int TsResult= WebServiceCAUtil.verifyTS(caWebserviceGatewayUrl,caWebserviceAppName,signInfo,TssData);
		if(TsResult!=1){
			throw new VerifyException(CaStateEnum.getName(TsResult));
		}
		rrch.setSignInfo(signInfo);
		rrch.setDoctorCertId(doctorCertId);
		rrch.setSignedData(signedData);
		rrch.setDoctorSignKey(doctorSignKey);
		SysUserInfo sysUserInfo=sysUserInfoService.findByUserInfoID(Long.parseLong(examineRegister.getUserID()));
		rrch.setDoctorCaNumber(sysUserInfo.getCANumber());
		rrch.setDoctorSignImage(sysUserInfo.getImageSrc());
		rrch.setTssData(TssData);
		reportWriteService.insertRisReportCAHistory(rrch);	
	}
	private boolean verifySign(String signedData, String signInfo, String doctorSignKey, String verifySignUrl) {
		JSONObject playInfo=new JSONObject();
		playInfo.put("type", "VERIFYSIGN");
		playInfo.put("version", "1.0");
		JSONObject moduleInfo=new JSONObject();
		moduleInfo.put("SIGNVALUE", signedData);
		moduleInfo.put("DIGESTALG", "SHA1");
		try {
			moduleInfo.put("PLAIN", Base64.getEncoder().encodeToString(signInfo.getBytes("GBK")).replaceAll("\r\n", ""));
		} catch (UnsupportedEncodingException e) {
			throw new EncodeException("base64解码错误！");
		}
		moduleInfo.put("CERT", doctorSignKey);
		playInfo.put("data", moduleInfo);
		String txt=HttpRequest.doPost(verifySignUrl, playInfo.toJSONString(), "UTF-8");
		if(StringUtils.isNotEmpty(txt)){
			JSONObject json=JSONObject.parseObject(txt);
			int result=json.getInteger("retCode");
			String verifySignResultCode=json.getJSONObject("data").getString("VREIFYRESULT");
			if(result==0&&"1".equals(verifySignResultCode)){
				return true;
			}else{
				return false;
			}
		}else{
			throw new VerifyException("签名验签失败！");
		}
	}
	private RisReportCAHistory initRisReportCAHistory(String signInfo) {
		JSONObject json=JSONObject.parseObject(signInfo);
		RisReportCAHistory rrch=new RisReportCAHistory();
		rrch.setExamineID(json.getInteger("examineID"));
		rrch.setPUID(json.getInteger("puid"));
		rrch.setChineseName(json.getString("chineseName"));
		rrch.setPatientSex(json.getString("patientSex"));
		rrch.setAge(json.getInteger("age"));
		rrch.setAgeUnit(json.getString("ageUnit"));
		rrch.setExamineItem(json.getString("examineItem"));
		rrch.setExamineType(json.getString("examineType"));
		rrch.setExaminePart(json.getString("examinePart"));
		rrch.setModality(json.getString("modality"));
		rrch.setExamineDoctor(json.getString("examineDoctor"));
		rrch.setWriteDoctor(json.getString("writeDoctor"));
		rrch.setAuditDoctor(json.getString("auditDoctor"));
		rrch.setIsMasculine(json.getString("isMasculine"));
		rrch.setHPValue(json.getString("hPValue"));
		rrch.setMarkupItem(json.getString("markupItem"));
		rrch.setWriteTemplateID(json.getInteger("writeTemplateID"));
		rrch.setFindings(json.getString("findings"));
		rrch.setDiagnosis(json.getString("diagnosis"));
		rrch.setDocAdvice(json.getString("docAdvice"));
		rrch.setCaseType(json.getString("caseType"));
		rrch.setCaseDiagnosis(json.getString("caseDiagnosis"));
		rrch.setImageList(json.getString("imageList"));
		rrch.setEndoscapicNO(json.getString("endoscapicNO"));
		rrch.setRecordId(json.getString("recordId"));
		rrch.setSalt(json.getString("salt"));
		return rrch;
	}

}
