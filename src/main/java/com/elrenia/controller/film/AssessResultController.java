/*
 * Backs the technician film-reading screens. Three loader endpoints build a HashMap of dropdown
 * data: hospitals, departments, deduplicated examine types and doctors, examine items, sick types
 * and examine rooms. readyFindPageList takes hospital and department from the session user.
 * loadDept lets the caller pick hospitals while keeping the session department.
 * loadExamineTypeList takes both from the request. Each loader also reads the terminal's local
 * "ExamineType" parameter, keyed by the session user's MAC address, and uses it to filter the item
 * and room lookups. The remaining endpoints forward listing, random selection and score-record
 * calls to AssessResultService without change.
 */
package com.elrenia.controller.film;

import com.elrenia.bean.film.AssessResult;
import com.elrenia.bean.film.AssessResultVO;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepartmentManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysHospitalManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.service.casesquery.CasesQueryService;
import com.elrenia.service.film.AssessResultService;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import io.swagger.annotations.Api;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 技师读片相关
 */
@Api(tags = "技师读片")
@RestController
@RequestMapping("film")
public class AssessResultController {
    
    @Autowired
    private CasesQueryService casesQueryService;
    
    @Autowired
    private AssessResultService assessResultService;
    
    /**
     * Supplies the session user, data dictionaries, local parameters and file URLs that every
     * loader here depends on.
     */
    @Autowired
    private BaseService baseService;
    
    /**
     * 已读片和未读片绑定数据
     * @return
     */
    @GetMapping("/readyFindPageList")
    public Map<String,Object> readyFindPageList() {
        Map<String,Object> map = Maps.newHashMap();
        // The session user's hospital and department IDs must be non-null in this method, because
        // both are converted with toString() below.
        SysUserInfo sessionUser = baseService.getSessionUser();
        //医院id
        Long hospitalID = sessionUser.getHospitalID();
        map.put("hospitalID",hospitalID);

        //科室id
        Long departmentID = sessionUser.getDepartmentID();

        // The TimeType dictionary is loaded only by this first loader, not by loadDept or
        // loadExamineTypeList.
        List<SysDataDic> timeTypeList = baseService.findByDataDicCode("TimeType");
        map.put("timeTypeList" , timeTypeList);
        String mac = sessionUser.getMacAddress();
        // The local parameter is looked up per hospital, department and MAC address; the returned
        // string is later passed as the filter for ExamineItem and ExamineRoom.
        String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType");

        // "examineType" holds this raw parameter string, while "examineTypeList" below holds the
        // dictionary entries.
        map.put("examineType",examineTypeXML);

        //院区
        List<SysHospitalManager> hospitalList = baseService.findAssistHospital(sessionUser);
        map.put("hospitalList", hospitalList);
        //科室
        List<SysDepartmentManager> departmentList = baseService.findSessionAssistDepartment(hospitalID.toString());
        map.put("departmentList", departmentList);
        //检查类型
        List<SysDepDataDic> listExamineType = casesQueryService.findSysDepDataDicList2(hospitalID.toString(), departmentID.toString(), "ExamineType");
        List<SysDepDataDic> examineTypeList = Lists.newArrayList();
        List<String> examineTypeListString = Lists.newArrayList();
        // Keeps only the first entry for each value name, in list order; for example, names [CT,
        // MR, CT] become [CT, MR]. List.contains makes this quadratic in the list size.
        for (int i = 0; i < listExamineType.size(); i++) {
            SysDepDataDic sysDepDataDic = listExamineType.get(i);
            if(!examineTypeListString.contains(sysDepDataDic.getDepDataDicValueName())){
                examineTypeList.add(sysDepDataDic);
                examineTypeListString.add(sysDepDataDic.getDepDataDicValueName());
            }
        }
        //检查医生
        List<SysUserInfo> listExamineDoctor = casesQueryService.getAssistDoctorList2(hospitalID.toString(), departmentID.toString(),5L);
        List<SysUserInfo> examineDoctorList = Lists.newArrayList();
        List<String> examineDoctorListString = Lists.newArrayList();
        // Deduplication is by user name, so two distinct users with the same name leave only the
        // first in the list.
        for (int i = 0; i < listExamineDoctor.size(); i++) {
            SysUserInfo sysUserInfo = listExamineDoctor.get(i);
            if(!examineDoctorListString.contains(sysUserInfo.getUserName())){
                examineDoctorList.add(sysUserInfo);
                examineDoctorListString.add(sysUserInfo.getUserName());
            }
        }
        map.put("examineTypeList" , examineTypeList);
        map.put("examineDoctorList" , examineDoctorList);


        //检查项目
        List<SysDepDataDic> examineItemList = baseService.findSysDepDataDicList(hospitalID, departmentID, "ExamineItem", examineTypeXML);
        map.put("examineItemList" , examineItemList);
        //住院类型
        List<SysDepDataDic> stayInsuList = baseService.findSysDepDataDicList(hospitalID, departmentID, "SickType");
        map.put("stayInsuList" , stayInsuList);
        //检查室
        List<SysDepDataDic> examineRoomList = baseService.findSysDepDataDicList(hospitalID, departmentID, "ExamineRoom", examineTypeXML);
        map.put("examineRoomList" , examineRoomList);

        return map;
    }
    
