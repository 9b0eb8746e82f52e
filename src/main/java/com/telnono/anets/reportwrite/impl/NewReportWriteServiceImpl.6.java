package com.telnono.anets.reportwrite.impl;

import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.service.reportwrite.ReportInfoAssistService;
import com.elrenia.service.reportwrite.ReportWriteService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.util.DateUtil;
import com.elrenia.util.LogUtil;
import com.elrenia.util.MirthUitl;
import com.google.common.collect.Maps;
import com.telnono.anets.reportwrite.NewReportWriteService;
import java.util.Date;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(rollbackFor = Exception.class)
public class NewReportWriteServiceImpl implements NewReportWriteService {
	/**日志工具类*/
	private LogUtil logUtil = new LogUtil();
	private MirthUitl mirthUitl = new MirthUitl();
	
	@Autowired
	private ReportWriteService reportWriteService;
    @Autowired
    private ReportInfoAssistService reportInfoAssistService;

	@Autowired
	private BaseService baseService;

	@Override
	public Map<String, Object> nextExamine(Long examineID) {
		if (examineID == null || examineID == 0) {
			throw new ControllerException("请选择需要操作的患者!");
		}
		// 得到登录对象
		SysUserInfo sessionUser = baseService.getSessionUser();
		if (sessionUser == null) {
			throw new ControllerException("用户登录已过时，请重新登录!");
		}

		Map<String, Object> map = Maps.newHashMap();

		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		String mac = sessionUser.getMacAddress();
        // 检查类型
        String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType");
        // 患者来源
        String registerSourceXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "PatSource");
        // 检查项目
        String examineItemXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineItem");
        // 检查室
        String examineRoomXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineRoom");

		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		map.put("examineType", examineTypeXML);
		map.put("examineItem", examineItemXML.replace(" ", "").split(","));
		map.put("examineRoom", examineRoomXML);
		map.put("isOpenAssist", "0");
        String state = "0,20,40";
		map.put("state", state.replace(" ", "").split(","));
        // 呼叫方式
        String callType = "1";
        if (callType.equals("1")) {
            // 按姓名呼叫
			map.put("examineDoctor", sessionUser.getUserName().replace(" ", "").split(","));
        } else {
            // 按工号呼叫
			map.put("examineDoctor", sessionUser.getLoginName().replace(" ", "").split(","));
        }
		map.put("startTime", DateUtil.dateToString(new Date(), "yyyy-MM-dd") + " 00:00:00");
		map.put("endTime", DateUtil.dateToString(new Date(), "yyyy-MM-dd") + " 23:59:59");
		if (registerSourceXML != null) {
			map.put("registerSource", registerSourceXML.replace(" ", "").split(","));
		} else {
			map.put("registerSource", null);
		}
		map.put("examineID", examineID);
		ExamineRegister examineRegister = reportWriteService.nextExamine(map);
		if (examineRegister == null) {
            throw new ControllerException("请选择需要操作的患者!");
        }
        // 检查室
        examineRegister.setExamineRoom(examineRoomXML);
		examineRegister.setHaveCall(1);
		reportWriteService.callVerify(examineRegister);
        // 是否在新窗口弹出呼叫确认页面
        String isAutoPopupCallCofirm = baseService.getIsAutoPopupCallCofirm();

