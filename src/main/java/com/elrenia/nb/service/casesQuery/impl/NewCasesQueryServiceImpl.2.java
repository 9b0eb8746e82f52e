package com.elrenia.nb.service.casesQuery.impl;

import com.elrenia.bean.casesquery.CaseQueryParam;
import com.elrenia.bean.casesquery.CasesQuery;
import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.report.StudyInfoMeasure;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepartmentManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysHospitalManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.eunm.ConfigTableEunm;
import com.elrenia.nb.service.casesQuery.NewCasesQueryService;
import com.elrenia.service.casesquery.CasesQueryService;
import com.elrenia.service.reportwrite.ReportWriteService;
import com.elrenia.util.StringUtil;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Maps;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(rollbackFor = Exception.class)
public class NewCasesQueryServiceImpl implements NewCasesQueryService {

    @Autowired
    private ReportWriteService reportWriteService;
    @Autowired
    private CasesQueryService casesQueryService;
    @Autowired
    private BaseService baseService;

    /**
     * 分页查询病例列表
     */
    @Override
    public Map<String, Object> findPageList(CaseQueryParam caseQueryParam) {
        Map<String, Object> map = Maps.newHashMap();
        int pageSize = baseService.getPageSize();
        SysUserInfo sessionUser = baseService.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String mac = sessionUser.getMacAddress();
        String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType");
        Integer queryType = caseQueryParam.getQueryType();
        String queryValue = caseQueryParam.getQueryValue();
        if (queryType != null) {
            switch (queryType) {
                case 1:
                    map.put("hisID", queryValue);
                    break;
                case 2:
                    map.put("patientID", queryValue);
                    break;
                case 3:
                    map.put("inPatientNo", queryValue);
                    break;
                case 4:
                    map.put("bedNo", queryValue);
                    break;
                case 5:
                    map.put("examineID", StringUtils.isBlank(queryValue) ? null : Integer.valueOf(Integer.parseInt(queryValue)));
                    break;
            }
        }
        Integer doctorType = caseQueryParam.getDoctorType();
        String doctorValue = caseQueryParam.getDoctorValue();
        if (doctorType != null) {
            switch (doctorType) {
                case 1:
                    map.put("examineDoctor", doctorValue);
                    break;
                case 2:
                    map.put("auditDoctor", doctorValue);
                    break;
                case 3:
                    map.put("writeDoctor", doctorValue);
                    break;
                case 4:
                    map.put("consulDoc", doctorValue);
                    break;
            }
        }
        map.put("chineseNameSearchTypeN", caseQueryParam.getChineseNameSearchTypeN());
        map.put("chineseNameSearchTypeE", caseQueryParam.getChineseNameSearchTypeE());
        String enableHospitalQueryStr = "0";
        SysDepPara enablePrecontractDepPara = baseService.findSysDepPara(hospitalID, departmentID, "EnableHospitalQuery");
        if (enablePrecontractDepPara != null && StringUtils.isNotBlank(enablePrecontractDepPara.getParaValue())) {
            enableHospitalQueryStr = enablePrecontractDepPara.getParaValue();
        }
        int enablehospitalquery = Integer.parseInt(enableHospitalQueryStr); // 是否支持全院查询 1 支持 0 不支持
        map.put("isWholeHospital", enablehospitalquery);
        String[] hospitalIDForQuery = caseQueryParam.getHospitalIDForQuery();
        String[] departmentIDForQuery = caseQueryParam.getDepartmentIDForQuery();
        if (enablehospitalquery == 1) {
            if (hospitalIDForQuery != null && hospitalIDForQuery.length > 0) {
                map.put("hospitalID", hospitalIDForQuery);
                map.put("departmentID", departmentIDForQuery);
            } else {
                // 未指定医院时，使用当前用户可协助的医院及其科室
                List<SysHospitalManager> sysHospitalManagerList = baseService.findAssistHospital(sessionUser);
                String[] str = new String[sysHospitalManagerList.size()];
                for (int i = 0; i < sysHospitalManagerList.size(); i++) {
                    SysHospitalManager sysHospitalManager = sysHospitalManagerList.get(i);
                    str[i] = sysHospitalManager.getHospitalID().toString();
                }
                hospitalIDForQuery = str;
                List<SysDepartmentManager> departmentList = baseService.findSessionAssistDepartment(hospitalIDForQuery);
                String[] departments = new String[departmentList.size()];
                for (int i = 0; i < departmentList.size(); i++) {
                    SysDepartmentManager departmentManager = departmentList.get(i);
                    departments[i] = departmentManager.getDepID().toString();
                }
                departmentIDForQuery = departments;
                map.put("hospitalID", hospitalIDForQuery);
                map.put("departmentID", departmentIDForQuery);
            }
            map.put("examineType", queryType == 0 ? examineTypeXML : caseQueryParam.getExamineTypeForQuery());
            map.put("isWithoutES", 1);
            queryType = queryType + 1;
        } else {
            map.put("hospitalID", hospitalID.toString().replace(" ", "").split(","));
            map.put("departmentID", departmentID.toString().replace(" ", "").split(","));
            map.put("examineType", examineTypeXML);
            map.put("isWithoutES", 0);
        }
        Integer pageStart = caseQueryParam.getPageStart();
        map.put("pageStart", pageStart);
        map.put("pageSize", pageSize);
        map.put("pageEnd", pageSize * pageStart + pageSize);
        map.put("state", caseQueryParam.getState());
        map.put("patientType", caseQueryParam.getPatientType());
        map.put("accessionNumber", caseQueryParam.getAccessionNumber());
        map.put("chineseName", caseQueryParam.getChineseName());
        map.put("examinePart", caseQueryParam.getExaminePart());
        map.put("reqDoctor", caseQueryParam.getReqDoctor());
        map.put("printFlag", caseQueryParam.getPrintFlag());
        map.put("traceFlag", caseQueryParam.getTraceFlag());
        map.put("traceType", caseQueryParam.getTraceType());
        map.put("hPValue", caseQueryParam.getHPValue());
        map.put("isMasculine", caseQueryParam.getIsMasculine());
        map.put("classifyPartName", caseQueryParam.getClassifyPartName());
        map.put("examineRoom", caseQueryParam.getExamineRoom());
        map.put("timeType", caseQueryParam.getTimeType());
        map.put("startTime", caseQueryParam.getStartTime());
        map.put("endTime", caseQueryParam.getEndTime());
        map.put("reqOffice", caseQueryParam.getReqOffice());
        map.put("stayInsu", caseQueryParam.getStayInsu());
        map.put("examineItem", caseQueryParam.getExamineItem());
        map.put("markupItem", StringUtil.isValid(caseQueryParam.getMarkupItem()) ? caseQueryParam.getMarkupItem().split(",") : null);
        map.put("findings", caseQueryParam.getFindings());
        map.put("diagnosis", caseQueryParam.getDiagnosis());
        map.put("docAdvice", caseQueryParam.getDocAdvice());
        map.put("clinicDiagnose", caseQueryParam.getClinicDiagnose());
        map.put("pathologyAudit", caseQueryParam.getPathologyAudit());
        map.put("caseDiagnosis", caseQueryParam.getCaseDiagnosis());
        map.put("patientFlag", caseQueryParam.getPatientFlag());
        map.put("greenPass", caseQueryParam.getGreenPass());
        //异常病例
        map.put("exceptions", StringUtil.isValid(caseQueryParam.getExceptions()) ? caseQueryParam.getExceptions().split(",") : null);
        map.put("tableName", ConfigTableEunm.CASES_QUERY.getCode());
        map.put("userID", sessionUser.getUserInfoID());
        map.put("fieldVisible", 1);
        map.put("sortType", 0);

        PageInfo<CasesQuery> casesQueryList = casesQueryService.findPageList(map);

        Map<String, Object> sum = casesQueryService.findPageCount(map);
        map.putAll(sum);
        map.put("pageStart", casesQueryList.getPageNum() - 1);
        map.put("examineRegisterList", casesQueryList.getList());
        return map;
    }

