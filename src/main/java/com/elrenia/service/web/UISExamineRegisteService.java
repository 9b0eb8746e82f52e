/*
 * Registers exam requests that arrive as one XML batch and answers with an XML summary.
 * `uisExamineRegiste` parses each ExamRequestInfo into an `ExamineRegister` and resolves hospital
 * and department by name. It skips requests whose HIS keys are already registered and hands the
 * rest to `insertExamineRegister`. That method fills defaults, picks or creates the patient,
 * assigns a queue number from department parameters, and writes patient, study, report and
 * part-detail rows through the mapper. `uploadPrecontractConfirm` runs next and may mark the
 * registration confirmed. Department and global parameters are read on every call, so
 * configuration changes apply to the next request without a restart.
 */
package com.elrenia.service.web;

import com.elrenia.bean.computerroommanagement.RoomQueueNum;
import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.report.PatientInfo;
import com.elrenia.bean.report.StudyInfoEx;
import com.elrenia.bean.report.StudyInfoPartDetail;
import com.elrenia.bean.systemmanagement.othersetting.SysExamineBodyPart;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepartmentManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysHospitalManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysPara;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.UISExamineRegisteMappper;
import com.elrenia.util.DateUtil;
import com.elrenia.util.HanyuPinyinHelper;
import com.elrenia.util.LogUtil;
import com.elrenia.util.MirthUitl;
import com.elrenia.util.StringUtil;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.stereotype.Service;

/**
 * Spring service; every database access goes through the injected mapper, and the helper objects
 * below are created once per service instance and shared by all calls.
 */
