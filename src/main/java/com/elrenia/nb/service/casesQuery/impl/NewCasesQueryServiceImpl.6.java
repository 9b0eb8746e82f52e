package com.elrenia.nb.service.casesQuery.impl;

import com.elrenia.bean.casesquery.PrintInfo;
import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.nb.service.casesQuery.NewCasesQueryService;
import com.elrenia.service.casesquery.CasesQueryService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.support.exception.ServiceException;
import com.elrenia.util.Constants;
import com.elrenia.util.LogHelper;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.Map;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(rollbackFor = Exception.class)
public class NewCasesQueryServiceImpl implements NewCasesQueryService {

    @Autowired
    private CasesQueryService casesQueryService;
    @Autowired
    private BaseService baseService;
    @Autowired
    private FileProperties fileProperties;


    @Override
    public Map<String, Object> printerQuery(String examineID, Integer printAll, String hospitalIDForQuery, String departmentIDForQuery, String examineTypeForQuery, Integer querytype, String queryvalue, String chineseName,
    		  String examinePart, String classifyPartName, Integer doctorType, String doctorValue, Integer state, Integer printFlag, Integer traceFlag, String traceType, String hPValue, String isMasculine,
    		  String examineRoom,Integer timeType, String startTime, String endTime, String reqOffice, String reqDoctor, String stayInsu, String patientType, String examineItem,
    		  String findings, String diagnosis, String docAdvice, String clinicDiagnose, Integer pathologyAudit, String caseDiagnosis, String patientFlag, Integer greenPass,Integer chineseNameSearchTypeN,Integer chineseNameSearchTypeE,
    		  String patientID, String accessionNumber, String bedNo, String hisID,	String inPatientNo, Integer examinePartSearchType,String examineDoctor,String writeDoctor,String auditDoctor,String consulDoc) {

        Map<String, Object> map = Maps.newHashMap();

        Boolean all = false;

        //判断是否是检索的人员信息
        if (printAll != null) {
            all = printAll == 2 ? true : false;
        }

        //检索的人员信息
        if (all) {
            SysUserInfo sessionUser = baseService.getSessionUser();
            int pageSize = baseService.getPageSize();
            Long hospitalID = sessionUser.getHospitalID();
            Long departmentID = sessionUser.getDepartmentID();
            String mac = sessionUser.getMacAddress();
            String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID,
                    mac, "ExamineType");
            //查询类型 查询值
            if (querytype != null) {
	            	switch (querytype) {
	            		case 1:
	            			map.put("hisID", queryvalue);
	            			break;
	            		case 2:
	            			map.put("patientID", queryvalue);
	            			break;
	            		case 3:
	            			map.put("inPatientNo", queryvalue);
	            			break;
	            		case 4:
	            			map.put("bedNo", queryvalue);
	            			break;
	            		case 5:
	            			map.put("examineID", queryvalue == null || "".equals(queryvalue) ? null : Integer.parseInt(queryvalue));
	            			break;
	            		default:
	            			break;
	            	}
	        }

            if (doctorType != null) {
	            	//获取页面带过来的医生分类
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
	            	default:
	            		break;
	            }
        }

            map.put("chineseNameSearchTypeN", chineseNameSearchTypeN);
            map.put("chineseNameSearchTypeE", chineseNameSearchTypeE);

            String enableHospitalQueryStr = "0";
            //判断是否允许全院查询
            SysDepPara enablePrecontractDepPara = baseService.findSysDepPara(hospitalID, departmentID, "EnableHospitalQuery");
	        if (null != enablePrecontractDepPara && enablePrecontractDepPara.getParaValue() != null
	                && !"".equals(enablePrecontractDepPara.getParaValue())) {// 为否时只查询本机设置和本科室权限内的检查类型
	        	enableHospitalQueryStr = enablePrecontractDepPara.getParaValue();
	        }
	        map.put("isWholeHospital", Integer.parseInt(enableHospitalQueryStr));

