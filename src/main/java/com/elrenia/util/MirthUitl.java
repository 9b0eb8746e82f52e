/*
 * Builds XML command strings, sends them over Axis2 RPC to the web-service endpoint stored in a
 * department parameter, and for the query commands turns the XML replies into exam-register,
 * pathology or disinfection beans. Most public methods follow one sequence: read the endpoint from
 * SysDepPara, return early if it is empty, build the payload with a private builder, invoke the
 * service, log the reply to the "mirth" text log, and check BaseResult/ResultCode. Most builders
 * read identity fields from the logged-in session user, so they need a request context with a
 * session. Exam status codes and outpatient/inpatient codes are converted to platform values by
 * shared private mappers.
 */
package com.elrenia.util;

import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.report.CaseDiagnosis;
import com.elrenia.bean.report.StudyInfoSupExceptionalReport;
import com.elrenia.bean.systemmanagement.othersetting.CleanSterilizeVal;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.support.exception.ServiceException;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Inherits getSessionUser and getSessionSysDataDicContent from BaseService. The builders depend on
 * these, so an instance must run where a session user is available.
 */
public class MirthUitl extends BaseService{

	/**
	 * Only getCleanSterilizeVal and callMirth write to this slf4j logger. Every other method
	 * writes through logUtil to the self-named text file.
	 */
	private static final Logger log = LoggerFactory.getLogger(MirthUitl.class);
	
	/**
	 * Each MirthUitl instance creates its own LogUtil. It is shared by every method on that
	 * instance.
	 */
	private LogUtil logUtil = new LogUtil();	
	
	/**
	 * Passed as the first argument to each writeSelfTxtFile call, so all entries from this class
	 * go to one log file.
	 */
	private static final String fileName ="mirth";
	
	/**
	 * 获取内镜最近一次的消毒记录
	 * @param sysDepPara
	 * @param endoscopeNum 内镜编号
	 * @return
	 */
	public CleanSterilizeVal getCleanSterilizeVal (SysDepPara sysDepPara,String endoscopeNum){
		// A blank endpoint means the department has no service configured. The method then returns
		// null without any remote call, so callers get null both here and when the reply is empty.
		String endpoint=sysDepPara.getParaValue();
		 if(StringUtils.isBlank(endpoint)){
			 return null;
		 }
		log.info("WSDL："+endpoint);
		// Unlike the other calls, this uses its own operation and sends the endoscope number as
		// the only raw argument instead of an XML command document.
		String localPart = "GETENDOSCOPELASTINFO";
		String namespaceURI="http://ws.connectors.connect.mirth.com/";
		log.info("命名空间："+namespaceURI);
		// Passed to axis2RPCInvoke as the expected return types. The helper hands back a single
		// String that is then searched for tags.
		Class<?>[] opReturnType = new Class<?>[] { String[].class };
		String result =WebServiceUtils.axis2RPCInvoke(endpoint,
				localPart, new Object[] { endoscopeNum }, namespaceURI, opReturnType);
	
		if (StringUtils.isBlank(result)) {
			log.info("第三方返回结果 空");
			return null;
		} else {
			log.info("第三方返回结果："+result);
			// The returned bean always carries the endoscope number that was passed in, even if
			// the reply omits some tags.
			CleanSterilizeVal cleanSterilizeVal = new CleanSterilizeVal();
			cleanSterilizeVal.setEndoscopeNum(endoscopeNum);
			//消毒结果
			String resultValue=Dom4jXMLDocUtils.parsingStringXMLElement(result, "RESULTVALUE");
			cleanSterilizeVal.setResultValue(resultValue);
			//消毒总时间
			String disinfectTime=Dom4jXMLDocUtils.parsingStringXMLElement(result, "DISINFECTTIME");
			cleanSterilizeVal.setDisinfectTime(disinfectTime);
			//消毒开始时间
			String disinfectStartTime=Dom4jXMLDocUtils.parsingStringXMLElement(result, "DISINFECTSTARTTIME");
			cleanSterilizeVal.setDisinfectStartTime(disinfectStartTime);
			//消毒结束时间
			String disinfectEndTime=Dom4jXMLDocUtils.parsingStringXMLElement(result, "DISINFECTENDTIME");
			cleanSterilizeVal.setDisinfectEndTime(disinfectEndTime);
			//消毒使用方法
			String actionName=Dom4jXMLDocUtils.parsingStringXMLElement(result, "ACTIONNAME");
			cleanSterilizeVal.setActionName(actionName);
			//操作员名字
			String operator=Dom4jXMLDocUtils.parsingStringXMLElement(result, "OPERATOR");
			cleanSterilizeVal.setOperator(operator);
			//第一次冲洗时间
			String firstWashTime=Dom4jXMLDocUtils.parsingStringXMLElement(result, "FIRSTWASHTIME");
			cleanSterilizeVal.setFirstWashTime(firstWashTime);
			//第一次冲洗开始时间
			String firstWashStartTime=Dom4jXMLDocUtils.parsingStringXMLElement(result, "FIRSTWASHSTARTTIME");
			cleanSterilizeVal.setFirstWashStartTime(firstWashStartTime);
			//第一次冲洗结束时间
			String firstWashEndTime=Dom4jXMLDocUtils.parsingStringXMLElement(result, "FIRSTWASHENDTIME");
			cleanSterilizeVal.setFirstWashEndTime(firstWashEndTime);
			//酶洗时间
			String enzymeWashTime=Dom4jXMLDocUtils.parsingStringXMLElement(result, "ENZYMEWASHTIME");
			cleanSterilizeVal.setEnzymeWashTime(enzymeWashTime);
			//酶洗开始时间
			String enzymeWashStartTime=Dom4jXMLDocUtils.parsingStringXMLElement(result, "ENZYMEWASHSTARTTIME");
			cleanSterilizeVal.setEnzymeWashStartTime(enzymeWashStartTime);
			//酶洗结束时间
			String enzymeWashEndTime=Dom4jXMLDocUtils.parsingStringXMLElement(result, "ENZYMEWASHENDTIME");
			cleanSterilizeVal.setEnzymeWashEndTime(enzymeWashEndTime);
			//水洗时间
			String cleanOutTime=Dom4jXMLDocUtils.parsingStringXMLElement(result, "CLEANOUTTIME");
			cleanSterilizeVal.setCleanOutTime(cleanOutTime);
			//水洗开始时间
			String cleanOutStartTime=Dom4jXMLDocUtils.parsingStringXMLElement(result, "CLEANOUTSTARTTIME");
			cleanSterilizeVal.setCleanOutStartTime(cleanOutStartTime);
			//水洗结束时间
			String cleanOutEndTime=Dom4jXMLDocUtils.parsingStringXMLElement(result, "CLEANOUTENDTIME");
			cleanSterilizeVal.setCleanOutEndTime(cleanOutEndTime);
			//浸泡时间
			String dipinTime=Dom4jXMLDocUtils.parsingStringXMLElement(result, "DIPINTIME");
			cleanSterilizeVal.setDipinTime(dipinTime);
			//浸泡开始时间
			String dipinStartTime=Dom4jXMLDocUtils.parsingStringXMLElement(result, "DIPINSTARTTIME");
			cleanSterilizeVal.setDipinStartTime(dipinStartTime);
			//浸泡结束时间
			String dipinEndTime=Dom4jXMLDocUtils.parsingStringXMLElement(result, "DIPINENDTIME");
			cleanSterilizeVal.setDipinEndTime(dipinEndTime);
			//最后一次冲洗（冲干）时间
			String lastWashTime=Dom4jXMLDocUtils.parsingStringXMLElement(result, "LASTWASHTIME");
			cleanSterilizeVal.setLastWashTime(lastWashTime);
			//最后一次冲洗（冲干）开始时间
			String lastWashStartTime=Dom4jXMLDocUtils.parsingStringXMLElement(result, "LASTWASHSTARTTIME");
			cleanSterilizeVal.setLastWashStartTime(lastWashStartTime);
			//最后一次冲洗（冲干）结束时间
			String lastWashEndTime=Dom4jXMLDocUtils.parsingStringXMLElement(result, "LASTWASHENDTIME");
			cleanSterilizeVal.setLastWashEndTime(lastWashEndTime);
			//人工二次冲洗时间
			String twoWashTime=Dom4jXMLDocUtils.parsingStringXMLElement(result, "TWOWASHTIME");
			cleanSterilizeVal.setTwoWashTime(twoWashTime);
			//人工二次冲洗开始时间
			String twoWashStartTime=Dom4jXMLDocUtils.parsingStringXMLElement(result, "TWOWASHSTARTTIME");
			cleanSterilizeVal.setTwoWashStartTime(twoWashStartTime);
			//人工二次冲洗结束时间
			String twoWashEndTime=Dom4jXMLDocUtils.parsingStringXMLElement(result, "TWOWASHENDTIME");
			cleanSterilizeVal.setTwoWashEndTime(twoWashEndTime);
			return cleanSterilizeVal;
				
		}	 
	}
	
