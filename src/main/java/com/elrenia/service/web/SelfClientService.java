/*
 * Registers an examination from a self-service XML request and reports today's queue state as
 * JSON. uisAutoRegiste reads the ParamInput elements, resolves the hospital and department by
 * name, fills an ExamineRegister and passes it to insert. insert derives the missing values (HIS
 * and patient ids, patient type, priority, charge flag, examine item, queue number), writes the
 * patient, study, study extension, report and per-part rows through selfClientMapper, and may send
 * a status change through mirthUitl. uploadPrecontractConfirm runs afterwards on the same
 * register, so it depends on the start time and ids insert has set. GetQueueInfo looks up today's
 * registers by outpatient number through PatientListService. Both entry points return their
 * outcome as a string, never as an exception.
 */
package com.elrenia.service.web;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import com.elrenia.mapper.SelfClientMapper;
import com.elrenia.service.registrationcheck.PatientListService;
import com.elrenia.util.Constants;
import com.elrenia.util.DateUtil;
import com.elrenia.util.Dom4jXMLDocUtils;
import com.elrenia.util.HanyuPinyinHelper;
import com.elrenia.util.LogUtil;
import com.elrenia.util.MirthUitl;
import com.elrenia.util.StringUtil;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/** 
* @ClassName: SelfClientService 
* @Description: 申请单接口服务
*/
@Service
public class SelfClientService extends BaseService{
	
	/**
	 * Commons-logging logger; uisAutoRegiste writes each request and outcome here as well as to
	 * the text log through logUtil.
	 */
	private Log logger = LogFactory.getLog(SelfClientService.class);
	
	/**
	 * Data-access mapper behind every read and write here; the maps passed to it carry fixed key
	 * names such as hospitalID, ruleType or prefixQueueNo, so these names must stay as spelled.
	 */
	@Resource
	private SelfClientMapper selfClientMapper;
	
	/**
	 * Supplies the outpatient lookup, the wait count and the current-patient query that
	 * GetQueueInfo uses.
	 */
	@Autowired
	private PatientListService patientListService;
	
	/**
	 * Created with new, not injected; insert passes it the register when the OpenMirth parameter
	 * allows a status notification.
	 */
	MirthUitl mirthUitl = new MirthUitl();
	
	/**
	 * Created with new; uisAutoRegiste writes its per-request text log through it under the name
	 * "uisAutoRegiste".
	 */
	LogUtil logUtil = new LogUtil();

	/** 
	 * @Title: findStudyPartDetailIsExisted 
	 * @Description: 存在检查部位
	 * @return boolean
	 */
    public boolean findStudyPartDetailIsExisted(ExamineRegister examineRegister){
        // Counts the part-detail rows that already exist for the register. insert calls this after
        // writing the study so that existing rows are updated before new ones are added. A count
        // of 0 gives false and any positive count gives true.
        boolean result = true;
        Long count = selfClientMapper.findStudyPartDetailIsExisted(examineRegister);
        if(count==0){
            result = false;
        }
        return result;
    }
    