    /**
     * 加载科室
     * @param hospitalID
     * @return
     */
    @GetMapping("/loadDept")
    public Map<String,Object> loadDept(@RequestParam String hospitalID) {
        Map<String,Object> map = Maps.newHashMap();
        SysUserInfo sessionUser = baseService.getSessionUser();
        Long curHospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();

        map.put("hospitalID",hospitalID!=null&&!"".equals(hospitalID) ? hospitalID.replace(" ", "").split(","):null);
        // A non-empty hospitalID, even a comma-separated list, is passed as-is to the department
        // lookup; an empty one falls back to the session hospital.
        List<SysDepartmentManager> departmentList = baseService.findSessionAssistDepartment(hospitalID!=null&&!"".equals(hospitalID) ? hospitalID:curHospitalID.toString());
        map.put("departmentList",departmentList);

        // The returned hospitalID and departmentID are the session user's, not the requested
        // hospitals.
        map.put("hospitalID",curHospitalID);
        map.put("departmentID",departmentID);
        //检查类型
        List<SysDepDataDic> listExamineType = casesQueryService.findSysDepDataDicList2(hospitalID, departmentID.toString(), "ExamineType");
        List<SysDepDataDic> examineTypeList = Lists.newArrayList();
        List<String> examineTypeListString = Lists.newArrayList();
        for (int i = 0; i < listExamineType.size(); i++) {
            SysDepDataDic sysDepDataDic = listExamineType.get(i);
            if(!examineTypeListString.contains(sysDepDataDic.getDepDataDicValueName())){
                examineTypeList.add(sysDepDataDic);
                examineTypeListString.add(sysDepDataDic.getDepDataDicValueName());
            }
        }
        //检查医生
        List<SysUserInfo> listExamineDoctor = casesQueryService.getAssistDoctorList2(hospitalID, departmentID.toString(),5L);
        List<SysUserInfo> examineDoctorList = Lists.newArrayList();
        List<String> examineDoctorListString = Lists.newArrayList();
        for (int i = 0; i < listExamineDoctor.size(); i++) {
            SysUserInfo sysUserInfo = listExamineDoctor.get(i);
            if(!examineDoctorListString.contains(sysUserInfo.getUserName())){
                examineDoctorList.add(sysUserInfo);
                examineDoctorListString.add(sysUserInfo.getUserName());
            }
        }
        String mac = sessionUser.getMacAddress();
        // The local parameter always comes from the session user's hospital and department,
        // whichever hospital was requested.
        String examineTypeXML = baseService.getSysLocalParam(sessionUser.getHospitalID(), sessionUser.getDepartmentID(), mac, "ExamineType");
        map.put("examineTypeList" , examineTypeList);

        map.put("examineType",examineTypeXML);
        map.put("examineDoctorList" , examineDoctorList);

        // Spaces are stripped before splitting, so " 3 , 7" becomes ["3","7"].
        String[] hospitalIDs = hospitalID!=null ? hospitalID.replace(" ", "").split(",") : new String[0];
        // The first requested ID picks the hospital for the dictionary lookups: "3,7" gives 3. An
        // empty string splits to [""] and falls back to the session hospital, and a non-numeric
        // first entry throws NumberFormatException.
        Long dicHospitalID = hospitalIDs.length>0&&!"".equals(hospitalIDs[0]) ? Long.valueOf(hospitalIDs[0]) : curHospitalID;
        //检查项目
        List<SysDepDataDic> examineItemList = baseService.findSysDepDataDicList(dicHospitalID, departmentID, "ExamineItem", examineTypeXML);
        map.put("examineItemList" , examineItemList);
        //住院类型
        List<SysDepDataDic> stayInsuList = baseService.findSysDepDataDicList(dicHospitalID, departmentID, "SickType");
        map.put("stayInsuList" , stayInsuList);
        //检查室
        List<SysDepDataDic> examineRoomList = baseService.findSysDepDataDicList(dicHospitalID, departmentID, "ExamineRoom", examineTypeXML);
        map.put("examineRoomList" , examineRoomList);
        return map;
    }
    