	/**
	 * Sends a GetExamRequestInfo command and, when ResultCode is "Success", turns each
	 * ExamRequestInfo element into a new ExamineRegister. A missing endpoint, a blank reply or any
	 * other result code yields an empty list, never null. sysDepPara must not be null because it
	 * is dereferenced for logging before any check.
	 */
	public List<ExamineRegister> getExamRequestInfoList(SysDepPara sysDepPara, ExamineRegister examineRegister){
		logUtil.writeSelfTxtFile(fileName, "获取申请单开始");
		logUtil.writeSelfTxtFile(fileName, "院区名称：" + sysDepPara.getHospitalName()+"，科室名称："+sysDepPara.getDepartmentName());
		
		List<ExamineRegister> resultList = Lists.newArrayList();
		
		// Declared once and reassigned per element. Each list entry is a distinct object, so later
		// changes to one entry do not affect the others.
		ExamineRegister obj = null;
		
		String endpoint=sysDepPara.getParaValue();
		if(StringUtils.isBlank(endpoint)){
			logUtil.writeSelfTxtFile(fileName, "当前科室没有配置mirth平台参数");
			logUtil.writeSelfTxtFile(fileName, "获取申请单结束\r\n");
			return resultList;
		}
		
		logUtil.writeSelfTxtFile(fileName, "WSDL："+endpoint);
		
		String localPart = "acceptMessage";
		
		// Built before the call because the payload needs the session user's system, hospital and
		// department IDs.
		String param = getExamRequestInfoXML(examineRegister);
		logUtil.writeSelfTxtFile(fileName, "参数："+param);
		
		String namespaceURI="http://ws.connectors.connect.mirth.com/";
		logUtil.writeSelfTxtFile(fileName, "命名空间："+namespaceURI);
		
		Class<?>[] opReturnType = new Class<?>[] {String[].class};
		
		// Any exception thrown by the RPC helper is not caught here, so it propagates to the
		// caller and the closing log line is skipped.
		String result =WebServiceUtils.axis2RPCInvoke(endpoint,	localPart, new Object[] { param }, namespaceURI, opReturnType);
		
		// The double negation is equivalent to isBlank: null, empty or whitespace-only replies all
		// end the method with an empty list.
		if (!StringUtils.isNotBlank(result)) {
			logUtil.writeSelfTxtFile(fileName, "第三方返回结果：空");
			logUtil.writeSelfTxtFile(fileName, "获取申请单结束\r\n");
			return resultList;
		}
		
		logUtil.writeSelfTxtFile(fileName, "第三方返回结果："+result);
		
		// The match is case-sensitive against "Success". Any other value, including a missing
		// code, skips parsing and falls through to the closing log line with an empty list.
		String resultCode = Dom4jXMLDocUtils.parsingStringXMLElement(result, "BaseResult", "ResultCode");
		
		if("Success".equals(resultCode)){
			// The reply is parsed a second time as a full dom4j document because the nested lists
			// cannot be read with the single-value helper.
			Document document = null;
			try {
				document = DocumentHelper.parseText(result);
			} catch (Exception e) {
				// A malformed reply becomes a ServiceException with a fixed message. The list
				// built so far is not returned.
				throw new ServiceException("调用webservice解析返回值错误");
			}
			Element rootElement = document.getRootElement();
			// Handles any number of ExamRequestInfoList children under the root, each holding any
			// number of ExamRequestInfo elements. Zero of either simply produces an empty list.
			Iterator<?> rootIterator = rootElement.elementIterator("ExamRequestInfoList");
			while(rootIterator.hasNext()){
				Element itElement = (Element) rootIterator.next();
				Iterator<?> iterator = itElement.elementIterator("ExamRequestInfo");
				while(iterator.hasNext()){
					Element element = (Element) iterator.next();
					
					obj = new ExamineRegister();
					
					// elementText returns null for a missing child, so absent tags leave the
					// corresponding field null rather than empty.
					obj.setPatientID(element.elementText("PatientID"));//病历号(登记号)
					obj.setPatientName(element.elementText("NameSpell"));//姓名拼音
					obj.setChineseName(element.elementText("PatientName"));//姓名
					obj.setPatientSex(element.elementText("Sex"));//性别
					// The code field and its matching name field receive the same raw text here.
					// The same applies to occupation, stay type, patient type, card type, area,
					// exam type, part, doctor and office.
					obj.setPatientSexName(element.elementText("Sex"));//性别名称
					String birthDate=element.elementText("BirthDate");
					// A blank birth date is stored unchanged. Otherwise only the first 10
					// characters are kept, for example "1980-05-12 08:00:00" becomes "1980-05-12".
					// Any non-blank value shorter than 10 characters makes substring throw.
					if(StringUtils.isBlank(birthDate)){
						obj.setBirthdate(birthDate);//出生日期
					}
					else{
						obj.setBirthdate(birthDate.substring(0, 10));//出生日期
					}
					// A missing or non-numeric age falls back to 0. For example "45" becomes 45,
					// while "" or "45Y" becomes 0, since Integer.valueOf rejects them and the
					// catch sets zero.
					try {
						obj.setAge(Integer.valueOf(element.elementText("Age")));//年龄
					} catch (Exception e) {
						obj.setAge(0);//年龄
					}					
					obj.setAgeUnit(element.elementText("AgeUnit"));//年龄单位
					obj.setAddress(element.elementText("Address"));//地址
					obj.setMarried(element.elementText("MaritalStatus"));//婚姻状况
					obj.setIdentityCard(element.elementText("IdentityCardNO"));//身份证
					obj.setPhone(element.elementText("ContactPhoneNO"));//联系电话
					obj.setPatientIdentity(element.elementText("Occupation"));//患者身份（职业）
					obj.setPatientIdentityName(element.elementText("Occupation"));//患者身份（职业）
					obj.setCompany(element.elementText("CompanyUnit"));//工作单位					
					obj.setInsuKind(element.elementText("InsuranceType"));//医疗费用类别编号
					obj.setInsuranceCardNo(element.elementText("InsuranceCardNo"));//保险卡号（社保号）
					obj.setStayInsu(element.elementText("StayInsu"));//留观/住院
					obj.setStayInsuName(element.elementText("StayInsu"));//留观/住院
					obj.setPatientType(element.elementText("PatientType"));//患者类型 门诊/住院/体检（0=门诊;1=住院;2=体检）
					obj.setPatientTypeName(element.elementText("PatientType"));//患者类型 门诊/住院/体检（0=门诊;1=住院;2=体检）
					obj.setHisID(element.elementText("HisID"));//HIS系统流水号
					obj.setOutPatientNo(element.elementText("OutPatientNO"));//门诊病历号
					obj.setInPatientNo(element.elementText("InPatientNO"));//住院病历号
					obj.setCardType(element.elementText("CardType"));//卡类型
					obj.setCardTypeName(element.elementText("CardType"));//卡类型
					obj.setCardNo(element.elementText("CardNo"));//卡号
					obj.setArea(element.elementText("Area"));//病区 门诊为空
					obj.setAreaName(element.elementText("Area"));//病区 门诊为空
					obj.setBedNo(element.elementText("BedNO"));//床位号 门诊为空
					obj.setExamineType(element.elementText("ExamineType"));//检查类型编码
					obj.setExamineTypeName(element.elementText("ExamineType"));//检查类型编码
					// Commas in the part list become carets, so "01,03" is stored as "01^03". The
					// null-safe replace leaves a missing part as null.
					obj.setExaminePart(StringUtils.replace(element.elementText("ExaminePart"), ",", "^"));//检查部位编码
					obj.setExaminePartName(StringUtils.replace(element.elementText("ExaminePart"), ",", "^"));//检查部位名称
					obj.setReqDoctor(element.elementText("ReqDoctor"));//申请医生编码
					obj.setReqDoctorName(element.elementText("ReqDoctor"));//申请医生编码
					obj.setReqDoctorPhone(element.elementText("ReqDoctorPhone"));//申请医生电话 调用PACS申请单 必接
					obj.setReqOffice(element.elementText("ReqOffice"));//申请科室编码
					obj.setReqOfficeName(element.elementText("ReqOffice"));//申请科室编码
					obj.setAllergic(element.elementText("AdverseReaction"));//过敏信息 调用检查接口 必接
					obj.setMedicalRecord(element.elementText("MedicalRecord"));//既往史 调用检查接口 必接
					obj.setClinicDiagnose(element.elementText("ClinicDiagnosis"));//门诊诊断
					// Fees that cannot be parsed as a double, including a missing tag, become 0.0
					// instead of failing the whole list.
					try {
						obj.setExamineFees(Double.valueOf(element.elementText("Charges")));//检查费用
					} catch (Exception e) {
						obj.setExamineFees(0d);//检查费用
					}					
					// RequestedDT uses DateUtil's default pattern, ScheduleStartDate uses
					// "yyyy-MM-dd HH:mm:ss", and ScheduleEndDate is kept as a plain string.
					obj.setRegTime(DateUtil.stringToDate(element.elementText("RequestedDT")));//登记日期与时间
					obj.setExamineDT(DateUtil.stringToDate(element.elementText("ScheduleStartDate"),"yyyy-MM-dd HH:mm:ss"));//预约就诊开始时间
					obj.setPrecontractDT(element.elementText("ScheduleEndDate"));//预约就诊结束时间
					obj.setHisExamineID(element.elementText("HisExamineID"));//检查申请号
					obj.setReqHospitalID(element.elementText("ReqHospitalID"));//申请医院ID(前置机填）
					obj.setReqHospitalName(element.elementText("ReqHospitalName"));//申请医院名称(前置机填
					obj.setChargeFlag(element.elementText("PaymentsFlag"));//收费标记
					
					// Looks up the display text for the raw payment flag in the session data
					// dictionary under the "ChargeFlag" category. This needs a session, like the
					// builders do.
					String chargeFlagName = getSessionSysDataDicContent("ChargeFlag", obj.getChargeFlag());
					
					obj.setChargeFlagName(chargeFlagName);//收费标记名称
					
					resultList.add(obj);
				}
			}
		}
		// Reached only on normal completion. Exceptions from parsing or from the RPC call leave
		// the log without this end marker.
		logUtil.writeSelfTxtFile(fileName, "获取申请单结束\r\n");
		return resultList;
	}
	
	/**
	 * Sends a CallScreen command built from the register and the caller-supplied waiting text. A
	 * null sysDepPara makes the whole method a no-op. A blank endpoint is not checked here and is
	 * passed straight to the RPC helper.
	 */
	public void callMirth(SysDepPara sysDepPara,ExamineRegister examineRegister,String WaitPatientInfo){
		
		// The null check result is logged before branching, which makes a skipped call visible in
		// the slf4j log.
		boolean isSysDepPara = sysDepPara != null;
		log.info("callScree sysDepPara ！= null ????? {}",isSysDepPara);
		if (sysDepPara!=null) {
			String endpoint=sysDepPara.getParaValue();
			log.info("callScree MirthWSURL:"+endpoint);
			String localPart = "acceptMessage";
			// Values are concatenated without XML escaping, and Java string concatenation turns a
			// null getter result into the text "null". For example, a missing queue prefix sends
			// <QueueNO>null</QueueNO>.
			String XML="<?xml version=\"1.0\" encoding=\"UTF-8\"?>";                     
					   XML+="<Command>";                                   
					   XML+="<Root>";                                      
					   XML+="<CommandID>CallScreen</CommandID>";           
					   XML+="<SysID>"+examineRegister.getSystemID()+"</SysID>";               
					   XML+="<IPAddress></IPAddress>";                     
					   XML+="<ComputerName></ComputerName>";               
					   XML+="</Root>";                                     
					   XML+="<ParamInput>";                                
					   XML+="<ExamineID>"+examineRegister.getExamineID()+"</ExamineID>";                   
					   XML+="<AccessionNumber>"+examineRegister.getAccessionNumber()+"</AccessionNumber>";                   
					   XML+="<PatientID>"+examineRegister.getPatientID()+"</PatientID>";                   
					   XML+="<QueueNO>"+examineRegister.getPrefixQueue()+"</QueueNO>";                     
					   XML+="<ChineseName>"+examineRegister.getChineseName()+"</ChineseName>";               
					   XML+="<PatientSex>"+examineRegister.getPatientSexName()+"</PatientSex>";                
					   // Age and unit name are joined with no separator, for example 45 and "Y"
					   // produce "45Y".
					   XML+="<PatientAge>"+examineRegister.getAge()+examineRegister.getAgeUnitName()+"</PatientAge>";                 
					   XML+="<ExamineType>"+examineRegister.getExamineTypeName()+"</ExamineType>";               
					   XML+="<ExamineItem>"+examineRegister.getExamineItemName()+"</ExamineItem>";               
					   XML+="<ExamineRoom>"+examineRegister.getExamineRoomName()+"</ExamineRoom>";               
					   XML+="<ExaminePart>"+examineRegister.getExaminePartName()+"</ExaminePart>";                
					   XML+="<StayInsu>"+examineRegister.getStayInsuName()+"</StayInsu>";                  
					   XML+="<ExamineDoctor>"+examineRegister.getExamineDoctorName()+"</ExamineDoctor>";              
					   // The waiting-patient text is inserted exactly as the caller passes it, so
					   // any markup inside it becomes part of the command document.
					   XML+="<WaitPatientInfo>"+WaitPatientInfo+"</WaitPatientInfo>";            
					   XML+="<AorM>"+examineRegister.getAfternoonExamName()+"</AorM>";                         
					   XML+="</ParamInput>";                               
					   XML+="</Command>";
			String namespaceURI="http://ws.connectors.connect.mirth.com/";
			Class<?>[] opReturnType = new Class<?>[] {String[].class};
			log.info("callScree XML: {}",XML);
			String result = WebServiceUtils.axis2RPCInvoke(endpoint, localPart, new Object[] { XML }, namespaceURI, opReturnType);
			log.info("callScree result: {}",result);
			// An empty reply is only written to the general text log. Execution continues to the
			// ResultCode lookup.
			if ("".equals(result)) {
				logUtil.writeTxtFile("获取叫号屏接口时webservice返回XML为空！");
			}
			String resultCode = Dom4jXMLDocUtils.parsingStringXMLElement(result, "BaseResult", "ResultCode");
			// A non-success code is logged with its ResultDesc and otherwise ignored. The method
			// returns normally, so callers cannot detect a failed screen call.
			if(!"Success".equals(resultCode)){
				String resultDesc = Dom4jXMLDocUtils.parsingStringXMLElement(result, "BaseResult", "ResultDesc");
				logUtil.writeTxtFile("获取叫号屏接口时webservice返回结果描述："+resultDesc);
				log.info("获取叫号屏接口时webservice返回结果描述： {}",resultDesc);
			}
		
		}
		
		
	}
	