@Service
public class UISExamineRegisteService extends BaseService{
	/**
	 * Receives the same messages that are also written to the separate text log through `logUtil`.
	 */
	private Log logger = LogFactory.getLog(UISExamineRegisteService.class);
	/**
	 * Single data-access object for lookups, sequences and all inserts and updates made here.
	 */
	@Resource
	private UISExamineRegisteMappper uisExamineRegisteMappper;
	LogUtil logUtil = new LogUtil();
	/**
	 * Used only at the end of `insertExamineRegister` to push the new registration to the Mirth
	 * interface.
	 */
	MirthUitl mirthUitl = new MirthUitl();
	
/**
 * Handles one batch request and always returns an XML string, never an exception. Records are
 * handled one by one, so earlier records stay registered when a later one fails.
 */
public String uisExamineRegiste(String xml) throws Exception{
	// Per-record reply fragments are gathered by outcome and joined as successes, then existing,
	// then failures, so the reply order differs from the request order.
	String success = "";
	String fail = "";
	String exist = "";
	String logName = "uisExamineRegiste";
	logUtil.writeSelfTxtFile(logName,"请求插入WEBUIS检查信息操作开始,请求xml文件为："+xml);
	logger.info("请求插入WEBUIS检查信息操作开始,请求xml文件为："+xml);
	String result = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	try{
	// Counts only records whose insert or confirmation threw; missing hospital or department and
	// duplicates are reported as failures or existing but are not counted here.
	int errorNum = 0;
	// A malformed document throws here and is answered by the outer catch with a single error
	// result.
	List<ExamineRegister> examineRegisterList = parsingStringXMLElement(xml);
	logUtil.writeSelfTxtFile(logName,"此次请求操作数据数量为："+examineRegisterList.size());
	logger.info("此次请求操作数据数量为："+examineRegisterList.size());
	for(int i = 0; i < examineRegisterList.size();i++){
			ExamineRegister examineRegister = examineRegisterList.get(i);
			logUtil.writeSelfTxtFile(logName,"操作第"+(i+1)+"条数据开始，申请单号为："+examineRegister.getHisExamineID()+"，检查部位为："+examineRegister.getExaminePart());
			logger.info("操作第"+(i+1)+"条数据开始，申请单号为："+examineRegister.getHisExamineID()+"，检查部位为："+examineRegister.getExaminePart());
			// One map per record grows step by step (hospital, department, system, HIS keys), so
			// the duplicate query below receives every key collected so far.
			Map<String, Object> map= new HashMap<String, Object>();
			String hospitalName = examineRegister.getHospitalName();
			map.put("hospitalName", hospitalName);
			SysHospitalManager sysHospitalManager = uisExamineRegisteMappper.findHospitalIsExistedByName(map);
			// Lookup is by the hospital name text from the request; no match adds a failure entry
			// and moves to the next record.
			if(sysHospitalManager == null){//医院信息不存在
				fail = fail+generateStringFailXML(examineRegister,"不存在相应院区信息!");
				logUtil.writeSelfTxtFile(logName,"操作第"+(i+1)+"条数据结束，操作结果为：不存在相应院区信息.");
				logger.info("操作第"+(i+1)+"条数据结束，操作结果为：不存在相应院区信息.");
				continue;
			}
			map.put("hospitalID", sysHospitalManager.getHospitalID());
			String departmentName = examineRegister.getDepartmentName();
			map.put("departmentName", departmentName);
			SysDepartmentManager sysDepartmentManager = uisExamineRegisteMappper.findDepartmentIsExistedByName(map);
			if(sysDepartmentManager == null){//科室信息不存在
				fail = fail+generateStringFailXML(examineRegister,"不存在相应科室信息!");
				logUtil.writeSelfTxtFile(logName,"操作第"+(i+1)+"条数据结束，操作结果为：不存在相应科室信息.");
				logger.info("操作第"+(i+1)+"条数据结束，操作结果为：不存在相应科室信息.");
				continue;
			}
			map.put("departmentID", sysDepartmentManager.getDepID());
			// Falls back to "UIS" unless the department defines a SystemID parameter, whose value
			// is then used as is.
			String systemID = "UIS";
			SysDepPara sysDepPara_SystemID = findSysDepPara(sysHospitalManager.getHospitalID(), sysDepartmentManager.getDepID(), "SystemID");
			if(sysDepPara_SystemID != null){
				systemID = sysDepPara_SystemID.getParaValue();
			}
			map.put("systemID", systemID);
			String hisID = examineRegister.getHisID();
			String hisExamineID = examineRegister.getHisExamineID();
			map.put("hisID", hisID);
			map.put("hisExamineID", hisExamineID);
			// Any row found for these keys counts as already registered, and the record is skipped
			// without writing anything.
			List<ExamineRegister> hisExamineRegisterList = findExamineRegisterList(map);
			if(hisExamineRegisterList.size() > 0){//登记信息已存在
				exist = exist+generateStringExistXML(examineRegister, "已存在登记信息!");
				logUtil.writeSelfTxtFile(logName,"操作第"+(i+1)+"条数据结束，操作结果为：已存在登记信息.");
				logger.info("操作第"+(i+1)+"条数据结束，操作结果为：已存在登记信息.");
				continue;
			}
			// The resolved IDs are copied onto the record because `insertExamineRegister` and
			// `uploadPrecontractConfirm` read hospital, department and system from it rather than
			// from the map.
			examineRegister.setHospitalID(sysHospitalManager.getHospitalID());
			examineRegister.setDepartmentID(sysDepartmentManager.getDepID());
			examineRegister.setSystemID(systemID);
			examineRegister.setHisID(hisID);
			examineRegister.setHisExamineID(hisExamineID);
		// The insert runs before the confirmation because the insert fills a missing exam start
		// with the current time, and the confirmation rules compare against that start.
		try{
			insertExamineRegister(examineRegister);
			uploadPrecontractConfirm(examineRegister);
			success = success+generateStringSuccessXML(examineRegister, "登记成功!");
			logUtil.writeSelfTxtFile(logName,"操作第"+(i+1)+"条数据结束，操作结果为：登记成功.");
			logger.info("操作第"+(i+1)+"条数据结束，操作结果为：登记成功.");
		}catch(Exception e){
			// Any exception from either call turns into the same generic failure text; the details
			// go only to the logs.
			fail = fail+generateStringFailXML(examineRegister, "数据异常，请仔细核查!");
			errorNum++;
			logUtil.writeSelfTxtFile(logName,"异常信息："+getException(e));
			logger.info("异常信息："+getException(e));
			logUtil.writeSelfTxtFile(logName,"操作第"+(i+1)+"条数据结束，操作结果为：数据异常，请仔细核查.");
			logger.info("操作第"+(i+1)+"条数据结束，操作结果为：数据异常，请仔细核查.");
		}
    }
		
		
		// The whole reply becomes an error only when every record threw. Example: 3 records with 2
		// throwing gives 2 >= 3 false, so a success header is sent with one success and two
		// failure entries. With 3 throwing, the per-record entries are dropped. An empty list
		// gives 0 >= 0 and an error reply.
		if(errorNum >= examineRegisterList.size()){
			result = result+"<UISRegister>";
			result = result+generateStringErrorXML("数据异常，请仔细核查!");
			result = result+"</UISRegister>";
		}else{
			result = result+"<UISRegister>";
			result = result+"<BaseResult>";
			result = result+"<ResultCode>success</ResultCode>";
			result = result+"<ResultDesc></ResultDesc>";
			result = result+"</BaseResult>";
			result = result+success;
			result = result+exist;
			result = result+fail;
			result = result+"</UISRegister>";
		}
		logUtil.writeSelfTxtFile(logName,"请求插入WEBUIS检查信息操作结束,处理结果xml文件为："+result+"\r\n");
		logger.info("请求插入WEBUIS检查信息操作结束,处理结果xml文件为："+result+"\r\n");
		return result;
	}catch(Exception e){
		result = result+"<UISRegister>";
		result = result+generateStringErrorXML("数据异常，请仔细核查!");
		result = result+"</UISRegister>";
		logUtil.writeSelfTxtFile(logName,"请求插入WEBUIS检查信息操作异常信息："+getException(e));
		logger.info("请求插入WEBUIS检查信息操作异常信息："+getException(e));
		logUtil.writeSelfTxtFile(logName,"请求插入WEBUIS检查信息操作结束,处理结果xml文件为："+result+"\r\n");
		logger.info("请求插入WEBUIS检查信息操作结束,处理结果xml文件为："+result+"\r\n");
		return result;
	}
}

/**
 * 预约确认上传
 * @param examineRegister
 */
private void uploadPrecontractConfirm(ExamineRegister examineRegister) {
	//查询参数
	String precontractConfirm = "3";
	// Mode from the PrecontractConfirm department parameter, "3" when missing or empty. "3" and
	// any other value outside 0 to 2 match no branch below, so nothing is uploaded.
	SysDepPara precontractConfirmDepPara = findSysDepPara(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), "PrecontractConfirm");
	if(precontractConfirmDepPara != null)
	{
		if(precontractConfirmDepPara.getParaValue() != null && !precontractConfirmDepPara.getParaValue().equals("")){
			precontractConfirm = precontractConfirmDepPara.getParaValue();
		}
	}
	//中午时间
	String middleDate = "12:00";
	// The midday boundary text is only used by mode "2" and must be in HH:mm form to parse.
	SysDepPara middleDateDepPara = findSysDepPara(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), "MiddleDate");
	if(middleDateDepPara != null)
	{
		if(middleDateDepPara.getParaValue() != null && !middleDateDepPara.getParaValue().equals("")){
			middleDate = middleDateDepPara.getParaValue();
		}
	}
	// Mode "0": confirms once the exam start is not in the future, e.g. exam 09:00 with current
	// time 09:05 is confirmed, exam 10:00 is not.
	if(precontractConfirm.equals("0")){//看检查时间
		Date curDate = new Date();
		Date examineStart = examineRegister.getExamineStart();
		if(examineStart.getTime() <= curDate.getTime()){
			uisExamineRegisteMappper.uploadPrecontractConfirm(examineRegister);
		}
	}else if(precontractConfirm.equals("1")){//看登记时间
		// Mode "1": compares calendar days only, so an exam at any time today is confirmed and an
		// exam tomorrow is not.
		String curDate = DateUtil.dateToString(new Date(), "yyyy-MM-dd");
		String examineStart = DateUtil.dateToString(examineRegister.getExamineStart(), "yyyy-MM-dd");
		if(curDate.equals(examineStart)){
			uisExamineRegisteMappper.uploadPrecontractConfirm(examineRegister);
		}
	}else if(precontractConfirm.equals("2")){//看登记时营业时间
		// Round-trips the current time through a minute-precision format to drop seconds, so it
		// compares with the midday boundary at minute granularity.
		Date curDate = DateUtil.stringToDate(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm");
		// Builds today's date followed by the configured midday text and parses it back into a
		// timestamp.
		Date middle = DateUtil.stringToDate(DateUtil.dateToString(new Date(), "yyyy-MM-dd "+middleDate), "yyyy-MM-dd HH:mm");
		Date examineStart = examineRegister.getExamineStart();
		// Mode "2" confirms only exams in the same half-day as the current time. Example with
		// boundary 12:00 at 10:30: an exam at 11:45 is confirmed, one at 14:00 is not. Both the
		// current time and the exam count as morning when exactly at the boundary.
		if(curDate.getTime() <= middle.getTime()){//上午
			if(examineStart.getTime() <= middle.getTime()){
				uisExamineRegisteMappper.uploadPrecontractConfirm(examineRegister);
			}
		}else{//下午
			if(examineStart.getTime() > middle.getTime()){
				uisExamineRegisteMappper.uploadPrecontractConfirm(examineRegister);
			}
		}
	}
}

/**
 * One success entry for the reply. PatientName holds the pinyin set during the insert, and HisID
 * may be the generated number when the request had none.
 */