    /**
     * 加载检查类型、检查项目、住院类型等信息
     * @param hospitalID
     * @param departmentID
     * @return
     */
    @GetMapping("/loadExamineTypeList")
    public Map<String,Object> loadExamineTypeList(@RequestParam String hospitalID, @RequestParam String departmentID) {
        Map<String,Object> map = Maps.newHashMap();
        // An empty departmentID returns an empty map at once, before the session is read or any
        // lookup runs.
        if(departmentID==null||"".equals(departmentID)){
            return map;
        }
        SysUserInfo sessionUser = baseService.getSessionUser();
        //检查类型
        List<SysDepDataDic> listExamineType = casesQueryService.findSysDepDataDicList2(hospitalID, departmentID, "ExamineType");
        List<SysDepDataDic> examineTypeList = Lists.newArrayList();
        List<String> examineTypeListString = Lists.newArrayList();
        for (int i = 0; i < listExamineType.size(); i++) {
            SysDepDataDic sysDepDataDic = listExamineType.get(i);
            if(!examineTypeListString.contains(sysDepDataDic.getDepDataDicValueName())){
                examineTypeList.add(sysDepDataDic);
                examineTypeListString.add(sysDepDataDic.getDepDataDicValueName());
            }
        }
        //检查医生
        List<SysUserInfo> listExamineDoctor = casesQueryService.getAssistDoctorList2(hospitalID, departmentID,5L);
        List<SysUserInfo> examineDoctorList = Lists.newArrayList();
        List<String> examineDoctorListString = Lists.newArrayList();
        for (int i = 0; i < listExamineDoctor.size(); i++) {
            SysUserInfo sysUserInfo = listExamineDoctor.get(i);
            if(!examineDoctorListString.contains(sysUserInfo.getUserName())){
                examineDoctorList.add(sysUserInfo);
                examineDoctorListString.add(sysUserInfo.getUserName());
            }
        }
        String mac = sessionUser.getMacAddress();
        String examineTypeXML = baseService.getSysLocalParam(sessionUser.getHospitalID(), sessionUser.getDepartmentID(), mac, "ExamineType");
        map.put("examineTypeList" , examineTypeList);

        map.put("examineType",examineTypeXML);
        map.put("examineDoctorList" , examineDoctorList);
        // Both IDs must be single numeric values here, or Long.parseLong throws. The file URLs are
        // fetched with selector 1 for imageURL and 2 for imageViewURL, and only this loader
        // returns them.
        String imageURL = baseService.getFileURL(Long.parseLong(hospitalID),Long.parseLong(departmentID) ,1);
        map.put("imageURL",imageURL);
        String imageViewURL = baseService.getFileURL(Long.parseLong(hospitalID),Long.parseLong(departmentID) ,2);
        map.put("imageViewURL",imageViewURL);

        //检查项目
        List<SysDepDataDic> examineItemList = baseService.findSysDepDataDicList(Long.parseLong(hospitalID), Long.parseLong(departmentID), "ExamineItem", examineTypeXML);
        map.put("examineItemList" , examineItemList);
        //住院类型
        List<SysDepDataDic> stayInsuList = baseService.findSysDepDataDicList(Long.parseLong(hospitalID), Long.parseLong(departmentID), "SickType");
        map.put("stayInsuList" , stayInsuList);
        //检查室
        List<SysDepDataDic> examineRoomList = baseService.findSysDepDataDicList(Long.parseLong(hospitalID), Long.parseLong(departmentID), "ExamineRoom", examineTypeXML);
        map.put("examineRoomList" , examineRoomList);

        return map;
    }

    /**
     * 加载检查室数据
     * @param hospitalID
     * @param departmentID
     * @param examineType
     * @return
     */
    @GetMapping("/loadExamineRoomList")
    public List<SysDepDataDic> loadExamineRoomList(@RequestParam Long hospitalID, @RequestParam Long departmentID, @RequestParam String examineType) {
        // Runs the same ExamineRoom lookup as the loaders, but with the caller's examineType in
        // place of the terminal's local parameter.
        return baseService.findSysDepDataDicList(hospitalID, departmentID, "ExamineRoom", examineType);
    }
    