	/**
	 * Builds the GetExamRequestInfo query. SysID, HospitalID and DepartmentId come from the
	 * session user, and the filters come from the register.
	 */
	private String getExamRequestInfoXML(ExamineRegister examineRegister) {
		SysUserInfo sessionUser = getSessionUser();
		
		String XML="<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
			   XML+="<Command>";
			   XML+="<Root>";
			   XML+="<CommandID>GetExamRequestInfo</CommandID>";
			   XML+="<SysID>"+sessionUser.getSystemID()+"</SysID>";
			   XML+="<HospitalID>"+sessionUser.getHospitalID()+"</HospitalID>";
			   XML+="<DepartmentId>"+sessionUser.getDepartmentID()+"</DepartmentId>";
			   XML+="<IPAddress></IPAddress>";
			   XML+="<ComputerName></ComputerName>";
			   XML+="</Root>";
			   XML+="<ParamInput>";
			   XML+="<HisID>"+examineRegister.getHisID()+"</HisID>";
			   XML+="<CardNO></CardNO>";
			   XML+="<CardType></CardType>";
			   // null, "" and the literal "null" are all sent as an empty StayInsu. Any other
			   // value goes through getStayInsu, so "1" is sent as the inpatient label and an
			   // unrecognised code as itself.
			   XML+="<StayInsu>"+getStayInsu(examineRegister.getStayInsu() == null || "".equals(examineRegister.getStayInsu()) || "null".equals(examineRegister.getStayInsu())?"":examineRegister.getStayInsu())+"</StayInsu>";
			   // Appending "" turns a null flag into "null", which getChargeFlag then maps to an
			   // empty string.
			   XML+="<ChargeFlag>"+ getChargeFlag(examineRegister.getChargeFlag()+"") +"</ChargeFlag>";
			   XML+="<ScheduleFlag></ScheduleFlag>";
			   // The date range is sent only when both ends are non-empty. A 10-character
			   // yyyy-MM-dd begin gets " 00:00:00" appended and a 10-character end gets "
			   // 23:59:59", so whole days are covered. 19-character values pass through, and any
			   // other length omits that tag.
			   if(examineRegister.getRequestedDateBegin() != null && !"".equals(examineRegister.getRequestedDateBegin()) && examineRegister.getRequestedDateEnd() != null && !"".equals(examineRegister.getRequestedDateEnd())){
			   int dateBeginLength = examineRegister.getRequestedDateBegin().length();
			   if(dateBeginLength == 10){
				   XML+="<RequestedDateBegin>"+(examineRegister.getRequestedDateBegin())+" 00:00:00</RequestedDateBegin>";
			   }else if (dateBeginLength == 19){
				   XML+="<RequestedDateBegin>"+(examineRegister.getRequestedDateBegin())+"</RequestedDateBegin>";
			   }
			   int dateEndLength = examineRegister.getRequestedDateEnd().length();
			   if(dateEndLength == 10){
				   XML+="<RequestedDateEnd>"+(examineRegister.getRequestedDateEnd())+" 23:59:59</RequestedDateEnd>";
			   }else if (dateEndLength == 19){
				   XML+="<RequestedDateEnd>"+(examineRegister.getRequestedDateEnd())+"</RequestedDateEnd>";
			   }
			   }
			   XML+="</ParamInput>";
			   XML+="</Command>";
		return XML;
	}

	/**
	 * Converts the two Chinese charge labels to "0" (not charged) and "1" (charged). Any other
	 * non-blank value except the literal "null" is returned unchanged, for example "1" stays "1".
	 * Blank or "null" gives "".
	 */
	private String getChargeFlag(String chargeFlag) {
		String result = "";
		if(StringUtils.isNotBlank(chargeFlag)){
			if(chargeFlag.equals("未收费")){
				result = "0";
			}else if(chargeFlag.equals("已收费")){
				result = "1";
			}
		}
		// 未能转换时沿用原值
		if(StringUtils.isBlank(result)){
			// Reached only when no label matched. Raw codes pass through, while the text "null"
			// produced by string concatenation is dropped.
			if(StringUtils.isNotBlank(chargeFlag) && !"null".equals(chargeFlag)){
				result = chargeFlag;
			}
		}
		return result;
	}

	//获取病人信息
	
	public List<ExamineRegister> getPatientInfoList(SysDepPara sysDepPara, ExamineRegister examineRegister){
		// Sends a GetPatientInfo command keyed by HisID and maps each PatientInfo element into a
		// new ExamineRegister with demographic fields only. An unconfigured endpoint, an empty
		// reply or a non-success code gives an empty list.
		logUtil.writeSelfTxtFile(fileName, "获取病人信息开始");
		logUtil.writeSelfTxtFile(fileName, "院区名称：" + sysDepPara.getHospitalName()+"，科室名称："+sysDepPara.getDepartmentName());
		
		List<ExamineRegister> resultList = Lists.newArrayList();
		
		String endpoint=sysDepPara.getParaValue();
		
		if(StringUtils.isBlank(endpoint)){
			logUtil.writeSelfTxtFile(fileName, "当前科室没有配置mirth平台参数");
			logUtil.writeSelfTxtFile(fileName, "获取病人信息结束\r\n");
			return resultList;
		}
		
		logUtil.writeSelfTxtFile(fileName, "WSDL："+endpoint);
		
		String localPart = "acceptMessage";
		
		// The payload carries only the HisID from the register. The card, invoice and patient-type
		// tags are sent empty.
		String param = getPatientInfoXML(examineRegister);
		logUtil.writeSelfTxtFile(fileName, "参数："+param);
		
		String namespaceURI="http://ws.connectors.connect.mirth.com/";
		logUtil.writeSelfTxtFile(fileName, "命名空间："+namespaceURI);
		
		Class<?>[] opReturnType = new Class<?>[] {String[].class};
		
		// Exceptions from the RPC helper propagate uncaught, as in getExamRequestInfoList.
		String result =WebServiceUtils.axis2RPCInvoke(endpoint,	localPart, new Object[] { param }, namespaceURI, opReturnType);
		
		// Only an exactly empty string returns early here. A null or whitespace reply continues to
		// the ResultCode lookup, which then decides whether anything is parsed.
		if ("".equals(result)) {
			logUtil.writeSelfTxtFile(fileName, "第三方返回结果：空");
			logUtil.writeSelfTxtFile(fileName, "获取病人信息结束\r\n");
			return resultList;
		}
		
		logUtil.writeSelfTxtFile(fileName, "第三方返回结果："+result);
		
		String resultCode = Dom4jXMLDocUtils.parsingStringXMLElement(result, "BaseResult", "ResultCode");
		
		//解析返回xml 填充病人中心
		ExamineRegister obj = null;
		if("Success".equals(resultCode)){
			Document document = null;
			try {
				document = DocumentHelper.parseText(result);
			} catch (Exception e) {
				throw new ServiceException("调用webservice解析返回值错误");
			}
			// Same two-level walk as the request list, but over PatientInfoList and PatientInfo
			// elements.
			Element rootElement = document.getRootElement();
			Iterator<?> rootIterator = rootElement.elementIterator("PatientInfoList");

			while(rootIterator.hasNext()){
				Element itElement = (Element) rootIterator.next();
				Iterator<?> iterator = itElement.elementIterator("PatientInfo");
				while(iterator.hasNext()){
					Element element = (Element) iterator.next();
					
					obj = new ExamineRegister();
					
					obj.setPatientID(element.elementText("PatientID"));//病历号(登记号)
					obj.setPatientName(element.elementText("NameSpell"));//姓名拼音
					obj.setChineseName(element.elementText("PatientName"));//姓名
					obj.setPatientSex(element.elementText("Sex"));//性别
					obj.setPatientSexName(element.elementText("Sex"));//性别名称
					
					String birthdate = element.elementText("BirthDate");
					// Same 10-character rule as for requests: a non-empty date is cut to
					// yyyy-MM-dd, and a non-empty value shorter than 10 characters throws.
					if(birthdate != null && !"".equals(birthdate)){//出生日期可能为空
						obj.setBirthdate(birthdate.substring(0, 10));//出生日期
					}else{
						obj.setBirthdate(birthdate);//出生日期
					}
					// A missing or non-numeric age becomes 0 rather than failing the list.
					try {
						obj.setAge(Integer.valueOf(element.elementText("Age")));//年龄
					} catch (Exception e) {
						obj.setAge(0);//年龄
					}					
					obj.setAgeUnit(element.elementText("AgeUnit"));//年龄单位
					obj.setAddress(element.elementText("Address"));//地址
					obj.setMarried(element.elementText("MaritalStatus"));//婚姻状况
					obj.setIdentityCard(element.elementText("IdentityCardNO"));//身份证
					obj.setPhone(element.elementText("ContactPhoneNO"));//联系电话
					obj.setCompany(element.elementText("CompanyUnit"));//工作单位					
					obj.setInsuKind(element.elementText("InsuranceType"));//医疗费用类别编号
					obj.setInsuranceCardNo(element.elementText("InsuranceCardNo"));//保险卡号（社保号）
					obj.setStayInsu(element.elementText("StayInsu"));//留观/住院
					obj.setStayInsuName(element.elementText("StayInsu"));//留观/住院
					obj.setHisID(element.elementText("HisID"));//HIS系统流水号
					obj.setOutPatientNo(element.elementText("OutPatientNO"));//门诊病历号
					obj.setInPatientNo(element.elementText("InPatientNO"));//住院病历号	
					obj.setArea(element.elementText("Area"));//病区 门诊为空
					obj.setAreaName(element.elementText("Area"));//病区 门诊为空
					obj.setBedNo(element.elementText("BedNO"));//床位号 门诊为空
					// Only the raw patient type is set. Unlike the request list, no name
					// counterpart is filled.
					obj.setPatientType(element.elementText("PatientType"));
					obj.setReqHospitalID(element.elementText("ReqHospitalID"));//申请医院ID(前置机填）
					obj.setReqHospitalName(element.elementText("ReqHospitalName"));//申请医院名称(前置机填
					
					resultList.add(obj);
				}
			}

		}
		logUtil.writeSelfTxtFile(fileName, "获取病人信息结束\r\n");
		return resultList;
	}
	