    @Override
    public Map<String, Object> findExamineInfoPage(Long examineID) {
        SysUserInfo sessionUser = baseService.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        Map<String, Object> map = Maps.newHashMap();
        ExamineRegister examineRegister = casesQueryService.findPageByExamineID(examineID);
        String caseDiagnosis = examineRegister.getCaseDiagnosis() == null ? "" : examineRegister.getCaseDiagnosis();
        List<SysDepDataDic> caseTypeList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "CaseType");
        List<StudyInfoMeasure> studyInfoMeasureList = reportWriteService.findMeasureList(examineRegister);
        String[] reportItem = baseService.getReportItem(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineType(), examineRegister.getExamineItem());
        examineRegister.setBiopsylabelList(reportWriteService.findStudyInfoBiopsylabelString(examineID));
        examineRegister.setImageList(reportWriteService.getImageList(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineID()));
        examineRegister.setImageURL(baseService.getFileURL(hospitalID, departmentID, 1));
        examineRegister.setImageViewURL(baseService.getFileURL(hospitalID, departmentID, 2));
        map.put("reportItem", reportItem);
        map.put("caseDiagnosis", caseDiagnosis);
        map.put("caseTypeList", caseTypeList);
        map.put("studyInfoMeasureList", studyInfoMeasureList);
        map.put("examineRegister", examineRegister);
        return map;
    }
}