        map.put("isAutoPopupCallCofirm", isAutoPopupCallCofirm);
		map.put("examineRegister", examineRegister);
		return map;
	}

	@Override
	public Map<String, Object> startExamine(Long examineID, String chineseName, String patientSex, String birthdate) {

		Map<String, Object> map = Maps.newHashMap();

		SysUserInfo sessionUser = baseService.getSessionUser();
		if (sessionUser == null) {
			throw new ControllerException("用户登录已过时，请重新登录!");
		}
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		Long assistHospitalID = sessionUser.getAssistHospitalID();
		Long assistDepartmentID = sessionUser.getAssistDepartmentID();
		String mac = sessionUser.getMacAddress();

        String workModeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "WorkMode");

		ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID);

		// 呼叫验证：核对患者姓名、性别和出生日期
		if (StringUtils.isNotBlank(chineseName) && StringUtils.isNotBlank(patientSex) && StringUtils.isNotBlank(birthdate)) {
			if (!examineRegister.getChineseName().equals(chineseName) || !examineRegister.getPatientSex().equals(patientSex) || !examineRegister.getBirthdate().equals(birthdate)) {
				throw new ControllerException("呼叫验证不通过，不能进行“开始检查”操作!");
			}
		}

		String[] reportItem = baseService.getReportItem(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineType(), examineRegister.getExamineItem());
		examineRegister.setBiopsylabelList(reportWriteService.findStudyInfoBiopsylabelString(examineID));
		examineRegister.setImageList(reportWriteService.getImageList(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineID()));
		// 得到默认的检查部位
		examineRegister.setItemCoordinates(baseService.getItemCoordinatesLocalParam(hospitalID, departmentID, mac, examineRegister.getExamineItem(), "ItemCoordinates"));

		// 增加最近历次检查的数量
		examineRegister.setHistoryCount(baseService.getHistoryCount(examineRegister));
        // 开启病理随访
        String isHasPathology = baseService.getIsHasPathology();
		// 添加最近的内镜号 
		examineRegister.setLastEndoscapicNO(baseService.getLastEndoscapicNO());
		// 添加最近的护士人数和名单
		examineRegister.setLastOperaNurses(baseService.getLastOperaNurses());
		// 设置影像回调地址
		examineRegister.setCallBackURL(sessionUser.getSystemURL() + "/reportwrite/reportWrite/loadImageReceive?view=1");
        // 图片路径
		examineRegister.setImageURL(baseService.getFileURL(hospitalID, departmentID, Integer.valueOf(1)));
        // 图片查看路径
		examineRegister.setImageViewURL(baseService.getFileURL(hospitalID, departmentID, Integer.valueOf(2)));

        map.put("isHasPathology", isHasPathology);
		map.put("reportItem", reportItem);

		if ((examineRegister.getHospitalID().longValue() == assistHospitalID.longValue()) && (examineRegister.getDepartmentID().longValue() == assistDepartmentID.longValue())) {
            if (("0".equals(workModeXML)) || ("同步".equals(workModeXML))) {
                /**-------------------------------同步-----------------------------------*/
                reportWriteService.synchronousByObject(examineRegister);
            } else {
                /**-------------------------------异步-----------------------------------*/
                reportWriteService.asynchronousByObject(examineRegister);
            }
		} else {
            if (("0".equals(workModeXML)) || ("同步".equals(workModeXML))) {
                reportWriteService.synchronousAssistByObject(examineRegister);
            } else {
                reportWriteService.asynchronousAssistByObject(examineRegister);
            }
		}
		reportWriteService.aheadExamine(examineRegister);
        Map<String, Object> pay = Maps.newHashMap();
        pay.put("examineID", examineID);
        pay.put("examinePayOrderID", examineID);
        reportInfoAssistService.updatePayOrderIDByExamineID(pay);

        List<SysDepDataDic> biopsylabeList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "Biopsylabel", examineRegister.getExamineItem());

		List<SysDepDataDic> biopsylabeUnitList = baseService.findBiopsylabeUnitBySessionSysDepDataDicList(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), "BiopsylabelUnit", examineRegister.getExamineType());
        // 保存费用
        saveServiceFee(examineRegister);


		map.put("biopsylabeUnitList", biopsylabeUnitList);
		map.put("biopsylabeList", biopsylabeList);

		map.put("isConfirmWindow", "0");
		map.put("isCallWindow", "0");
		map.put("isUnLock", "0");

		map.put("examineRegister", examineRegister);

		return map;
	}

	@Override
	public void cancelExamine(Long examineID) {
		SysUserInfo sessionUser = baseService.getSessionUser();
		if (sessionUser == null) {
			throw new ControllerException("用户登录已过时，请重新登录!");
		}
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
        if (examineID == null || examineID == 0) {
			throw new ControllerException("请选择需要操作的患者!");
		}
		ExamineRegister oldExamineRegister = reportWriteService.findByExamineID(examineID);
		ExamineRegister examineRegister = new ExamineRegister();
        // 医院流水号
		examineRegister.setHisID(oldExamineRegister.getHisID());
		examineRegister.setExamineID(examineID);
		examineRegister.setExamineDoctor(null);
		examineRegister.setExamineDoctorID(null);
		examineRegister.setExamineRoom(null);

		examineRegister.setWriteDoctor(null);
		examineRegister.setWriteDoctorID(null);
		examineRegister.setState(40);
		examineRegister.setReportLockFlag(0);

		examineRegister.setPatientType(oldExamineRegister.getPatientType());
		examineRegister.setReqHospitalID(oldExamineRegister.getReqHospitalID());
		examineRegister.setHospitalID(oldExamineRegister.getHospitalID());
		examineRegister.setDepartmentID(oldExamineRegister.getDepartmentID());

		reportWriteService.cancelExamine(examineRegister);

		examineRegister.setHisExamineID(oldExamineRegister.getHisExamineID());
		examineRegister.setExamineType(oldExamineRegister.getExamineType());
		examineRegister.setDiagnosis(oldExamineRegister.getDiagnosis());
		examineRegister.setCaseDiagnosis(oldExamineRegister.getCaseDiagnosis());

		// Mirth接口调用
        if ((!"1".equals("0")) && (baseService.getMirth() == 1)) {
            //判断是否是 mirth接口的，需要用号通知患者分诊系统
            if (!(oldExamineRegister.getHisExamineID() == null) && !"".equals(oldExamineRegister.getHisExamineID())) {
                Map<String, SysDepPara> sysDepParaMap = baseService.findSysDepPara(hospitalID, departmentID);
                //获取 mirth 呼号通知分诊系统 webservice 路径
                SysDepPara sysDepPara = sysDepParaMap.get("StatusChangeMirthWSURL");
                // 如果未配置状态更新，仍走原有调用webService接口的步骤
                if (sysDepPara == null || StringUtils.isBlank(sysDepPara.getParaValue())) {
                    sysDepPara = sysDepParaMap.get("MirthWSURL");
                }
                mirthUitl.getExamStatusChange(sysDepPara, examineRegister);
            }
        }

		String logMsg = this.makeLogUpdate("取消检查：", oldExamineRegister, examineRegister);
		// 只有当信息发生变化才更新数据
		if (logMsg != null) {
			reportWriteService.LogAddOrUpdate(oldExamineRegister, examineRegister, logMsg, oldExamineRegister.getExamineID());
			logUtil.writeExamineTxtFile(oldExamineRegister.getExamineID() + "", logMsg);
		}
	}

	@Override
	public Map<String, Object> updateDoctorQuery(Long examineID) {

        Map<String, Object> map = Maps.newHashMap();

        if (examineID == null || examineID == 0) {
            throw new ControllerException("请选择需要操作的患者!");
        }

        ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID);

        Long hospitalID = examineRegister.getHospitalID();
        Long departmentID = examineRegister.getDepartmentID();

        List<SysUserInfo> examineDoctorList = baseService.getAssistDoctorList(hospitalID, departmentID, Long.valueOf(5));
        List<SysUserInfo> writeDoctorList = baseService.getAssistDoctorList(hospitalID, departmentID, Long.valueOf(2));
		map.put("examineDoctorList", examineDoctorList);
		map.put("writeDoctorList", writeDoctorList);
		map.put("examineRegister", examineRegister);

		return map;
	}

	@Override
	public void updateDoctor(Long examineID, String examineDoctor, String writeDoctor) {
		if (examineID == null || examineID == 0) {
			throw new ControllerException("请选择需要操作的患者!");
		}
		ExamineRegister oldExamineRegister = reportWriteService.findByExamineID(examineID);

		ExamineRegister examineRegister = new ExamineRegister();
		examineRegister.setExamineID(examineID);

		examineRegister.setExamineDoctor(examineDoctor);
		examineRegister.setExamineDoctorID(baseService.getSysUserJobNumberContent(oldExamineRegister.getHospitalID(), oldExamineRegister.getDepartmentID(), examineDoctor));

		examineRegister.setWriteDoctor(writeDoctor);
		examineRegister.setWriteDoctorID(baseService.getSysUserJobNumberContent(oldExamineRegister.getHospitalID(), oldExamineRegister.getDepartmentID(), writeDoctor));
		/**-----------------------------------------同步----------------------------------------*/
		reportWriteService.updateDoctor(examineRegister);

		// 清除 出报告时间和出报告的标志
		examineRegister.setPublishTime(null);
		examineRegister.setPublishFlag(0);
		reportWriteService.updatePublishTime(examineRegister);

		String logMsg = this.makeLogUpdate("修改医生：", oldExamineRegister, examineRegister);

		// 只有当信息发生变化才更新数据
		if (logMsg != null) {
			reportWriteService.LogAddOrUpdate(oldExamineRegister, examineRegister, logMsg, oldExamineRegister.getExamineID());
			logUtil.writeExamineTxtFile(oldExamineRegister.getExamineID() + "", logMsg);
		}
	}

}