	/**
	 * Builds the GetPatientInfo query with SysID and HospitalID from the session user. Only HisID
	 * is taken from the register.
	 */
	private String getPatientInfoXML(ExamineRegister examineRegister) {
		SysUserInfo sessionUser = getSessionUser();
		
		String XML="<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
			   XML+="<Command>";
			   XML+="<Root>";
			   XML+="<CommandID>GetPatientInfo</CommandID>";
			   XML+="<SysID>"+sessionUser.getSystemID()+"</SysID>";
			   XML+="<HospitalID>"+sessionUser.getHospitalID()+"</HospitalID>";
			   XML+="<IPAddress></IPAddress>";
			   XML+="<ComputerName></ComputerName>";
			   XML+="</Root>";
			   XML+="<ParamInput>";
			   XML+="<HisID>"+examineRegister.getHisID()+"</HisID>";
			   XML+="<CardNO></CardNO>";
			   XML+="<CardType></CardType>";
			   XML+="<InvoicesNo></InvoicesNo>";
			   XML+="<PatientType></PatientType>";
			   XML+="</ParamInput>";
			   XML+="</Command>";
		
		return XML;
	}
	
	//mirth检查状态变更推送接口
	public void getExamStatusChange(SysDepPara sysDepPara, ExamineRegister examineRegister){
		// Delegates with a null image payload, which the builder sends as an empty Base64 CDATA
		// section.
		getExamStatusChange(sysDepPara, examineRegister, null);
	}
	/**
	 * When the register has a merged request ID list, sends one status notification per entry
	 * instead of one for the register's own HisExamineID. The list is split on ";" and each part
	 * trimmed, so "A01; A02" sends "A01" and "A02". split drops trailing empty parts, so "A01;"
	 * sends only "A01", but "A01;;A02" also sends an empty ID.
	 */
	public void getExamStatusChange(SysDepPara sysDepPara, ExamineRegister examineRegister, String base64){
		
		String mergerHisExamineID = examineRegister.getMergerHisExamineID();
		
		if (mergerHisExamineID == null || "".equals(mergerHisExamineID)) {

			getExamStatusChangeSingna(sysDepPara, examineRegister,examineRegister.getHisExamineID(),base64);
		}
		else{
			String[] mergerHisExamineIDArr = mergerHisExamineID.split(";");
			for (int i = 0; i < mergerHisExamineIDArr.length; i++) {
				String hisExamineID = mergerHisExamineIDArr[i].trim();
				
				getExamStatusChangeSingna(sysDepPara, examineRegister,hisExamineID,base64);
			}
		}
	}

	/**
	 * Sends one ExamStatusChange notification for the given request ID and only logs the reply.
	 * The response code is not checked. A null or "" endpoint returns without calling.
	 */
	public void getExamStatusChangeSingna(SysDepPara sysDepPara, ExamineRegister examineRegister,String hisExamineID,String base64){
		logUtil.writeSelfTxtFile(fileName, "检查状态变更开始");
		logUtil.writeSelfTxtFile(fileName, "院区名称：" + sysDepPara.getHospitalName()+"，科室名称："+sysDepPara.getDepartmentName()+"，申请单号："+sysDepPara.getDepartmentName());
		String endpoint=sysDepPara.getParaValue();
		
		// Only null and "" are treated as unconfigured here. A whitespace-only endpoint goes on to
		// the RPC call.
		if(endpoint == null || "".equals(endpoint)){
			logUtil.writeSelfTxtFile(fileName, "当前科室没有配置mirth平台参数");
			logUtil.writeSelfTxtFile(fileName, "检查状态变更结束\r\n");
			return;
		}
		
		
		logUtil.writeSelfTxtFile(fileName, "WSDL："+endpoint);
		
		String localPart = "acceptMessage";
		
		String param = getExamStatusChangeXML(examineRegister,hisExamineID,base64);
		logUtil.writeSelfTxtFile(fileName, "参数："+param);
		
		String namespaceURI="http://ws.connectors.connect.mirth.com/";
		logUtil.writeSelfTxtFile(fileName, "命名空间："+namespaceURI);
		
		Class<?>[] opReturnType = new Class<?>[] {String[].class};
		String result = null;
		 // Any exception from the RPC helper is replaced by a ServiceException with a fixed
		 // message. In the merged fan-out above, this stops the loop at the first failing ID while
		 // earlier notifications have already been sent.
		 try {
			 result = WebServiceUtils.axis2RPCInvoke(endpoint,	localPart, new Object[] { param }, namespaceURI, opReturnType);
		}catch (Exception e) {
			 throw new com.elrenia.support.exception.ServiceException("调用WebService异常");
		}
		 if (StringUtils.isBlank(result)) {
			logUtil.writeSelfTxtFile(fileName, "第三方返回结果：空");
		}
		else{
			logUtil.writeSelfTxtFile(fileName, "第三方返回结果："+result);
		}
		
		logUtil.writeSelfTxtFile(fileName, "检查状态变更结束\r\n");
	}
	
	/**
	 * Builds the status-change command for one request ID. SysID, OrganizationID, UserID and
	 * UserName come from the session user, and the status, type and report text come from the
	 * register.
	 */
	private String getExamStatusChangeXML(ExamineRegister examineRegister,String hisExamineID,String base64) {
	SysUserInfo sessionUser = getSessionUser();
		//XML拼接
		String XML="<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
		   XML+="<Command>";
		   XML+="<Root>";
		   XML+="<CommandID>ExamStatusChange</CommandID>";
		   XML+="<SysID>"+sessionUser.getSystemID()+"</SysID>";
		   XML+="<IPAddress></IPAddress>";
		   XML+="<ComputerName></ComputerName>";
		   XML+="</Root>";
		   XML+="<ParamInput>";
		   XML+="<HisExamineID>"+hisExamineID+"</HisExamineID>";
		   XML+="<ExamineType>"+examineRegister.getExamineType()+"</ExamineType>";       
		   XML+="<HisID>"+examineRegister.getHisID()+"</HisID>";                         
		   XML+="<InPatientNO>"+examineRegister.getInPatientNo()+"</InPatientNO>";               
		   // Appending "" means a null stay code reaches getStayInsu as the text "null", which is
		   // not blank and matches no code, so it is sent as that text.
		   XML+="<StayInsu>"+getStayInsu(examineRegister.getStayInsu()+"")+"</StayInsu>";  
		   XML+="<OrganizationID>"+sessionUser.getHospitalID()+"</OrganizationID>";
		   // The internal workflow state is translated to the platform status code. For example,
		   // state 110 is sent as 2120.
		   XML+="<ExamStatus>"+ getExamineStatus(examineRegister.getState())+"</ExamStatus>";
		   // The timestamp is taken when the payload is built, not from the register.
		   XML+="<TransactionTime>"+DateUtil.dateToString(new Date(),"yyyy-MM-dd HH:mm:ss")+"</TransactionTime>";
		   XML+="<Reason></Reason>";   
		   // The image payload and the report texts are wrapped in CDATA, so markup characters in
		   // them do not need escaping. Blank values produce an empty section.
		   XML+="<Base64><![CDATA["+(StringUtils.isNotBlank(base64)?base64:"")+"]]></Base64>";   
		   XML+="<ImageSight><![CDATA["+((examineRegister.getFindings()==null || "".equals(examineRegister.getFindings()))?"":examineRegister.getFindings())+"]]></ImageSight>"; 
		   XML+="<ImageDiagnosis><![CDATA["+((examineRegister.getDiagnosis()==null || "".equals(examineRegister.getDiagnosis()))?"":examineRegister.getDiagnosis())+"]]></ImageDiagnosis>";
		   XML+="<UserID>"+sessionUser.getJobNumber()+"</UserID>";
		   XML+="<UserName>"+sessionUser.getUserName()+"</UserName>";
		   // A missing patient type defaults to "0".
		   XML+="<PatientType>"+ ((examineRegister.getPatientType() == null || "".equals(examineRegister.getPatientType()))?"0":examineRegister.getPatientType())+"</PatientType>";
		   XML+="<ReqHospitalID>"+((examineRegister.getReqHospitalID()==null || "".equals(examineRegister.getReqHospitalID()))?"":examineRegister.getReqHospitalID())+"</ReqHospitalID>";
		   XML+="</ParamInput>";
		   XML+="</Command>";
		   return XML;
	}
	
	/**
	 * Maps patient type codes "0", "1" and "2" to the outpatient, inpatient and physical-exam
	 * labels. Unlike getStayInsu, unknown or blank codes give "" instead of the input. The
	 * one-argument status builder is the only caller shown.
	 */
	private String getPatientType(String patientType){
		String result="";
		if(StringUtils.isBlank(patientType)){
			return result;
		}
		if(patientType.equals("0")){
			result="门诊";
		}else if(patientType.equals("1")){
			result="住院";
		}else if(patientType.equals("2")){
			result="体检";
		}
		return result;
	}
	/**
	 * 转化留观住院门诊还加体检标记。
	 * @param stayInsu
	 * @return
	 */
	private String getStayInsu(String stayInsu){
		
		// Maps stay codes "0" to "3" to the outpatient, inpatient, emergency and physical-exam
		// labels. Any other non-blank input is returned unchanged, so an already-translated label
		// or "5" passes through as is. Blank gives "".
		String result="";
		if(StringUtils.isBlank(stayInsu)){
			return result;
		}
		if(stayInsu.equals("0")){
			result="门诊";
		}else if(stayInsu.equals("1")){
			result="住院";
		}else if(stayInsu.equals("2")){
			result="急诊";
		}else if(stayInsu.equals("3")){
			result="体检";
		}
		if(StringUtils.isBlank(result)){
			result= stayInsu;
		}
		return result;
	}
	
	/**
	 * 工作状态转成平台所要的工作状态。
	 * @param state
	 * @return
	 */
	private String getExamineStatus(Integer state){
		
		// Translates an internal workflow state into the platform's numeric status string. Several
		// states share one code: 0 and 10 give 1020, 50 and 100 give 2010, 160 and 165 give 3040,
		// and 170 and 175 give 3050. A null state gives "".
		Integer result=null;
		
		if(state != null){
			switch (state) {
			case -1://已删除
				result=1000;
				break;
			case 0://已预约
				result=1020;
				break;
				
			case 10://迁移
				result=1020;
				break;
			case 20://已签到
				result=1100;
				break;
			case 30://已分诊
				result=1110;
				break;
			case 40://分录
				result=2005;
				break;
			case 50://检查中
				result=2010;
				break;
			case 70://已登记
				result=2000;
				break;
			case 100://检查中
				result=2010;
				break;
			case 110://检查完成
				result=2120;
				break;
			case 120://已预览
				result=2080;
				break;
			case 130://已分类
				result=2090;
				break;
			case 150://已发送
				result=3020;
				break;
			case 160://已撤销
				result=3040;
				break;
			case 165://已审核
				result=3040;
				break;
			case 170://已退回
				result=3050;
				break;
			case 175://已退回
				result=3050;
				break;
			case 180://已发布
				result=3070;
				break;
			case 190://已打印
				result=3080;
				break;
			case 200://检查前确认
				result=4010;
				break;
			case 210://检查当中确认
				result=4020;
				break;
			case 220://检查完成后确认
				result=4030;
				break;

			// States not listed, for example 60, leave result null and fall back to the raw state
			// text below.
			default:
				result=null;
				break;
			}
		}

		// Logged before the fallback, so an unmapped state appears in the log as "60===>null" even
		// though "60" is what gets sent.
		logUtil.writeSelfTxtFile(fileName, "工作状态："+state + "===>" + result);
		// 未映射的状态按原值传输
		if(result == null){
			return state == null ? "" : state.toString();
		}
		return result.toString();
	}
	