	        //判断是全院查询，还是所在科室查询
            if (Integer.parseInt(enableHospitalQueryStr) == 1) {
            	/*
            	 * 全院查询内容
            	 */
				map.put("hospitalID", hospitalIDForQuery != null && !"".equals(hospitalIDForQuery) ? hospitalIDForQuery.replace(" ", "").split(",") : null);
				map.put("departmentID", departmentIDForQuery != null && !"".equals(departmentIDForQuery) ? departmentIDForQuery.replace(" ", "").split(",") : null);
            	map.put("examineType", examineTypeForQuery);
            	map.put("isWithoutES", 1);				/*1 全院查询是没有es角色的*/
            }else {
            	/*
            	 * 科室查询内容
            	 */
				map.put("hospitalID", hospitalID.toString().replace(" ", "").split(","));
				map.put("departmentID", departmentID.toString().replace(" ", "").split(","));
            	map.put("examineType", examineTypeXML);
            	map.put("isWithoutES", 0);				/*0非全院查询有es角色的*/
            }
            map.put("pageSize", pageSize);
            map.put("state", state);
            map.put("accessionNumber", accessionNumber);
            map.put("chineseName", chineseName);
            map.put("examinePart", examinePart);
            map.put("reqDoctor", reqDoctor);
            map.put("printFlag", printFlag);
            map.put("traceFlag", traceFlag);
            map.put("traceType", traceType);
            map.put("hPValue", hPValue);
            map.put("isMasculine", isMasculine);
            map.put("classifyPartName", StringUtils.isNotBlank(classifyPartName) ? classifyPartName.replace(" ", "").split(",") : null); //部位分类


            if (examineRoom != null && !"".equals(examineRoom)) {
                String[] str = examineRoom.replace(" ","").split(",");
                map.put("examineRoom", str);
            } else {
                map.put("examineRoom", null);
            }

            map.put("timeType", timeType);
            map.put("startTime", startTime);
            map.put("endTime", endTime);
            map.put("reqOffice", reqOffice);
            map.put("stayInsu", stayInsu);
            map.put("examineItem", examineItem);
            map.put("findings", findings);
            map.put("diagnosis", diagnosis);
            map.put("docAdvice", docAdvice);
            map.put("clinicDiagnose", clinicDiagnose);
            map.put("pathologyAudit", pathologyAudit);
            map.put("caseDiagnosis", caseDiagnosis);
            map.put("patientFlag", patientFlag);
            map.put("greenPass", greenPass);
            map.put("patientType", patientType);
            map.put("classifyPartName", StringUtils.isNotBlank(classifyPartName) ? classifyPartName.replace(" ", "").split(",") : null); //部位分类

