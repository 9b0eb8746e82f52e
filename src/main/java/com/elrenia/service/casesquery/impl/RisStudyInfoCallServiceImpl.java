/*
 * Builds and stores the queue-call record for one examination, then marks that examination as
 * called. insertCallInfo reads the session user for hospital, department and MAC address. It loads
 * the existing call row and the department's message format, pads the queue number and fills the
 * message, then updates or inserts the call row. Last, it hands the examination to the
 * report-write service with its room and call flag. The other methods pass straight through to the
 * mapper.
 */
package com.elrenia.service.casesquery.impl;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.elrenia.bean.casesquery.RisStudyInfoCall;
import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.casesquery.RisStudyInfoCallMapper;
import com.elrenia.service.casesquery.RisStudyInfoCallService;
import com.elrenia.service.reportwrite.ReportWriteService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.util.StringUtil;
import com.google.common.collect.Maps;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RisStudyInfoCallServiceImpl implements RisStudyInfoCallService{
    
    
    private static final Log logger = LogFactory.getLog(RisStudyInfoCallServiceImpl.class);

    @Autowired
    private RisStudyInfoCallMapper risStudyInfoCallMapper;
    @Autowired
    private BaseService baseService;
	@Autowired
    private ReportWriteService  reportWriteService;

    @Override
    public void insertCallInfo(Map<String, Object> prop) {
        // The ID is parsed from its text form, so a missing key throws NumberFormatException here;
        // an ID of 0 parses and is rejected below.
        Long examineID = Long.valueOf(String.valueOf(prop.get("examineID")));
        //获取当前登陆用户的基本信息
        SysUserInfo sessionUser = baseService.getSessionUser();
        // Fails before any lookup when there is no session user, since hospital, department and
        // MAC address all come from it.
        if (sessionUser == null) {
            throw new ControllerException("用户登录已过时，请重新登录!");
        }
        Map<String, Object> callInfoMap = Maps.newHashMap();
        if (examineID == null || examineID == 0) {
            throw new ControllerException("请选择需要操作的患者!");
        }
        //获取信息
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String mac = sessionUser.getMacAddress();
        //获取本机的检查室配置
        String examineRoomXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineRoom");
        ExamineRegister  examineRegister= reportWriteService.findByExamineID(examineID);//相关病人信息
        String callInfoFormat = null;
      //获取叫号格式
        SysDepPara sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "CallInfoFormat");
        if (sysDepPara != null && sysDepPara.getParaValue() != null && !"".equals(sysDepPara.getParaValue())) {
            callInfoFormat = sysDepPara.getParaValue();//按照配置生成字段
        }
        //添加到RisStudyInfoCall叫号表
        RisStudyInfoCall risStudyInfoCall = risStudyInfoCallMapper.getCallInfoByExamineID(String.valueOf(prop.get("examineID")));
        callInfoMap =  JSONObject.parseObject(JSONObject.toJSONString(risStudyInfoCall),new TypeReference<Map<String, Object>>(){});
     
        // A missing prefix becomes empty, so prefix "A" with queue number 7 gives "A7", while no
        // prefix gives "7" before padding.
        String prefixQueueNo = callInfoMap.get("prefixQueueNo") == null ? "" : String.valueOf(callInfoMap.get("prefixQueueNo"));
        String queueNo = String.valueOf(callInfoMap.get("queueNo"));
        queueNo = prefixQueueNo + queueNo;
        //补齐位数
        callInfoMap.put("queueNo", StringUtil.formatQueueNo(queueNo));
        
        String callMessage = StringUtil.formatMapToString(callInfoFormat,callInfoMap);
        risStudyInfoCall.setCallMessage(callMessage);
        //判断是修改还是新增
        RisStudyInfoCall oldRisStudyInfoCall = risStudyInfoCallMapper.selectByPrimaryKey(risStudyInfoCall.getExamineID());
        if (oldRisStudyInfoCall != null) {
            //更新
            risStudyInfoCallMapper.updateByPrimaryKey(risStudyInfoCall);
        }else{
            //添加
            risStudyInfoCallMapper.insert(risStudyInfoCall);
        }
      //更新检查的检查室及呼叫状态
        examineRegister.setExamineID(examineID);
        examineRegister.setExamineRoom(examineRoomXML);
        examineRegister.setHaveCall(1);//已呼叫
        examineRegister.setPrecontract("检查");
        reportWriteService.callVerify(examineRegister);
        return;
    }

    @Override
    public void deleteCallInfo(String examineID) {
        risStudyInfoCallMapper.deleteCallInfoByExamineId(examineID);
    }

    @Override
    public RisStudyInfoCall getCallInfoByProp(Map<String, Object> build) {
        return risStudyInfoCallMapper.getCallInfoByProp(build);
    }

	@Override
	public void deleteCallInfoBeforeToday(String currentBegin) {
		 // Passes the start-of-day text through unchanged; the mapper decides which rows count as
		 // earlier.
		 risStudyInfoCallMapper.deleteCallInfoBeforeToday(currentBegin);
		
	}

}