	//获取病理信息
	public List<CaseDiagnosis> getPathologyInfo(SysDepPara sysDepPara, CaseDiagnosis caseDiagnosis){
		// Sends a GetPathologyInfo query for the given pathology and record numbers and maps each
		// PathologyInfo element into a new CaseDiagnosis. A missing endpoint, a blank reply or a
		// non-success code gives an empty list.
		logUtil.writeSelfTxtFile(fileName, "获取病理信息开始");
		logUtil.writeSelfTxtFile(fileName, "院区名称：" + sysDepPara.getHospitalName()+"，科室名称："+sysDepPara.getDepartmentName());
		
		List<CaseDiagnosis> resultList = Lists.newArrayList();
		
		CaseDiagnosis obj = null;
		
		String endpoint=sysDepPara.getParaValue();
		
		if(StringUtils.isBlank(endpoint)){
			logUtil.writeSelfTxtFile(fileName, "当前科室没有配置mirth平台参数");
			logUtil.writeSelfTxtFile(fileName, "获取病理信息结束\r\n");
			return resultList;
		}
		
		logUtil.writeSelfTxtFile(fileName, "WSDL："+endpoint);
		
		String localPart = "acceptMessage";
		
		String param = getPathologyInfoXML(caseDiagnosis);
		logUtil.writeSelfTxtFile(fileName, "参数："+param);
		
		String namespaceURI="http://ws.connectors.connect.mirth.com/";
		logUtil.writeSelfTxtFile(fileName, "命名空间："+namespaceURI);
		
		Class<?>[] opReturnType = new Class<?>[] {String[].class};
		
		// Called outside any try block, so RPC failures propagate unchanged.
		String result = WebServiceUtils.axis2RPCInvoke(endpoint,	localPart, new Object[] { param }, namespaceURI, opReturnType);

		// Written before the blank check, so an empty reply is logged twice: once with the empty
		// value and once as the empty marker.
		logUtil.writeSelfTxtFile(fileName, "第三方返回结果："+result);
		
		if (StringUtils.isBlank(result)) {
			logUtil.writeSelfTxtFile(fileName, "第三方返回结果：空");
			logUtil.writeSelfTxtFile(fileName, "获取病理信息结束\r\n");
			return resultList;
		}
		String resultCode = Dom4jXMLDocUtils.parsingStringXMLElement(result, "BaseResult", "ResultCode");
		if("Success".equals(resultCode)){
			Document document = null;
			try {
				// Only a DocumentException is caught here. Other runtime failures during parsing
				// propagate as they are.
				document = DocumentHelper.parseText(result);
			} catch (DocumentException e) {
				throw new ServiceException("解析返回文本失败！");
			}
			Element rootElement = document.getRootElement();
			Iterator<?> rootIterator = rootElement.elementIterator("PathologyInfoList");

			while(rootIterator.hasNext()){
				Element itElement = (Element) rootIterator.next();
				Iterator<?> iterator = itElement.elementIterator("PathologyInfo");
				while(iterator.hasNext()){
					Element element = (Element) iterator.next();
					
					obj = new CaseDiagnosis();
					
					obj.setPathologyNO(element.elementText("PathologyNO"));//病理号
					obj.setMedRecNO(element.elementText("MedRecNO"));//病历号(登记号)
					obj.setName(element.elementText("Name"));//姓名
					obj.setSex(element.elementText("Sex"));//性别
					// Age stays a string in this bean, so no numeric fallback is applied as it is
					// for exam registers.
					obj.setAge(element.elementText("Age"));//年龄
					obj.setAgeUnit(element.elementText("AgeUnit"));//年龄单位
					obj.setImageSight(element.elementText("ImageSight"));//所见
					obj.setImageDiagnosis(element.elementText("ImageDiagnosis"));//诊断
					obj.setResultRemark(element.elementText("ResultRemark"));//备注
					obj.setResultDate(element.elementText("ResultDate"));//检查日期
					
					resultList.add(obj);
				}
			}

		}
		logUtil.writeSelfTxtFile(fileName, "获取病理信息结束\r\n");
		return resultList;
	}
	
	/**
	 * Builds the pathology query with SysID from the session user. The search window runs from
	 * midnight of the day DateUtil returns for offset -90 to 23:59:59 of the current day.
	 */
	private String getPathologyInfoXML(CaseDiagnosis caseDiagnosis) {
		SysUserInfo sessionUser = getSessionUser();
		String XML="<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
			   XML+="<Command>";
			   XML+="<Root>";
			   XML+="<CommandID>GetPathologyInfo</CommandID>";
			   XML+="<SysID>"+sessionUser.getSystemID()+"</SysID>";
			   XML+="<IPAddress></IPAddress>";
			   XML+="<ComputerName></ComputerName>";
			   XML+="</Root>";
			   XML+="<ParamInput>";
			   XML+="<PathologyNO>"+caseDiagnosis.getPathologyNO()+"</PathologyNO>";
			   XML+="<MedRecNO>"+caseDiagnosis.getMedRecNO()+"</MedRecNO>";
			   // The stay code is sent raw, without the getStayInsu label mapping, and a null
			   // value appears as "null".
			   XML +="<StayInsu>"+caseDiagnosis.getStayInsu()+"</StayInsu>";
			   //90天
				XML +="<DateBegin>" + DateUtil.getTheDateStr(-90) + " 00:00:00</DateBegin>";
				XML += "<DateEnd>" + DateUtil.dateToString(new Date(),"yyyy-MM-dd") + " 23:59:59</DateEnd>";
			   XML+="</ParamInput>";
			   XML+="</Command>";
		
		return XML;
	}
	
	//强制退费
	public void getForcedRefund(SysDepPara sysDepPara, ExamineRegister examineRegister){
		// Sends an ExamBilling command with BillFlag 0 and only logs the reply. There is no
		// endpoint check and no result-code check, so a blank endpoint goes straight to the RPC
		// helper.
		logUtil.writeSelfTxtFile(fileName, "强制退费开始");
		logUtil.writeSelfTxtFile(fileName, "院区名称：" + sysDepPara.getHospitalName()+"，科室名称："+sysDepPara.getDepartmentName());
		String endpoint=sysDepPara.getParaValue();
		
		String localPart = "acceptMessage";
		
		String param = getForcedRefundXML(examineRegister);
		
		String namespaceURI="http://ws.connectors.connect.mirth.com/";
		
		Class<?>[] opReturnType = new Class<?>[] {String[].class};
		
		String result =WebServiceUtils.axis2RPCInvoke(endpoint,	localPart, new Object[] { param }, namespaceURI, opReturnType);

		if ("".equals(result)) {
			logUtil.writeSelfTxtFile(fileName, "第三方返回结果：空");
		}
		else{
			logUtil.writeSelfTxtFile(fileName, "第三方返回结果："+result);
		}
		
		logUtil.writeSelfTxtFile(fileName, "强制退费结束\r\n");
	}
	
	/**
	 * Identical to getConfirmChargeXML except for BillFlag, which is 0 here and 1 there. Both
	 * leave the billing item list empty.
	 */
	private String getForcedRefundXML(ExamineRegister examineRegister) {
		SysUserInfo sessionUser = getSessionUser();
		String XML="<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
			   XML+="<Command>";
			   XML+="<Root>";
			   XML+="<CommandID>ExamBilling</CommandID>";
			   XML+="<SysID>"+sessionUser.getSystemID()+"</SysID>";
			   XML+="<IPAddress></IPAddress>";
			   XML+="<ComputerName></ComputerName>";
			   XML+="</Root>";
			   XML+="<ParamInput>";
			   XML+="<HisExamineID>"+examineRegister.getHisExamineID()+"</HisExamineID>";
			   XML+="<HisID>"+examineRegister.getHisID()+"</HisID>";
			   XML+="<PatientType>"+examineRegister.getPatientType()+"</PatientType>";
			   XML+="<InPatientNO>"+examineRegister.getInPatientNo()+"</InPatientNO>";
			   XML+="<OutPatientNO>"+examineRegister.getOutPatientNo()+"</OutPatientNO>";
			   XML+="<StayInsu>"+examineRegister.getStayInsuName()+"</StayInsu>";
			   // 0 marks this billing command as the refund direction, as opposed to 1 in the
			   // confirm-charge payload.
			   XML+="<BillFlag>0</BillFlag>";
			   XML+="<BillingDate>"+DateUtil.dateToString(new Date(),"yyyy-MM-dd HH:mm:ss")+"</BillingDate>";
			   XML+="<OperatorID>"+sessionUser.getJobNumber()+"</OperatorID>";
			   XML+="<OperatorName>"+sessionUser.getUserName()+"</OperatorName>";
			   // No item lines are sent, so the command refers to the whole request identified by
			   // HisExamineID.
			   XML+="<ExamBillingItemInfoList></ExamBillingItemInfoList>";
			   XML+="</ParamInput>";
			   XML+="</Command>";
		
		return XML;
	}
	
	//确认收费
	public void getConfirmCharge(SysDepPara sysDepPara, ExamineRegister examineRegister){
		// Sends the same ExamBilling command as the forced refund, but with BillFlag 1, and only
		// logs the reply. It also skips the endpoint check.
		logUtil.writeSelfTxtFile(fileName, "确认收费开始");
		logUtil.writeSelfTxtFile(fileName, "院区名称：" + sysDepPara.getHospitalName()+"，科室名称："+sysDepPara.getDepartmentName());
		String endpoint=sysDepPara.getParaValue();
		
		logUtil.writeSelfTxtFile(fileName, "WSDL："+endpoint);
		
		String localPart = "acceptMessage";
		
		String param = getConfirmChargeXML(examineRegister);
		logUtil.writeSelfTxtFile(fileName, "参数："+param);
		
		String namespaceURI="http://ws.connectors.connect.mirth.com/";
		logUtil.writeSelfTxtFile(fileName, "命名空间："+namespaceURI);
		
		Class<?>[] opReturnType = new Class<?>[] {String[].class};
		
		String result =WebServiceUtils.axis2RPCInvoke(endpoint,	localPart, new Object[] { param }, namespaceURI, opReturnType);

		if ("".equals(result)) {
			logUtil.writeSelfTxtFile(fileName, "第三方返回结果：空");
		}
		else{
			logUtil.writeSelfTxtFile(fileName, "第三方返回结果："+result);
		}
		logUtil.writeSelfTxtFile(fileName, "确认收费结束\r\n");
	}
	