    /**
     * 读片
     * @param hospitalID
     * @param departmentID
     * @param examineType
     * @param examineDoctorID
     * @param beginDate
     * @param endDate
     * @param type
     * @param pageNum
     * @param pageSize
     * @return
     */
    @GetMapping("/loadList")
    public PageInfo<?> loadList(@RequestParam Long hospitalID, @RequestParam Long departmentID, @RequestParam String examineType,
                                @RequestParam String examineDoctorID, @RequestParam String beginDate, @RequestParam String endDate,
                                @RequestParam Integer type, @RequestParam Integer pageNum, @RequestParam Integer pageSize) {
        // All nine parameters are required and passed in order; beginDate and endDate stay
        // strings, so any date parsing happens in the service.
        return assessResultService.loadList(hospitalID,departmentID,examineType,examineDoctorID,beginDate,endDate,type,pageNum,pageSize);
    }
    
    /**
     * 加载未读片
     * @param hospitalID
     * @param departmentID
     * @param examineType
     * @param stayInsu
     * @param examineDoctorID
     * @param beginDate
     * @param endDate
     * @param pageNum
     * @param pageSize
     * @return
     */
    @GetMapping("/loadUnreadList")
    public PageInfo<?> loadUnreadList(@RequestParam Long hospitalID, @RequestParam Long departmentID, @RequestParam String examineType,
                                @RequestParam String stayInsu, @RequestParam String examineDoctorID, @RequestParam String beginDate,
                                @RequestParam String endDate, @RequestParam Integer pageNum, @RequestParam Integer pageSize) {
        // Takes stayInsu but no type, unlike loadList; paging values are forwarded unchecked.
        return assessResultService.loadUnreadList(hospitalID,departmentID,examineType,stayInsu,examineDoctorID,beginDate,endDate,pageNum,pageSize);
    }
    
    /**
     * 未读片随机读片
     * @return Map
     */
    @GetMapping("/loadRandomUnreadList")
    public Map<String,Object> loadRandomUnreadList(@RequestParam("hospitalID") Long hospitalID, @RequestParam Long departmentID, @RequestParam String examineType,
            @RequestParam(value="examineID[]",required=false) String[] examineID, @RequestParam String stayInsu, @RequestParam String examineDoctorID, @RequestParam String beginDate,
            @RequestParam String endDate, @RequestParam Integer pageNum, @RequestParam Integer pageSize,@RequestParam Integer type,@RequestParam("examineItem") String examineItem,@RequestParam("examineRoom") String examineRoom){
        // examineID binds from the "examineID[]" parameter and is optional, so the service may
        // receive null; every other parameter is required.
        return assessResultService.loadRandomUnreadList(hospitalID,departmentID,examineType,examineID,stayInsu,examineDoctorID,beginDate,endDate,pageNum,pageSize,type,examineItem,examineRoom);
    }

    /**
     * 添加评分记录
     *
     * @param assessResultVO
     * @return
     */
    @PostMapping("/addScoreTemplate")
    public String addScoreTemplate(@RequestBody AssessResultVO assessResultVO) {
        // The service's String result is returned directly as the response body.
        return assessResultService.addScoreTemplate(assessResultVO);
    }

    /**
     * 更新评分记录
     *
     * @param assessResultVO
     * @return
     */
    @PutMapping("/updateScoreTemplate")
    public String updateScoreTemplate(@RequestBody AssessResultVO assessResultVO) {
        // Same contract as addScoreTemplate: the body binds to AssessResultVO and the service's
        // String goes back as the response.
        return assessResultService.updateScoreTemplate(assessResultVO);
    }

    /**
     * 查询评分记录
     *
     * @param assessResult
     * @return
     */
    @PostMapping("/getScoreTemplate")
    public AssessResultVO getScoreTemplate(@RequestBody AssessResult assessResult) {
        // Uses POST so the lookup criteria can arrive as an AssessResult JSON body; the service
        // turns them into an AssessResultVO.
        return assessResultService.getScoreTemplate(assessResult);
    }

    /**
     * 查询评分结果信息
     *
     * @param params
     * @return
     */
    @GetMapping("/queryAssessResultList")
    public PageInfo<Map<String, Object>> queryAssessResultList(@RequestParam Map<String,Object> params) {
        // An unnamed @RequestParam Map collects every query parameter, one String value per name,
        // so the service must convert the filter and paging values itself.
        return assessResultService.queryAssessResultList(params);
    }
}