            Long unFinishedCount = casesQueryService.findAllUnFinishedCount(map);
            Long alreadyPrintCount = casesQueryService.findAllAlreadyPrintCount(map);
            Long couldPrintCount = casesQueryService.findAllCouldPrintCount(map);
            map.clear();
            map.put("unFinishedCount", unFinishedCount);
            map.put("alreadyPrintCount", alreadyPrintCount);
            map.put("couldPrintCount", couldPrintCount);
        } else {
            //选中的人员信息.
            String[] examineListString = examineID.split(",");
    
			Long[] arrayList=new Long[examineListString.length];
    
            for (int i = 0; i < examineListString.length; i++) {
                if (StringUtils.isNotBlank(examineListString[i])) {
                    
                	arrayList[i] = Long.parseLong(examineListString[i]);
                }
            }

            //已完成检查未审核
            Long unFinishedCount = casesQueryService.findUnFinishedCount(arrayList);
            //已审核已打印
            Long alreadyPrintCount = casesQueryService.findAlreadyPrintCount(arrayList);
            //已审核未打印
            Long couldPrintCount = casesQueryService.findCouldPrintCount(arrayList);

            map.put("unFinishedCount", unFinishedCount);
            map.put("alreadyPrintCount", alreadyPrintCount);
            map.put("couldPrintCount", couldPrintCount);
        }
        return map;
    }

    @Override
    public void updatePrintState(Long examineID) {
        String logMsg = "更改检查流水号为" + examineID + "的检查信息报告打印状态";

        boolean result = casesQueryService.findIsIdExisted(examineID);
        if (result) {
            ExamineRegister examineRegister = new ExamineRegister();
            examineRegister.setPrintFlag(new Integer(1));
            examineRegister.setExamineID(examineID);
            examineRegister.setFuseFlag(0);  //置取消打印标记为0
            casesQueryService.setPrintFlag(examineRegister);

            logMsg += "为：已打印";

            baseService.addServerLog(2, logMsg, examineID);
            baseService.addServerLog(1, logMsg, examineID);
        }
    }

    
    @Override
    public Map<String, Object> printList(String examineID, Integer printAll, String hospitalIDForQuery, String departmentIDForQuery, String examineTypeForQuery, Integer querytype, String queryvalue, String chineseName,
                                         String examinePart, String classifyPartName, Integer doctorType, String doctorValue, Integer state, Integer printFlag, Integer traceFlag, String traceType, String hPValue, String isMasculine, String examineRoom,
                                         Integer timeType, String startTime, String endTime, String reqOffice, String reqDoctor, String stayInsu, String patientType, String examineItem,
                                         String findings, String diagnosis, String docAdvice, String clinicDiagnose, Integer pathologyAudit, String caseDiagnosis, String patientFlag, Integer greenPass,Integer chineseNameSearchTypeN,Integer chineseNameSearchTypeE,
                                         String patientID, String accessionNumber, String bedNo, String hisID, String inPatientNo, Integer examinePartSearchType,String examineDoctor,String writeDoctor,String auditDoctor,String consulDoc, Integer urlType) {
        Map<String, Object> map = Maps.newHashMap();

        SysUserInfo sessionUser = baseService.getSessionUser();
        
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String mac = sessionUser.getMacAddress();
        String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID,
                mac, "ExamineType");

        String enableHospitalQueryStr = "0";

        //判断是否允许全院查询
        SysDepPara enablePrecontractDepPara = baseService.findSysDepPara(hospitalID, departmentID, "EnableHospitalQuery");
        if (null != enablePrecontractDepPara && enablePrecontractDepPara.getParaValue() != null
                && !"".equals(enablePrecontractDepPara.getParaValue())) {// 为否时只查询本机设置和本科室权限内的检查类型
            enableHospitalQueryStr = enablePrecontractDepPara.getParaValue();
        }
        map.put("isWholeHospital", Integer.parseInt(enableHospitalQueryStr));

        //判断是全院查询，还是所在科室查询

        if (Integer.parseInt(enableHospitalQueryStr) == 1) {
        	/*
        	 * 全院查询内容
        	 */
			map.put("hospitalID", hospitalIDForQuery != null && !"".equals(hospitalIDForQuery) ? hospitalIDForQuery.replace(" ", "").split(",") : null);
			map.put("departmentID", departmentIDForQuery != null && !"".equals(departmentIDForQuery) ? departmentIDForQuery.replace(" ", "").split(",") : null);
        	map.put("examineType", examineTypeForQuery);
        	map.put("isWithoutES", 1);				/*1 全院查询是没有es角色的*/
        }else {
        	/*
        	 * 科室查询内容
        	 */
			map.put("hospitalID", hospitalID.toString().replace(" ", "").split(","));
			map.put("departmentID", departmentID.toString().replace(" ", "").split(","));
        	map.put("examineType", examineTypeXML);
        	map.put("isWithoutES", 0);				/*0非全院查询有es角色的*/
        }

        //查询类型 查询值
        if (querytype != null) {
            switch (querytype) {
		        case 1:
		            map.put("hisID", queryvalue);
		            break;
		        case 2:
		            map.put("patientID", queryvalue);
		            break;
		        case 3:
		            map.put("inPatientNo", queryvalue);
		            break;
		        case 4:
		            map.put("bedNo", queryvalue);
		            break;
		        case 5:
		            map.put("examineID", StringUtils.isBlank(queryvalue) ? null : Integer.parseInt(queryvalue));
		            break;
		        default:
		            break;
            }
        }

        if (doctorType != null) {
        	//获取页面带过来的医生分类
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
	        	default:
	        		break;
		    }
        }

        map.put("chineseNameSearchTypeN", chineseNameSearchTypeN);
        map.put("chineseNameSearchTypeE", chineseNameSearchTypeE);
        map.put("state", state);
        map.put("accessionNumber", accessionNumber);
        map.put("chineseName", chineseName);
        map.put("examinePart", examinePart);
        map.put("reqDoctor", reqDoctor);
        map.put("printFlag", printFlag);
        map.put("traceFlag", traceFlag);
        map.put("traceType", traceType);
        map.put("hPValue", hPValue);
        map.put("isMasculine", isMasculine);

        if (examineRoom != null && !"".equals(examineRoom)) {
            String[] str = examineRoom.replace(" ","").split(",");
            map.put("examineRoom", str);
        } else {
            map.put("examineRoom", null);
        }

        map.put("timeType", timeType);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("reqOffice", reqOffice);
        map.put("stayInsu", stayInsu);
        map.put("examineItem", examineItem);
        map.put("findings", findings);
        map.put("diagnosis", diagnosis);        
        map.put("docAdvice", docAdvice);      
        map.put("clinicDiagnose", clinicDiagnose);
        map.put("pathologyAudit", pathologyAudit);
        map.put("caseDiagnosis", caseDiagnosis);
        map.put("patientFlag", patientFlag);
        map.put("greenPass", greenPass);
        map.put("patientType", patientType);
        map.put("classifyPartName", StringUtils.isNotBlank(classifyPartName) ? classifyPartName.replace(" ", "").split(",") : null); //部位分类
        
        List<ExamineRegister> list = Lists.newArrayList();
        String[] examineListString = examineID.split(",");
        Boolean all = false;
        if(printAll.intValue() == Constants.INT_TWO.intValue())
        	all = true;

		Long[] arrayList=new Long[examineListString.length];
        
        final List<PrintInfo> printInfoList = Lists.newArrayList();
        for (int i = 0; i < examineListString.length; i++) {
	        if (StringUtils.isNotBlank(examineListString[i])) {
	            arrayList[i] = Long.parseLong(examineListString[i]);
	        }
        }
        if (all) {
	        list = casesQueryService.findAllPageList(map);
        } else {
            list = casesQueryService.findPageListById(arrayList);
        }

        String reportFilePath = fileProperties.getPath() + "/template/casesquery/list/列表.jasper";
        File file = new File(reportFilePath);
        if (file.exists()) {
            //这里返回的是一个WEB项目本地的.jasper报告模板对像数组List<JasperPrint>
            List<JasperPrint> jasperPrints = Lists.newArrayList();

            ExamineRegister examineRegister = new ExamineRegister();
            Map<String, Object> paramMap = Maps.newHashMap();
            JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(list);
            try {
                JasperPrint jasperPrint = JasperFillManager.fillReport(new FileInputStream(file), paramMap, dataSource);

                jasperPrints.add(jasperPrint);
            } catch (Exception e) {
                throw new ServiceException("获取模板文件失败");
            }
            String pdfPath = baseService.printReportToPDFList(jasperPrints);
            String filePath = fileProperties.getPath() + "/pdf/" + pdfPath;
            String examineBillPrinter = baseService.getSysLocalParam(hospitalID, departmentID,
                    mac, "ExamineBillPrinter");
            String copies = baseService.getLocalParamStayInsuCount(hospitalID, departmentID,
                    mac, examineRegister.getStayInsu());
            PrintInfo printInfo = new PrintInfo();
            printInfo.setPath(filePath);
            printInfo.setName(examineBillPrinter);
            printInfo.setCount(copies);
            printInfoList.add(printInfo);
            map.clear();

            map.put("requestType", 0);
            map.put("printInfoList", printInfoList);
            return map;
        } else {
            throw new ControllerException("对应数据模版不存在!");
        }
    }

    @Override
    public void deleteExamine(Long examineID) {
        //首先判断这个流水号是否存在
        boolean result = casesQueryService.findIsIdExisted(examineID);
        if (!result) {
            throw new ControllerException("原记录不存在!");
        }
        //判断标识如果大于等于170，不允许删除.
        Integer oldState = casesQueryService.findOldState(examineID);
        if (null == oldState) {
            throw new ControllerException("原记录不存在!");
        }
        if (oldState.intValue() >= 170) {
            throw new ControllerException("报告已书写完成不允许操作!");
        }

        int state = -1;
        casesQueryService.updateState(examineID, state);

        StringBuilder builder = new StringBuilder();

        String title = "";

        title = "删除(更改状态)检查流水为" + examineID + "的记录";
        builder.append(title);
        builder.append(LogHelper.generateLogMsg(oldState, state));
        baseService.addServerLog(2, builder.toString(), examineID);
    }

    @Override
    public void reportUnlock(Long examineID) {
        Map<String, Object> map = Maps.newHashMap();
        boolean result1 = baseService.IsExistedRightByID(3L);
        if (!result1) {
            throw new ControllerException("暂无解锁权限!");
        }
        //首先判断这个流水号是否存在
        boolean result = casesQueryService.findIsIdExisted(examineID);
        if (result) {
            casesQueryService.findOldReportLockFlag(examineID);

            Long reportLockFlag = new Long(0);

            String examineDoctor = "";
            String writeDoctor = "";
            String examineRoom = "";

            map.put("examineDoctor", examineDoctor);
            map.put("writeDoctor", writeDoctor);
            map.put("examineRoom", examineRoom);
            map.put("examineID", examineID);
            map.put("reportLockFlag", reportLockFlag);

            casesQueryService.updateReportLockFlag(map);
            casesQueryService.updateStudyInfo(map);


            StringBuilder builder = new StringBuilder();

            String title = "";

            title = "报告解锁流水为" + examineID + "的记录";
            builder.append(title);
            baseService.addServerLog(2, builder.toString(), examineID);
        } else {
            throw new ControllerException("原记录不存在!");
        }
    }

    @Override
    public void updateReports(Map<String, Object> map) {
        casesQueryService.updateReports(map);
    }
}