	private String getConfirmChargeXML(ExamineRegister examineRegister) {
		SysUserInfo sessionUser = getSessionUser();
		String XML="<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
			   XML+="<Command>";
			   XML+="<Root>";
			   XML+="<CommandID>ExamBilling</CommandID>";
			   XML+="<SysID>"+sessionUser.getSystemID()+"</SysID>";
			   XML+="<IPAddress></IPAddress>";//暂不接
			   XML+="<ComputerName></ComputerName>";//暂不接
			   XML+="</Root>";
			   XML+="<ParamInput>";
			   XML+="<HisExamineID>"+examineRegister.getHisExamineID()+"</HisExamineID>";
			   XML+="<HisID>"+examineRegister.getHisID()+"</HisID>";
			   XML+="<PatientType>"+examineRegister.getPatientType()+"</PatientType>";
			   XML+="<InPatientNO>"+examineRegister.getInPatientNo()+"</InPatientNO>";
			   XML+="<OutPatientNO>"+examineRegister.getOutPatientNo()+"</OutPatientNO>";
			   XML+="<StayInsu>"+examineRegister.getStayInsuName()+"</StayInsu>";
			   XML+="<BillFlag>1</BillFlag>";
			   XML+="<BillingDate>"+DateUtil.dateToString(new Date(),"yyyy-MM-dd HH:mm:ss")+"</BillingDate>";
			   XML+="<OperatorID>"+sessionUser.getJobNumber()+"</OperatorID>";
			   XML+="<OperatorName>"+sessionUser.getUserName()+"</OperatorName>";
			   XML+="<ExamBillingItemInfoList></ExamBillingItemInfoList>";
			   XML+="</ParamInput>";
			   XML+="</Command>";
		
		return XML;
	}
	
	/**
	 * Sends a status change built only from the register's own fields, with no session lookup, so
	 * SysID, OrganizationID and the user come from the register. The reply's ResultCode is read,
	 * and nothing follows from it.
	 */
	public void getExamStatusChangeSelf(SysDepPara sysDepPara, ExamineRegister examineRegister){
		String endpoint=sysDepPara.getParaValue();
		
		String localPart = "acceptMessage";
		
		// Resolves to the one-argument builder below, not the session-based three-argument one.
		String param = getExamStatusChangeXML(examineRegister);
		
		String namespaceURI="http://ws.connectors.connect.mirth.com/";
		
		Class<?>[] opReturnType = new Class<?>[] {String[].class};
		
		String result =WebServiceUtils.axis2RPCInvoke(endpoint,	localPart, new Object[] { param }, namespaceURI, opReturnType);

		String resultCode = Dom4jXMLDocUtils.parsingStringXMLElement(result, "BaseResult", "ResultCode");
		if("Success".equals(resultCode)){
		}
	}
	
	/**
	 * Builds the session-free status command. Findings and diagnosis go into CDATA without blank
	 * handling, so a null appears as the text "null" inside it.
	 */
	private String getExamStatusChangeXML(ExamineRegister examineRegister) {
		//XML拼接
		String XML="<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
		   XML+="<Command>";
		   XML+="<Root>";
		   XML+="<CommandID>ExamStatusChange</CommandID>";
		   XML+="<SysID>"+examineRegister.getSystemID()+"</SysID>";
		   XML+="<IPAddress></IPAddress>";
		   XML+="<ComputerName></ComputerName>";
		   XML+="</Root>";
		   XML+="<ParamInput>";
		   XML+="<HisExamineID>"+examineRegister.getHisExamineID()+"</HisExamineID>";
		   XML+="<HisID>"+examineRegister.getHisID()+"</HisID>";                           
		   XML+="<InPatientNO>"+examineRegister.getInPatientNo()+"</InPatientNO>";                        
		   XML+="<ExamineType>"+examineRegister.getExamineType()+"</ExamineType>";  
		   // Same concatenation as the session builder: a null stay code is sent as "null".
		   XML+="<StayInsu>"+getStayInsu(examineRegister.getStayInsu()+"")+"</StayInsu>";  
		   XML+="<OrganizationID>"+examineRegister.getHospitalID()+"</OrganizationID>";
		   XML+="<ExamStatus>"+ getExamineStatus(examineRegister.getState())+"</ExamStatus>";
		   XML+="<TransactionTime>"+DateUtil.dateToString(new Date(),"yyyy-MM-dd HH:mm:ss")+"</TransactionTime>";
		   XML+="<Reason></Reason>";	 
		   XML+="<ImageSight><![CDATA["+examineRegister.getFindings()+"]]></ImageSight>";	
		   XML+="<ImageDiagnosis><![CDATA["+examineRegister.getDiagnosis()+"]]></ImageDiagnosis>";
		   // The registering user's ID and name stand in for the session user's job number and
		   // name.
		   XML+="<UserID>"+examineRegister.getRegisterID()+"</UserID>";
		   XML+="<UserName>"+examineRegister.getRegister()+"</UserName>";
		   // Sends the patient-type label from getPatientType instead of the raw code, so "1" goes
		   // out as the inpatient label and an unknown or null code as "".
		   XML+="<PatientType>"+ getPatientType(examineRegister.getPatientType()+"")+"</PatientType>";
		   XML+="<ReqHospitalID>"+((examineRegister.getReqHospitalID()==null || "".equals(examineRegister.getReqHospitalID()))?"":examineRegister.getReqHospitalID())+"</ReqHospitalID>";
		   XML+="</ParamInput>";
		   XML+="</Command>";
		   return XML;
	}
	
	/**
	 * Asks for the payment flag of one request. On "Success" it returns the PaymentsFlag text.
	 * Otherwise it returns the whole raw reply, so callers must tell a flag value from a response
	 * document. ResultCode is looked up by tag name alone, not under BaseResult.
	 */
	public String getPaymentFlag(SysDepPara sysDepPara, ExamineRegister examineRegister, SysUserInfo sysUserInfo){
		String endpoint=sysDepPara.getParaValue();
		
		String localPart = "acceptMessage";
		
		String param = getPaymentFlagXML(examineRegister, sysUserInfo);
		
		String namespaceURI="http://ws.connectors.connect.mirth.com/";
		
		Class<?>[] opReturnType = new Class<?>[] {String[].class};
		
		String result =WebServiceUtils.axis2RPCInvoke(endpoint,	localPart, new Object[] { param }, namespaceURI, opReturnType);

		String resultCode = Dom4jXMLDocUtils.parsingStringXMLElement(result, "ResultCode");
		if("Success".equals(resultCode)){
			
			return Dom4jXMLDocUtils.parsingStringXMLElement(result, "PaymentsFlag");
		}
		return result;
	}
	
	/**
	 * Uses the SysUserInfo passed in instead of the session, so it can run without a session. A
	 * blank request ID goes out as "" and a blank patient type as "0".
	 */
	private String getPaymentFlagXML(ExamineRegister examineRegister, SysUserInfo sysUserInfo) {
		//XML拼接
		String XML="<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
		   XML+="<Command>";
		   XML+="<Root>";
		   XML+="<CommandID>GetPaymentFlag</CommandID>";
		   XML+="<SysID>"+sysUserInfo.getSystemID()+"</SysID>";
		   XML+="<IPAddress></IPAddress>";
		   XML+="<ComputerName></ComputerName>";
		   XML+="</Root>";
		   XML+="<ParamInput>";
		   XML+="<HisExamineID>"+((examineRegister.getHisExamineID() == null || "".equals(examineRegister.getHisExamineID()))?"":examineRegister.getHisExamineID())+"</HisExamineID>";
		   XML+="<PatientType>"+((examineRegister.getPatientType()==null || "".equals(examineRegister.getPatientType()))?"0":examineRegister.getPatientType())+"</PatientType>";
		   XML+="</ParamInput>";
		   XML+="</Command>";
		   return XML;
	}
	
	/**
	 * Calls the scheduleExamine operation in a separate namespace to obtain queue and schedule
	 * data. It returns a map with prefixQueueNO, queueNO, scheduleStartDate and scheduleEndDate
	 * only on success. Otherwise the map is empty, including when the endpoint is unconfigured.
	 */
	public Map<String, Object> getDJCOPPrecontract(SysDepPara sysDepPara, ExamineRegister examineRegister){
		logUtil.writeSelfTxtFile(fileName, "获取排队号开始");
		logUtil.writeSelfTxtFile(fileName, "院区名称：" + sysDepPara.getHospitalName()+"，科室名称："+sysDepPara.getDepartmentName());
		Map<String, Object> map = Maps.newHashMap();
		
		String endpoint=sysDepPara.getParaValue();
		
		if(endpoint == null || "".equals(endpoint)){
			logUtil.writeSelfTxtFile(fileName, "当前科室没有配置mirth平台参数");
			logUtil.writeSelfTxtFile(fileName, "获取排队号结束\r\n");
			return map;
		}
		
		logUtil.writeSelfTxtFile(fileName, "WSDL："+endpoint);
		
		// The operation name and namespace differ from the acceptMessage calls, and the payload
		// uses a Root/ExamRequestInfo layout instead of Command.
		String localPart = "scheduleExamine";
		
		String param = getDJCOPPrecontractXML(examineRegister);
		logUtil.writeSelfTxtFile(fileName, "参数："+param);
		
		String namespaceURI="http://webservice.elrenia.com/";
		logUtil.writeSelfTxtFile(fileName, "命名空间："+namespaceURI);
		
		Class<?>[] opReturnType = new Class<?>[] {String[].class};
		
		String result =WebServiceUtils.axis2RPCInvoke(endpoint,	localPart, new Object[] { param }, namespaceURI, opReturnType);

		// An empty reply leaves the map empty. A null reply goes on to the ResultCode lookup.
		if ("".equals(result)) {
			logUtil.writeSelfTxtFile(fileName, "第三方返回结果：空");
		}
		else{
			logUtil.writeSelfTxtFile(fileName, "第三方返回结果："+result);
			
			String resultCode = Dom4jXMLDocUtils.parsingStringXMLElement(result, "BaseResult", "ResultCode");
			
			// This check is against lowercase "success", unlike the "Success" used elsewhere in
			// the class, and the comparison is case-sensitive.
			if("success".equals(resultCode)){
				
				map.put("prefixQueueNO", Dom4jXMLDocUtils.parsingStringXMLElement(result, "ExamRequestInfo", "PrefixQueueNO"));
				map.put("queueNO", Dom4jXMLDocUtils.parsingStringXMLElement(result, "ExamRequestInfo", "QueueNO"));
				map.put("scheduleStartDate", Dom4jXMLDocUtils.parsingStringXMLElement(result, "ExamRequestInfo", "ScheduleStartDate"));
				map.put("scheduleEndDate", Dom4jXMLDocUtils.parsingStringXMLElement(result, "ExamRequestInfo", "ScheduleEndDate"));
				
				// The successful path returns here, before the closing log line, so only failed or
				// empty calls write the end marker.
				return map;
			}
			
			
		}
		
		logUtil.writeSelfTxtFile(fileName, "获取排队号结束\r\n");
		return map;
	}
	
