/*
 * Handles an XML request to delete examination records and always answers with a small XML reply
 * rather than throwing for expected problems. It reads hospital, department, patient, request
 * number, part and type from the ParamInput element, resolves the hospital and then the department
 * by name, and picks a system ID. It then loads the matching records and deletes them only when
 * none of them has started. One map is filled step by step and passed to each mapper query, so
 * every later query sees all the keys added before it. Each step is written both to a
 * per-operation text log and to commons-logging.
 */
package com.elrenia.service.web;

import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepartmentManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysHospitalManager;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.UISExamineDeleteMapper;
import com.elrenia.util.Dom4jXMLDocUtils;
import com.elrenia.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Service;

@Service
public class UISExamineDeleteService extends BaseService {
    private Log logger = LogFactory.getLog(UISExamineDeleteService.class);
    @Resource
    private UISExamineDeleteMapper uisExamineDeleteMapper;
    LogUtil logUtil = new LogUtil();

    /**
     * Lookups run in a fixed order: hospital, then department, then records, because each step
     * needs an ID found by the step before. The first missing piece ends the call with a fail
     * reply. The opening log write sits outside the try, so only a failure there, or in the catch
     * block, escapes through the throws clause.
     */
    public String uisExamineDelete(String xml)throws Exception{
        String logName = "uisExamineDelete";
        logUtil.writeSelfTxtFile(logName,"请求删除WEBUIS检查信息操作开始,请求xml文件为："+xml);
        logger.info("请求删除WEBUIS检查信息操作开始,请求xml文件为："+xml);
        try{
            Map<String,Object> map = new HashMap<>();
            // Each value is read from the child of ParamInput with the given name. The values go
            // into the map unchecked, so the mapper queries decide how empty or absent fields
            // match.
            String hospitalName = Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "HospitalName");
            String departmentName = Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "DepartmentName");
            String hisID = Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "HisID");
            String hisExamineID = Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "HisExamineID");
            String examinePart = Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "ExaminePart");
            String examineType = Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "ExamineType");

            logUtil.writeSelfTxtFile(logName,"此次操作病历号为："+hisID+",申请单号为："+hisExamineID+",检查部位："+examinePart);
            logger.info("此次操作病历号为："+hisID+",申请单号为："+hisExamineID+",检查部位："+examinePart);

            map.put("hospitalName",hospitalName);
            map.put("departmentName",departmentName);
            SysHospitalManager sysHospitalManager = uisExamineDeleteMapper.findHospitalIsExistedByName(map);
            if(sysHospitalManager==null){
               String result =  generateStringXML("fail","不存在相应院区信息");
               logUtil.writeSelfTxtFile(logName,"请求删除WEBUIS检查信息操作结束,结果为：不存在相应院区信息.\r\n");
               logger.info("请求删除WEBUIS检查信息操作结束,结果为：不存在相应院区信息.\r\n");
               return result;
            }
            // hospitalID is added before the department lookup, so that query can use it together
            // with departmentName.
            map.put("hospitalID",sysHospitalManager.getHospitalID());
            SysDepartmentManager sysDepartmentManager = uisExamineDeleteMapper.findDepartmentIsExistedByName(map);
            if(sysDepartmentManager==null){
                String result =  generateStringXML("fail","不存在相应科室信息");
                logUtil.writeSelfTxtFile(logName,"请求删除WEBUIS检查信息操作结束,结果为：不存在相应科室信息.\r\n");
                logger.info("请求删除WEBUIS检查信息操作结束,结果为：不存在相应科室信息.\r\n");
                return result;
            }
            map.put("departmentID",sysDepartmentManager.getDepID());

            // The system ID defaults to UIS. A department-level SystemID parameter, looked up by
            // the hospital and department IDs just found, replaces the default when one exists.
            String systemID = "UIS";
            SysDepPara sysDepPara_SystemID = findSysDepPara(sysHospitalManager.getHospitalID(), sysDepartmentManager.getDepID(), "SystemID");
            if (sysDepPara_SystemID != null) {
                systemID = sysDepPara_SystemID.getParaValue();
            }

            map.put("systemID",systemID);
            map.put("hisID",hisID);
            map.put("hisExamineID",hisExamineID);
            map.put("examineType",examineType);
            map.put("examinePart",examinePart);
            List<ExamineRegister> examineRegisterList = findExamineRegisterList(map);
            // No matching records is answered with success and a description saying there is no
            // matching examination information. The query service answers the same case with fail.
            if(examineRegisterList.size()<=0){
                String result = generateStringXML("success","暂无相应的检查信息");
                logUtil.writeSelfTxtFile(logName,"请求删除WEBUIS检查信息操作结束,结果为：暂无相应的检查信息.\r\n");
                logger.info("请求删除WEBUIS检查信息操作结束,结果为：暂无相应的检查信息.\r\n");
                return result;
            } else {
                // All records are checked before any is deleted, so one started record blocks the
                // whole request. For example, with states 20 and 120, the second record reaches
                // the 100 threshold, the reply is fail, and nothing is removed.
                for(int i=0;i<examineRegisterList.size();i++){
                    ExamineRegister examineRegister = examineRegisterList.get(i);
                    if(examineRegister.getState()>=100){
                        String result = generateStringXML("fail","已开始检查，不能操作");
                        logUtil.writeSelfTxtFile(logName,"请求删除WEBUIS检查信息操作结束,结果为：已开始检查，不能操作.\r\n");
                        logger.info("请求删除WEBUIS检查信息操作结束,结果为：已开始检查，不能操作.\r\n");
                        return result;
                    }
                }
                // Records are deleted one by one through the mapper. Reaching this loop means
                // every record's state was below 100.
                for(int i=0;i<examineRegisterList.size();i++){
                    uisExamineDeleteMapper.deleteExamine(examineRegisterList.get(i));
                }
                String result = generateStringXML("success","操作成功");
                logUtil.writeSelfTxtFile(logName,"请求删除WEBUIS检查信息操作结束,结果为：操作成功.\r\n");
                logger.info("请求删除WEBUIS检查信息操作结束,结果为：操作成功.\r\n");
                return result;
            }
        }catch (Exception e) {
            // Any exception, from XML parsing to the database, becomes an error reply with a fixed
            // description. The exception details go only to the two logs, never to the caller.
            String result = generateStringXML("error","数据异常，请仔细核查");
            logUtil.writeSelfTxtFile(logName,"请求删除WEBUIS检查信息操作结束,异常信息："+getException(e)+"\r\n");
            logger.info("请求删除WEBUIS检查信息操作结束,异常信息："+getException(e)+"\r\n");
            return result;
        }
    }

    /**
     * 获取相应的检查信息
     * @param map
     * @return
     */
    private List<ExamineRegister> findExamineRegisterList(Map<String, Object> map) {
        return uisExamineDeleteMapper.findExamineRegisterList(map);
    }



    /**
     * Builds the reply by plain string concatenation, inserting resultCode and resultDesc as
     * given. The reply declares utf-8 and holds only the BaseResult element inside BaseRoot.
     */
    private String generateStringXML(String resultCode,String resultDesc){
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
        xml += "<BaseRoot>";
        xml += "<BaseResult>";
        xml += "<ResultCode>"+resultCode+"</ResultCode>";
        xml += "<ResultDesc>"+resultDesc+"</ResultDesc>";
        xml += "</BaseResult>";
        xml += "</BaseRoot>";
        return xml;
    }
}
