package com.elrenia.nb.service.registrationcheck;

import com.elrenia.bean.registrationcheck.ExamineRegister;

import java.util.Map;

/**
 * Service for exam registration: loading rooms, exam types and parts, looking up patients and
 * request forms, saving, printing, arrival sign-in and payment flags. Every method returns a
 * Map<String,Object>, so callers read results by key. The keys are set by the implementation, not
 * by this interface.
 */
public interface NewRegisterInfoService {

    /**
     * 初始化加载诊室
     * @return
     */
    public Map<String,Object> insertReady();

    /**
     * 加载诊室下检查类型
     * @param examineDate
     * 诊室Id
     * @return
     */
    public Map<String,Object> loadExamineDT(String examineDate);

    /**
     *加载检查类型下检查部位
     * @param examineType
     * 检查类型Id
     * @return
     */
    public Map<String,Object> loadExaminePart(String examineType);

    /**
     *根据检查Id获取根据诊室获取检查设备加载相应仪器下的医生工作模板
     * @param examineType
     * 检查Id
     * @param examineItem
     * 诊室Id
     * @return
     */
    public Map<String,Object> loadExamineRoom(String examineType,String examineItem);

    /**
     * 获取人员信息（医联体平台数据）
     * @param queryName
     * 患者号（-1身份证，-2医保卡）
     * @return
     */
    public Map<String,Object> patientHisQuery(String queryName);

    /**
     * 获取申请单信息（医联体平台数据）
     * @param patientHisId
     * 条形码（患者号，身份证，医保卡）
     * @param hisExamineID
     * 医院代码
     * @param selectHisExamineID
     * 用户来源
     * @return
     */
    public Map<String,Object> formHisQuery(String patientHisId,String hisExamineID,String selectHisExamineID);


    /**
     *通过姓名查询患者信息
     * @param name
     * 患者姓名
     * @return
     */
    public Map<String,Object> patientNameQuery(String name);

    /**
     * 通过角色Id查询患者信息
     * @param id
     * 患者角色Id
     * @return
     */
    public Map<String,Object> patientInfoQuery(Long id);

    /**
     * 通过患者Id查询预约信息
     * @param id
     * 患者号（身份证，医保卡）
     * @return
     */
    public Map<String,Object> patientHisIDQuery(String id);

    /**
     * 通过预约Id保存预约信息
     * @param examineRegister
     * @return
     */
    public Map<String,Object> insertOrUpdate(ExamineRegister examineRegister);

    /**
     * 打印
     * @param number
     * 预约Id
     * @return
     */
    public Map<String,Object> printQuery(String number);

    /**
     * 到达检查登记
     * @param examineID
     * 预约记录Id
     * @return
     */
    public Map<String,Object> appointmentSign(String examineID);

    /**
     * 获取缴费信息
     * @param hisExamineID
     * 患者Id
     * @param patientType
     * 年份
     * @return
     */
    public Map<String,Object> getPaymentFlag(String hisExamineID,String patientType);
}