	/**
	 * Builds the schedule request with hospital and department names from the session user. Most
	 * fields fall back to "" when null or empty. Free-text fields such as address, diagnosis,
	 * allergy, history, attention and advice are escaped with escapeXml10, while the other values
	 * are inserted as they are.
	 */
	private String getDJCOPPrecontractXML(ExamineRegister examineRegister) {
		SysUserInfo sessionUser = getSessionUser();
		String XML="<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
			   XML+="<Root>";
			   XML+="<ExamRequestCommon>";
			   XML+="<HospitalName>"+sessionUser.getHospitalName()+"</HospitalName>";
			   XML+="<DepartmentName>"+sessionUser.getDepartmentName()+"</DepartmentName>";
			   XML+="</ExamRequestCommon>";
			   XML+="<ExamRequestInfo>";
			   XML+="<HisID>"+((examineRegister.getHisID()== null || "".equals(examineRegister.getHisID())) ? "":examineRegister.getHisID())+"</HisID>";
			   // Without a HIS request ID, the accession number is sent instead, so the remote
			   // side always receives some request key.
			   XML+="<HisExamineID>"+((examineRegister.getHisExamineID()==null || "".equals(examineRegister.getHisExamineID()))?examineRegister.getAccessionNumber():examineRegister.getHisExamineID())+"</HisExamineID>";
			   XML+="<PatientName>"+ ((examineRegister.getChineseName() == null || "".equals(examineRegister.getChineseName()))? "":examineRegister.getChineseName())+"</PatientName>";
			   XML+="<PatientSex>"+((examineRegister.getPatientSex() == null || "".equals(examineRegister.getPatientSex())) ? "":examineRegister.getPatientSex())+"</PatientSex>";
			   // A null age is sent as 0.
			   XML+="<Age>"+ (examineRegister.getAge() == null ? 0 :examineRegister.getAge())+"</Age>";
			   XML+="<AageUnit>"+ ((examineRegister.getAgeUnit() == null || "".equals(examineRegister.getAgeUnit())) ? "":examineRegister.getAgeUnit())+"</AageUnit>";
			   XML+="<IdentityCard>"+ ((examineRegister.getIdentityCard() == null || "".equals(examineRegister.getIdentityCard()))? "":examineRegister.getIdentityCard() )+"</IdentityCard>";
			   XML+="<PatientID>"+ ((examineRegister.getPatientID() == null || "".equals(examineRegister.getPatientID())) ? "":examineRegister.getPatientID())+"</PatientID>";
			   XML+="<Birthdate>"+  ((examineRegister.getBirthdate() == null || "".equals(examineRegister.getBirthdate())) ? "":examineRegister.getBirthdate())+"</Birthdate>";
			   // escapeXml10 turns characters like & and < into entities, so an address such as
			   // "Block A & B" stays well-formed XML.
			   XML+="<PatientAddress>"+ ((examineRegister.getAddress() == null || "".equals(examineRegister.getAddress())) ? "":StringEscapeUtils.escapeXml10(examineRegister.getAddress()))+"</PatientAddress>";
			   XML+="<PatientPhone>"+((examineRegister.getPhone() == null || "".equals(examineRegister.getPhone())) ? "":examineRegister.getPhone())+"</PatientPhone>";
			   XML+="<PatientCompany>"+ ((examineRegister.getCompany() == null || "".equals(examineRegister.getCompany())) ? "":examineRegister.getCompany())+"</PatientCompany>";
			   XML+="<ExamineType>"+((examineRegister.getExamineType() == null || "".equals(examineRegister.getExamineType())) ? "":examineRegister.getExamineType())+"</ExamineType>";
			   XML+="<Stayinsu>"+((examineRegister.getStayInsu() == null || "".equals(examineRegister.getStayInsu())) ? "":examineRegister.getStayInsu())+"</Stayinsu>";
			   XML+="<CardNo>"+ ((examineRegister.getCardNo() == null || "".equals(examineRegister.getCardNo())) ? "":examineRegister.getCardNo())+"</CardNo>";
			   XML+="<OutPatientID>"+((examineRegister.getOutPatientNo() == null || "".equals(examineRegister.getOutPatientNo())) ? "":examineRegister.getOutPatientNo())+"</OutPatientID>";
			   XML+="<InPatientID>"+ ((examineRegister.getInPatientNo() == null || "".equals(examineRegister.getInPatientNo())) ? "":examineRegister.getInPatientNo() )+"</InPatientID>";
			   XML+="<Area>"+ ((examineRegister.getArea() == null || "".equals(examineRegister.getArea())) ? "":examineRegister.getArea())+"</Area>";
			   XML+="<BedNO>"+ ((examineRegister.getBedNo() == null || "".equals(examineRegister.getBedNo())) ? "":examineRegister.getBedNo() )+"</BedNO>";
			   XML+="<ReqDoctor>"+((examineRegister.getReqDoctor() == null || "".equals(examineRegister.getReqDoctor())) ? "":examineRegister.getReqDoctor())+"</ReqDoctor>";
			   XML+="<Reqoffice>"+((examineRegister.getReqOffice() == null || "".equals(examineRegister.getReqOffice())) ? "":examineRegister.getReqOffice())+"</Reqoffice>";
			   // Commas in the part list become carets, the same convention used when reading
			   // requests, for example "01,03" becomes "01^03".
			   XML+="<ExaminePart>"+((examineRegister.getExaminePart() == null || "".equals(examineRegister.getExaminePart())) ? "":examineRegister.getExaminePart().replace(",", "^"))+"</ExaminePart>";
			   XML+="<InvoicesNo></InvoicesNo>";
			   XML+="<ClinicDiagnose>"+((examineRegister.getClinicDiagnose() == null || "".equals(examineRegister.getClinicDiagnose())) ? "":StringEscapeUtils.escapeXml10(examineRegister.getClinicDiagnose()))+"</ClinicDiagnose>";
			   // The allergy text is sent in the Complain tag.
			   XML+="<Complain>"+ ((examineRegister.getAllergic() == null || "".equals(examineRegister.getAllergic())) ? "":StringEscapeUtils.escapeXml10(examineRegister.getAllergic()))+"</Complain>";
			   XML+="<Medicalrecord>"+ ((examineRegister.getMedicalRecord() == null || "".equals(examineRegister.getMedicalRecord())) ? "":StringEscapeUtils.escapeXml10(examineRegister.getMedicalRecord()))+"</Medicalrecord>";
			   // A null fee is sent as 0.
			   XML+="<CheckFee>"+ (examineRegister.getExamineFees() == null ? 0 : examineRegister.getExamineFees())+"</CheckFee>";
			   // A missing charge flag defaults to 1 in this payload, while a present flag is sent
			   // raw without getChargeFlag.
			   XML+="<ChargeState>"+  ((examineRegister.getChargeFlag() == null || "".equals(examineRegister.getChargeFlag())) ? 1:examineRegister.getChargeFlag())+"</ChargeState>";
			   XML+="<DoctorPhone>"+ ((examineRegister.getReqDoctorPhone() == null || "".equals(examineRegister.getReqDoctorPhone())) ? "":examineRegister.getReqDoctorPhone())+"</DoctorPhone>";
			   XML+="<InsuranceCardNo>"+((examineRegister.getInsuranceCardNo() == null || "".equals(examineRegister.getInsuranceCardNo())) ? "":examineRegister.getInsuranceCardNo())+"</InsuranceCardNo>";
			   XML+="<ExamAttention>"+ ((examineRegister.getAnnotation() == null || "".equals(examineRegister.getAnnotation())) ? "":StringEscapeUtils.escapeXml10(examineRegister.getAnnotation()))+"</ExamAttention>";
			   XML+="<ExamBedSide>0</ExamBedSide>";
			   XML+="<DocAdvice>"+ ((examineRegister.getDocAdvice() == null || "".equals(examineRegister.getDocAdvice())) ? "":StringEscapeUtils.escapeXml10(examineRegister.getDocAdvice()))+"</DocAdvice>";
			   XML+="<PregnancyFlag>0</PregnancyFlag>";
			   XML+="<PregnantStart></PregnantStart>";
			   XML+="<Register>"+sessionUser.getUserName()+"</Register>";
			   XML+="<RegisteTime>"+DateUtil.dateToString(new Date(),"yyyy-MM-dd HH:mm:ss")+"</RegisteTime>";
			   XML+="<HospitalName>"+sessionUser.getHospitalName()+"</HospitalName>";
			   XML+="<Fasting>1</Fasting>";
			   XML+="<SystemID>"+sessionUser.getSystemID()+"</SystemID>";
			   // Without a start time, the current time in yyyy-MM-dd HH:mm:ss is sent, so the tag
			   // is never empty.
			   XML+="<ExamineStart>"+((examineRegister.getExamineStart() == null || "".equals(examineRegister.getExamineStart())) ? DateUtil.dateToString(new Date(),"yyyy-MM-dd HH:mm:ss"):examineRegister.getExamineStart())+"</ExamineStart>";
			   XML+="<ExamineRoom>"+((examineRegister.getExamineRoom() == null || "".equals(examineRegister.getExamineRoom())) ? "":examineRegister.getExamineRoom())+"</ExamineRoom>";
			   XML+="<Married>"+((examineRegister.getMarried() == null || "".equals(examineRegister.getMarried())) ? "":examineRegister.getMarried())+"</Married>";
			   XML+="<InsuKind>"+((examineRegister.getInsuKind() == null || "".equals(examineRegister.getInsuKind())) ? "":examineRegister.getInsuKind())+"</InsuKind>";
			   XML+="</ExamRequestInfo>";
			   XML+="</Root>";
		
		return XML;
	}
	
	public void getCriticalValueNotice(SysDepPara sysDepPara, ExamineRegister examineRegister,StudyInfoSupExceptionalReport studyInfoSupExceptionalReport)
	{
		// Sends a critical-value notice for one register and only logs the reply. A null or ""
		// endpoint returns without calling.
		logUtil.writeSelfTxtFile(fileName, "危急值开始");
		logUtil.writeSelfTxtFile(fileName, "院区名称：" + sysDepPara.getHospitalName()+"，科室名称："+sysDepPara.getDepartmentName());
		
		String endpoint=sysDepPara.getParaValue();
		
		if(endpoint == null || "".equals(endpoint)){
			logUtil.writeSelfTxtFile(fileName, "当前科室没有配置mirth平台参数");
			logUtil.writeSelfTxtFile(fileName, "危急值结束\r\n");
			return;
		}
		
		logUtil.writeSelfTxtFile(fileName, "WSDL："+endpoint);
		
		String localPart = "acceptMessage";
		
		String param = getCriticalValueNoticeXML(examineRegister,studyInfoSupExceptionalReport);
		logUtil.writeSelfTxtFile(fileName, "参数："+param);
		
		String namespaceURI="http://ws.connectors.connect.mirth.com/";
		logUtil.writeSelfTxtFile(fileName, "命名空间："+namespaceURI);
		
		Class<?>[] opReturnType = new Class<?>[] {String[].class};
		
		// RPC failures propagate uncaught, and the closing log line is then skipped.
		String result =WebServiceUtils.axis2RPCInvoke(endpoint,	localPart, new Object[] { param }, namespaceURI, opReturnType);

		if ("".equals(result)) {
			logUtil.writeSelfTxtFile(fileName, "第三方返回结果：空");
		}
		else{
			logUtil.writeSelfTxtFile(fileName, "第三方返回结果："+result);
		}
		
		logUtil.writeSelfTxtFile(fileName, "危急值结束\r\n");
	}
	