private String generateStringSuccessXML(ExamineRegister examineRegister, String baseDesc){
	String xml = "";
	xml = xml+"<ExamRequestInfo>";
	xml = xml+"<HisID>"+examineRegister.getHisID()+"</HisID>";
	xml = xml+"<PatientName>"+examineRegister.getPatientName()+"</PatientName>";
	xml = xml+"<ExaminePart>"+examineRegister.getExaminePart()+"</ExaminePart>";
	xml = xml+"<SuccessDesc>"+baseDesc+"</SuccessDesc>";
	xml = xml+"</ExamRequestInfo>";
	return xml;
}

/**
 * Same layout as the success entry, but the description goes in ExistDesc. It is built before any
 * insert, so PatientName carries whatever the parsed bean holds, which the parser never sets.
 */
private String generateStringExistXML(ExamineRegister examineRegister, String baseDesc){
	String xml = "";
	xml = xml+"<ExamRequestInfo>";
	xml = xml+"<HisID>"+examineRegister.getHisID()+"</HisID>";
	xml = xml+"<PatientName>"+examineRegister.getPatientName()+"</PatientName>";
	xml = xml+"<ExaminePart>"+examineRegister.getExaminePart()+"</ExaminePart>";
	xml = xml+"<ExistDesc>"+baseDesc+"</ExistDesc>";
	xml = xml+"</ExamRequestInfo>";
	return xml;
}

/**
 * Same layout with FailDesc. It is used both before the insert, for lookup misses, and after an
 * insert exception, when some fields may already have been changed.
 */
private String generateStringFailXML(ExamineRegister examineRegister, String baseDesc){
	String xml = "";
	xml = xml+"<ExamRequestInfo>";
	xml = xml+"<HisID>"+examineRegister.getHisID()+"</HisID>";
	xml = xml+"<PatientName>"+examineRegister.getPatientName()+"</PatientName>";
	xml = xml+"<ExaminePart>"+examineRegister.getExaminePart()+"</ExaminePart>";
	xml = xml+"<FailDesc>"+baseDesc+"</FailDesc>";
	xml = xml+"</ExamRequestInfo>";
	return xml;
}
	
/**
 * Batch-level result block; placed directly under UISRegister instead of the success BaseResult
 * when the whole batch is reported as failed.
 */
private String generateStringErrorXML(String baseDesc){
	String xml = "";
	xml = xml+"<BaseResult>";
	xml = xml+"<ResultCode>"+"error"+"</ResultCode>";
	xml = xml+"<ResultDesc>"+baseDesc+"</ResultDesc>";
	xml = xml+"</BaseResult>";
	return xml;
}

/**
 * 登记函数
 * @param examineRegister
 */
