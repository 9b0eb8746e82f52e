/*
 * Serves a case-query screen: it reads examination records through CasesQueryMapper, pages some of
 * them with PageHelper, and fills each record's display-name fields before returning it. The list
 * and detail readers share one pattern: they copy raw values into the matching Name fields and
 * resolve hospitals, departments and coded flags through BaseService lookups, while
 * ReportWriteService adds biopsy label text. Most other methods pass a map, an ID array or a
 * record straight to the mapper to count, update print flags or write reports, and updateReports
 * is the one method that groups two writes in a single transaction. The charge methods call
 * MirthUitl only when baseService.getMirth() returns 1. The dictionary and doctor helpers turn
 * comma-separated ID strings into arrays before querying, and one overload filters the rows again
 * in memory.
 */
package com.elrenia.service.casesquery.impl;

import com.elrenia.bean.casesquery.CasesQuery;
import com.elrenia.bean.casesquery.HistoryReport;
import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.sys.SysConfigTable;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.casesquery.CasesQueryMapper;
import com.elrenia.service.casesquery.CasesQueryService;
import com.elrenia.service.reportwrite.ReportWriteService;
import com.elrenia.service.sys.SysConfigTableService;
import com.elrenia.util.MirthUitl;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CasesQueryServiceImpl implements CasesQueryService {

    /**
     * Every query and update in this class runs through this mapper. The Map arguments are handed
     * to it unchanged, so the key names callers put in them must match what its statements read.
     */
    @Resource
    private CasesQueryMapper casesQueryMapper;
    /**
     * Used for biopsy label text looked up by examination ID, which the list readers request once
     * per row.
     */
    @Resource
    private ReportWriteService reportWriteService;
    /**
     * Supplies the configuration tables ordered by user ID that findPageList adds to the query map
     * before paging.
     */
    @Resource
    private SysConfigTableService sysConfigTableService;
    /**
     * Source of all display names here: hospital and department names, system and department
     * dictionary lookups, template names, getEndoscapicNOs values, the session user, and the
     * getMirth switch and department parameters used by the charge methods.
     */
    @Resource
    private BaseService baseService;

    /**
     * Writes the two timing lines in findPageList.
     */
    private static final Log logger = LogFactory.getLog(CasesQueryServiceImpl.class);
    /**
     * Returns one page of case rows with display fields filled. The map must hold pageStart and
     * pageSize values whose toString parses as an int; a missing key throws a NullPointerException
     * and non-numeric text throws NumberFormatException. The map also carries the filter keys the
     * list query reads, and this method changes it by adding configTables.
     */
    @Override
    public PageInfo<CasesQuery> findPageList(Map<String, Object> map) {

        // The configuration lookup receives the same request map, so whatever user key it reads
        // must already be in the map.
        List<SysConfigTable> configTables = sysConfigTableService.getSysConfigTableOrderByUserID(map);
        // Stored in the same map the mapper receives, so the list query can read the tables under
        // the key configTables; it has to be added before the paged query runs.
        map.put("configTables", configTables);
        // First timing mark: b minus a covers the configuration lookup and the paged query, and c
        // minus b covers the name-filling loop.
        Long a = System.currentTimeMillis();
        //指定页码
        int pageStart = Integer.parseInt(map.get("pageStart").toString());
        // 分页执行查询返回结果
        PageInfo<CasesQuery> pageInfo = PageHelper.startPage(pageStart+1,
                Integer.parseInt(map.get("pageSize").toString())).
                doSelectPageInfo(() -> casesQueryMapper.findPageList(map));
        // PageHelper.startPage is called with pageStart+1 because callers send a zero-based page
        // index while PageHelper counts pages from one. For example, pageStart 0 with pageSize 20
        // asks for page 1 (rows 1 to 20), and pageStart 2 gives rows 41 to 60. The list taken from
        // pageInfo is changed in place below, so the returned page carries the filled rows.
        List<CasesQuery> list = pageInfo.getList();
        Long b = System.currentTimeMillis();
        logger.info("病例查询列表查询："+(b-a));
        // An empty or null page skips the dictionary loads and the loop, and the page info is
        // returned with its totals only.
        if(list!=null&&list.size()>0){
            // The four system dictionaries are read once per page and passed into every row lookup
            // below, so they are not fetched again for each row.
            List<SysDataDic> workStateList = baseService.getSessionSysDataDicList("WorkState");
            List<SysDataDic> enabledList = baseService.getSessionSysDataDicList("Enabled");
            List<SysDataDic> printFlagList = baseService.getSessionSysDataDicList("PrintFlag");
            List<SysDataDic> chargeFlagList = baseService.getSessionSysDataDicList("ChargeFlag");
            // Each row costs several BaseService lookups, one ReportWriteService call and one
            // getEndoscapicNOs call, so the work in this loop grows with pageSize.
            for (int i = 0; i < list.size(); i++) {
                CasesQuery casesQuery = list.get(i);
                // Both IDs are reused for the hospital and department names and for the
                // department-level dictionary lookups of the same row.
                Long hospitalID = casesQuery.getHospitalID();
                Long departmentID = casesQuery.getDepartmentID();
                //特殊字段内容的显示，在这里不做内容代替
                list.get(i).setPatientSexName(casesQuery.getPatientSex());
                list.get(i).setInsuKindName(casesQuery.getInsuKind());

                // Hospital and department are the only names in this block resolved by ID; the
                // other Name setters around them just receive the stored value unchanged.
                list.get(i).setHospitalName(baseService.getSessionSysHospitalContent(hospitalID));
                list.get(i).setDepartmentName(baseService.getSessionSysDepartmentContent(departmentID));
                list.get(i).setAgeUnitName(casesQuery.getAgeUnit());
                list.get(i).setAreaName(casesQuery.getArea());
                list.get(i).setExamineTypeName(casesQuery.getExamineType());
                list.get(i).setStayInsuName(casesQuery.getStayInsu());
                list.get(i).setExamineItemName(casesQuery.getExamineItem());
                list.get(i).setExamineRoomName(casesQuery.getExamineRoom());
                list.get(i).setExamineDoctorName(casesQuery.getExamineDoctor());
                list.get(i).setReqDoctorName(casesQuery.getReqDoctor());
                list.get(i).setReqOfficeName(casesQuery.getReqOffice());
                list.get(i).setClinicDiagnose(casesQuery.getClinicDiagnose());
                list.get(i).setAllergic(casesQuery.getAllergic());
                list.get(i).setModalityName(casesQuery.getModality());
                list.get(i).setRegisterName(casesQuery.getRegister());
                list.get(i).setExaminePartName(casesQuery.getExaminePart());
                list.get(i).setWriteDoctorName(casesQuery.getWriteDoctor());
                list.get(i).setConsulDocName(casesQuery.getConsulDoc());
                list.get(i).setAuditDoctorName(casesQuery.getAuditDoctor());
                list.get(i).setReviseDoctorName(casesQuery.getReviseDoctor());

                // When the age unit is text, the + joins the two values into one string: an age of
                // 35 and a unit of 岁 give 35岁, and a null age would show as the text null in front
                // of the unit.
                list.get(i).setAgeAndUnitName(casesQuery.getAge()+casesQuery.getAgeUnit());
                // TrackingTags is looked up at hospital level only, without the department ID, and
                // a comma is passed as the separator argument for the stored trace-flag value.
                list.get(i).setTraceFlagName(baseService.getSessionSysDepDataDicContentSplit(hospitalID,"TrackingTags",casesQuery.getTraceFlag(),","));

                // Appending an empty string turns the state into the dictionary key text. If the
                // getter returns null, the key becomes the text null rather than throwing.
                list.get(i).setStateName(baseService.getSessionSysDataDicContent("WorkState",casesQuery.getState()+"",
                        workStateList));

                // SpecialFlag, PrintFlag and ChargeFlag use the same key-text conversion, each
                // against its own list loaded before the loop; SpecialFlag reads from the Enabled
                // dictionary.
                list.get(i).setSpecialFlagName(baseService.getSessionSysDataDicContent("Enabled",casesQuery.getSpecialFlag()+"",
                        enabledList));
                list.get(i).setPrintFlagName(baseService.getSessionSysDataDicContent("PrintFlag",casesQuery.getPrintFlag()+"",
                        printFlagList));
                list.get(i).setChargeFlagName(baseService.getSessionSysDataDicContent("ChargeFlag",casesQuery.getChargeFlag()+"",
                        chargeFlagList));
                // Biopsy label text comes from ReportWriteService by examination ID, with one call
                // per row.
                list.get(i).setBiopsylabelList(reportWriteService.findStudyInfoBiopsylabelString(casesQuery.getExamineID()));

                //patientFlag
                list.get(i).setPatientFlagName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID,
                        "PatientFlag", casesQuery.getPatientFlag() ));

                //内镜号
                list.get(i).setEndoscapicNO(baseService.getEndoscapicNOs(casesQuery.getExamineID()));

            }
        }
        // Second timing mark. Both log lines share the same text, so the first figure is the query
        // time and the second is the name-filling time.
        Long c = System.currentTimeMillis();
        logger.info("病例查询列表查询："+(c-b));
        // The returned PageInfo keeps PageHelper's totals and page numbers together with the
        // filled rows.
        return pageInfo;
    }

    /**
     * Delegates with the given filter map. Nothing here ties it to findPageList, so callers must
     * pass the same filter keys to get a count that agrees with the page.
     */
    @Override
    public Map<String, Object> findPageCount(Map<String, Object> map) {
        return casesQueryMapper.findPageCount(map);
    }

    /**
     * Loads one examination by ID and fills its display fields. Unlike findPageList, every system
     * dictionary lookup here uses the two-argument form without a preloaded list.
     */
    @Override
    public ExamineRegister findPageByExamineID(Long examineID) {
        // If the mapper returns null for an unknown ID, the first setter below throws a
        // NullPointerException; findIsIdExisted can check the ID beforehand.
        ExamineRegister examineRegister = casesQueryMapper.findPageByExamineID(examineID);
        //性别
        examineRegister.setPatientSexName(examineRegister.getPatientSex());
        //婚姻
        examineRegister.setMarriedName(examineRegister.getMarried());
        //保险类型
        examineRegister.setInsuKindName(examineRegister.getInsuKind());
        //病人身份
        examineRegister.setPatientIdentityName(examineRegister.getPatientIdentity());
        //医院
        examineRegister.setHospitalName(baseService.getSessionSysHospitalContent(examineRegister.getHospitalID()));
        examineRegister.setDepartmentName(baseService.getSessionSysDepartmentContent(examineRegister.getDepartmentID()));
        //年龄单位
        examineRegister.setAgeUnitName(examineRegister.getAgeUnit());
        //地区
        examineRegister.setAreaName(examineRegister.getArea());
        //收费类型
        examineRegister.setExamineTypeName(examineRegister.getExamineType());
        //留住标志
        examineRegister.setStayInsuName(examineRegister.getStayInsu());
        //检查项目
        examineRegister.setExamineItemName(examineRegister.getExamineItem());
        //申请房间
        examineRegister.setRegExamineRoomName(examineRegister.getRegExamineRoom());
        //检查房间
        examineRegister.setExamineRoomName(examineRegister.getExamineRoom());
        //登记医生
        examineRegister.setRegExamineDoctorName(examineRegister.getRegExamineDoctor());
        //检查医生
        examineRegister.setExamineDoctorName(examineRegister.getExamineDoctor());
        //申请医生
        examineRegister.setReqDoctorName(examineRegister.getReqDoctor());
        //申请科室
        examineRegister.setReqOfficeName(examineRegister.getReqOffice());
        //临床诊断
        examineRegister.setClinicDiagnose(examineRegister.getClinicDiagnose());
        //过敏
        examineRegister.setAllergic(examineRegister.getAllergic());
        //设备
        examineRegister.setModalityName(examineRegister.getModality());

        // Trace tags resolve per hospital only, while trace confirmation, patient type and patient
        // flag below are resolved per hospital and department.
        examineRegister.setTraceFlagName(baseService.getSessionSysDepDataDicContentSplit(examineRegister.getHospitalID(),
                "TrackingTags", examineRegister.getTraceFlag() , ","));

        examineRegister.setTraceConfirmName(baseService.getSessionSysDepDataDicContent(examineRegister.getHospitalID(),
                examineRegister.getDepartmentID(), "TrackingResult", examineRegister.getTraceConfirm()));

        // IsDeveloped, AfternoonExam, HaveCall and SpecialFlag all map through the Enabled
        // dictionary after being converted to key text.
        examineRegister.setIsDevelopedName(baseService.getSessionSysDataDicContent("Enabled", examineRegister.getIsDeveloped() + ""));

        examineRegister.setImageStateName(baseService.getSessionSysDataDicContent("ImageState", examineRegister.getImageState() + ""));
        //登记来源
        examineRegister.setRegisterSourceName(examineRegister.getRegisterSource());
        //流程状态
        examineRegister.setStateName(baseService.getSessionSysDataDicContent("WorkState", examineRegister.getState()+ ""));
        //登记者
        examineRegister.setRegisterName(examineRegister.getRegister());
        //下午检查
        examineRegister.setAfternoonExamName(baseService.getSessionSysDataDicContent("Enabled", examineRegister.getAfternoonExam() + ""));
        //离院叫回
        examineRegister.setHaveCallName(baseService.getSessionSysDataDicContent("Enabled", examineRegister.getHaveCall() + ""));
        //预约来源
        examineRegister.setRegSourceName(examineRegister.getRegSource());
        //特殊标志
        examineRegister.setSpecialFlagName(baseService.getSessionSysDataDicContent("Enabled", examineRegister.getSpecialFlag() + ""));
        //病人类型
        examineRegister.setPatientTypeName(baseService.getSessionSysDepDataDicContent(examineRegister.getHospitalID(),
                examineRegister.getDepartmentID(), "PatientType", examineRegister.getPatientType()));
        //打印标志
        examineRegister.setPrintFlagName(baseService.getSessionSysDataDicContent("PrintFlag", examineRegister.getPrintFlag() + ""));
        //收费标志
        examineRegister.setChargeFlagName(baseService.getSessionSysDataDicContent("ChargeFlag", examineRegister.getChargeFlag() + ""));
        //检查部位
        examineRegister.setExaminePartName(examineRegister.getExaminePart());
        //记录者
        examineRegister.setWriteDoctorName(examineRegister.getWriteDoctor());
        //接诊医生
        examineRegister.setConsulDocName(examineRegister.getConsulDoc());
        //签发
        examineRegister.setAuditDoctorName(examineRegister.getAuditDoctor());
        //修改医生
        examineRegister.setReviseDoctorName(examineRegister.getReviseDoctor());
        // IsMasculineName gets the raw stored value here, whereas findPageListById resolves it
        // through the Masculine dictionary.
        examineRegister.setIsMasculineName(examineRegister.getIsMasculine());

        //patientFlag
        examineRegister.setPatientFlagName(baseService.getSessionSysDepDataDicContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(),
                "PatientFlag", examineRegister.getPatientFlag() ));


        // Returns the same instance the mapper produced, now carrying both the raw and the display
        // fields.
        return examineRegister;
    }

    /**
     * Runs the same mapper query as findPageByExamineID but fills no display fields, for callers
     * that need only the stored values.
     */
    @Override
    public ExamineRegister findSingleByExamineID(Long examineID) {
        return casesQueryMapper.findPageByExamineID(examineID);
    }

    /**
     * Loads the examinations named in the ID array and fills each one much like
     * findPageByExamineID, with the differences noted below plus the report template name.
     */
    @Override
    public List<ExamineRegister> findPageListById(Long[] arrayList) {
        // Rows are added to a new list in the mapper's order, but the objects are the mapper's
        // own, changed in place.
        List<ExamineRegister> resultList = Lists.newArrayList();
        List<ExamineRegister> list = casesQueryMapper.findPageListById(arrayList);
        // An empty mapper result gives an empty list; the handling of an empty or null ID array
        // depends on the mapper statement.
        for(int i=0;i<list.size();i++){
            ExamineRegister examineRegister = list.get(i);
            //性别
            examineRegister.setPatientSexName(examineRegister.getPatientSex());
            //婚姻
            examineRegister.setMarriedName(examineRegister.getMarried());
            //保险类型
            examineRegister.setInsuKindName(examineRegister.getInsuKind());
            //病人身份
            examineRegister.setPatientIdentityName(examineRegister.getPatientIdentity());
            //医院
            examineRegister.setHospitalName(baseService.getSysHospitalContent(examineRegister.getHospitalID()));
            // The hospital name just above comes from getSysHospitalContent rather than the
            // session variant used in the other readers, while the department name still uses the
            // session lookup.
            examineRegister.setDepartmentName(baseService.getSessionSysDepartmentContent(examineRegister.getDepartmentID()));
            //年龄单位
            examineRegister.setAgeUnitName(examineRegister.getAge()+examineRegister.getAgeUnit());
            //地区
            examineRegister.setAreaName(examineRegister.getArea());
            //收费类型
            examineRegister.setExamineTypeName(examineRegister.getExamineType());
            //留住标志
            examineRegister.setStayInsuName(examineRegister.getStayInsu());
            //检查项目
            examineRegister.setExamineItemName(examineRegister.getExamineItem());
            //申请房间
            examineRegister.setRegExamineRoomName(examineRegister.getRegExamineRoom());
            //检查房间
            examineRegister.setExamineRoomName(examineRegister.getExamineRoom());
            //登记医生
            examineRegister.setRegExamineDoctorName(examineRegister.getRegExamineDoctor());
            //检查医生
            examineRegister.setExamineDoctorName(examineRegister.getExamineDoctor());
            //申请医生
            examineRegister.setReqDoctorName(examineRegister.getReqDoctor());
            //申请科室
            examineRegister.setReqOfficeName(examineRegister.getReqOffice());
            //临床诊断
            examineRegister.setClinicDiagnose(examineRegister.getClinicDiagnose());
            //过敏
            examineRegister.setAllergic(examineRegister.getAllergic());
            //设备
            examineRegister.setModalityName(examineRegister.getModality());

            // From here on, the dictionary handling matches findPageByExamineID. The age-unit
            // field above holds age followed by unit instead of the unit alone.
            examineRegister.setTraceFlagName(baseService.getSessionSysDepDataDicContentSplit(examineRegister.getHospitalID(),
                    "TrackingTags", examineRegister.getTraceFlag() , ","));

            examineRegister.setTraceConfirmName(baseService.getSessionSysDepDataDicContent(examineRegister.getHospitalID(),
                    examineRegister.getDepartmentID(), "TrackingResult", examineRegister.getTraceConfirm()));
            examineRegister.setIsDevelopedName(baseService.getSessionSysDataDicContent("Enabled", examineRegister.getIsDeveloped() + ""));
            examineRegister.setImageStateName(baseService.getSessionSysDataDicContent("ImageState", examineRegister.getImageState() + ""));
            //登记来源
            examineRegister.setRegisterSourceName(examineRegister.getRegisterSource());
            //流程状态
            examineRegister.setStateName(baseService.getSessionSysDataDicContent("WorkState", examineRegister.getState()+ ""));
            //登记者
            examineRegister.setRegisterName(examineRegister.getRegister());
            //下午检查
            examineRegister.setAfternoonExamName(baseService.getSessionSysDataDicContent("Enabled", examineRegister.getAfternoonExam() + ""));
            //离院叫回
            examineRegister.setHaveCallName(baseService.getSessionSysDataDicContent("Enabled", examineRegister.getHaveCall() + ""));
            //预约来源
            examineRegister.setRegSourceName(examineRegister.getRegSource());
            //特殊标志
            examineRegister.setSpecialFlagName(baseService.getSessionSysDataDicContent("Enabled", examineRegister.getSpecialFlag() + ""));
            //病人类型
            examineRegister.setPatientTypeName(baseService.getSessionSysDepDataDicContent(examineRegister.getHospitalID(),
                    examineRegister.getDepartmentID(), "PatientType", examineRegister.getPatientType()));
            //打印标志
            examineRegister.setPrintFlagName(baseService.getSessionSysDataDicContent("PrintFlag", examineRegister.getPrintFlag() + ""));
            //收费标志
            examineRegister.setChargeFlagName(baseService.getSessionSysDataDicContent("ChargeFlag", examineRegister.getChargeFlag() + ""));
            //检查部位
            examineRegister.setExaminePartName(examineRegister.getExaminePart());
            //记录者
            examineRegister.setWriteDoctorName(examineRegister.getWriteDoctor());
            //接诊医生
            examineRegister.setConsulDocName(examineRegister.getConsulDoc());
            //签发
            examineRegister.setAuditDoctorName(examineRegister.getAuditDoctor());
            //修改医生
            examineRegister.setReviseDoctorName(examineRegister.getReviseDoctor());
            // Masculine is resolved through its own dictionary, with the stored value passed
            // directly as the key and no string conversion.
            examineRegister.setIsMasculineName(baseService.getSessionSysDataDicContent("Masculine", examineRegister.getIsMasculine()));

            //patientFlag
            examineRegister.setPatientFlagName(baseService.getSessionSysDepDataDicContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(),
                    "PatientFlag", examineRegister.getPatientFlag() ));

            //模板
            examineRegister.setWriteTemplateName(baseService.getTemplateNameById(examineRegister.getWriteTemplateID()));

            // The template name is set from BaseService by template ID just above, before the row
            // is added.
            resultList.add(examineRegister);
        }
        return resultList;
    }

    /**
     * Reports whether any row matches the ID: a count of 0 gives false, and any other count, such
     * as 1 or 2, gives true.
     */
    @Override
    public boolean findIsIdExisted(Long examineID) {
        boolean result = true;
        Long count = casesQueryMapper.findIsIdExisted(examineID);
        // The Long count is unboxed for the comparison, so a null count from the mapper would
        // throw a NullPointerException here.
        if(count==0){
            result = false;
        }
        return result;
    }

    /**
     * Sets the state of one examination without looking at the current state; findOldState reads
     * that value if a caller needs it first.
     */
    @Override
    public void updateState(Long examineID, Integer state) {
        Map<String ,Object> map =  Maps.newHashMap();
        // The mapper statement receives exactly these two keys, so renaming either one here needs
        // the same change in the mapper.
        map.put("examineID",examineID);
        map.put("state",state);
        casesQueryMapper.updateState(map);
    }

    /**
     * Returns the stored state as the mapper gives it, with no dictionary lookup.
     */
    @Override
    public Integer findOldState(Long examineID) {
        return casesQueryMapper.findOldState(examineID);
    }

    /**
     * Pairs with updateReportLockFlag below: this method reads the lock flag for one examination,
     * and that one writes it from a map.
     */
    @Override
    public Integer findOldReportLockFlag(Long examineID) {
        return casesQueryMapper.findOldReportLockFlag(examineID);
    }

    @Override
    public void updateReportLockFlag(Map<String, Object> map) {
        casesQueryMapper.updateReportLockFlag(map);
    }

    /**
     * Both updates run in one Spring transaction, and rollbackFor = Exception.class rolls back on
     * checked exceptions too. A failure in the study-info update therefore also undoes the report
     * update. The annotation takes effect only when the method is called through the Spring proxy.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateReports(Map<String, Object> map) {
        // Reports are written first and study infos second, both from the same map.
        casesQueryMapper.updateReports(map);
        casesQueryMapper.updateStudyInfos(map);
    }

    /**
     * Loads every matching examination without paging and fills each row, so the result size and
     * the number of lookups grow with the whole filter result.
     */
    @Override
    public List<ExamineRegister> findAllPageList(Map<String, Object> map) {
        List<ExamineRegister> resultList = Lists.newArrayList();
        List<ExamineRegister> list = casesQueryMapper.findAllPageList(map);
        for(int i=0;i<list.size();i++){
            ExamineRegister examineRegister = list.get(i);
            //性别
            examineRegister.setPatientSexName(examineRegister.getPatientSex());
            //婚姻
            examineRegister.setMarriedName(examineRegister.getMarried());
            //保险类型
            examineRegister.setInsuKindName(examineRegister.getInsuKind());
            //病人身份
            examineRegister.setPatientIdentityName(examineRegister.getPatientIdentity());
            //医院
            examineRegister.setHospitalName(baseService.getSessionSysHospitalContent(examineRegister.getHospitalID()));
            examineRegister.setDepartmentName(baseService.getSessionSysDepartmentContent(examineRegister.getDepartmentID()));
            //年龄单位
            examineRegister.setAgeUnitName(examineRegister.getAge()+examineRegister.getAgeUnit());
            //地区
            examineRegister.setAreaName(examineRegister.getArea());
            //收费类型
            examineRegister.setExamineTypeName(examineRegister.getExamineType());
            //留住标志
            examineRegister.setStayInsuName(examineRegister.getStayInsu());
            //检查项目
            examineRegister.setExamineItemName(examineRegister.getExamineItem());
            //申请房间
            examineRegister.setRegExamineRoomName(examineRegister.getRegExamineRoom());
            //检查房间
            examineRegister.setExamineRoomName(examineRegister.getExamineRoom());
            //登记医生
            examineRegister.setRegExamineDoctorName(examineRegister.getRegExamineDoctor());
            //检查医生
            examineRegister.setExamineDoctorName(examineRegister.getExamineDoctor());
            //申请医生
            examineRegister.setReqDoctorName(examineRegister.getReqDoctor());
            //申请科室
            examineRegister.setReqOfficeName(examineRegister.getReqOffice());
            //临床诊断
            examineRegister.setClinicDiagnose(examineRegister.getClinicDiagnose());
            //过敏
            examineRegister.setAllergic(examineRegister.getAllergic());
            //设备
            examineRegister.setModalityName(examineRegister.getModality());

            examineRegister.setTraceFlagName(baseService.getSessionSysDepDataDicContentSplit(examineRegister.getHospitalID(),
                    "TrackingTags", examineRegister.getTraceFlag() , ","));

            examineRegister.setTraceConfirmName(baseService.getSessionSysDepDataDicContent(examineRegister.getHospitalID(),
                    examineRegister.getDepartmentID(), "TrackingResult", examineRegister.getTraceConfirm()));
            examineRegister.setIsDevelopedName(baseService.getSessionSysDataDicContent("Enabled", examineRegister.getIsDeveloped() + ""));
            examineRegister.setImageStateName(baseService.getSessionSysDataDicContent("ImageState", examineRegister.getImageState() + ""));
            //登记来源
            examineRegister.setRegisterSourceName(examineRegister.getRegisterSource());
            //流程状态
            examineRegister.setStateName(baseService.getSessionSysDataDicContent("WorkState", examineRegister.getState()+ ""));
            //登记者
            examineRegister.setRegisterName(examineRegister.getRegister());
            //下午检查
            examineRegister.setAfternoonExamName(baseService.getSessionSysDataDicContent("Enabled", examineRegister.getAfternoonExam() + ""));
            //离院叫回
            examineRegister.setHaveCallName(baseService.getSessionSysDataDicContent("Enabled", examineRegister.getHaveCall() + ""));
            //预约来源
            examineRegister.setRegSourceName(examineRegister.getRegSource());
            //特殊标志
            examineRegister.setSpecialFlagName(baseService.getSessionSysDataDicContent("Enabled", examineRegister.getSpecialFlag() + ""));
            //病人类型
            examineRegister.setPatientTypeName(baseService.getSessionSysDepDataDicContent(examineRegister.getHospitalID(),
                    examineRegister.getDepartmentID(), "PatientType", examineRegister.getPatientType()));
            //打印标志
            examineRegister.setPrintFlagName(baseService.getSessionSysDataDicContent("PrintFlag", examineRegister.getPrintFlag() + ""));
            //收费标志
            examineRegister.setChargeFlagName(baseService.getSysDataDicContent("ChargeFlag", examineRegister.getChargeFlag() + ""));
            //检查部位
            examineRegister.setExaminePartName(examineRegister.getExaminePart());
            //记录者
            examineRegister.setWriteDoctorName(examineRegister.getWriteDoctor());
            //接诊医生
            examineRegister.setConsulDocName(examineRegister.getConsulDoc());
            //签发
            examineRegister.setAuditDoctorName(examineRegister.getAuditDoctor());
            //修改医生
            examineRegister.setReviseDoctorName(examineRegister.getReviseDoctor());
            // IsMasculineName is copied raw here, as in findPageByExamineID, and the charge flag
            // above uses getSysDataDicContent instead of the session variant.
            examineRegister.setIsMasculineName(examineRegister.getIsMasculine());
            //模板
            examineRegister.setWriteTemplateName(baseService.getTemplateNameById(examineRegister.getWriteTemplateID()));
            // Biopsy label text is added per row, as in findPageList; findPageListById does not
            // set it.
            examineRegister.setBiopsylabelList(reportWriteService.findStudyInfoBiopsylabelString(examineRegister.getExamineID()));

            examineRegister.setPatientFlagName(baseService.getSessionSysDepDataDicContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(),
                    "PatientFlag", examineRegister.getPatientFlag() ));

            // Each filled row goes into a new list in the mapper's order.
            resultList.add(examineRegister);
        }
        return resultList;
    }

    @Override
    public void updateStudyInfo(Map<String, Object> map) {
        casesQueryMapper.updateStudyInfo(map);
    }

    @Override
    public void updateAdditionalInspection(Map<String, Object> map) {
        casesQueryMapper.updateAdditionalInspection(map);
    }

    /**
     * updateReport and updateOldReport take a whole ExamineRegister, so the mapper reads the
     * record's fields instead of map keys.
     */
    @Override
    public void updateReport(ExamineRegister examineRegister) {
        casesQueryMapper.updateReport(examineRegister);
    }

    @Override
    public void updateOldReport(ExamineRegister findExamineRegister) {
        casesQueryMapper.updateOldReport(findExamineRegister);
    }

    /**
     * Pages history reports using the same zero-based pageStart convention as findPageList, then
     * fills a few display fields in place; pageStart and pageSize must be present and numeric.
     */
    @Override
    public PageInfo<HistoryReport> findHistoryByHisID(Map<String, Object> map) {
        //指定页码
        int pageStart = Integer.parseInt(map.get("pageStart").toString());
        // 分页执行查询返回结果
        PageInfo<HistoryReport> pageInfo = PageHelper.startPage(pageStart+1,
                Integer.parseInt(map.get("pageSize").toString())).
                doSelectPageInfo(()-> casesQueryMapper.findHistoryByHisID(map));
        List<HistoryReport> list = pageInfo.getList();
        // The instance created here is replaced on the loop's first pass; it only gives the loop
        // variable a starting value.
        HistoryReport examineRegister = new HistoryReport();
        for (int i = 0; i < list.size(); i++) {
            examineRegister = list.get(i);

            //特殊字段内容的显示，在这里不做内容代替
            list.get(i).setPatientSexName(examineRegister.getPatientSex());
            list.get(i).setAgeUnitName(examineRegister.getAgeUnit());
            list.get(i).setExamineTypeName(examineRegister.getExamineType());
            list.get(i).setStayInsuName(examineRegister.getStayInsu());
            list.get(i).setExamineItemName(examineRegister.getExamineItem());

            // Only the state is resolved through a dictionary, using the two-argument lookup; the
            // other Name fields take the stored values.
            list.get(i).setStateName(baseService.getSessionSysDataDicContent("WorkState",examineRegister.getState()+""));
            list.get(i).setExaminePartName(examineRegister.getExaminePart());
            list.get(i).setExamineDoctorName(examineRegister.getExamineDoctor());

        }

        // The returned page holds the same rows that were filled above, along with PageHelper's
        // totals.
        return pageInfo;
    }

    /**
     * Counts history rows for the given map without paging, so it ignores pageStart and pageSize.
     */
    @Override
    public Long findHistoryCountByHisID(Map<String, Object> map) {
        return casesQueryMapper.findHistoryCountByHisID(map);
    }

    /**
     * Returns only examination IDs for printing everything, not full records.
     */
    @Override
    public List<Long> findListForPrintAll(Map<String, Object> map) {
        return casesQueryMapper.findListForPrintAll(map);
    }

    /**
     * The counts in this group take an array of examination IDs and return the mapper's count
     * unchanged; the counts named with All take a filter map instead.
     */
    @Override
    public Long findUnFinishedCount(Long[] arrayList) {
        return casesQueryMapper.findUnFinishedCount(arrayList);
    }

    @Override
    public Long findAlreadyPrintCount(Long[] arrayList) {
        return casesQueryMapper.findAlreadyPrintCount(arrayList);
    }

    @Override
    public Long findCouldPrintCount(Long[] arrayList) {
        return casesQueryMapper.findCouldPrintCount(arrayList);
    }

    /**
     * Map-based counterpart of findUnFinishedCount: it counts over the filter keys in the map
     * instead of a fixed ID array.
     */
    @Override
    public Long findAllUnFinishedCount(Map<String, Object> map) {
        return casesQueryMapper.findAllUnFinishedCount(map);
    }

    @Override
    public Long findAllAlreadyPrintCount(Map<String, Object> map) {
        return casesQueryMapper.findAllAlreadyPrintCount(map);
    }

    @Override
    public Long findAllCouldPrintCount(Map<String, Object> map) {
        return casesQueryMapper.findAllCouldPrintCount(map);
    }

    /**
     * Writes the print flag using the fields of the given record.
     */
    @Override
    public void setPrintFlag(ExamineRegister examineRegister) {
        casesQueryMapper.setPrintFlag(examineRegister);
    }

    @Override
    public void updateAdditionalInspectionOther(Map<String, Object> map) {
        casesQueryMapper.updateAdditionalInspectionOther(map);
    }

    /**
     * The fee sum is returned as the String the mapper produces, without parsing.
     */
    @Override
    public String findExamineFeesSum(Map<String, Object> map) {
        return casesQueryMapper.findExamineFeesSum(map);
    }

    @Override
    public void updateCaseDiagnosis(ExamineRegister examineRegister) {
        casesQueryMapper.updateCaseDiagnosis(examineRegister);
    }

    /**
     * The per-document counts follow a three-way split (unfinished, could print, already printed)
     * for examine reports, pathology, biopsy labels and informed consent; each is a direct mapper
     * call.
     */
    @Override
    public Long findExamineUnFinishedCount(Long[] arrayList) {
        return casesQueryMapper.findExamineUnFinishedCount(arrayList);
    }

    @Override
    public Long findExamineAlreadyPrintCount(Long[] arrayList) {
        return casesQueryMapper.findExamineAlreadyPrintCount(arrayList);
    }

    @Override
    public Long findExamineCouldPrintCount(Long[] arrayList) {
        return casesQueryMapper.findExamineCouldPrintCount(arrayList);
    }

    @Override
    public Long findPathologicalUnFinishedCount(Long[] arrayList) {
        return casesQueryMapper.findPathologicalUnFinishedCount(arrayList);
    }

    @Override
    public Long findPathologicalCouldPrintCount(Long[] arrayList) {
        return casesQueryMapper.findPathologicalCouldPrintCount(arrayList);
    }

    @Override
    public Long findPathologicalAlreadyPrintCount(Long[] arrayList) {
        return casesQueryMapper.findPathologicalAlreadyPrintCount(arrayList);
    }

    @Override
    public Long findBiopsylabelUnFinishedCount(Long[] arrayList) {
        return casesQueryMapper.findBiopsylabelUnFinishedCount(arrayList);
    }

    @Override
    public Long findBiopsylabelAlreadyPrintCount(Long[] arrayList) {
        return casesQueryMapper.findBiopsylabelAlreadyPrintCount(arrayList);
    }

    @Override
    public Long findBiopsylabelCouldPrintCount(Long[] arrayList) {
        return casesQueryMapper.findBiopsylabelCouldPrintCount(arrayList);
    }

    @Override
    public Long findInformedconsentUnFinishedCount(Long[] arrayList) {
        return casesQueryMapper.findInformedconsentUnFinishedCount(arrayList);
    }

    @Override
    public Long findInformedconsentAlreadyPrintCount(Long[] arrayList) {
        return casesQueryMapper.findInformedconsentAlreadyPrintCount(arrayList);
    }

    @Override
    public Long findInformedconsentCouldPrintCount(Long[] arrayList) {
        return casesQueryMapper.findInformedconsentCouldPrintCount(arrayList);
    }

    /**
     * Extract reports have only unfinished and could-print counts in this class, in both the array
     * and the map form.
     */
    @Override
    public Long findExtractReportUnFinishedCount(Long[] arrayList) {
        return casesQueryMapper.findExtractReportUnFinishedCount(arrayList);
    }

    @Override

    public Long findExtractReportCouldPrintCount(Long[] arrayList) {
        return casesQueryMapper.findExtractReportCouldPrintCount(arrayList);
    }

    /**
     * Map-based versions of the per-document counts, again one mapper call each.
     */
    @Override
    public Long findExamineAllUnFinishedCount(Map<String, Object> map) {
        return casesQueryMapper.findExamineAllUnFinishedCount(map);
    }

    @Override
    public Long findExamineAllCouldPrintCount(Map<String, Object> map) {
        return casesQueryMapper.findExamineAllCouldPrintCount(map);
    }

    @Override
    public Long findExamineAllAlreadyPrintCount(Map<String, Object> map) {
        return casesQueryMapper.findExamineAllAlreadyPrintCount(map);
    }

    @Override
    public Long findPathologicalAllUnFinishedCount(Map<String, Object> map) {
        return casesQueryMapper.findPathologicalAllUnFinishedCount(map);
    }

    @Override
    public Long findPathologicalAllAlreadyPrintCount(Map<String, Object> map) {
        return casesQueryMapper.findPathologicalAllAlreadyPrintCount(map);
    }

    @Override
    public Long findPathologicalAllCouldPrintCount(Map<String, Object> map) {
        return casesQueryMapper.findPathologicalAllCouldPrintCount(map);
    }

    @Override
    public Long findBiopsylabelAllAlreadyPrintCount(Map<String, Object> map) {
        return casesQueryMapper.findBiopsylabelAllAlreadyPrintCount(map);
    }

    @Override
    public Long findBiopsylabelAllUnFinishedCount(Map<String, Object> map) {
        return casesQueryMapper.findBiopsylabelAllUnFinishedCount(map);
    }

    @Override
    public Long findBiopsylabelAllCouldPrintCount(Map<String, Object> map) {
        return casesQueryMapper.findBiopsylabelAllCouldPrintCount(map);
    }

    @Override
    public Long findInformedconsentAllUnFinishedCount(Map<String, Object> map) {
        return casesQueryMapper.findInformedconsentAllUnFinishedCount(map);
    }

    @Override
    public Long findInformedconsentAllAlreadyPrintCount(Map<String, Object> map) {
        return casesQueryMapper.findInformedconsentAllAlreadyPrintCount(map);
    }

    @Override
    public Long findInformedconsentAllCouldPrintCount(Map<String, Object> map) {
        return casesQueryMapper.findInformedconsentAllCouldPrintCount(map);
    }

    @Override
    public Long findExtractReportAllUnFinishedCount(Map<String, Object> map) {
        return casesQueryMapper.findExtractReportAllUnFinishedCount(map);
    }

    @Override
    public Long findExtractReportAllCouldPrintCount(Map<String, Object> map) {
        return casesQueryMapper.findExtractReportAllCouldPrintCount(map);
    }

    /**
     * The pathology, biopsy label and informed consent print-all readers return records straight
     * from the mapper, with no display names filled.
     */
    @Override
    public List<ExamineRegister> findPathologListForPrintAll(Map<String, Object> map) {
        return casesQueryMapper.findPathologListForPrintAll(map);
    }

    /**
     * Each document type has its own print-flag update, and each is driven by the keys in the
     * update map.
     */
    @Override
    public void updateExaminePrintFlag(Map<String, Object> update) {
        casesQueryMapper.updateExaminePrintFlag(update);
    }

    @Override
    public void updatePathologicalPrintFlag(Map<String, Object> update) {
        casesQueryMapper.updatePathologicalPrintFlag(update);
    }

    @Override
    public void updateBiopsylabelPrintFlag(Map<String, Object> update) {
        casesQueryMapper.updateBiopsylabelPrintFlag(update);
    }
    @Override
    public void updateInformedconsentPrintFlag(Map<String, Object> update) {
        casesQueryMapper.updateInformedconsentPrintFlag(update);
    }

    @Override
    public List<ExamineRegister> findBiopsylabelListForPrintAll(Map<String, Object> map) {
        return casesQueryMapper.findBiopsylabelListForPrintAll(map);
    }

    @Override
    public List<ExamineRegister> findInformedconsentListForPrintAll(Map<String, Object> map) {
        return casesQueryMapper.findInformedconsentListForPrintAll(map);
    }

    /**
     * Requests a forced refund for one examination through MirthUitl. When baseService.getMirth()
     * is not 1, the method does nothing and reports nothing to the caller.
     */
    @Override
    public void forcedRefund(ExamineRegister examineRegister) {
        // A new MirthUitl is built on every call, even when the check below makes the call a
        // no-op.
        MirthUitl mirthUitl = new MirthUitl();
        //是否接入适配软件
        if(baseService.getMirth()==1){
            // The MirthWSURL parameter is looked up for the record's own hospital and department,
            // so the record must carry both IDs.
            SysDepPara sysDepPara = baseService.findSysDepPara(examineRegister.getHospitalID(),
                    examineRegister.getDepartmentID(), "MirthWSURL");
            mirthUitl.getForcedRefund(sysDepPara,examineRegister);
        }
    }

    /**
     * Follows the same flow as forcedRefund but calls getConfirmCharge.
     */
    @Override
    public void confirmCharge(ExamineRegister examineRegister) {
        MirthUitl mirthUitl = new MirthUitl();
        //是否接入适配软件
        if(baseService.getMirth()==1){
            SysDepPara sysDepPara = baseService.findSysDepPara(examineRegister.getHospitalID(),
                    examineRegister.getDepartmentID(), "MirthWSURL");
            mirthUitl.getConfirmCharge(sysDepPara,examineRegister);
        }
    }
    //将字典值置换为显示数据
    @Override
    public ExamineRegister setValueByName(ExamineRegister examineRegister) {
        // The display values overwrite the code fields of the given instance, which is also the
        // one returned, so callers should not expect the codes afterwards.
        examineRegister.setPatientSex(examineRegister.getPatientSexName());
        examineRegister.setMarried(examineRegister.getMarriedName());
        examineRegister.setInsuKind(examineRegister.getInsuKind());
        examineRegister.setPatientIdentity(examineRegister.getPatientIdentity());
        examineRegister.setArea(examineRegister.getArea());
        examineRegister.setExamineType(examineRegister.getExamineTypeName());
        examineRegister.setStayInsu(examineRegister.getStayInsuName());
        examineRegister.setExamineItem(examineRegister.getExamineItemName());
        examineRegister.setRegExamineRoom(examineRegister.getRegExamineRoomName());
        examineRegister.setExamineRoom(examineRegister.getExamineRoomName());
        examineRegister.setRegExamineDoctor(examineRegister.getRegExamineDoctorName());
        examineRegister.setExamineDoctor(examineRegister.getExamineDoctorName());
        examineRegister.setReqDoctor(examineRegister.getReqDoctorName());
        examineRegister.setReqOffice(examineRegister.getReqOfficeName());
        examineRegister.setModality(examineRegister.getModalityName());
        examineRegister.setTraceFlag(examineRegister.getTraceFlagName());
        examineRegister.setTraceConfirm(examineRegister.getTraceConfirmName());
        examineRegister.setRegisterSource(examineRegister.getRegisterSourceName());
        examineRegister.setRegister(examineRegister.getRegisterName());
        examineRegister.setRegSource(examineRegister.getRegSourceName());
        examineRegister.setPatientType(examineRegister.getPatientTypeName());
        examineRegister.setChargeFlag(examineRegister.getChargeFlagName());
        examineRegister.setWriteDoctor(examineRegister.getWriteDoctorName());
        examineRegister.setConsulDoc(examineRegister.getConsulDocName());
        examineRegister.setAuditDoctor(examineRegister.getAuditDoctorName());
        examineRegister.setReviseDoctor(examineRegister.getReviseDoctorName());
        // Biopsy label text is refreshed by examination ID with one ReportWriteService call.
        examineRegister.setBiopsylabelList(reportWriteService.findStudyInfoBiopsylabelString(examineRegister.getExamineID()));
        return examineRegister;
    }

    /**
     * Loads department dictionary rows of one type, with state 1, across one or more hospitals
     * given as a comma-separated string.
     */
    @Override
    public List<SysDepDataDic> findSysDepDataDicList2(String hospitalID, String depTypeCode) {
        Map<String,Object> map = Maps.newHashMap();
        // A blank hospital string leaves the key out of the map, so the query is not narrowed by
        // hospital.
        if(StringUtils.isNotBlank(hospitalID)) {
            // Spaces are removed before splitting, so the text 3, 7 becomes the two strings 3 and
            // 7.
            map.put("hospitalID",hospitalID.replace(" ","").split(","));
        }
        map.put("depTypeCode",depTypeCode);
        // state is always set to 1 here and in the three-argument overload.
        map.put("state",1);
        // Both overloads share this mapper query; in this one departmentID is simply absent from
        // the map.
        return casesQueryMapper.findSysDepDataDicList(map);
    }

    /**
     * Same as the overload above, with an optional comma-separated department filter parsed the
     * same way.
     */
    @Override
    public List<SysDepDataDic> findSysDepDataDicList2(String hospitalID, String departmentID, String depTypeCode) {
        Map<String,Object> map = Maps.newHashMap();
        if(StringUtils.isNotBlank(hospitalID)) {
            map.put("hospitalID",hospitalID.replace(" ","").split(","));
        }
        if(StringUtils.isNotBlank(departmentID)) {
            map.put("departmentID",departmentID.replace(" ","").split(","));
        }
        map.put("depTypeCode",depTypeCode);
        map.put("state",1);
        return casesQueryMapper.findSysDepDataDicList(map);
    }

    /**
     * Loads users for a right ID within the given hospitals and departments, then sets each user's
     * hospital and department names, plus the assisting ones for users outside the session user's
     * own department.
     */
    @Override
    public List<SysUserInfo> getAssistDoctorList2(String hospitalID, String departmentID, Long rightID) {
        Map<String,Object> map = Maps.newHashMap();
        if(StringUtils.isNotBlank(hospitalID)) {
            map.put("hospitalID",hospitalID.replace(" ","").split(","));
        }
        if(StringUtils.isNotBlank(departmentID)) {
            map.put("departmentID",departmentID.replace(" ","").split(","));
        }
        // rightID is put into the map even when it is null, unlike the two string filters.
        map.put("rightID",rightID);
        //只需要查询本科室的和别科室给本科室协助的
        List<SysUserInfo> sysUserInfoList = casesQueryMapper.findByRightID(map);
        //当前用户所属医院科室
        SysUserInfo sessionUser = baseService.getSessionUser();
        // The session user's hospital and department decide which branch each row takes; a null
        // session user or null IDs would throw here or in the comparison below.
        Long curHospitalID = sessionUser.getHospitalID();
        Long curDepartmentID = sessionUser.getDepartmentID();
        List<SysUserInfo> resultList = Lists.newArrayList();
        for (int i = 0; i < sysUserInfoList.size(); i++) {
            SysUserInfo sysUserInfo = sysUserInfoList.get(i);
            // Comparing longValue() avoids comparing Long objects by identity, and a row with a
            // null hospital or department ID throws a NullPointerException. For example, with a
            // session user in hospital 1 and department 4, a row from 1 and 4 takes the first
            // branch and a row from 1 and 5 takes the second.
            if(sysUserInfo.getHospitalID().longValue()==curHospitalID.longValue()
                    &&sysUserInfo.getDepartmentID().longValue()==curDepartmentID.longValue()){
                // Both branches set the user's own hospital and department names through the
                // non-session lookups.
                sysUserInfo.setHospitalName(baseService.getSysHospitalContent(sysUserInfo.getHospitalID()));
                sysUserInfo.setDepartmentName(baseService.getSysDepartmentContent(sysUserInfo.getDepartmentID()));
            }else{
                sysUserInfo.setHospitalName(baseService.getSysHospitalContent(sysUserInfo.getHospitalID()));
                sysUserInfo.setDepartmentName(baseService.getSysDepartmentContent(sysUserInfo.getDepartmentID()));
                // Only users from another hospital or department also get the assisting hospital
                // and department names.
                sysUserInfo.setAssistHospitalName(baseService.getSysHospitalContent(sysUserInfo.getAssistHospitalID()));
                sysUserInfo.setAssistDepartmentName(baseService.getSysDepartmentContent(sysUserInfo.getAssistDepartmentID()));
            }
            // Every row from the mapper is added, in order, whichever branch it took.
            resultList.add(sysUserInfo);
        }

        return resultList;
    }



    /**
     * Runs the three-argument query, then filters its rows again in memory, keeping those that
     * also match depTypeCode and the given parent value.
     */
    @Override
    public List<SysDepDataDic> findSysDepDataDicList2(String hospitalID, String departmentID, String depTypeCode, String depDataDicParent) {

        // The map query already narrows by hospital, department, type and state; the loop below
        // adds the parent check.
        List<SysDepDataDic> sysDepDataDicList = findSysDepDataDicList2(hospitalID, departmentID, depTypeCode);
        List<SysDepDataDic> resultList = Lists.newArrayList();
        for (int i = 0; i < sysDepDataDicList.size(); i++) {
            SysDepDataDic sysDepDataDic = sysDepDataDicList.get(i);
            // An empty or null filter string becomes a null array, which isContains treats as
            // matching everything. Type and parent are compared with equals on the row's own
            // values, so a row with a null type or parent throws. For example, hospitalID 1,2 with
            // a row from hospital 2, no department filter, and a matching type and parent keeps
            // the row.
            if (isContains(sysDepDataDic.getHospitalID(), hospitalID == null || "".equals(hospitalID) ? null :hospitalID.replace(" ","").split(","))  &&
                    isContains(sysDepDataDic.getDepartmentID(), departmentID == null || "".equals(departmentID) ? null :departmentID.replace(" ","").split(","))  &&
                    sysDepDataDic.getDepTypeCode().equals(depTypeCode) && sysDepDataDic.getDepDataDicParent().equals(depDataDicParent) ){
                // Matching rows keep the mapper's order.
                resultList.add(sysDepDataDic);
            }
        }
        return resultList;
    }
    //判断ID是否在列表中
    private boolean isContains(Long recordID, String[] strings) {
        // A null array means no filter was given, so every ID matches.
        if (strings == null) { return true; }
        boolean contain = false;
        for(int i = 0; i < strings.length; i++) {
            // Each entry is parsed to a long and recordID is unboxed, so a non-numeric entry
            // throws NumberFormatException and a null recordID throws NullPointerException. The
            // loop keeps running after a match.
            if(Long.parseLong(strings[i]) == recordID) {
                contain = true;
            }
        }
        // For example, recordID 5 with entries 3 and 5 gives true, with entries 3 and 4 gives
        // false, and with an empty array gives false.
        return contain;
    }

    /**
     * Binds a template by passing the map to the mapper unchanged.
     */
    @Override
    public void bindTemplate(Map<String, Object> map) {
        casesQueryMapper.bindTemplate(map);
    }
}