	/**
	 * Wraps the notice in CriticalValueNoticeInfo under the ExamStatusChange command. Sender
	 * identity and phone come from the session user, and the critical value, description and
	 * receiver come from the exceptional-report bean.
	 */
	private String getCriticalValueNoticeXML(ExamineRegister examineRegister,StudyInfoSupExceptionalReport studyInfoSupExceptionalReport) {
		SysUserInfo sessionUser = getSessionUser();
		String XML="<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
			   XML+="<Command>";
			   XML+="<Root>";
			   XML+="<CommandID>ExamStatusChange</CommandID>";
			   XML+="<SysID>"+sessionUser.getSystemID()+"</SysID>";
			   XML+="<IPAddress></IPAddress>";
			   XML+="<ComputerName></ComputerName>";
			   XML+="</Root>";
			   XML+="<ParamInput>";
			   XML+="<CriticalValueNoticeInfo>";
			   XML+="<HisExamineID>"+((examineRegister.getHisExamineID()==null || "".equals(examineRegister.getHisExamineID()))?"":examineRegister.getHisExamineID())+"</HisExamineID>";
			   XML+="<HisID>"+examineRegister.getHisID()+"</HisID>";
			   XML+="<InPatientNO>"+examineRegister.getInPatientNo()+"</InPatientNO>";
			   XML+="<PatientName>"+((examineRegister.getChineseName()==null || "".equals(examineRegister.getChineseName()))?"":examineRegister.getChineseName())+"</PatientName>";
			   XML+="<ExaminePart>"+((examineRegister.getExaminePart()==null || "".equals(examineRegister.getExaminePart()))?"":examineRegister.getExaminePart())+"</ExaminePart>";
			   // FillerOrderNO and VisitID both carry the internal exam ID, or "0" when it is
			   // null.
			   XML+="<FillerOrderNO>"+(examineRegister.getExamineID() == null ? "0" : examineRegister.getExamineID())+"</FillerOrderNO>";
			   XML+="<ExamineType>"+((examineRegister.getExamineType()==null || "".equals(examineRegister.getExamineType()))?"":examineRegister.getExamineType())+"</ExamineType>";
			   // Called without appending "", so a null stay code reaches getStayInsu as null and
			   // is sent as "".
			   XML+="<StayInsu>"+getStayInsu(examineRegister.getStayInsu())+"</StayInsu>";
			   XML+="<VisitID>"+(examineRegister.getExamineID() == null ? "0" : examineRegister.getExamineID())+"</VisitID>";
			   XML+="<HisID>"+((examineRegister.getHisID()== null || "".equals(examineRegister.getHisID())) ? "":examineRegister.getHisID())+"</HisID>";
			   XML+="<TransactionTime>"+DateUtil.dateToString(new Date(),"yyyy-MM-dd HH:mm:ss")+"</TransactionTime>";
			   XML+="<CriticalValue>"+ ((studyInfoSupExceptionalReport.getExceptionalInfo() == null || "".equals(studyInfoSupExceptionalReport.getExceptionalInfo()))?"":studyInfoSupExceptionalReport.getExceptionalInfo())+"</CriticalValue>";
			   XML+="<CriticalDesc>"+((studyInfoSupExceptionalReport.getDisposeExplain() == null || "".equals(studyInfoSupExceptionalReport.getDisposeExplain()))?"":studyInfoSupExceptionalReport.getDisposeExplain())+"</CriticalDesc>";
			   XML+="<SendDoctorNO>"+sessionUser.getJobNumber()+"</SendDoctorNO>";
			   XML+="<SendDoctorName>"+sessionUser.getUserName()+"</SendDoctorName>";
			   XML+="<SendDoctorPhone>"+sessionUser.getPhone()+"</SendDoctorPhone>";
			   // The notified doctor value fills both the receiver number and the receiver name.
			   XML+="<ReceiveDoctorNO>"+((studyInfoSupExceptionalReport.getNotifiedDoctor() == null || "".equals(studyInfoSupExceptionalReport.getNotifiedDoctor()))?"":studyInfoSupExceptionalReport.getNotifiedDoctor())+"</ReceiveDoctorNO>";
			   XML+="<ReceiveDoctorName>"+((studyInfoSupExceptionalReport.getNotifiedDoctor() == null || "".equals(studyInfoSupExceptionalReport.getNotifiedDoctor()) ? "" : studyInfoSupExceptionalReport.getNotifiedDoctor()))+"</ReceiveDoctorName>";
			   XML+="<ReceiveDoctorPhone>"+((studyInfoSupExceptionalReport.getNotifyTel() == null || "".equals(studyInfoSupExceptionalReport.getNotifyTel()) ? "" : studyInfoSupExceptionalReport.getNotifyTel()))+"</ReceiveDoctorPhone>";
			   XML+="</CriticalValueNoticeInfo>";
			   XML+="</ParamInput>";
			   XML+="</Command>";
		return XML;
	}
	
	public void cancelSchedule(SysDepPara sysDepPara, ExamineRegister examineRegister){
		// Calls the cancelSchedule operation in the scheduling namespace with the request
		// identifiers and only logs the reply. A null or "" endpoint returns before the call.
		logUtil.writeSelfTxtFile(fileName, "取消预约开始");
		logUtil.writeSelfTxtFile(fileName, "院区名称：" + sysDepPara.getHospitalName()+"，科室名称："+sysDepPara.getDepartmentName());
		
		String endpoint=sysDepPara.getParaValue();
		
		if(endpoint == null || "".equals(endpoint)){
			logUtil.writeSelfTxtFile(fileName, "当前科室没有配置mirth平台参数");
			logUtil.writeSelfTxtFile(fileName, "取消预约结束\r\n");
			return;
		}
		
		
		logUtil.writeSelfTxtFile(fileName, "WSDL："+endpoint);
		
		String localPart = "cancelSchedule";
		
		String param = getCancelScheduleXML(examineRegister);
		logUtil.writeSelfTxtFile(fileName, "参数："+param);
		
		String namespaceURI="http://webservice.elrenia.com/";
		logUtil.writeSelfTxtFile(fileName, "命名空间："+namespaceURI);
		
		Class<?>[] opReturnType = new Class<?>[] {String[].class};
		
		String result =WebServiceUtils.axis2RPCInvoke(endpoint,	localPart, new Object[] { param }, namespaceURI, opReturnType);

		if ("".equals(result)) {
			logUtil.writeSelfTxtFile(fileName, "第三方返回结果：空");
		}
		else{
			logUtil.writeSelfTxtFile(fileName, "第三方返回结果："+result);
		}
		
		logUtil.writeSelfTxtFile(fileName, "取消预约结束\r\n");
	}
	
	/**
	 * Sends HisID, the request ID (falling back to the accession number) and the merged ID list.
	 * Unlike the status change, the merged list is sent whole as one value instead of one call per
	 * entry.
	 */
	private String getCancelScheduleXML(ExamineRegister examineRegister) {
		SysUserInfo sessionUser = getSessionUser();
		String XML="<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
			   XML+="<Root>";
			   XML+="<ExamRequestCommon>";
			   XML+="<HospitalName>"+sessionUser.getHospitalName()+"</HospitalName>";
			   XML+="<DepartmentName>"+sessionUser.getDepartmentName()+"</DepartmentName>";
			   XML+="</ExamRequestCommon>";
			   XML+="<ExamRequestInfo>";
			   XML+="<HisID>"+((examineRegister.getHisID()== null || "".equals(examineRegister.getHisID())) ? "":examineRegister.getHisID())+"</HisID>";
			   XML+="<HisExamineID>"+((examineRegister.getHisExamineID()==null || "".equals(examineRegister.getHisExamineID()))?examineRegister.getAccessionNumber():examineRegister.getHisExamineID())+"</HisExamineID>";
			   XML+="<MergerHisExamineID>"+( (examineRegister.getMergerHisExamineID()==null || "".equals(examineRegister.getMergerHisExamineID())) ? "":examineRegister.getMergerHisExamineID() )+"</MergerHisExamineID>";
			   XML+="</ExamRequestInfo>";
			   XML+="</Root>";
		
		return XML;
	}
	
	public void aheadExamine(SysDepPara sysDepPara, ExamineRegister examineRegister){
		// Calls the aheadSchedule operation in the scheduling namespace and only logs the reply.
		// Apart from the operation name and log text, the flow matches cancelSchedule.
		logUtil.writeSelfTxtFile(fileName, "提前检查回写集中预约开始");
		logUtil.writeSelfTxtFile(fileName, "院区名称：" + sysDepPara.getHospitalName()+"，科室名称："+sysDepPara.getDepartmentName());
		
		String endpoint=sysDepPara.getParaValue();
		
		if(endpoint == null || "".equals(endpoint)){
			logUtil.writeSelfTxtFile(fileName, "当前科室没有配置mirth平台参数");
			logUtil.writeSelfTxtFile(fileName, "提前检查回写集中预约结束\r\n");
			return;
		}
		
		
		logUtil.writeSelfTxtFile(fileName, "WSDL："+endpoint);
		
		String localPart = "aheadSchedule";
		
		String param = getAheadExamineXML(examineRegister);
		logUtil.writeSelfTxtFile(fileName, "参数："+param);
		
		String namespaceURI="http://webservice.elrenia.com/";
		logUtil.writeSelfTxtFile(fileName, "命名空间："+namespaceURI);
		
		Class<?>[] opReturnType = new Class<?>[] {String[].class};
		
		String result =WebServiceUtils.axis2RPCInvoke(endpoint,	localPart, new Object[] { param }, namespaceURI, opReturnType);

		if ("".equals(result)) {
			logUtil.writeSelfTxtFile(fileName, "第三方返回结果：空");
		}
		else{
			logUtil.writeSelfTxtFile(fileName, "第三方返回结果："+result);
		}
		
		logUtil.writeSelfTxtFile(fileName, "提前检查回写集中预约结束\r\n");
	}
	/**
	 * Produces the same document as getCancelScheduleXML. The two calls differ only in the remote
	 * operation that receives it.
	 */
	private String getAheadExamineXML(ExamineRegister examineRegister) {
		SysUserInfo sessionUser = getSessionUser();
		String XML="<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
			   XML+="<Root>";
			   XML+="<ExamRequestCommon>";
			   XML+="<HospitalName>"+sessionUser.getHospitalName()+"</HospitalName>";
			   XML+="<DepartmentName>"+sessionUser.getDepartmentName()+"</DepartmentName>";
			   XML+="</ExamRequestCommon>";
			   XML+="<ExamRequestInfo>";
			   XML+="<HisID>"+((examineRegister.getHisID()== null || "".equals(examineRegister.getHisID())) ? "":examineRegister.getHisID())+"</HisID>";
			   XML+="<HisExamineID>"+((examineRegister.getHisExamineID()==null || "".equals(examineRegister.getHisExamineID()))?examineRegister.getAccessionNumber():examineRegister.getHisExamineID())+"</HisExamineID>";
			   XML+="<MergerHisExamineID>"+( (examineRegister.getMergerHisExamineID()==null || "".equals(examineRegister.getMergerHisExamineID())) ? "":examineRegister.getMergerHisExamineID() )+"</MergerHisExamineID>";
			   XML+="</ExamRequestInfo>";
			   XML+="</Root>";
		
		return XML;
	}
}