private void insertExamineRegister(ExamineRegister examineRegister){
	// Fills the bean step by step and writes it. Later steps read values set by earlier ones
	// (HisID, PUID, exam item, exam start, IDs), so reordering them changes what is stored.
	Long hospitalID = examineRegister.getHospitalID();
	Long departmentID = examineRegister.getDepartmentID();
	//字典
	//患者类别
	insertSysDepDataDic(hospitalID,"PatientIdentity",examineRegister.getPatientIdentity());
	//医保类型
	insertSysDepDataDic(hospitalID,"InsuKindItem",examineRegister.getInsuKind());
	//病区
	insertSysDepDataDic(hospitalID,"BedArea",examineRegister.getArea());
	//申请科室
	insertSysDepDataDic(hospitalID,"ReqOffice",examineRegister.getReqOffice());
	//临床医生
	insertSysDepDataDic(hospitalID,"ReqDoctor",examineRegister.getReqDoctor());
	//临床诊断
	insertSysDepDataDic(hospitalID,"ClinicDiagnosis",examineRegister.getClinicDiagnose());
	//过敏信息
	insertSysDepDataDic(hospitalID,"Allergic",examineRegister.getAllergic());
	// The merge flag is set again to 0 with the other defaults further down.
	examineRegister.setMergeFlag(new Integer(0));
	//病人姓名拼音
	String spellArray = HanyuPinyinHelper.converterToSpell(examineRegister.getChineseName());//全拼
	// The Chinese name is converted to pinyin and only the text before the first comma of the
	// converter's result is kept as PatientName.
	examineRegister.setPatientName(spellArray.split(",")[0]);
	
	//判断病人存在，PUID是否存在，否则新增
	PatientInfo patientInfo = uisExamineRegisteMappper.findPatientIsExisted(examineRegister);	
	
	// A missing HIS ID is drawn from the department's HisID sequence. This must happen before the
	// next step, which copies it into PatientID, and before the patient-type check, which calls
	// startsWith on it.
	if(examineRegister.getHisID() == null || examineRegister.getHisID().equals("")){
		String hisID = findNumberSeq(hospitalID,departmentID,"HisID","MC");
		examineRegister.setHisID(hisID);
	}
	
	if(examineRegister.getPatientID() == null || examineRegister.getPatientID().equals("")){
		examineRegister.setPatientID(examineRegister.getHisID());
	}
	
	// An existing patient keeps a nonzero PUID from the request, otherwise the stored one is used.
	// An unknown patient always gets a fresh PUID from the global sequence.
	if(patientInfo != null){//使用旧的PUID
		if(examineRegister.getPuid() == null || examineRegister.getPuid().longValue() == 0){
			examineRegister.setPuid(patientInfo.getPuid());
		}
	}else{//使用新的PUID
		Long pUID = findNumberSeq("PUID");
		examineRegister.setPuid(pUID);
	}
		
	//状态 默认初始化
	examineRegister.setState(0);
	//检查项目-开始
	Integer examinePartCount = new Integer(0);
	// Default exam item when no listed part maps to a configured item.
	String examineItem = "普通彩超";
	// The break only leaves the inner loop, so the last request part with a configured item wins.
	// Example: "Liver, Kidney" mapped to items X and Y gives Y. The count is the number of
	// comma-separated pieces, so this example gives 2.
	if(examineRegister.getExaminePart() != null && !examineRegister.getExaminePart().equals("")){
		List<SysExamineBodyPart> examineBodyPartList = getExamineBodyPartListByName(hospitalID,departmentID,examineRegister.getExamineType(),examineRegister.getExaminePart());
		String[] examinePartArr = examineRegister.getExaminePart().split(",");
		examinePartCount = examinePartArr.length;
		for(int i=0;i<examinePartArr.length;i++){
			String examinePart = examinePartArr[i].trim();
			for(int j=0;j<examineBodyPartList.size();j++){
				SysExamineBodyPart examineBodyPart = (SysExamineBodyPart)examineBodyPartList.get(j);
				if(examineBodyPart.getPartName().equals(examinePart)){
					if(examineBodyPart.getExamineItem() != null && !examineBodyPart.getExamineItem().equals("")){
						examineItem = examineBodyPart.getExamineItem();
						break;
					}
				}
			}
		}
	}
	//检查项目-结束
	examineRegister.setExaminePartCount(examinePartCount);
	// Stored here because the queue lookup further down reads the item from the bean.
	examineRegister.setExamineItem(examineItem);
	//病人类别
	if(examineRegister.getExamineID() == null || examineRegister.getExamineID().longValue() == 0){
		if(examineRegister.getHisExamineID() == null || examineRegister.getHisExamineID().equals("")){
			// Type "2" when HisID starts with "TJ" or StayInsu is "3". Otherwise type "1" when any
			// inpatient number, area or bed number is present, else type "0".
			if(examineRegister.getHisID().startsWith("TJ") || "3".equals(examineRegister.getStayInsu())){
				examineRegister.setPatientType("2");
			}else{
				if((examineRegister.getInPatientNo() != null && !examineRegister.getInPatientNo().equals("")) 
						|| (examineRegister.getArea() != null && !examineRegister.getArea().equals("")) 
						|| (examineRegister.getBedNo() != null && !examineRegister.getBedNo().equals(""))){
					examineRegister.setPatientType("1");
				}else{
					examineRegister.setPatientType("0");
				}
			}
		}
	}
	//优先级，就诊类型
	String priorityStr = getDepDataDicValueCode(hospitalID,departmentID,"Priority",examineRegister.getStayInsu());
	// Default when the Priority dictionary gives no code for the StayInsu value. A non-numeric
	// code is logged and also leaves 3.
	Long priority = new Long(3l);
	if(priorityStr != null && !priorityStr.equals("")){
		try {
			priority = Long.valueOf(priorityStr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	// Stored inverted, so larger dictionary codes give smaller stored priorities. Example: code
	// "1" gives 99, and no code gives 97.
	examineRegister.setPriority(100-priority);
	
	//是否收费
	if(examineRegister.getChargeFlag() == null || examineRegister.getChargeFlag().equals("")){
		// A request without ChargeFlag is derived from the fee, which the parser sets to 0 when
		// absent or unparsable. intValue truncates, so a fee of 0.4 counts as unpaid ("0") and
		// 120.5 as paid ("1").
		if(examineRegister.getExamineFees().intValue() > 0){
			examineRegister.setChargeFlag("1");
		}else{
			examineRegister.setChargeFlag("0");
		}
	}
	//检查时间
	if(examineRegister.getExamineStart() == null || examineRegister.getExamineStart().equals("")){
		// A missing start becomes the registration time. Both queue-time checks and the
		// confirmation rules depend on this value being non-null.
		examineRegister.setExamineStart(new Date());
	}else{
		examineRegister.setExamineStart(examineRegister.getExamineStart());
	}
	//预约号
	Long queueNo = null;
	// A positive queue number from the request is kept as is, and no number is generated.
	if(examineRegister.getQueueNo() != null){
		queueNo = examineRegister.getQueueNo();
	}
	//预约头
	String prefixQueueNo = "";
	// The request's prefix is used unless a room queue rule found below supplies its own.
	if(examineRegister.getPrefixQueueNo() != null && !examineRegister.getPrefixQueueNo().equals("")){
		prefixQueueNo = examineRegister.getPrefixQueueNo();
	}
	if(queueNo == null || queueNo.longValue() == 0){
		boolean result = true;
		//是否预约时间内
		int total = 0;
		// ProduceQueueNoTime lists comma-separated "HH:mm~HH:mm" ranges, and a number is generated
		// only if the exam start falls in at least one. Example: "08:00~12:00,14:00~17:30" with
		// start 15:10 gives total 1. Without the parameter, total stays 0 and the queue number
		// stays null.
		SysDepPara sysDepPara = findSysDepPara(hospitalID,departmentID,"ProduceQueueNoTime");
		if(sysDepPara != null){
			String[] produceQueueNoTimeArr = sysDepPara.getParaValue().split(",");
			for(int i=0;i<produceQueueNoTimeArr.length;i++){
				String produceQueueNoTime = produceQueueNoTimeArr[i];
				String startTime = produceQueueNoTime.trim().split("~")[0].trim();
				// Each range must contain "~". Otherwise this index access throws, and the caller
				// reports the whole record as failed.
				String endTime = produceQueueNoTime.trim().split("~")[1].trim();
				boolean flag = compareToDate(startTime, endTime,examineRegister.getExamineStart());
				if(flag){
					total = total+1;
				}
			}
		}
		if(total <= 0){
			result = false;
		}
		if(result){
			// RuleType "0" numbers over the whole day; "1" numbers the morning and afternoon
			// separately around MiddleDate.
			String ruleType = "0";
			SysDepPara ruleTypeDepPara = findSysDepPara(hospitalID,departmentID,"RuleType");
			if(ruleTypeDepPara != null)
			{
				if(ruleTypeDepPara.getParaValue() != null && !ruleTypeDepPara.getParaValue().equals("")){
					ruleType = ruleTypeDepPara.getParaValue();
				}
			}
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("hospitalID", hospitalID);
			map.put("departmentID", departmentID);
			map.put("examineType", examineRegister.getExamineType());
			map.put("stayInsu", examineRegister.getStayInsu());
			map.put("examineItem", examineRegister.getExamineItem());
			map.put("examineRoom", examineRegister.getExamineRoom());
			map.put("ruleType", ruleType);
			// The search window is the calendar day of the exam start, from 00:00:00 to 23:59:59,
			// whatever the start time.
			String examineStart = DateUtil.dateToString(examineRegister.getExamineStart(), "yyyy-MM-dd HH:mm:ss");
			map.put("startTime", examineStart.substring(0,10)+" 00:00:00");
			map.put("endTime", examineStart.substring(0,10)+" 23:59:59");
			if(ruleType.equals("1")){//按照上下午排号
				String middleDate = "12:00";
				SysDepPara middleDateDepPara = findSysDepPara(hospitalID, departmentID, "MiddleDate");
				if(middleDateDepPara != null)
				{
					if(middleDateDepPara.getParaValue() != null && !middleDateDepPara.getParaValue().equals("")){
						middleDate = middleDateDepPara.getParaValue();
					}
				}
				String middleDateType = "0";
				Date examineStartD = examineRegister.getExamineStart();
				Date middleDateDate = DateUtil.stringToDate(examineStart.substring(0,10)+" "+middleDate, "yyyy-MM-dd HH:mm");
				// An exam exactly at the boundary counts as afternoon ("1"), unlike mode "2" of
				// the confirmation rules, where the boundary counts as morning.
				if(examineStartD.getTime() >= middleDateDate.getTime()){
					middleDateType = "1";
				}
				map.put("middleDateType", middleDateType);
				map.put("middleDate", middleDate);
			}
			// A room queue rule matching type, visit kind, item, room and rule type decides prefix
			// and reserved numbers; without one, plain sequential numbering is used with the
			// request's prefix.
			RoomQueueNum roomQueueNum = uisExamineRegisteMappper.findQueueNum(map);
			if(roomQueueNum != null){
				prefixQueueNo = roomQueueNum.getPrefixQueueNo();
				map.put("prefixQueueNo", prefixQueueNo);
				// ReserveNo in the rule is a caret-separated list of held numbers, e.g. "5^10".
				// The record's own ReserveNo "1" selects reserved-first numbering.
				if( roomQueueNum.getReserveNo() != null && !roomQueueNum.getReserveNo().equals("")){
					if("1".equals(examineRegister.getReserveNo())){//预约优先
						// Reserved-first walks the held numbers in order, skips those already used
						// by registered studies that day, and for the first free one compares the
						// next sequential number. Example: held "5^10", 5 used, next sequential 7
						// gives 7 (7 <= 10). Next sequential 12 gives 10. When all are used, the
						// plain sequential number is taken.
						List<StudyInfoEx> studyInfoExList = uisExamineRegisteMappper.findQueueNoList(map);
							String[] str = roomQueueNum.getReserveNo().split("\\^");
							String reserveNoTemp = "";
							for(int i=0;i<str.length;++i){
								String reserveNo = str[i].trim();
								boolean flag = true;
								for(int j = 0;j < studyInfoExList.size();j++){
									StudyInfoEx studyInfoEx = studyInfoExList.get(j);
									if(reserveNo.equals(studyInfoEx.getQueueNo()+"")){
										flag = false;
										break;
									}			
								}
								if(!flag){//预约号在登记表存在跳过
									continue;
								}
								queueNo = uisExamineRegisteMappper.findQueueNo(map);
								if(queueNo <= Long.valueOf(reserveNo)){//顺号小于等与预留号
									reserveNoTemp = queueNo+"";
									break;
								}else{//顺号大于预留号,直接取预留号
									reserveNoTemp = reserveNo;
									break;
								}
							}
							if(reserveNoTemp != null && !reserveNoTemp.equals("")){
								queueNo = Long.valueOf(reserveNoTemp);
							}else{//为空则按顺号取号
								queueNo = uisExamineRegisteMappper.findQueueNo(map);
							}
					}else{//顺号优先
							// Sequential-first takes the next number and steps past any held
							// number. Example: held "3^4" with next 3 gives 4, then 5, which is
							// returned.
							queueNo = uisExamineRegisteMappper.findQueueNo(map);
							while(true){
								String[] str = roomQueueNum.getReserveNo().split("\\^");
                                //预留号
                                boolean flag = true;
                                for(int i=0;i<str.length;++i){
                                	String reserveNo = str[i].trim();
                                	if(reserveNo.equals(queueNo+"")){
                                		flag = false;
                                	}
                                }
                                if (flag)
                                {
                                	break;
                                }
                                queueNo = queueNo + 1;
							}
					}
			 }else{//按顺序排号
					// Reached when the rule has no held numbers. A null list skips the loop, and
					// an empty string splits into one empty entry that never matches, so the first
					// pass breaks.
					queueNo = uisExamineRegisteMappper.findQueueNo(map);
					while(roomQueueNum.getReserveNo() != null){
						String[] str = roomQueueNum.getReserveNo().split("\\^");
						//预留号
                        boolean flag = true;
                        for(int i=0;i<str.length;++i){
                        	String reserveNo = str[i].trim();
                        	if(reserveNo.equals(queueNo+"")){
                        		flag = false;
                        	}
                        }
                        if (flag)
                        {
                        	break;
                        }
                        queueNo = queueNo + 1;
					}
			 }
			}else{//按顺序排号
				map.put("prefixQueueNo", prefixQueueNo);
				queueNo = uisExamineRegisteMappper.findQueueNo(map);
			}
			
		}
	}
	// Stored even when no number was generated, so the queue number may be null while the prefix
	// is still set.
	examineRegister.setPrefixQueueNo(prefixQueueNo);
	examineRegister.setQueueNo(queueNo);
	//登记时间
	String curDate = DateUtil.dateToString(new Date(),"yyyy-MM-dd HH:mm:ss");
	examineRegister.setRegTime(new Date());
	//登记人，登记人ID
	examineRegister.setRegister("自助登记");
	examineRegister.setRegisterID("0");
	//检查方式 默认登记
	examineRegister.setPrecontract(
			(examineRegister.getPrecontract() != null	&& !examineRegister.getPrecontract().equals("")) 
			? examineRegister.getPrecontract() : "检查");
	//下午检查,默认0：不下午检查
	examineRegister.setAfternoonExam(new Integer(0));
	//注册人
	examineRegister.setRegisterID(examineRegister.getRegister());
	//默认
	examineRegister.setGreenPass(new Integer(0));
	//开发状态
	examineRegister.setIsDeveloped(new Integer(0));
	//胶片状态
	examineRegister.setImageState(new Integer(0));
	//临床诊断
	examineRegister.setHasCaseDiagnosis(new Integer(0));
	//是否叫号
	examineRegister.setHaveCall(new Integer(0));
	//是否急检
	examineRegister.setSpecialFlag(new Integer(0));
	//打印标识
	examineRegister.setPrintFlag(new Integer(0));
	//打印份数
	examineRegister.setPrintCount(new Integer(0));
	//是否已锁报告
	examineRegister.setReportLockFlag(new Integer(0));
	//是否可以写报告
	examineRegister.setReportFlag(new Integer(2));
	//检查贴打印标识
	examineRegister.setExaminePrintFlag(new Integer(0));
	//活检标签打印标识
	examineRegister.setBiopsylabelPrintFlag(new Integer(0));
	//病理申请单打印标识
	examineRegister.setPathologicalPrintFlag(new Integer(0));
	//知情同意书打印标识
	examineRegister.setInformedconsentPrintFlag(new Integer(0));
	//是否合并
	examineRegister.setMergeFlag(new Integer(0));
	//是否辅助诊断申请
	examineRegister.setAssistAuditReqFlag(new Integer(0));
	//是否辅助会诊申请
	examineRegister.setAssistDiagnosisReqFlag(new Integer(0));
	//是否发布
	examineRegister.setPublishFlag(new Integer(0));
	//检查表ID
	Long examineID = findNumberSeq("ExamineID");
	// ExamineID comes from the global sequence and keys every row written below.
	examineRegister.setExamineID(examineID);
	//检查号
	if(examineRegister.getAccessionNumber() == null || examineRegister.getAccessionNumber().equals("")){
		// The accession number defaults to exam type plus ExamineID, e.g. type "A" and ID 1024
		// give "A1024".
		examineRegister.setAccessionNumber(examineRegister.getExamineType()+examineID);
	}
	//检查详细表ID
	Long studyExID = findNumberSeq("StudyExID");
	examineRegister.setStudyExID(studyExID);
	// Uses the result of the patient lookup made before the PUID was chosen, so an existing
	// patient is updated and a new one inserted.
	if(patientInfo != null){
		uisExamineRegisteMappper.updatePatient(examineRegister);
	}else{
		uisExamineRegisteMappper.insertPatient(examineRegister);
	}
	// Study, extended study and report rows are written in this order, all keyed by the IDs
	// assigned above.
	uisExamineRegisteMappper.insertStudy(examineRegister);
	uisExamineRegisteMappper.insertStudyEx(examineRegister);
	uisExamineRegisteMappper.insertReport(examineRegister);
	//检验明细表
	boolean resultStudyPartDetail = findStudyPartDetailIsExisted(examineRegister);
	if(resultStudyPartDetail){
		uisExamineRegisteMappper.updateStudyPartDetail(examineRegister);
	}
	// A null part string produces no detail rows.
	String[] examinePartArr = examineRegister.getExaminePart() != null ? examineRegister.getExaminePart().split(",") : new String[0];
	for(int i=0;i<examinePartArr.length;i++){
		String examinePart = examinePartArr[i].trim();
		StudyInfoPartDetail studyInfoPartDetail = new StudyInfoPartDetail();
		Long studyPartDetailID = findNumberSeq("StudyPartDetailID");
		studyInfoPartDetail.setStudyPartDetailID(studyPartDetailID);
		studyInfoPartDetail.setHospitalID(examineRegister.getHospitalID());
		studyInfoPartDetail.setDepartmentID(examineRegister.getDepartmentID());
		studyInfoPartDetail.setExamineID(examineRegister.getExamineID());
		SysExamineBodyPart sysExamineBodyPart = this.getExaminePartByNameContent(examineRegister.getHospitalID(),
				examineRegister.getDepartmentID(),examineRegister.getExamineType(),examinePart);
		// Parts without a configuration row get part ID 0, code "0", an empty classification and
		// all ratios 1.
		if(sysExamineBodyPart == null){
			studyInfoPartDetail.setPartID(new Long(0l));
			studyInfoPartDetail.setPartCode("0");
			studyInfoPartDetail.setPartName(examinePart);
			studyInfoPartDetail.setExamineRatio(new Double(1));
			studyInfoPartDetail.setWriteRatio(new Double(1));
			studyInfoPartDetail.setClassifyPartName("");
			studyInfoPartDetail.setClassifyExamineRatio(new Double(1));
			studyInfoPartDetail.setClassifyWriteRatio(new Double(1));
		}else{
			studyInfoPartDetail.setPartID(sysExamineBodyPart.getPartID());
			studyInfoPartDetail.setPartCode(sysExamineBodyPart.getPartCode());
			studyInfoPartDetail.setPartName(examinePart);
			studyInfoPartDetail.setExamineRatio(StringUtil.parseDouble(sysExamineBodyPart.getExamineRatio()));
			studyInfoPartDetail.setWriteRatio(StringUtil.parseDouble(sysExamineBodyPart.getWriteRatio()));
			studyInfoPartDetail.setClassifyPartName(sysExamineBodyPart.getClassifyPartName());
			studyInfoPartDetail.setClassifyExamineRatio(StringUtil.parseDouble(sysExamineBodyPart.getClassifyExamineRatio()));
			studyInfoPartDetail.setClassifyWriteRatio(StringUtil.parseDouble(sysExamineBodyPart.getClassifyWriteRatio()));
		}
		// Every newly inserted detail row carries DeleteFlag 1.
		studyInfoPartDetail.setDeleteFlag(1);
		uisExamineRegisteMappper.insertStudyPartDetail(studyInfoPartDetail);
	}
	//Mirth 接口上传检查信息
	String mirth = "1";//是否打开功能0：否；1：是
	// The global Open_Mirth parameter defaults to "1", so the upload runs when the parameter is
	// missing or empty; only the exact value "1" enables it.
	SysPara mirthPara = uisExamineRegisteMappper.findSysParaInfo("Open_Mirth");
	if(mirthPara != null)
	{
		if(mirthPara.getParaValue() != null && !mirthPara.getParaValue().equals("")){
			mirth = mirthPara.getParaValue();
		}
	}
	if(mirth.equals("1")){
		SysDepPara sysDepParaMirth = findSysDepPara(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), "MirthWSURL");
		// The department's MirthWSURL parameter is passed even when it is not configured, in which
		// case it is null.
		mirthUitl.getExamStatusChangeSelf(sysDepParaMirth, examineRegister);
	}
	
}

/**
 * Turns the mapper's row count into a flag: zero means false, any other count true.
 */
private boolean findStudyPartDetailIsExisted(ExamineRegister examineRegister){
	boolean result = true;
	Long count = uisExamineRegisteMappper.findStudyPartDetailIsExisted(examineRegister);
	if(count.longValue() == 0){
		result = false;
	}
	return result;
}

/**
 * 根据字典code和名称查询字典内容
 * @param hospitalID
 * @param departmentID
 * @param dataDicCode
 * @param name
 * @return
 */
private String getSysDepDataDicCodeByName(Long hospitalID,Long departmentID,String dataDicCode,String depDataDicParent,String name){
	String result = "";
	List<SysDepDataDic> sysDepDataDicList = findSysDepDataDicList(hospitalID,departmentID,dataDicCode,depDataDicParent);
	for(int i=0;i<sysDepDataDicList.size();i++){
		SysDepDataDic sysDepDataDic = sysDepDataDicList.get(i);
		if(sysDepDataDic.getDepDataDicValueName().equals(name)){
			result = sysDepDataDic.getDepDataDicValueCode();
			break;
		}
	}
	return result;
}

/**
 * 根据字典code和名称查询字典内容
 * @param hospitalID
 * @param departmentID
 * @param dataDicCode
 * @param name
 * @return
 */
private String getSysDepDataDicCodeByName(Long hospitalID,Long departmentID,String dataDicCode,String name){
	String result = "";
	List<SysDepDataDic> sysDepDataDicList = findSysDepDataDicList(hospitalID, departmentID, dataDicCode);
	for(int i=0;i<sysDepDataDicList.size();i++){
		SysDepDataDic sysDepDataDic = sysDepDataDicList.get(i);
		if(sysDepDataDic.getDepDataDicValueName().equals(name)){
			result = sysDepDataDic.getDepDataDicValueCode();
			break;
		}
	}
	return result;
}

/**
 * 根据字典CODE和名称查询字典内容
 * @param dataDicCode
 * @param dataDicValueName
 * @return
 */
private String getSysDataDicCodeByName(String dataDicCode,String dataDicValueName){
	String result = "";
	List<SysDataDic> sysDataDicList = findByDataDicCode(dataDicCode);
	for(int i=0;i<sysDataDicList.size();i++){
		SysDataDic sysDataDic = sysDataDicList.get(i);
		if(sysDataDic.getDataDicValueName().equals(dataDicValueName)){
			result = sysDataDic.getDataDicValueCode();
			break;
		}
	}
	return result;
}

/**
 * 依据检查部位名称查询部位表LIST
 * @param hospitalID
 * @param departmentID
 * @param examineType
 * @param examinePart
 * @return
 */
private List<SysExamineBodyPart> getExamineBodyPartListByName(Long hospitalID,Long departmentID,String examineType,String examinePart){
	// The part string is split on commas after removing every space, e.g. "Liver, Kidney" gives
	// ["Liver","Kidney"], and the array is passed to the query.
	Map<String, Object> map= new HashMap<String, Object>();
	map.put("hospitalID",hospitalID);
	map.put("departmentID",departmentID);
	map.put("examineType",examineType);
	map.put("examinePart",examinePart.replace(" ","").split(","));
	return uisExamineRegisteMappper.findExamineBodyPartListByName(map);
}


/**
 * Loads registrations matching the map and fills their display-name fields. Most names are copies
 * of the raw codes; state and flag names come from system dictionaries, and doctor names come from
 * user lookups. The registration entry point only checks whether the list is empty.
 */
private List<ExamineRegister> findExamineRegisterList(Map<String, Object> map){
	List<ExamineRegister> resultList = new ArrayList<ExamineRegister>();
	List<ExamineRegister> examineRegisterList = uisExamineRegisteMappper.findIsExistedExamineRegisterList(map);
	for(int i=0;i<examineRegisterList.size();i++){
		ExamineRegister  examineRegister = examineRegisterList.get(i);
		examineRegister.setStateName(getSysDataDicContent("WorkState",examineRegister.getState()+""));
		//检查部位
		examineRegister.setExaminePartName(examineRegister.getExaminePart());
		//性别
		examineRegister.setPatientSexName(examineRegister.getPatientSex());
		//年龄单位
		examineRegister.setAgeUnitName(examineRegister.getAgeUnit());
		//病区
		examineRegister.setAreaName(examineRegister.getArea());
		//检查类型
		examineRegister.setExamineTypeName(examineRegister.getExamineType());
		//就诊类型
		examineRegister.setStayInsuName(examineRegister.getStayInsu());
		//检查项目
		examineRegister.setExamineItemName(examineRegister.getExamineItem());
		//检查部位
		examineRegister.setExaminePartName(examineRegister.getExaminePart());
		//登记检查室
		examineRegister.setRegExamineRoomName(examineRegister.getRegExamineRoom());
		//呼叫检查室
		examineRegister.setExamineRoomName(examineRegister.getExamineRoom());
		//登记检查医生
		examineRegister.setRegExamineDoctorName(examineRegister.getRegExamineDoctor());
		//检查医生
		examineRegister.setExamineDoctorName(examineRegister.getExamineDoctor());
		//申请医生
		examineRegister.setReqDoctorName(examineRegister.getReqDoctor());
		//申请科室
		examineRegister.setReqOfficeName(examineRegister.getReqOffice());
		//临床诊断
		examineRegister.setClinicDiagnose(examineRegister.getClinicDiagnose());
		//过敏信息
		examineRegister.setAllergic(examineRegister.getAllergic());
		//设备
		examineRegister.setModalityName(examineRegister.getModality());
		//挂号类型
		examineRegister.setRegisterSourceName(examineRegister.getRegisterSource());
		//下午检查
		examineRegister.setAfternoonExamName(getSysDataDicContent("Enabled",examineRegister.getAfternoonExam()+""));
		//是否叫号
		examineRegister.setHaveCallName(getSysDataDicContent("Enabled",examineRegister.getHaveCall()+""));
		//报告医生ID
		examineRegister.setWriteDoctorName(getSysUserContent(examineRegister.getHospitalID(),examineRegister.getDepartmentID(),examineRegister.getWriteDoctor()));
		examineRegister.setReviseDoctorName(getSysUserContent(examineRegister.getHospitalID(),examineRegister.getDepartmentID(),examineRegister.getReviseDoctor()));
		examineRegister.setConsulDocName(getSysUserContent(examineRegister.getHospitalID(),examineRegister.getDepartmentID(),examineRegister.getConsulDoc()));
		//审核医生ID
		examineRegister.setAuditDoctorName(getSysUserContent(examineRegister.getHospitalID(),examineRegister.getDepartmentID(),examineRegister.getAuditDoctor()));
		//申请修改医生ID
		examineRegister.setReviseReqDoctorName(getSysUserContent(examineRegister.getHospitalID(),examineRegister.getDepartmentID(),examineRegister.getReviseReqDoctor()));
		//归档医生ID
		examineRegister.setAchiveDoctorName(getSysUserContent(examineRegister.getHospitalID(),examineRegister.getDepartmentID(),examineRegister.getAchiveDoctor()));
		//修改医生ID
		examineRegister.setModifyDoctorName(getSysUserContent(examineRegister.getHospitalID(),examineRegister.getDepartmentID(),examineRegister.getModifyDoctor()));
		//收费标识
		examineRegister.setChargeFlagName(getSysDataDicContent("ChargeFlag",examineRegister.getChargeFlag()+""));
		resultList.add(examineRegister);
	}
	return resultList;
}


/**
 * 解析XML文档
 * @param xml
 * @return
 * @throws Exception
 */
private List<ExamineRegister> parsingStringXMLElement(String xml) throws Exception {
	// Expects the root to contain ExamRequestInfoList elements, each holding ExamRequestInfo
	// elements. The root name is not checked, and records from several lists are concatenated in
	// document order.
	List<ExamineRegister> examineRegisterList = new ArrayList<ExamineRegister>();
	ExamineRegister obj = null;
	SAXReader reader = new SAXReader();
	// Turning off external entities and external DTD loading stops the parser from resolving
	// outside resources named in the document.
	reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
	reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	Document document = reader.read(new StringReader(xml));
	Element rootElement = document.getRootElement();
	Iterator<?> rootIterator = rootElement.elementIterator("ExamRequestInfoList");
	while (rootIterator.hasNext()) {
		Element itElement = (Element) rootIterator.next();
		Iterator<?> iterator = itElement.elementIterator("ExamRequestInfo");
		while (iterator.hasNext()) {
			Element element = (Element) iterator.next();
			obj = new ExamineRegister();
			obj.setHisID(element.elementText("HisID"));
			obj.setPatientID(element.elementText("PatientID"));
			obj.setCardType(element.elementText("CardType"));
			obj.setCardNo(element.elementText("CardNo"));
			obj.setInsuranceCardNo(element.elementText("InsuranceCardNo"));
			// The request's PatientName element fills the Chinese name; the PatientName field is
			// later set to the pinyin form during the insert.
			obj.setChineseName(element.elementText("PatientName"));
			obj.setBirthdate(element.elementText("BirthDate"));
			obj.setPatientSex(element.elementText("PatientSex"));
			obj.setIdentityCard(element.elementText("IdentityCard"));
			obj.setInsuKind(element.elementText("InsuKind"));
			obj.setPhone(element.elementText("Phone"));
			obj.setMarried(element.elementText("Married"));
			obj.setPatientIdentity(element.elementText("PatientIdentity"));
			obj.setAddress(element.elementText("Address"));
			obj.setCompany(element.elementText("Company"));
			obj.setAllergic(element.elementText("Allergic"));
			try {
				// A missing or non-numeric Age is stored as 0 rather than failing the batch.
				obj.setAge(Integer.valueOf(element.elementText("Age")));
			} catch (Exception e) {
				obj.setAge(new Integer(0));
			}
			obj.setAgeUnit(element.elementText("AgeUnit"));
			obj.setOutPatientNo(element.elementText("OutPatientNo"));
			obj.setInPatientNo(element.elementText("InPatientNo"));
			obj.setArea(element.elementText("Area"));
			obj.setBedNo(element.elementText("BedNo"));
			obj.setExamineType(element.elementText("ExamineType"));
			obj.setStayInsu(element.elementText("StayInsu"));
			obj.setHisExamineID(element.elementText("HisExamineID"));
			obj.setExaminePart(element.elementText("ExaminePart"));
			obj.setReqOffice(element.elementText("ReqOffice"));
			obj.setReqDoctorPhone(element.elementText("ReqDoctorPhone"));
			obj.setReqDoctor(element.elementText("ReqDoctor"));
			try {
				// A missing or unparsable fee becomes 0, which later makes the derived charge flag
				// "0".
				obj.setExamineFees(Double.valueOf(element.elementText("ExamineFees")));
			} catch (Exception e) {
				obj.setExamineFees(new Double(0));
			}
			obj.setClinicDiagnose(element.elementText("ClinicDiagnosis"));
			obj.setMedicalRecord(element.elementText("MedicalRecord"));
			obj.setRegister(element.elementText("Register"));
			obj.setHospitalName(element.elementText("HospitalName"));
			obj.setDepartmentName(element.elementText("DepartmentName"));
			obj.setPatientType(element.elementText("PatientType"));
			obj.setReqHospitalID(element.elementText("ReqHospitalID"));
			obj.setReqHospitalName(element.elementText("ReqHospitalName"));
			obj.setPrefixQueueNo(element.elementText("PrefixQueueNo"));
			try {
				// An absent or non-numeric QueueNo leaves it null, which makes the insert generate
				// a number.
				obj.setQueueNo(Long.valueOf(element.elementText("QueueNo")));
			} catch (Exception e) {
				obj.setQueueNo(null);
			}
			obj.setChargeFlag(element.elementText("ChargeFlag"));
			// Both times use the full "yyyy-MM-dd HH:mm:ss" form.
			obj.setExamineStart(DateUtil.stringToDate(element.elementText("ExamineStart"),"yyyy-MM-dd HH:mm:ss"));
			obj.setExamineEnd(DateUtil.stringToDate(element.elementText("ExamineEnd"),"yyyy-MM-dd HH:mm:ss"));
			obj.setAnnotation(element.elementText("ExamineNotice"));
			obj.setPrecontract(element.elementText("Precontract"));
			obj.setExamineRoom(element.elementText("ExamineRoom"));
			obj.setReqHospitalID(element.elementText("ReqHospitalID"));
			obj.setReqHospitalName(element.elementText("ReqHospitalName"));
			examineRegisterList.add(obj);
		}
	}
	return examineRegisterList;
}

/**
 * 判断当前时间是否在startTime和endTime内
 * @param startTime
 * @param endTime
 * @return
 */
private boolean compareToDate(String startTime,String endTime){
	boolean result = true;
	if(startTime == null || startTime.equals("")){
		return result;
	}
	if(endTime == null || endTime.equals("")){
		return result;
	}
	long startDate = 0;
	long endDate = 0;
	try {
		startDate = DateUtil.stringToDate(DateUtil.dateToString(new Date(),"yyyy-MM-dd")+" "+startTime,"yyyy-MM-dd HH:mm").getTime();
		endDate = DateUtil.stringToDate(DateUtil.dateToString(new Date(),"yyyy-MM-dd")+" "+endTime,"yyyy-MM-dd HH:mm").getTime();
		long curDate = DateUtil.stringToDate(DateUtil.dateToString(new Date(),"yyyy-MM-dd HH:mm"),"yyyy-MM-dd HH:mm").getTime();
		if (startDate > endDate) {
			endDate = DateUtil.stringToDate(DateUtil.dateToString(DateUtil.getTheDate(new Date(), 1), "yyyy-MM-dd")+" "+endTime,"yyyy-MM-dd HH:mm").getTime();
		}
		if ((startDate <= curDate) && (curDate <= endDate))
        {
			result = true;
        }
        else
        {
        	result = false;
        }
	} catch (Exception e) {
		result = false;
	}
	return result;
}

/**
 * 判断检查时间是否在startTime和endTime内
 * @param startTime
 * @param endTime
 * @return
 */
private boolean compareToDate(String startTime,String endTime,Date examineStart){
	// Formats the exam start so the string version can take its date part and minute time.
	return compareToDate(startTime,endTime,DateUtil.dateToString(examineStart,"yyyy-MM-dd HH:mm:ss"));
}

/**
 * 根据检查时间判断在startTime和endTime内
 * @param startTime
 * @param endTime
 * @param examineStart 2009-08-08 08:08:08
 * @return
 */
private boolean compareToDate(String startTime,String endTime,String examineStart){
	// Tests whether the exam start falls in a daily HH:mm range. An empty bound means no limit and
	// returns true, and any parse error returns false.
	boolean result = true;
	if(startTime == null || startTime.equals("")){
		return result;
	}
	if(endTime == null || endTime.equals("")){
		return result;
	}
	long startDate = 0;
	long endDate = 0;
	try {
		// The range is anchored to the exam's own date, taken from the first 10 characters of the
		// formatted start.
		String preDate = examineStart.substring(0,10);
		startDate = DateUtil.stringToDate(preDate+" "+startTime,"yyyy-MM-dd HH:mm").getTime();
		endDate = DateUtil.stringToDate(preDate+" "+endTime,"yyyy-MM-dd HH:mm").getTime();
		long curDate = DateUtil.stringToDate(examineStart,"yyyy-MM-dd HH:mm").getTime();
		// A start bound later than the end bound is treated as overnight, and the end moves to the
		// next day. Example: "22:00~06:00" with exam "2009-08-08 23:30:00" runs from 08-08 22:00
		// to 08-09 06:00 and gives true. An exam at 02:00 on 08-09 is checked against 22:00 that
		// day and gives false.
		if (startDate > endDate) {
			endDate = DateUtil.stringToDate(DateUtil.dateToString(DateUtil.getTheDate(DateUtil.stringToDate(examineStart,"yyyy-MM-dd"), 1), "yyyy-MM-dd")+" "+endTime,"yyyy-MM-dd HH:mm").getTime();
		}
		// Both bounds are inclusive, so an exam exactly at 08:00 or 12:00 matches "08:00~12:00".
		if ((startDate <= curDate) && (curDate <= endDate))
        {
			result = true;
        }
        else
        {
        	result = false;
        }
	} catch (Exception e) {
		result = false;
	}
	return result;
}

}