    /** 
     * @Title: getSysDepDataDicCodeByName 
     * @Description: 根据科室字典名称获取字典编码
     * @return String
     */
    public String getSysDepDataDicCodeByName(Long hospitalID,Long departmentID,String dataDicCode,String depDataDicParent,String name){
        // Scans the department dictionary, filtered by parent, for an exact case-sensitive name;
        // the code of the first match is returned, and an unmatched or null name yields the empty
        // string, never null.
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
     * @Title: getSysDepDataDicCodeByName 
     * @Description: 根据科室字典名称获取字典编码
     * @return String
     */
    public String getSysDepDataDicCodeByName(Long hospitalID,Long departmentID,String dataDicCode,String name){
        // Works like the overload above but without the parent filter; e.g. name "Ward 3" with an
        // entry coded "W3" returns "W3", while "ward 3" returns "".
        String result = "";
        List<SysDepDataDic> sysDepDataDicList = findSysDepDataDicList(hospitalID,departmentID,dataDicCode);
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
     * @Title: getSysDataDicCodeByName 
     * @Description: 根据系统字典名称获取字典编码
     * @return String
     */
    public String getSysDataDicCodeByName(String dataDicCode,String dataDicValueName){
        // System-wide counterpart of the lookups above: it searches the dictionary named by
        // dataDicCode and returns the first value code whose name equals dataDicValueName, or ""
        // when none does.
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
     * @Title: getExamineBodyPartListByName 
     * @Description: 根据部位名称集合获取部位集合
     * @return List<SysExamineBodyPart>
     */
    private List<SysExamineBodyPart> getExamineBodyPartListByName(Long hospitalID, Long departmentID, String examineType, String examinePart){
        // Builds the parameter map for one query that covers every requested part at once.
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("examineType", examineType);
        // Every space is removed, not only those next to commas, before the split; "Liver, Left
        // Kidney" becomes {"Liver","LeftKidney"}. A null examinePart would throw here, so insert
        // checks it first.
        map.put("examinePart", examinePart.replace(" ", "").split(","));
        return selfClientMapper.findExamineBodyPartListByName(map);
    }
    
    /** 
     * @Title: insert 
     * @Description: 插入检查信息
     * @return void
     */
    public void insert(ExamineRegister examineRegister) throws Exception{
        // uisAutoRegiste calls this with a freshly parsed register. Any data-access or parsing
        // failure propagates, and the caller turns it into an error reply. The steps run in a
        // fixed order: dictionaries, identities, examine item, patient type, priority, charge
        // flag, queue number, defaults, sequence ids, the writes, then the notification.
        Long hospitalID = examineRegister.getHospitalID();
        Long departmentID = examineRegister.getDepartmentID();
        // Each of the seven dictionary keys is paired with its incoming text and passed to the
        // inherited insertSysDepDataDic with the hospital id only; the department id is not
        // passed.
        insertSysDepDataDic(hospitalID,"PatientIdentity",examineRegister.getPatientIdentity());    //判断-患者身份
        insertSysDepDataDic(hospitalID,"InsuKindItem",examineRegister.getInsuKind());   //判断-保险类别
        insertSysDepDataDic(hospitalID,"BedArea",examineRegister.getArea());    //判断-病区
        insertSysDepDataDic(hospitalID,"ReqOffice",examineRegister.getReqOffice());    //判断-申请科室
        insertSysDepDataDic(hospitalID,"ReqDoctor",examineRegister.getReqDoctor());    //判断-申请医生
        insertSysDepDataDic(hospitalID,"ClinicDiagnosis",examineRegister.getClinicDiagnose());    //判断-临床诊断
        insertSysDepDataDic(hospitalID,"Allergic",examineRegister.getAllergic());
        examineRegister.setMergeFlag(0);
        // The pinyin helper returns comma-separated spellings and only the first is kept as the
        // romanized name, e.g. "zhang san,zhang shan" stores "zhang san".
        String spellArray = HanyuPinyinHelper.converterToSpell(examineRegister.getChineseName());
        examineRegister.setPatientName(spellArray.split(",")[0]);
        // The existing-patient lookup uses the register as received, before any HisID or PatientID
        // is generated below; its result later chooses updatePatient or insertPatient.
        PatientInfo patientInfo = selfClientMapper.findPatientIsExisted(examineRegister);
        // A missing HisID is drawn from the department "HisID" number sequence with the "MC"
        // argument. PatientID then falls back to that HisID, so neither is empty after these two
        // steps.
        if(examineRegister.getHisID()==null||examineRegister.getHisID().equals("")){
        	String hisID = findNumberSeq(examineRegister.getHospitalID(),examineRegister.getDepartmentID(),"HisID","MC");
			examineRegister.setHisID(hisID);
        }
        if(examineRegister.getPatientID() ==null||examineRegister.getPatientID().equals("")){
			examineRegister.setPatientID(examineRegister.getHisID());
		}
        // A known patient keeps its stored PUID unless the caller has already supplied a non-zero
        // one; a new patient always gets a fresh "PUID" sequence value.
        if(patientInfo != null){
            if(examineRegister.getPuid()==null||examineRegister.getPuid()==0L){
                examineRegister.setPuid(patientInfo.getPuid());
            }
        }else{
            Long pUID = findNumberSeq("PUID");
            examineRegister.setPuid(pUID);
        }
        examineRegister.setState(0);
        // With no parts given, the part count stays 0 and the examine item stays the default
        // "普通彩超".
        Integer examinePartCount = new Integer(0);
        String examineItem = "普通彩超";
        if(examineRegister.getExaminePart()!=null&&!examineRegister.getExaminePart().equals("")){
            // The parts are split again with trim only. For each part, the inner loop takes the
            // first configured body part with that name and a non-empty item, but the outer loop
            // does not stop, so the last matching part decides. Parts "A,B" with items X and Y
            // give item Y; the count is 2 either way.
            List<SysExamineBodyPart> examineBodyPartList = getExamineBodyPartListByName(hospitalID,departmentID,examineRegister.getExamineType(),examineRegister.getExaminePart());
            String[] examinePartArr = examineRegister.getExaminePart().split(",");
            examinePartCount = examinePartArr.length;
            for(int i=0;i<examinePartArr.length;i++){
                String examinePart = examinePartArr[i].trim();
                for(int j=0;j<examineBodyPartList.size();j++){
                    SysExamineBodyPart examineBodyPart = examineBodyPartList.get(j);
                    if(examineBodyPart.getPartName().equals(examinePart)&&(examineBodyPart.getExamineItem()!=null&&!examineBodyPart.getExamineItem().equals(""))){
                        examineItem = examineBodyPart.getExamineItem();
                        break;
                    }
                }
            }
        }
        examineRegister.setExaminePartCount(examinePartCount);
        examineRegister.setExamineItem(examineItem);
        
        // Patient type is derived only when there is no examine id and no HIS order id; otherwise
        // the incoming value stays. A HisID starting with "TJ" or stay-insurance "3" gives "2",
        // any inpatient number, area or bed gives "1", and anything else gives "0". The order
        // matters: a "TJ" id with a bed number is still "2".
        if((examineRegister.getExamineID()==null||examineRegister.getExamineID()==0)&&(examineRegister.getHisExamineID()==null||examineRegister.getHisExamineID().equals("")) ){
	        if(examineRegister.getHisID().startsWith("TJ") || "3".equals(examineRegister.getStayInsu())){
	        	examineRegister.setPatientType("2");
	        }else if((examineRegister.getInPatientNo()!=null&&!examineRegister.getInPatientNo().equals(""))||(examineRegister.getArea()!=null&&!examineRegister.getArea().equals(""))||(examineRegister.getBedNo()!=null&&!examineRegister.getBedNo().equals(""))){
	        	examineRegister.setPatientType("1");
	        }else{
	        	examineRegister.setPatientType("0");
	        }
        }
        // The priority code comes from the department "Priority" dictionary, keyed by
        // stay-insurance; an empty or non-numeric code keeps the default 3. It is stored as 100
        // minus the code: code "1" stores 99 and the default stores 97.
        String priorityStr = getDepDataDicValueCode(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), "Priority",examineRegister.getStayInsu());
        Long priority = new Long(3);
        if(priorityStr!=null&&!priorityStr.equals("")){
            try{
                //获取检查的优先级
                priority = Long.valueOf(priorityStr);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
        examineRegister.setPriority(100L-priority);	
        // A missing charge flag is derived from the fee truncated to int: 150.0 gives "1", while
        // 0.5 truncates to 0 and gives "0". The fee must be non-null here, which uisAutoRegiste
        // ensures by defaulting it to 0.
        if(examineRegister.getChargeFlag()==null||examineRegister.getChargeFlag().equals("")){
        	if(examineRegister.getExamineFees().intValue()>0){
        		examineRegister.setChargeFlag("1");
        	}else{
        		examineRegister.setChargeFlag("0");
        	}
        }
        // A missing start time becomes the registration moment. The queue-time check, the queue
        // day bounds and uploadPrecontractConfirm all read this value.
        if(examineRegister.getExamineStart()==null||examineRegister.getExamineStart().equals("")){
			examineRegister.setExamineStart(new Date());
		}else{
			examineRegister.setExamineStart(examineRegister.getExamineStart());
		}
        // A supplied non-zero queue number is kept together with its prefix, and an empty prefix
        // becomes "". Only a null or 0 number triggers generation below.
        Long queueNo = examineRegister.getQueueNo()!=null?examineRegister.getQueueNo():null;
        String prefixQueueNo = examineRegister.getPrefixQueueNo()!=null&&!examineRegister.getPrefixQueueNo().equals("")?examineRegister.getPrefixQueueNo():"";
        if(queueNo==null||queueNo==0){
            boolean result = true;
            int total = 0;
            //获取需要生成队列号的时间
            
            SysDepPara sysDepPara = findSysDepPara(hospitalID,departmentID,"ProduceQueueNoTime");
            if(sysDepPara!=null){
                String[] produceQueueNoTimeArr = sysDepPara.getParaValue().split(",");
                for(int i=0;i<produceQueueNoTimeArr.length;i++){
                    String produceQueueNoTime = produceQueueNoTimeArr[i];
                    String startTime = produceQueueNoTime.trim().split("~")[0].trim();
                    String endTime = produceQueueNoTime.trim().split("~")[1].trim();
                    boolean flag = compareToDate(startTime,endTime,examineRegister.getExamineStart());
                    if(flag){
                        total++;
                    } 
                }
            }
            if(total<=0){
                result = false;
            }
            if(result){
                //获取排队规则
                String ruleType = "0";
                //0：按预约时间段排队，1：分上下午规则，2：按顺序排队
                SysDepPara ruleTypeDepPara = findSysDepPara(hospitalID,departmentID,"RuleType");
                if(ruleTypeDepPara!=null&&ruleTypeDepPara.getParaValue()!=null&&!ruleTypeDepPara.getParaValue().equals("")){
                    ruleType = ruleTypeDepPara.getParaValue();
                }
                // One map feeds every queue query below. Rule type defaults to "0" and is passed
                // on as read. The day bounds are the first ten characters of the formatted start
                // time plus 00:00:00 and 23:59:59.
                Map<String,Object> map = new HashMap<String,Object>();
                map.put("hospitalID", hospitalID);
                map.put("departmentID", departmentID);
                map.put("examineType", examineRegister.getExamineType());
                map.put("stayInsu", examineRegister.getStayInsu());
                map.put("examineItem", examineRegister.getExamineItem());
                map.put("examineRoom", examineRegister.getExamineRoom());
                map.put("ruleType", ruleType);
                String examineStart =DateUtil.dateToString(examineRegister.getExamineStart());
                map.put("startTime", examineStart.substring(0,10)+" 00:00:00");
                map.put("endTime", examineStart.substring(0,10)+" 23:59:59");
                // For rule "1", the split time defaults to "12:00" unless "MiddleDate" is set. A
                // start at or after it on that day sets middleDateType "1", so 12:00 counts as
                // afternoon and 11:59 as morning.
                if(ruleType.equals("1")){
                    String middleDate = "12:00";
                    SysDepPara middleDateDepPara = findSysDepPara(hospitalID,departmentID,"MiddleDate");
                    if(middleDateDepPara!=null&&middleDateDepPara.getParaValue()!=null&&!middleDateDepPara.getParaValue().equals("")){
                        middleDate = middleDateDepPara.getParaValue();
                    }
                    
                    String middleDateType = "0";
                    Date examineStartD = examineRegister.getExamineStart();
                    Date middleDateDate = DateUtil.stringToDate(examineStart.substring(0, 10)+" "+middleDate,"yyyy-MM-dd HH:mm");
                    if(examineStartD.getTime()>=middleDateDate.getTime()){
                        middleDateType = "1";
                    }
                    
                    map.put("middleDateType", middleDateType);
                    map.put("middleDate", middleDate);
                }
                // A room queue configuration replaces the prefix with its own and may carry
                // reserved numbers; without a configuration, the incoming prefix is used and
                // findQueueNo gives the number directly.
                RoomQueueNum roomQueueNum = selfClientMapper.findQueueNum(map);
                if(roomQueueNum!=null){
                    prefixQueueNo = roomQueueNum.getPrefixQueueNo();
                    map.put("prefixQueueNo", prefixQueueNo);
                    if(roomQueueNum.getReserveNo()!=null&&!roomQueueNum.getReserveNo().equals("")){
                        // When the register's reserve flag is "1", the first reserved number not
                        // yet used is sought. If the next ordinary number is not larger, that
                        // number is used; otherwise the reserved one is used. Reserved "3^5^8"
                        // with 3 taken gives 4 when the next number is 4 and gives 5 when it is 7.
                        // With every reserved number taken, the next ordinary number is used.
                        if("1".equals(examineRegister.getReserveNo())){
                            List<StudyInfoEx> studyInfoExList = selfClientMapper.findQueueNoList(map);
                            // The caret is escaped because split takes a regular expression, where
                            // a bare ^ is an anchor.
                            String[] str = roomQueueNum.getReserveNo().split("\\^");
                            String reserveNoTemp = "";
                            for(int i=0;i<str.length;i++){
                                String reserveNo = str[i].trim();
                                boolean flag = true;
                                for(int j=0;j<studyInfoExList.size();j++){
                                    StudyInfoEx studyInfoEx = studyInfoExList.get(j);
                                    // Queue numbers are compared as text, so a null queue number
                                    // on an existing study becomes "null" and matches no reserved
                                    // entry.
                                    if(reserveNo.equals(studyInfoEx.getQueueNo()+"")){
                                        flag = false;
                                        break;
                                    }
                                }
                                if(flag){
                                    queueNo = selfClientMapper.findQueueNo(map);
                                    // Long.valueOf throws on a non-numeric reserved entry, and
                                    // that aborts insert.
                                    if(queueNo<=Long.valueOf(reserveNo)){
                                        reserveNoTemp = queueNo+"";
                                    }else{
                                        reserveNoTemp = reserveNo;
                                    }
                                    break;
                                }
                            }
                            if(reserveNoTemp!=null&&!reserveNoTemp.equals("")){
                                queueNo = Long.valueOf(reserveNoTemp);
                            }else{
                                queueNo = selfClientMapper.findQueueNo(map);
                            }
                        }else{
                            // Otherwise the next ordinary number is bumped past reserved ones
                            // until it is free, and the list is rechecked after each bump:
                            // reserved "5^6" with next number 5 yields 7.
                            queueNo = selfClientMapper.findQueueNo(map);
                            while(true){
                                String[] str = roomQueueNum.getReserveNo().split("\\^");
                                boolean flag = true;
                                for(int i=0;i<str.length;i++){
                                    String reserveNo = str[i].trim();
                                    if(reserveNo.equals(queueNo+"")){
                                        flag = false;
                                    }
                                }
                                if(flag){
                                    break;
                                }else{
                                    queueNo = queueNo+1;
                                }
                            }
                        }
                    }else{
                        // Here the reserved list is null or empty, so it splits to a single ""
                        // that never equals a number and the first value from findQueueNo is kept.
                        queueNo = selfClientMapper.findQueueNo(map);
                        while(true){
                            String[] str = (roomQueueNum.getReserveNo()!=null?roomQueueNum.getReserveNo():"").split("\\^");
                            boolean flag = true;
                            for(int i=0;i<str.length;i++){
                                String reserveNo = str[i].trim();
                                if(reserveNo.equals(queueNo+"")){
                                    flag = false;
                                }
                            }
                            if(flag){
                                break;
                            }else{
                                queueNo = queueNo+1;
                            }
                        }
                    }
                }else{
                    map.put("prefixQueueNo", prefixQueueNo);
                    queueNo = selfClientMapper.findQueueNo(map);
                }
            }
        }
        
        // The prefix and number are written back even when nothing was generated, so a register
        // outside every window keeps a null or 0 number.
        examineRegister.setPrefixQueueNo(prefixQueueNo);
        examineRegister.setQueueNo(queueNo);
        DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss");
        // Registration time is now and the registrar is the fixed self-service label. An empty
        // precontract becomes "检查", and the workflow and print flags start at 0 while the report
        // flag starts at 2.
        examineRegister.setRegTime(new Date());
        examineRegister.setRegister("自助登记");
        examineRegister.setRegisterID("0");
        examineRegister.setPrecontract(examineRegister.getPrecontract()!=null&&!examineRegister.getPrecontract().equals("")?examineRegister.getPrecontract():"检查");
        examineRegister.setAfternoonExam(new Integer(0));
        examineRegister.setRegisterID(examineRegister.getRegister());
        examineRegister.setGreenPass(new Integer(0));
        examineRegister.setIsDeveloped(new Integer(0));
        examineRegister.setImageState(new Integer(0));
        examineRegister.setHasCaseDiagnosis(new Integer(0));
        examineRegister.setHaveCall(new Integer(0));
        examineRegister.setSpecialFlag(new Integer(0));
        examineRegister.setPrintFlag(new Integer(0));
        examineRegister.setPrintCount(new Integer(0));
        examineRegister.setReportLockFlag(new Integer(0));
        examineRegister.setReportFlag(new Integer(2));
        examineRegister.setExaminePrintFlag(new Integer(0));
        examineRegister.setBiopsylabelPrintFlag(new Integer(0));
        examineRegister.setPathologicalPrintFlag(new Integer(0));
        examineRegister.setInformedconsentPrintFlag(new Integer(0));
        examineRegister.setMergeFlag(new Integer(0));
        examineRegister.setAssistAuditReqFlag(new Integer(0));
        examineRegister.setAssistDiagnosisReqFlag(new Integer(0));
        examineRegister.setPublishFlag(new Integer(0));
        // A new examine id is drawn here even if the caller supplied one. The accession number
        // defaults to examine type plus that id, e.g. type "CT" and id 1024 give "CT1024".
        Long examineID = findNumberSeq("ExamineID");
        examineRegister.setExamineID(examineID);
        if(examineRegister.getAccessionNumber()==null||examineRegister.getAccessionNumber().equals("")){
            examineRegister.setAccessionNumber(examineRegister.getExamineType()+examineID);
        }
        
        // The writes run in this order: patient (update or insert), study, study extension,
        // report, then part details. All of them use the ids assigned above, so the id steps must
        // stay before these calls.
        Long studyExID = findNumberSeq("StudyExID");
        examineRegister.setStudyExID(studyExID);
        if(patientInfo != null){
            selfClientMapper.updatePatient(examineRegister);
        }else{
            selfClientMapper.insertPatient(examineRegister);
        }
        selfClientMapper.insertStudy(examineRegister);
        selfClientMapper.insertStudyEx(examineRegister);
        selfClientMapper.insertReport(examineRegister);
        // Existing part-detail rows for this register are updated first. Then one new row per
        // comma-separated part is inserted, each with its own sequence id and delete flag 1.
        boolean resultStudyPartDetail = findStudyPartDetailIsExisted(examineRegister);
        if(resultStudyPartDetail){
            selfClientMapper.updateStudyPartDetail(examineRegister);
        }
        // Null parts give an empty array, so no part rows are written.
        String[] examinePartArr = examineRegister.getExaminePart()!=null?examineRegister.getExaminePart().split(","):new String[0];
        for(int m=0;m<examinePartArr.length;m++){
            String examinePart = examinePartArr[m].trim();
            StudyInfoPartDetail studyInfoPartDetail = new StudyInfoPartDetail();
            Long studyPartDetailID = findNumberSeq("StudyPartDetailID");
            studyInfoPartDetail.setStudyPartDetailID(studyPartDetailID);
            studyInfoPartDetail.setHospitalID(examineRegister.getHospitalID());
            studyInfoPartDetail.setDepartmentID(examineRegister.getDepartmentID());
            studyInfoPartDetail.setExamineID(examineRegister.getExamineID());
            // An unknown part still gets a row under its given name, with id 0, code "0", an empty
            // class name and every ratio 1. A known part copies its id and code, and its ratios
            // are parsed with StringUtil.parseDouble.
            SysExamineBodyPart sysExamineBodyPart = getExaminePartByNameContent(examineRegister.getHospitalID(),examineRegister.getDepartmentID(),examineRegister.getExamineType(),examinePart);
            if(sysExamineBodyPart==null){
                studyInfoPartDetail.setPartID(new Long(0));
                studyInfoPartDetail.setPartCode("0");
                studyInfoPartDetail.setPartName(examinePart);
                studyInfoPartDetail.setExamineRatio(new Double(1));
                studyInfoPartDetail.setWriteRatio(new Double(1));
                studyInfoPartDetail.setAuditRatio(new Double(1));						
                studyInfoPartDetail.setClassifyPartName("");
                studyInfoPartDetail.setClassifyExamineRatio(new Double(1));
                studyInfoPartDetail.setClassifyWriteRatio(new Double(1));
                studyInfoPartDetail.setClassifyAuditRatio(new Double(1));
            }else {
                studyInfoPartDetail.setPartID(sysExamineBodyPart.getPartID());
                studyInfoPartDetail.setPartCode(sysExamineBodyPart.getPartCode());
                studyInfoPartDetail.setPartName(examinePart);
                studyInfoPartDetail.setExamineRatio(StringUtil.parseDouble(sysExamineBodyPart.getExamineRatio()));
                studyInfoPartDetail.setWriteRatio(StringUtil.parseDouble(sysExamineBodyPart.getWriteRatio()));
                studyInfoPartDetail.setAuditRatio(StringUtil.parseDouble(sysExamineBodyPart.getAuditRatio()));
                studyInfoPartDetail.setClassifyPartName(sysExamineBodyPart.getClassifyPartName());
                studyInfoPartDetail.setClassifyExamineRatio(StringUtil.parseDouble(sysExamineBodyPart.getClassifyExamineRatio()));
                studyInfoPartDetail.setClassifyWriteRatio(StringUtil.parseDouble(sysExamineBodyPart.getClassifyWriteRatio()));
                studyInfoPartDetail.setClassifyAuditRatio(StringUtil.parseDouble(sysExamineBodyPart.getClassifyAuditRatio()));
            }
            studyInfoPartDetail.setDeleteFlag(1);
            selfClientMapper.insertStudyPartDetail(studyInfoPartDetail);
        }
        
        // The notification is on by default: only a non-empty "OpenMirth" system parameter other
        // than "1" turns it off. mirthUitl receives the department "MirthWSURL" parameter, which
        // may be null, along with the register.
        String mirth = "1";
        SysPara mirthPara =  selfClientMapper.findSysParaInfo("OpenMirth");
        if(mirthPara!=null&&mirthPara.getParaValue()!=null&&!mirthPara.getParaValue().equals("")){
        	mirth = mirthPara.getParaValue();
        }
        if(mirth.equals("1")){
        	SysDepPara sysDepParaMirth = findSysDepPara(examineRegister.getHospitalID(),examineRegister.getDepartmentID(),"MirthWSURL");
        	mirthUitl.getExamStatusChangeSelf(sysDepParaMirth, examineRegister);	//返回给医院检查状态
        }
    }
    
    /** 
	 * @Title: uisAutoRegiste 
	 * @Description: 插入WEBUIS检查信息接口
	 * @return String
	 */
	public String uisAutoRegiste(String xml){
    	// Entry point for the XML registration request. Every outcome, success or failure, comes
    	// back as a UISRegister XML string with code success or error, and each step is logged to
    	// both the text log and the logger.
    	String logName = "uisAutoRegiste";
    	logUtil.writeSelfTxtFile(logName,"请求插入WEBUIS检查信息操作开始,请求xml文件为："+xml);
    	logger.info("请求插入WEBUIS检查信息操作开始,请求xml文件为："+xml);
    	try {
    		Map<String,Object> map = new HashMap<String,Object>();
    		// All values come from the ParamInput element. Hospital, department, HIS ids and parts
    		// are read first so that they appear in the log line below.
    		String hospitalName = Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "HospitalName");
    		String departmentName  = Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "DepartmentName");
    		String hisID = Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "HisID");
    		String hisExamineID = Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "HisExamineID");
    		String examinePart = Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "ExaminePart");
    		logUtil.writeSelfTxtFile(logName,"此次操作病历号为："+hisID+",申请单号为："+hisExamineID+",检查部位："+examinePart);
        	logger.info("此次操作病历号为："+hisID+",申请单号为："+hisExamineID+",检查部位："+examinePart);
    		
    		//校验院区名称
			map.put("hospitalName",hospitalName);
			map.put("departmentName",departmentName);
			// Hospital and department are resolved by name, and a missing one returns an error
			// reply before anything is written. The department lookup runs with the hospital id
			// added to the same map.
			SysHospitalManager sysHospitalManager = selfClientMapper.findHospitalIsExistedByName(map);
			if(sysHospitalManager==null){
				String result = generateStringXML("0","不存在相应院区信息");
				logUtil.writeSelfTxtFile(logName,"请求插入WEBUIS检查信息操作结束,结果为：不存在相应院区信息.\r\n");
				logger.info("请求插入WEBUIS检查信息操作结束,结果为：不存在相应院区信息.\r\n");
				return result;
			}
			map.put("hospitalID", sysHospitalManager.getHospitalID());
			//校验科室名称
			SysDepartmentManager sysDepartmentManager = selfClientMapper.findDepartmentIsExistedByName(map);
			if(sysDepartmentManager==null){
				String result = generateStringXML("0","不存在相应科室信息");
				logUtil.writeSelfTxtFile(logName,"请求插入WEBUIS检查信息操作结束,结果为：不存在相应科室信息.\r\n");
				logger.info("请求插入WEBUIS检查信息操作结束,结果为：不存在相应科室信息.\r\n");
				return result;
			}
			map.put("departmentID",sysDepartmentManager.getDepID());
			// The system id defaults to "UIS"; when the department "SystemID" parameter exists,
			// its value is used even if it is empty.
			String systemID = "UIS";
			//获取接入系统信息
			SysDepPara sysDepPara_SystemID = findSysDepPara(sysHospitalManager.getHospitalID(), sysDepartmentManager.getDepID(), "SystemID");
			if(sysDepPara_SystemID!=null){
				systemID = sysDepPara_SystemID.getParaValue();
			}
			map.put("systemID",systemID);
    		map.put("hisID",hisID);
    		map.put("hisExamineID",hisExamineID);
    		// The register carries no examine id, so insert always derives a new one; the
    		// requested PatientType survives only when HisExamineID is non-empty, because insert
    		// recalculates it otherwise.
    		ExamineRegister examineRegister = new ExamineRegister();
    		//基本信息
    		examineRegister.setHospitalID(sysHospitalManager.getHospitalID());
    		examineRegister.setDepartmentID(sysDepartmentManager.getDepID());
    		examineRegister.setSystemID(systemID);
    		examineRegister.setHisID(hisID);
    		examineRegister.setPatientID(Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "PatientID"));
    		examineRegister.setCardType(Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "CardType"));
    		examineRegister.setCardNo(Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "CardNo"));
    		examineRegister.setInsuranceCardNo(Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "InsuranceCardNo"));
    		examineRegister.setChineseName(Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "PatientName"));
    		examineRegister.setBirthdate(Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "BirthDate"));
    		examineRegister.setPatientSex(Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "PatientSex"));
    		examineRegister.setIdentityCard(Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "IdentityCard"));
    		examineRegister.setInsuKind(Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "InsuKind"));
    		examineRegister.setPhone(Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "Phone"));
    		examineRegister.setMarried(Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "Married"));
    		examineRegister.setPatientIdentity(Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "PatientIdentity"));
    		examineRegister.setAddress(Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "Address"));
    		examineRegister.setCompany(Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "Company"));
    		examineRegister.setAllergic(Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "Allergic"));
    		String age = Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "Age");
    		// A missing or non-numeric age becomes 0 without an error, e.g. "45Y" gives 0.
    		Integer ageNum = new Integer(0);
    		try{
    		  if(age!=null&&!age.equals("")){
    		    ageNum = Integer.valueOf(age);
    		  }
    		}catch(Exception e){
    		  
    		}
    		examineRegister.setAge(ageNum);
    		examineRegister.setAgeUnit(Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "AgeUnit"));
    		examineRegister.setOutPatientNo(Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "OutPatientNo"));
    		examineRegister.setInPatientNo(Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "InPatientNo"));
    		examineRegister.setArea(Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "Area"));
    		examineRegister.setBedNo(Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "BedNo"));
    		examineRegister.setExamineType(Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "ExamineType"));
    		examineRegister.setHisExamineID(hisExamineID);
    		examineRegister.setStayInsu(Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "StayInsu"));
    		examineRegister.setExaminePart(examinePart);
    		examineRegister.setReqOffice(Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "ReqOffice"));
    		examineRegister.setReqDoctorPhone(Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "ReqDoctorPhone"));
    		examineRegister.setReqDoctor(Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "ReqDoctor"));
    		String examineFees = Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "ExamineFees");
    		// A missing or unparsable fee becomes 0.0, so insert always has a non-null fee for
    		// deriving the charge flag.
    		Double examineFeesNum = new Double(0);
    		try{
    		  if(examineFees!=null&&!examineFees.equals("")){
    		    examineFeesNum = Double.valueOf(examineFees);
    		  }
    		}catch(Exception e){
    		  
    		}
    		examineRegister.setExamineFees(examineFeesNum);
    		examineRegister.setClinicDiagnose(Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "ClinicDiagnose"));
    		examineRegister.setMedicalRecord(Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "MedicalRecord"));
    		examineRegister.setRegister(Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "Register"));
    		examineRegister.setPatientType(Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "PatientType"));
    		examineRegister.setReqHospitalID(Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "ReqHospitalID"));
    		examineRegister.setReqHospitalName(Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "ReqHospitalName"));
    			//预约信息
    		String queueNo = Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "QueueNo");
    		// An unparsable queue number becomes null, which makes insert generate one, just as an
    		// absent value does.
    		try{
    		  if(queueNo!=null&&!queueNo.equals("")){
    		    examineRegister.setQueueNo(Long.valueOf(queueNo));
    		  }
    		}catch(Exception e){
    		  examineRegister.setQueueNo(null);
    		}
    		examineRegister.setPrefixQueueNo(Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "PrefixQueueNo"));
    		// The start and examine times both come from ExamineStart, parsed as "yyyy-MM-dd
    		// HH:mm:ss"; ExamineEnd is stored as text in PrecontractDT, and ExamineNotice becomes
    		// the annotation.
    		examineRegister.setExamineStart(DateUtil.stringToDate(Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "ExamineStart"),"yyyy-MM-dd HH:mm:ss"));
    		examineRegister.setExamineDT(DateUtil.stringToDate(Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "ExamineStart"),"yyyy-MM-dd HH:mm:ss"));
    		examineRegister.setPrecontractDT(Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "ExamineEnd"));
    		examineRegister.setAnnotation(Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "ExamineNotice"));
    		examineRegister.setPrecontract(Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "Precontract"));
    		examineRegister.setChargeFlag(Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "ChargeFlag"));
    		examineRegister.setExamineRoom(Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "ExamineRoom"));
    		examineRegister.setReqHospitalID(Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "ReqHospitalID"));
    		examineRegister.setReqHospitalName(Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "ReqHospitalName"));
    		// insert must finish before the confirmation upload, which reads the start time and
    		// ids that insert filled in. An exception from either one produces the "0" error
    		// reply, with getException's text logged.
    		try{
    			insert(examineRegister);
    			uploadPrecontractConfirm(examineRegister);
				String result = generateStringXML("1","操作成功");
				logUtil.writeSelfTxtFile(logName,"请求插入WEBUIS检查信息操作结束,结果为：操作成功.\r\n");
				logger.info("请求插入WEBUIS检查信息操作结束,结果为：操作成功.\r\n");
				return result;
    		}catch (Exception e) {
				String result = generateStringXML("0","数据异常，请仔细核查");
				logUtil.writeSelfTxtFile(logName,"请求插入WEBUIS检查信息操作结束,异常信息："+getException(e)+"\r\n");
				logger.info("请求插入WEBUIS检查信息操作结束,异常信息："+getException(e)+"\r\n");
				return result;
    		}
    		
		} catch (Exception e){
			// Catches anything thrown while reading the request or resolving the hospital,
			// department and system id.
			String result = generateStringXML("0","数据异常，请仔细核查");
			logUtil.writeSelfTxtFile(logName,"请求插入WEBUIS检查信息操作结束,异常信息："+getException(e)+"\r\n");
			logger.info("请求插入WEBUIS检查信息操作结束,异常信息："+getException(e)+"\r\n");
			return result;
		}
	}
    
    /** 
	 * @Title: uploadPrecontractConfirm 
	 * @Description: 上传预约确认信息
	 * @return void
	 */
    private void uploadPrecontractConfirm(ExamineRegister examineRegister) {
    	// The mode defaults to "3", which matches none of the branches below, so nothing is
    	// uploaded.
    	String precontractConfirm = "3";//0：所有预约，1：每天预约， 2：分上下午,3: 不上传
    	SysDepPara precontractConfirmDepPara = findSysDepPara(examineRegister.getHospitalID(),examineRegister.getDepartmentID(),"PrecontractConfirm");
        if(precontractConfirmDepPara!=null&&precontractConfirmDepPara.getParaValue()!=null&&!precontractConfirmDepPara.getParaValue().equals("")){
        	precontractConfirm = precontractConfirmDepPara.getParaValue();
        }
    	
    	String middleDate = "12:00";
        SysDepPara middleDateDepPara = findSysDepPara(examineRegister.getHospitalID(),examineRegister.getDepartmentID(),"MiddleDate");
        if(middleDateDepPara!=null&&middleDateDepPara.getParaValue()!=null&&!middleDateDepPara.getParaValue().equals("")){
            middleDate = middleDateDepPara.getParaValue();
        }
        // Only an examine start dated today can be uploaded; a start on any other day is never
        // confirmed here.
        String examineStartStr = DateUtil.dateToString(examineRegister.getExamineStart()).substring(0, 10);
        String curDateStr = DateUtil.dateToString(new Date(),"yyyy-MM-dd");
        if(examineStartStr.equals(curDateStr)){
	        // Mode "0" uploads once the start time has been reached, e.g. a 09:00 start when it is
	        // 09:30 now.
	        if(precontractConfirm.equals("0")){
	        	Date curDate = new Date();
	        	Date examineStart = examineRegister.getExamineStart();
	        	if(examineStart.getTime()<=curDate.getTime()){
	        		selfClientMapper.uploadPrecontractConfirm(examineRegister);
	        	}
	        }else if(precontractConfirm.equals("1")){
	        	// Mode "1" always uploads here, because the same-day check above already holds.
	        	String curDate = DateUtil.dateToString(new Date(),"yyyy-MM-dd");
	        	String examineStart = DateUtil.dateToString(examineRegister.getExamineStart(),"yyyy-MM-dd");
	        	if(curDate.equals(examineStart)){
	        		selfClientMapper.uploadPrecontractConfirm(examineRegister);
	        	}
	        }else if(precontractConfirm.equals("2")){
	        	// Mode "2" compares half-days to the minute. Up to the split time, only starts at
	        	// or before it upload; after the split, only later starts upload. With a 12:00
	        	// split and now at 10:30, a 09:00 start uploads and a 14:00 start does not.
	        	Date curDate = DateUtil.stringToDate(DateUtil.dateToString(new Date(),"yyyy-MM-dd HH:mm"),"yyyy-MM-dd HH:mm");
	        	Date middle = DateUtil.stringToDate(DateUtil.dateToString(new Date(),"yyyy-MM-dd "+middleDate),"yyyy-MM-dd HH:mm");
	        	Date examineStart = examineRegister.getExamineStart();
	        	if(curDate.getTime()<=middle.getTime()){
	        		if(examineStart.getTime()<=middle.getTime()){
	        			selfClientMapper.uploadPrecontractConfirm(examineRegister);
	        		}
	        	}else{
	        		if(examineStart.getTime()>middle.getTime()){
	        			selfClientMapper.uploadPrecontractConfirm(examineRegister);
	        		}
	        	}
	        }
        }
	}

	/** 
	 * @Title: generateStringXML 
	 * @Description: 生成XML
	 * @return String
	 */
    private String generateStringXML(String resultType,String resultDesc){
        // Type "1" maps to success, "2" to fail, and "0" or any other value to error. resultDesc
        // is inserted verbatim, without escaping.
        String resultCode = "";
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
        xml = xml+"<UISRegister>";
        if(resultType.equals("0")){
            resultCode = "error";
        }else if(resultType.equals("1")){
            resultCode = "success";
        }else if(resultType.equals("2")){
            resultCode = "fail";
        }else{
            resultCode = "error";
        }
        xml = xml+"<BaseResult>";
        xml = xml+"<ResultCode>"+resultCode+"</ResultCode>";
        xml = xml+"<ResultDesc>"+resultDesc+"</ResultDesc>";
        xml = xml+"</BaseResult>";
        xml = xml+"</UISRegister>";
        return xml;
    }

    
    /** 
     * @Title: findExamineRegisterList 
     * @Description: 获取检查单集合
     * @return List<ExamineRegister>
     */
    private List<ExamineRegister> findExamineRegisterList(Map<String,Object> map){
    	// Loads registers through findIsExistedExamineRegisterList and fills their display-name
    	// fields. Most names are the raw codes copied across. State, afternoon exam, call and
    	// charge flags are looked up in system dictionaries, and the doctor fields go through
    	// getSysUserContent for the register's hospital and department.
    	List<ExamineRegister> resultList = new ArrayList<ExamineRegister>();
    	List<ExamineRegister> examineRegisterList = selfClientMapper.findIsExistedExamineRegisterList(map);
    	for(int i=0;i<examineRegisterList.size();i++){
    		ExamineRegister examineRegister = examineRegisterList.get(i);
    		examineRegister.setStateName(super.getSysDataDicContent("WorkState", examineRegister.getState()+""));
    		examineRegister.setExaminePartName(examineRegister.getExaminePart());
    		examineRegister.setPatientSexName(examineRegister.getPatientSex());
    		examineRegister.setAgeUnitName(examineRegister.getAgeUnit());
    		examineRegister.setAreaName(examineRegister.getArea());
    		examineRegister.setExamineTypeName(examineRegister.getExamineType());
    		examineRegister.setStayInsuName(examineRegister.getStayInsu());
    		examineRegister.setExamineItemName(examineRegister.getExamineItem());
    		examineRegister.setExaminePartName(examineRegister.getExaminePart());
    		examineRegister.setRegExamineRoomName(examineRegister.getRegExamineRoom());
    		examineRegister.setExamineRoomName(examineRegister.getExamineRoom());
    		examineRegister.setRegExamineDoctorName(examineRegister.getRegExamineDoctor());
    		examineRegister.setExamineDoctorName(examineRegister.getExamineDoctor());
    		examineRegister.setReqDoctorName(examineRegister.getReqDoctor());
    		examineRegister.setReqOfficeName(examineRegister.getReqOffice());
    		examineRegister.setClinicDiagnose(examineRegister.getClinicDiagnose());
    		examineRegister.setAllergic(examineRegister.getAllergic());
    		examineRegister.setModalityName(examineRegister.getModality());
    		examineRegister.setRegisterSourceName(examineRegister.getRegisterSource());
    		
    		examineRegister.setAfternoonExamName(super.getSysDataDicContent("Enabled", examineRegister.getAfternoonExam()+""));
    		examineRegister.setHaveCallName(super.getSysDataDicContent("Enabled", examineRegister.getHaveCall()+""));
    		examineRegister.setWriteDoctorName(super.getSysUserContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getWriteDoctor()));
    		examineRegister.setReviseDoctorName(super.getSysUserContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getReviseDoctor()));
    		examineRegister.setConsulDocName(super.getSysUserContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getConsulDoc()));
    		examineRegister.setAuditDoctorName(super.getSysUserContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getAuditDoctor()));
    		examineRegister.setReviseReqDoctorName(super.getSysUserContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getReviseReqDoctor()));
    		examineRegister.setAchiveDoctorName(super.getSysUserContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getAchiveDoctor()));
    		examineRegister.setModifyDoctorName(super.getSysUserContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getModifyDoctor()));
    		examineRegister.setChargeFlagName(super.getSysDataDicContent("ChargeFlag", examineRegister.getChargeFlag()+""));
    		resultList.add(examineRegister);
    	}
    	return resultList;
    }
    
    /** 
     * @Title: objectToString 
     * @Description: 实体转String
     * @return String
     */
    private String objectToString(ExamineRegister examineRegister){
    	String xml = "";
		xml = xml+"<ExamineRegiste>";
		xml = xml+("<HisID>"+examineRegister.getHisID()!=null&&!examineRegister.getHisID().equals("")?examineRegister.getHisID():"</HisID>");
		xml = xml+("<PatientName>"+examineRegister.getChineseName()!=null&&!examineRegister.getChineseName().equals("")?examineRegister.getChineseName():"</PatientName>");
		xml = xml+("<PatientSex>"+examineRegister.getPatientSexName()!=null&&!examineRegister.getPatientSexName().equals("")?examineRegister.getPatientSexName():"</PatientSex>");
		xml = xml+"<Age>"+examineRegister.getAge()+examineRegister.getAgeUnitName()+"</Age>";
		xml = xml+("<ExaminePart>"+examineRegister.getExaminePart()!=null&&!examineRegister.getExaminePart().equals("")?examineRegister.getExaminePart():"</ExaminePart>");
		xml = xml+"</ExamineRegiste>";
		return xml;
    }
    
    /** 
     * @Title: compareToDate 
     * @Description: 时间对比
     * @return boolean
     */
    private boolean compareToDate(Map<String,Object> map,ExamineRegister examineRegister) {
        boolean result = true;
        String examineDT = DateUtil.dateToString(examineRegister.getExamineDT(),"yyyy-MM-dd HH:mm:ss");
        String precontractDT = examineRegister.getPrecontractDT();
        if((examineDT!=null&&!examineDT.equals(""))&&(precontractDT!=null&&!precontractDT.equals(""))){
            String advanceSignInTime = map.get("advanceSignInTime")+"";
            String delaySignInTime = map.get("delaySignInTime")+"";
            if((advanceSignInTime!=null&&!advanceSignInTime.equals(""))&&(!advanceSignInTime.equals("0"))&&!advanceSignInTime.startsWith("-")&&(delaySignInTime!=null&&!delaySignInTime.equals(""))&&(!delaySignInTime.equals("0"))&&!delaySignInTime.startsWith("-")){
                long startDate = DateUtil.stringToDate(examineDT,"yyyy-MM-dd HH:mm:ss").getTime();
                long endDate = DateUtil.stringToDate(precontractDT,"yyyy-MM-dd HH:mm:ss").getTime();
                long curStart = new Date().getTime()+Integer.valueOf(advanceSignInTime)*60*1000;
                long curEnd = new Date().getTime()-Integer.valueOf(delaySignInTime)*60*1000;
                if(startDate>curStart||endDate<curEnd){
                    result = false;
                }
            }else if((advanceSignInTime!=null&&!advanceSignInTime.equals(""))&&(!advanceSignInTime.equals("0"))&&!advanceSignInTime.startsWith("-")){
                long startDate = DateUtil.stringToDate(examineDT,"yyyy-MM-dd HH:mm:ss").getTime();
                long curStart = new Date().getTime()+Integer.valueOf(advanceSignInTime)*60*1000;
                if(startDate>curStart){
                    result = false;
                }else{
                    String endDate = DateUtil.dateToString(DateUtil.stringToDate(precontractDT,"yyyy-MM-dd"),"yyyy-MM-dd");
                    String cruDate = DateUtil.dateToString(new Date(),"yyyy-MM-dd");
                    if(!endDate.equals(cruDate)){
                        result = false;
                    }
                }
            }else if((delaySignInTime!=null&&!delaySignInTime.equals(""))&&(!delaySignInTime.equals("0"))&&!delaySignInTime.startsWith("-")){
                long endDate = DateUtil.stringToDate(precontractDT,"yyyy-MM-dd HH:mm:ss").getTime();
                long curEnd = new Date().getTime()-Integer.valueOf(delaySignInTime)*60*1000;
                if(endDate<curEnd){
                    result = false;
                }else{
                    String starDate = DateUtil.dateToString(DateUtil.stringToDate(examineDT,"yyyy-MM-dd"),"yyyy-MM-dd");
                    String cruDate = DateUtil.dateToString(new Date(),"yyyy-MM-dd");
                    if(!starDate.equals(cruDate)){
                        result = false;
                    }
                }
            }else{
                String endDate = DateUtil.dateToString(DateUtil.stringToDate(precontractDT,"yyyy-MM-dd"),"yyyy-MM-dd");
                String cruDate = DateUtil.dateToString(new Date(),"yyyy-MM-dd");
                if(!endDate.equals(cruDate)){
                    result = false;
                }
            }
        }
        
        return result;
    }
    
    /** 
     * @Title: compareToDate 
     * @Description: 时间对比
     * @return boolean
     */
    private boolean compareToDate(String startTime,String endTime) {
        boolean result = true;
        if((startTime!=null&&!startTime.equals(""))&&(endTime!=null&&!endTime.equals(""))){
            long startDate = 0;
            long endDate = 0;
            try{
                startDate = DateUtil.stringToDate(DateUtil.dateToString(new Date(),"yyyy-MM-dd")+" "+startTime,"yyyy-MM-dd HH:mm").getTime();
                endDate = DateUtil.stringToDate(DateUtil.dateToString(new Date(),"yyyy-MM-dd")+" "+endTime,"yyyy-MM-dd HH:mm").getTime();
                long curDate = DateUtil.stringToDate(DateUtil.dateToString(new Date(),"yyyy-MM-dd HH:mm"),"yyyy-MM-dd HH:mm").getTime();
                if(startDate>endDate){
                    endDate = DateUtil.stringToDate(DateUtil.dateToString(DateUtil.getTheDate(new Date(),1), "yyyy-MM-dd")+" "+endTime,"yyyy-MM-dd HH:mm").getTime();
                }
                if(startDate<=curDate&&curDate<=endDate){
                    result = true;
                }else{
                    result = false;
                }
            }catch(Exception e){
                result = false;
            }
        } 
        return result;
    }
    
    /** 
     * @Title: compareToDate 
     * @Description: 时间对比
     * @return boolean
     */
    private boolean compareToDate(String startTime,String endTime,Date examineStart) {
    	// Formats the date with DateUtil's default pattern; the overload below takes its first ten
    	// characters as the day and parses the whole string as "yyyy-MM-dd HH:mm".
    	return this.compareToDate(startTime, endTime, DateUtil.dateToString(examineStart));
    }

    /** 
     * @Title: compareToDate 
     * @Description: 时间对比
     * @return boolean
     */
    private boolean compareToDate(String startTime,String endTime,String examineStart) {
        // Both bounds are built on the examine start's own day, and if start is later than end,
        // the end moves to the next day. "22:00~06:00" matches a 23:15 start but not a 03:00 start
        // on the same date, because that window opens at 22:00. Empty bounds count as a match and
        // any parsing failure as no match.
        boolean result = true;
        if((startTime!=null&&!startTime.equals(""))&&(endTime!=null&&!endTime.equals(""))){
            long startDate = 0;
            long endDate = 0;
            try{
            	String preDate = examineStart.substring(0, 10);
                startDate = DateUtil.stringToDate(preDate+" "+startTime,"yyyy-MM-dd HH:mm").getTime();
                endDate = DateUtil.stringToDate(preDate+" "+endTime,"yyyy-MM-dd HH:mm").getTime();
                long curDate = DateUtil.stringToDate(examineStart,"yyyy-MM-dd HH:mm").getTime();
                if(startDate>endDate){
                    endDate = DateUtil.stringToDate(DateUtil.dateToString(DateUtil.getTheDate(DateUtil.stringToDate(examineStart, "yyyy-MM-dd"),1), "yyyy-MM-dd")+" "+endTime,"yyyy-MM-dd HH:mm").getTime();
                }
                if(startDate<=curDate&&curDate<=endDate){
                    result = true;
                }else{
                    result = false;
                }
            }catch(Exception e){
                result = false;
            }
        } 
        return result;
    }
    /**
    * @Description: 时间+分钟计算
    * @param date 原始时间
    * @param hours 增加分钟数
    * @return Date 增加分钟后时间
    */
    public static Date getTheDate(Date date,int hours){
     // The offset is minutes × 60 × 1000: 90 adds 5,400,000 ms. The product is computed in int
     // before being added to the long, so very large values wrap around.
     long curren = date.getTime();
     curren +=hours*60*1000;
      Date da = new Date(curren);
       return da;
    }
    
    /** 
	* @Title: GetQueueInfo
	* @Description: 门诊队列排队信息获取接口
	* @return String
	*/
	public String GetQueueInfo(String message) {
		// Accepts JSON with OutpatientIds and an optional PageInfo and always returns a JSON
		// string. Code 0 means success and 1 an empty id list. Code -1 covers any exception,
		// including unparsable input or a missing OutpatientIds array.
		logger.info("获取门诊队列排队信息的交易参数为：" + message);

		JSONObject resultObject = new JSONObject();

		try {
			JSONObject paramJson = JSONObject.parseObject(message);
			paramJson.getString("HospId");
			JSONArray outpatientIdArray = paramJson.getJSONArray("OutpatientIds");
			paramJson.getJSONArray("SeqNos");
			paramJson.getJSONArray("ExtParams");
			JSONObject pageInfo = paramJson.getJSONObject("PageInfo");

			
			Map<String, Object> map = Maps.newHashMap();
			// Paging defaults to page 1 with 100 rows when PageInfo is absent. The same object,
			// new or taken from the request, is echoed back with totals added.
			if (pageInfo != null) {
				Integer page = pageInfo.getInteger("PageNo");
				Integer pageSize = pageInfo.getInteger("PageSize");
				map.put("pageStart", page);
				map.put("pageSize", pageSize);
			} else {
				pageInfo = new JSONObject();
				map.put("pageStart", 1);
				map.put("pageSize", 100);
			}

			
			JSONArray QueInfoArray = new JSONArray();
			if (outpatientIdArray.size() <= 0) {
				resultObject.put("Message", "患者门诊id集合不能为空！");
				resultObject.put("Code", 1);
				return resultObject.toJSONString();
			}
			
			JSONObject ExtItems = null;
			int pageTotal = 0;
			String arrayToString = StringUtil.jsonArrayToString(outpatientIdArray, ",");
			// Today's bounds and the comma-joined outpatient numbers go into the map passed to
			// findPatientByOutPatientNo.
			map.put("startTime", DateUtil.dateToString(new Date(), "yyyy-MM-dd")+" 00:00:00");
			map.put("endTime", DateUtil.dateToString(new Date(), "yyyy-MM-dd")+" 23:59:59");
			map.put("outPatientNos", arrayToString);
			PageInfo<ExamineRegister> examineRegisterPageInfo = patientListService.findPatientByOutPatientNo(map);
			List<ExamineRegister> examineRegisterList = examineRegisterPageInfo.getList();
			for (int i = 0; i < examineRegisterList.size(); i++) {

				JSONObject QueInfoObject = new JSONObject();
				JSONObject ExtItems2 = null;
				ExamineRegister examineRegister = examineRegisterList.get(i);
				// Marks the register before getReckonWaitCount counts, in mode "2", how many wait
				// ahead of it.
				examineRegister.setIsBefore(Constants.INT_ONE);
				
				String QueNo = examineRegister.getPrefixQueue();

				Long queueWaitCount = patientListService.getReckonWaitCount(examineRegister, "2");
				
				QueInfoObject.put("QueNo", QueNo);
				QueInfoObject.put("QueCount", queueWaitCount);
				
				// The shared map gains this register's hospital, department, examine type and room
				// type "1" to fetch the current patients. The keys persist into the next iteration
				// but are overwritten each time. The first result supplies CurNo and CurPatient,
				// and no result leaves both null.
				map.put("hospitalID", examineRegister.getHospitalID());
				map.put("departmentID", examineRegister.getDepartmentID());
				map.put("examineType", examineRegister.getExamineType());
				map.put("examineRoomType", "1");
				// 获取当前就诊信息
				List<ExamineRegister> checkingStudyInfos = patientListService.findAllPage(map);
							
				if (checkingStudyInfos.size() <= 0) {
					QueInfoObject.put("CurNo", null);
					QueInfoObject.put("CurPatient", null);
				} else {
					// 获取当前就诊信息
					ExamineRegister checkingStudyInfo = checkingStudyInfos.get(0);
					QueInfoObject.put("CurNo", checkingStudyInfo.getPrefixQueue());
					QueInfoObject.put("CurPatient", checkingStudyInfo.getChineseName());
					
				}
				// States from 80 to 160 inclusive report QueStatus 2, and any other state reports
				// 1.
				int QueStatus = 1;
				// 判断状态是否符合
				if (80 <= examineRegister.getState() && examineRegister.getState() <= 160) {
					// 已就诊
					QueStatus = 2;
				} else {
					// 未就诊
					QueStatus = 1;
				}
				QueInfoObject.put("QueStatus", QueStatus);
				QueInfoObject.put("DeptId", examineRegister.getDepartmentID()); // 科室id
				QueInfoObject.put("DeptName", getSessionSysDepartmentContent(examineRegister.getDepartmentID())); // 科室名称
				QueInfoObject.put("RoomName", examineRegister.getExamineRoom()); // 队列名称 ？
				QueInfoObject.put("DrId", examineRegister.getExamineDoctorID()); // 医生id
				QueInfoObject.put("DrName", examineRegister.getExamineType());// 医生名字 ？
				QueInfoObject.put("ExtItems", ExtItems2);

				// Total ends up as the number of rows on this page and is absent when no row is
				// found, while TotalCnt is the number of ids requested; 3 ids with 2 registers
				// found today give Total 2 and TotalCnt 3.
				pageTotal++;
				pageInfo.put("Total", pageTotal);
				QueInfoArray.add(QueInfoObject);
			}

			pageInfo.put("TotalCnt", outpatientIdArray.size());

			resultObject.put("QueInfos", QueInfoArray);
			resultObject.put("ExtItems", ExtItems);
			resultObject.put("PageInfo", pageInfo);
			resultObject.put("Message", "执行成功");
			resultObject.put("Code", 0);
		} catch (Exception e) {
			resultObject.put("Message", "系统出错！");
			resultObject.put("Code", -1);
			e.printStackTrace();
		}

		return resultObject.toJSONString();
	}

    
}
