/*
 * Manages per-workstation local parameter records, each tied to a hospital, a department and a MAC
 * address, whose settings are kept as an XML string in the main row and whose video fields live in
 * a separate extension row. Read methods take the current user from BaseService and gather
 * dictionary lists, printers, input methods, hospitals and departments into maps for form screens.
 * Write methods check the AE title and the video room and stream names, write the main row through
 * the mapper, insert or update the extension row, then rebuild the Redis video cache and write an
 * operation log. findByLocalID and findLocalParam turn a stored row back into a SysLocalParamXML
 * by parsing its XML and overlaying column values. Several methods read session state, such as the
 * printer and input method lists that loadLocalParam stores.
 */
package com.elrenia.service.localparameter.impl;

import com.alibaba.fastjson.JSONArray;
import com.elrenia.bean.localparameter.SysLocalParam;
import com.elrenia.bean.localparameter.SysLocalParamEx;
import com.elrenia.bean.localparameter.SysLocalParamXML;
import com.elrenia.bean.systemmanagement.othersetting.SysMACBind;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepartmentManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysHospitalManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.bean.video.Video;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.localparameter.SysLocalParamMapper;
import com.elrenia.service.localparameter.SysLocalParamService;
import com.elrenia.service.systemmanagement.othersetting.SysLocalResourceService;
import com.elrenia.service.systemmanagement.othersetting.SysMACBindService;
import com.elrenia.service.systemmanagement.systemsetting.SysDepartmentManagerService;
import com.elrenia.service.systemmanagement.systemsetting.SysHospitalManagerService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.support.exception.ServiceException;
import com.elrenia.util.LogHelper;
import com.elrenia.util.RedisUtil;
import com.elrenia.util.StringUtil;
import com.elrenia.util.SysLocalParamXMLUtil;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

@Service
public class SysLocalParamServiceImpl implements SysLocalParamService {

    /**
     * Saves the resource string the client reports, and looks up printer and input method lists
     * for a MAC binding or a parameter record.
     */
    @Autowired
    private SysLocalResourceService sysLocalResourceService;
    /**
     * Every read and write of the main table and the extension rows, plus the id sequence and the
     * video list, goes through this mapper.
     */
    @Resource
    private SysLocalParamMapper sysLocalParamMapper;

    @Autowired
    private SysHospitalManagerService sysHospitalManagerService;
    @Autowired
    private SysDepartmentManagerService sysDepartmentManagerService;
    @Autowired
    private SysMACBindService sysMACBindService;

    /**
     * Supplies the session user and session, cached dictionary lookups, page size and the log
     * writers used throughout.
     */
    @Autowired
    private BaseService baseService;



    /**
     * Splits the comma-separated requestParam into trimmed items, so "HP1, PDF " gives ["HP1",
     * "PDF"]. The raw string is saved through setSysLocalResource only when it is not blank.
     * requestType 1 stores the list as printers and 2 as input methods; any other value stores
     * nothing in the session. A blank requestParam still stores an empty list for types 1 and 2.
     * requestType must not be null, since the == 1 comparison unboxes it. The raw string is
     * returned unchanged.
     */
    @Override
    public String loadLocalParam(HttpServletResponse response, HttpServletRequest request, Integer requestType,String requestParam) {

        SysUserInfo sessionUser = baseService.getSessionUser();
        String content = requestParam;
        List<String> dataList = Lists.newArrayList();
        if(StringUtils.isNotBlank(content)){
            String[] str = content.split(",");
            for (int i = 0; i < str.length; i++) {
                String value = str[i].trim();
                dataList.add(value);
            }
            sysLocalResourceService.setSysLocalResource(response,request,requestType,content);
        }

        if(requestType == 1){
            // The attribute key ends with the login name, so the list is stored under a name
            // specific to that user.
            baseService.getSession().setAttribute("sessionPrinter_WebUIS_" + sessionUser.getLoginName(),dataList);
            baseService.SystemOutPrintln("获取打印机:"+content);
        }else if(requestType == 2){
            baseService.getSession().setAttribute("sessionTypeMethod_WebUIS_" + sessionUser.getLoginName(),dataList);
            baseService.SystemOutPrintln("获取输入法:"+content);
        }
        return content;
    }




    /**
     * Builds the query map from the session user's hospital and department, the zero-based
     * pageStart and the configured page size, then runs findPage(map). The same map is returned to
     * the caller with the total count and the rows added.
     */
    @Override
    public Map<String, Object> findPage(Integer pageStart) {
        SysUserInfo sessionUser = baseService.getSessionUser();


        Map<String, Object> map = Maps.newHashMap();
        // 每页显示记录数
        int pageSize = baseService.getPageSize();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("pageStart", pageStart);
        map.put("pageSize", pageSize);
        PageInfo<SysLocalParam> pageInfo = this.findPage(map);
        // PageInfo page numbers start at 1, so subtracting 1 gives the caller back a zero-based
        // index. For example, pageStart 0 becomes startPage(1, …), pageNum 1, and 0 again.
        map.put("pageStart", pageInfo.getPageNum() - 1);
        map.put("totalCount", pageInfo.getTotal());
        map.put("sysLocalParamList", pageInfo.getList());
        return map;
    }

    /**
     * Gathers the option lists for the new-record form, all scoped to the session user's hospital
     * and department. Printers and input methods come only from the session here, with no
     * per-record fallback.
     */
    @Override
    public Map<String, Object> insertReady() {
        SysUserInfo sessionUser = baseService.getSessionUser();

        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        Map<String, Object> map = Maps.newHashMap();

        List<SysLocalParam> sysLocalParamList = this.findAll(hospitalID,departmentID);
        List<String> typeMethodList = baseService.getSessionTypeMethodList();
        List<String> printerList = baseService.getSessionPrinterList();
        List<SysDepDataDic> stayInsuList = baseService.findSessionSysDepDataDicList(hospitalID,departmentID,"SickType");
        List<SysDepDataDic> examineTypeList = baseService.findSessionSysDepDataDicList(hospitalID,departmentID,"ExamineType");
        List<SysDepDataDic> patSourceList = baseService.findSessionSysDepDataDicList(hospitalID,departmentID,"SourceFlag");
        List<SysDataDic> workModeList = baseService.getSessionSysDataDicList("WorkMode");
        List<SysHospitalManager> selfHospitalIDList = Lists.newArrayList();
        // Offers only the user's own hospital as the executing hospital. The update screens offer
        // every hospital through findHospitalAll.
        selfHospitalIDList.add(sysHospitalManagerService.findHospitalInfo(baseService.getSessionUser().getHospitalID()));

        map.put("sysLocalParamList",sysLocalParamList);
        map.put("typeMethodList",typeMethodList);
        map.put("printerList",printerList);
        map.put("stayInsuList",stayInsuList);
        map.put("examineTypeList",examineTypeList);
        map.put("patSourceList",patSourceList);
        map.put("workModeList",workModeList);
        map.put("selfHospitalIDList",selfHospitalIDList);
        return map;
    }

    /**
     * Returns the item, modality and room dictionaries filtered by the chosen examine type, so the
     * form can refresh those three lists when the type changes.
     */
    @Override
    public Map<String, Object> loadItem(String examineType) {
        SysUserInfo sessionUser = baseService.getSessionUser();

        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        Map<String, Object> map = Maps.newHashMap();

        List<SysDepDataDic> examineItemList = baseService.findSessionSysDepDataDicList(hospitalID,departmentID,"ExamineItem",examineType);
        List<SysDepDataDic> examineModalityList = baseService.findSessionSysDepDataDicList(hospitalID,departmentID,"ExamineModality",examineType);
        List<SysDepDataDic> examineRoomList = baseService.findSessionSysDepDataDicList(hospitalID,departmentID,"ExamineRoom",examineType);

        map.put("examineItemList",examineItemList);
        map.put("examineModalityList",examineModalityList);
        map.put("examineRoomList",examineRoomList);
        return map;
    }

    /**
     * Returns the departments of the chosen executing hospital under the key the form reads.
     */
    @Override
    public Map<String, Object> loadDept(Long selfHospitalID) {

        Map<String, Object> map = Maps.newHashMap();

        List<SysDepartmentManager> selfDepartmentIDList = sysDepartmentManagerService.findDeptAllByHospitalID(selfHospitalID);

        map.put("selfDepartmentIDList",selfDepartmentIDList);
        return map;
    }

    @Override
    public List<SysLocalParam> findAll(Long hospitalID,Long departmentID) {
        return sysLocalParamMapper.findAll(hospitalID,departmentID);
    }

    // 查询页面
    @Override
    public PageInfo<SysLocalParam> findPage(final Map<String, Object> map){
        int pageStart = Integer.parseInt(map.get("pageStart").toString());
        // startPage applies to the next select, the one inside the lambda. doSelectPageInfo runs
        // it and wraps the rows with their total and page number.
        PageInfo<SysLocalParam> pageInfo = PageHelper.startPage(pageStart + 1, Integer.parseInt(map.get("pageSize").toString())).doSelectPageInfo(
                () -> sysLocalParamMapper.findPage(map));

        List<SysLocalParam> sysLocalParamList = pageInfo.getList();
        // Fills the display names for each row from session-cached lookups, so the page shows
        // names instead of ids.
        for (int i = 0; i < sysLocalParamList.size(); i++) {
            SysLocalParam sysLocalParam =  sysLocalParamList.get(i);
            sysLocalParam.setHospitalName(baseService.getSessionSysHospitalContent(sysLocalParam.getHospitalID()));
            sysLocalParam.setDepartmentName(baseService.getSessionSysDepartmentContent(sysLocalParam.getDepartmentID()));
            // The state is turned into a string with +"", so a null state is looked up as the text
            // "null".
            sysLocalParam.setStateName(baseService.getSessionSysDataDicContent("State",sysLocalParam.getState()+""));
        }
        return pageInfo;
    }

    @Override
    public Long findPageCount(Map<String, Object> map) {
        return sysLocalParamMapper.findPageCount(map);
    }

    /**
     * The probe carries only the AE title, so the check concerns that title. A count of 0 gives
     * false and any other count gives true. The count must not be null, because comparing it with
     * 0 unboxes it.
     */
    @Override
    public boolean findIsExisted(SysLocalParamXML sysLocalParamXML) {
        boolean result = true;
        SysLocalParam sysLocalParam = new SysLocalParam();
        sysLocalParam.setAETitle(sysLocalParamXML.getAETitle());
        Long count = sysLocalParamMapper.findIsExisted(sysLocalParam);
        if(count == 0){
            result = false;
        }
        return result;
    }


    /**
     * Creates a record from the submitted form. Every exception triggers a rollback. synchronized
     * makes concurrent calls on this bean run one at a time, so two threads cannot both pass the
     * existence check before either inserts.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public synchronized void insert(SysLocalParamXML sysLocalParamXML) {

        SysUserInfo sessionUser = baseService.getSessionUser();

        String mac = sessionUser.getMacAddress();

        // The session user's MAC value replaces whatever the form sent. Other methods treat this
        // value as comma-separated, and it is stored whole.
        sysLocalParamXML.setMACAddress(mac);

        boolean result = findIsExisted(sysLocalParamXML);
        // A record with the same AE title aborts the insert before anything is written.
        if (result) {
            // 已存在一条相应记录!
            throw new ControllerException("已存在一条相应记录!");
        } else {

            SysLocalParam sysLocalParam = new SysLocalParam();

            // The new id is drawn first because the duplicate video lookups receive it in their
            // criteria.
            Long localID = sysLocalParamMapper.findSeq();

            Map<String, Object> map = Maps.newHashMap();

            map.put("localID",localID);
            String videoName = sysLocalParamXML.getVideoName();
            String roomName = sysLocalParamXML.getRoomName();

            map.put("videoName",videoName);
            // The video stream name and the room name must both be blank or both be filled in. If
            // both are blank, no duplicate lookup runs.
            if(StringUtils.isBlank(videoName)){
                if(StringUtils.isNotBlank(roomName)){
                    throw new ControllerException("视频房间号不为空时视频流名称不能为空！");
                }
            }else{
                if(StringUtils.isBlank(roomName)){
                    throw new ControllerException("视频流名称不为空时视频房间号不能为空！");
                }

                map.put("roomName",roomName);
                // The first lookup's criteria hold localID, videoName (put above) and roomName.
                // Any match is reported as a duplicate room.
                SysLocalParamEx sysLocalParamEx =  sysLocalParamMapper.querySysLocalParamEx(map);
                if(sysLocalParamEx != null){
                    throw new ControllerException("视频房间号重复！");
                }

                // roomName is set to null rather than removed, so the second lookup's criteria
                // hold localID and videoName with a null room.
                map.put("roomName",null);
                map.put("videoName",videoName);
                sysLocalParamEx = sysLocalParamMapper.querySysLocalParamEx(map);
                if(sysLocalParamEx != null){
                    throw new ControllerException("视频流名称重复！");
                }
            }

            // The ids are set on the XML object as well as on the row, so the assembled XML and
            // the log entry carry the session user's hospital and department.
            sysLocalParamXML.setLocalID(localID);
            sysLocalParamXML.setHospitalID(sessionUser.getHospitalID());
            sysLocalParamXML.setDepartmentID(sessionUser.getDepartmentID());
            sysLocalParam.setLocalID(localID);
            sysLocalParam.setHospitalID(sessionUser.getHospitalID());
            sysLocalParam.setDepartmentID(sessionUser.getDepartmentID());
            // Spring's Assert throws IllegalArgumentException on a blank AE title. This runs after
            // the existence check, which has already queried with that title.
            Assert.isTrue(StringUtils.isNotBlank(sysLocalParamXML.getAETitle()), "本地标识不能为空！");

            sysLocalParam.setAETitle(sysLocalParamXML.getAETitle());
            // New records start in state 1, which updateState logs as enabled.
            sysLocalParam.setState(1);
            sysLocalParam.setMACAddress(sysLocalParamXML.getMACAddress());

            // The whole form object, video fields included, is serialized into the XMLContent
            // column. findByLocalID parses it back.
            String xMLContent = SysLocalParamXMLUtil.assembleStringXML(sysLocalParamXML);
            sysLocalParam.setXMLContent(xMLContent);

            sysLocalParamMapper.insertSysLocalParam(sysLocalParam);
            // Inserts or updates the extension row keyed by localID: flag is true when no row
            // exists yet, and then the row is added instead of updated.
            SysLocalParamEx sysLocalParamEx = sysLocalParamMapper.getSysLocalParamExByID(sysLocalParam.getLocalID());
            boolean flag = false;
            if(sysLocalParamEx == null){
                sysLocalParamEx = new SysLocalParamEx();
                flag = true;
            }
            sysLocalParamEx.setLocalID(sysLocalParamXML.getLocalID());
            sysLocalParamEx.setRoomName(sysLocalParamXML.getRoomName());
            sysLocalParamEx.setVideoName(sysLocalParamXML.getVideoName());
            sysLocalParamEx.setVideoUrl(sysLocalParamXML.getVideoUrl());
            sysLocalParamEx.setVideoFlag(sysLocalParamXML.getVideoFlag());
            if(flag){
                sysLocalParamMapper.addSysLocalParamExByID(sysLocalParamEx);
            }else{
                sysLocalParamMapper.updateSysLocalParamExByID(sysLocalParamEx);
            }

            // Rebuilds the Redis video list after the write so the cache includes this record's
            // video settings.
            initVideoAll();
            // A null "before" value makes the log title read as an addition. Nothing is logged
            // when the generated message is empty.
            String logMsg = makeLogUpdate(null, sysLocalParamXML);
            if (logMsg != null)
                baseService.LogAddOrUpdate(null, sysLocalParamXML, logMsg, null);
        }
    }

    /**
     * Prepares the edit form for an existing record. Lists are scoped to the record's own hospital
     * and department, not to the session user's. findByLocalID throws when the record is missing.
     */
    @Override
    public Map<String, Object> updateQuery(Long localID) {
        SysLocalParamXML sysLocalParamXML = findByLocalID(localID);
        if (sysLocalParamXML == null) {
            // 原记录不存在或数据异常，请联系管理员!
            throw new ControllerException("原记录不存在或数据异常，请联系管理员!");
        }
        Map<String, Object> map = Maps.newHashMap();

        Long hospitalID = sysLocalParamXML.getHospitalID();
        Long departmentID = sysLocalParamXML.getDepartmentID();
        String examineType = sysLocalParamXML.getExamineType();

        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("localID", localID);

        List<SysLocalParam> sysLocalParamList = this.findAll(hospitalID, departmentID);

        // The MAC binding is looked up by hospital, department and localID. Printer and input
        // method lists come from that binding first.
        SysMACBind sysMACBind =  sysMACBindService.findMACBindByLocalID(map);
        List<String> typeMethodList = Lists.newArrayList();
        List<String> printerList = Lists.newArrayList();
        if(sysMACBind != null){
            // 获取MAC地址下的打印机和输入法
            typeMethodList = sysLocalResourceService.findTypeMethodList(sysMACBind);
            printerList = sysLocalResourceService.findPrinterList(sysMACBind);
        }
        // 未获取到时使用本机
        if(typeMethodList.size() <= 0){
            typeMethodList = baseService.getSessionTypeMethodList();
        }
        if(printerList.size() <= 0){
            printerList = baseService.getSessionPrinterList();
        }


        List<SysDepDataDic> stayInsuList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "SickType");
        List<SysDepDataDic> examineTypeList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineType");
        List<SysDepDataDic> patSourceList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "SourceFlag");

        // 检查项目
        List<SysDepDataDic> examineItemList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineItem", examineType);
        List<SysDepDataDic> examineModalityList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineModality", examineType);
        List<SysDepDataDic> examineRoomList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineRoom", examineType);
        // 工作模式
        List<SysDataDic> workModeList = baseService.getSessionSysDataDicList("WorkMode");

        // 执行医院
        List<SysHospitalManager> selfHospitalIDList = sysHospitalManagerService.findHospitalAll();
        // 执行科室
        List<SysDepartmentManager> selfDepartmentIDList = Lists.newArrayList();

        String selfHospitalID = sysLocalParamXML.getSelfHospitalID();
        // Departments are loaded only when StringUtil.isValid accepts the stored id. A non-numeric
        // id that passes would make Long.valueOf throw NumberFormatException.
        if (StringUtil.isValid(selfHospitalID)) {
            selfDepartmentIDList = sysDepartmentManagerService.findDeptAllByHospitalID(Long.valueOf(selfHospitalID));
        }
        map.put("sysLocalParamList", sysLocalParamList);
        map.put("sysLocalParamXML", sysLocalParamXML);
        map.put("typeMethodList", typeMethodList);
        map.put("printerList", printerList);
        map.put("stayInsuList", stayInsuList);
        map.put("examineTypeList", examineTypeList);
        map.put("patSourceList", patSourceList);
        map.put("examineItemList",examineItemList);
        map.put("examineModalityList",examineModalityList);
        map.put("examineRoomList",examineRoomList);
        map.put("workModeList",workModeList);
        map.put("selfHospitalIDList",selfHospitalIDList);
        map.put("selfDepartmentIDList",selfDepartmentIDList);
        return map;
    }

    /**
     * Prepares the edit form for the record matching this workstation. It uses the session user's
     * hospital and department and tries each of the session's comma-separated MAC addresses in
     * turn. The session MAC must not be null, because it is split.
     */
    @Override
    public Map<String, Object> updateLocal() {

        Map<String, Object> map = Maps.newHashMap();

        SysUserInfo sessionUser = baseService.getSessionUser();

        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();

        String mac = sessionUser.getMacAddress();

        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);

        String[] macArr = mac.split(",");
        SysLocalParamXML sysLocalParamXML = null;
        // The addresses are tried in order and the first with a stored record wins. With "AA-01,
        // BB-02", "AA-01" is tried first and "BB-02" only if it has no record.
        for (int i = 0; i < macArr.length; i++) {
            String macSing = macArr[i].trim();
            map.put("mACAddress",macSing);
            sysLocalParamXML = findLocalParam(map);
            // findLocalParam returns an empty object instead of null when no row matches, so a
            // match is recognized by a non-null localID.
            if(sysLocalParamXML != null && sysLocalParamXML.getLocalID() != null){
                break;
            }
        }
        if (sysLocalParamXML == null || sysLocalParamXML.getLocalID() == null) {
            // 原记录不存在或数据异常，请联系管理员!
            throw new ControllerException("原记录不存在或数据异常，请联系管理员!");
        }

        List<SysLocalParam> sysLocalParamList = this.findAll(hospitalID, departmentID);

        String examineType = sysLocalParamXML.getExamineType();

        // The priority is the reverse of updateQuery: the session's own printers and input methods
        // come first, and the record's stored resources are used only when a session list is
        // empty.
        List<String> typeMethodList = baseService.getSessionTypeMethodList();
        List<String> printerList = baseService.getSessionPrinterList();

        // 优先使用本机
        if (typeMethodList.size() <= 0) {
            typeMethodList = sysLocalResourceService.findTypeMethodList(sysLocalParamXML);
        }
        if (printerList.size() <= 0) {
            printerList = sysLocalResourceService.findPrinterList(sysLocalParamXML);
        }
        List<SysDepDataDic> stayInsuList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "SickType");
        List<SysDepDataDic> examineTypeList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineType");
        List<SysDepDataDic> patSourceList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "SourceFlag");

        // 检查项目
        List<SysDepDataDic> examineItemList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineItem", examineType);
        List<SysDepDataDic> examineModalityList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineModality", examineType);
        List<SysDepDataDic> examineRoomList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineRoom", examineType);
        // 工作模式
        List<SysDataDic> workModeList = baseService.getSessionSysDataDicList("WorkMode");

        // 执行医院
        List<SysHospitalManager> selfHospitalIDList = sysHospitalManagerService.findHospitalAll();
        // 执行科室
        List<SysDepartmentManager> selfDepartmentIDList = Lists.newArrayList();

        String selfHospitalID = sysLocalParamXML.getSelfHospitalID();
        if (StringUtil.isValid(selfHospitalID)) {
            selfDepartmentIDList = sysDepartmentManagerService.findDeptAllByHospitalID(Long.valueOf(selfHospitalID));
        }
        map.put("sysLocalParamList", sysLocalParamList);
        map.put("sysLocalParamXML", sysLocalParamXML);
        map.put("typeMethodList", typeMethodList);
        map.put("printerList", printerList);
        map.put("stayInsuList", stayInsuList);
        map.put("examineTypeList", examineTypeList);
        map.put("patSourceList", patSourceList);
        map.put("examineItemList",examineItemList);
        map.put("examineModalityList",examineModalityList);
        map.put("examineRoomList",examineRoomList);
        map.put("workModeList",workModeList);
        map.put("selfHospitalIDList",selfHospitalIDList);
        map.put("selfDepartmentIDList",selfDepartmentIDList);
        return map;
    }


    /**
     * Finds this workstation's record the same way updateLocal does but does not throw when none
     * exists. The map then holds an empty SysLocalParamXML whose localID is null, so callers must
     * check the localID rather than test for null. The session user's id is added as userID.
     */
    @Override
    public Map<String, Object> getSysLocalParamXML() {
        Map<String, Object> map = Maps.newHashMap();

        SysUserInfo sessionUser = baseService.getSessionUser();

        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();

        String mac = sessionUser.getMacAddress();

        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);

        // Splitting a non-null string yields at least one element, so the loop runs at least once
        // and leaves sysLocalParamXML set to whatever findLocalParam returned.
        String[] macArr = mac.split(",");
        SysLocalParamXML sysLocalParamXML = null;
        for (int i = 0; i < macArr.length; i++) {
            String macSing = macArr[i].trim();
            map.put("mACAddress",macSing);
            sysLocalParamXML = findLocalParam(map);
            if(sysLocalParamXML != null && sysLocalParamXML.getLocalID() != null){
                break;
            }
        }

        map.put("sysLocalParamXML",sysLocalParamXML);
        map.put("userID",sessionUser.getUserInfoID());
        return map;
    }

    /**
     * Prepares the parameter edit form for a given record. Unlike updateQuery, printers and input
     * methods come from the record itself rather than from a MAC binding, falling back to the
     * session lists when they are empty.
     */
    @Override
    public Map<String, Object> updateParam(Long localID) {

        SysLocalParamXML sysLocalParamXML = findByLocalID(localID);
        if (sysLocalParamXML == null) {
            // 原记录不存在或数据异常，请联系管理员!
            throw new ControllerException("原记录不存在或数据异常，请联系管理员!");
        }
        Map<String, Object> map = Maps.newHashMap();

        Long hospitalID = sysLocalParamXML.getHospitalID();
        Long departmentID = sysLocalParamXML.getDepartmentID();
        String examineType = sysLocalParamXML.getExamineType();

        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("localID", localID);



        // 本地参数列表
        List<SysLocalParam> sysLocalParamList = this.findAll(hospitalID,departmentID);
        // 输入法列表
        List<String> typeMethodList = sysLocalResourceService.findTypeMethodList(sysLocalParamXML);
        // 打印机列表
        List<String> printerList =  sysLocalResourceService.findPrinterList(sysLocalParamXML);
        // 未获取到时使用本机
        if(typeMethodList.size() <= 0){
            typeMethodList = baseService.getSessionTypeMethodList();
        }
        if(printerList.size() <= 0){
            printerList = baseService.getSessionPrinterList();
        }
        // 患者类型列表
        List<SysDepDataDic> stayInsuList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "SickType");
        // 检查类型列表
        List<SysDepDataDic> examineTypeList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineType");
        // 患者来源列表
        List<SysDepDataDic> patSourceList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "SourceFlag");
        // 检查项目列表
        List<SysDepDataDic> examineItemList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineItem", examineType);
        List<SysDepDataDic> examineModalityList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineModality", examineType);
        List<SysDepDataDic> examineRoomList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineRoom", examineType);
        // 工作模式列表
        List<SysDataDic> workModeList = baseService.getSessionSysDataDicList("WorkMode");
        // 执行医院列表
        List<SysHospitalManager> selfHospitalIDList = sysHospitalManagerService.findHospitalAll();
        // 执行科室
        List<SysDepartmentManager> selfDepartmentIDList = Lists.newArrayList();

        String selfHospitalID = sysLocalParamXML.getSelfHospitalID();
        if (StringUtil.isValid(selfHospitalID)) {
            selfDepartmentIDList = sysDepartmentManagerService.findDeptAllByHospitalID(Long.valueOf(selfHospitalID));
        }
        map.put("sysLocalParamList", sysLocalParamList);
        map.put("sysLocalParamXML", sysLocalParamXML);
        map.put("typeMethodList", typeMethodList);
        map.put("printerList", printerList);
        map.put("stayInsuList", stayInsuList);
        map.put("examineTypeList", examineTypeList);
        map.put("patSourceList", patSourceList);
        map.put("examineItemList", examineItemList);
        map.put("examineModalityList", examineModalityList);
        map.put("examineRoomList", examineRoomList);
        map.put("workModeList", workModeList);
        map.put("selfHospitalIDList", selfHospitalIDList);
        map.put("selfDepartmentIDList", selfDepartmentIDList);
        return map;
    }


    /**
     * Rebuilds the form object from the row. The XML is parsed when it is non-null and non-empty,
     * then column values overwrite the ids, MAC and video fields. A missing row throws
     * ServiceException, so this method never returns null.
     */
    @Override
    public SysLocalParamXML findByLocalID(Long localID) {
        SysLocalParam sysLocalParam = sysLocalParamMapper.findByLocalID(localID);
        SysLocalParamXML sysLocalParamXML = new SysLocalParamXML();
        if (sysLocalParam != null) {
            // The AE title is copied only in this branch. A row with empty XML yields an object
            // whose AE title is not set.
            if (sysLocalParam.getXMLContent() != null && !"".equals(sysLocalParam.getXMLContent())) {
                sysLocalParamXML = SysLocalParamXMLUtil.parsingObjectXML(sysLocalParam.getXMLContent());
                sysLocalParamXML.setAETitle(sysLocalParam.getAETitle());
            }
            sysLocalParamXML.setLocalID(sysLocalParam.getLocalID());
            sysLocalParamXML.setHospitalID(sysLocalParam.getHospitalID());
            sysLocalParamXML.setDepartmentID(sysLocalParam.getDepartmentID());
            sysLocalParamXML.setMACAddress(sysLocalParam.getMACAddress());
            sysLocalParamXML.setVideoName(sysLocalParam.getVideoName());
            sysLocalParamXML.setVideoUrl(sysLocalParam.getVideoUrl());
            sysLocalParamXML.setRoomName(sysLocalParam.getRoomName());
            // A null video flag defaults to 1.
            sysLocalParamXML.setVideoFlag(sysLocalParam.getVideoFlag() == null ? 1:sysLocalParam.getVideoFlag());
            return sysLocalParamXML;
        } else {
            throw new ServiceException("原记录不存在!");
        }
    }

    /**
     * Same conversion as findByLocalID, but the XML check uses isNotBlank, so whitespace-only
     * content also counts as empty. When no row matches, an empty SysLocalParamXML is returned
     * instead of an exception.
     */
    @Override
    public SysLocalParamXML findLocalParam(Map<String, Object> map) {
        SysLocalParam sysLocalParam = sysLocalParamMapper.findByMap(map);
        SysLocalParamXML sysLocalParamXML = new SysLocalParamXML();
        if (sysLocalParam != null){
            if (StringUtils.isNotBlank(sysLocalParam.getXMLContent())) {
                sysLocalParamXML = SysLocalParamXMLUtil.parsingObjectXML(sysLocalParam.getXMLContent());
                sysLocalParamXML.setAETitle(sysLocalParam.getAETitle());
            }
            sysLocalParamXML.setLocalID(sysLocalParam.getLocalID());
            sysLocalParamXML.setHospitalID(sysLocalParam.getHospitalID());
            sysLocalParamXML.setDepartmentID(sysLocalParam.getDepartmentID());
            sysLocalParamXML.setMACAddress(sysLocalParam.getMACAddress());
            sysLocalParamXML.setVideoName(sysLocalParam.getVideoName());
            sysLocalParamXML.setVideoUrl(sysLocalParam.getVideoUrl());
            sysLocalParamXML.setRoomName(sysLocalParam.getRoomName());
            sysLocalParamXML.setVideoFlag(sysLocalParam.getVideoFlag() == null ? 1:sysLocalParam.getVideoFlag());
        }
        return sysLocalParamXML;
    }

    /**
     * Saves an edited record inside a transaction that rolls back on any exception. The main row
     * is written before the video checks, so a failed video check also undoes that write. The old
     * state is read first so the log can show what changed.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void update(SysLocalParamXML sysLocalParamXML) {
        if (StringUtils.isBlank(sysLocalParamXML.getAETitle())) {
            throw new ControllerException("本地标识不能为空!");
        }
        // 用于日志记录原数据
        SysLocalParamXML oldSysLocalParamXML = findByLocalID(sysLocalParamXML.getLocalID());
        // 不重写hospitalID和departmentID
        sysLocalParamXML.setHospitalID(oldSysLocalParamXML.getHospitalID());
        sysLocalParamXML.setDepartmentID(oldSysLocalParamXML.getDepartmentID());
        // Only localID, AETitle and XMLContent are set on the row object passed to the mapper.
        SysLocalParam sysLocalParam = new SysLocalParam();
        sysLocalParam.setLocalID(sysLocalParamXML.getLocalID());
        sysLocalParam.setAETitle(sysLocalParamXML.getAETitle());
        String xMLContent = SysLocalParamXMLUtil.assembleStringXML(sysLocalParamXML);
        sysLocalParam.setXMLContent(xMLContent);
        sysLocalParamMapper.update(sysLocalParam);

        Long localID = sysLocalParamXML.getLocalID();

        Assert.isTrue(StringUtils.isNotBlank(sysLocalParamXML.getAETitle()), "本地标识不能为空！");

        Map<String, Object> map = Maps.newHashMap();

        map.put("localID",localID);
        String videoName = sysLocalParamXML.getVideoName();
        String roomName = sysLocalParamXML.getRoomName();

        if(StringUtils.isBlank(videoName)){
            if(StringUtils.isNotBlank(roomName)){
                throw new ControllerException("视频房间号不为空时视频流名称不能为空！");
            }
        }else{
            if(StringUtils.isBlank(roomName)){
                throw new ControllerException("视频流名称不为空时视频房间号不能为空！");
            }

            // Here the first lookup's criteria hold only localID and roomName, because videoName
            // is added afterwards. In insert, that first lookup also carries videoName.
            map.put("roomName",roomName);
            SysLocalParamEx sysLocalParamEx =  sysLocalParamMapper.querySysLocalParamEx(map);
            if(sysLocalParamEx != null){
                throw new ControllerException("视频房间号重复！");
            }

            map.put("roomName",null);
            map.put("videoName",videoName);
            sysLocalParamEx = sysLocalParamMapper.querySysLocalParamEx(map);
            if(sysLocalParamEx != null){
                throw new ControllerException("视频流名称重复！");
            }
        }


        // Inserts or updates the extension row as insert does, so records saved before any
        // extension row existed get one now.
        SysLocalParamEx sysLocalParamEx = sysLocalParamMapper.getSysLocalParamExByID(sysLocalParam.getLocalID());
        boolean flag = false;
        if(sysLocalParamEx == null){
            sysLocalParamEx = new SysLocalParamEx();
            flag = true;
        }
        sysLocalParamEx.setLocalID(sysLocalParamXML.getLocalID());
        sysLocalParamEx.setRoomName(sysLocalParamXML.getRoomName());
        sysLocalParamEx.setVideoName(sysLocalParamXML.getVideoName());
        sysLocalParamEx.setVideoUrl(sysLocalParamXML.getVideoUrl());
        sysLocalParamEx.setVideoFlag(sysLocalParamXML.getVideoFlag());
        if(flag){
            sysLocalParamMapper.addSysLocalParamExByID(sysLocalParamEx);
        }else{
            sysLocalParamMapper.updateSysLocalParamExByID(sysLocalParamEx);
        }
        // The Redis video list is rebuilt so the cache reflects changed video fields.
        initVideoAll();

        // Passes both the old and new objects, so the log title names the localID and the message
        // describes the differences.
        String logMsg = makeLogUpdate(oldSysLocalParamXML, sysLocalParamXML);
        if (logMsg != null)
            baseService.LogAddOrUpdate(oldSysLocalParamXML, sysLocalParamXML, logMsg, null);
    }

    /**
     * Removes the main row, then the extension row, rebuilds the video cache so the deleted
     * record's video drops out, and writes a server log entry of type 3.
     */
    @Override
    public void delete(Long localID) {
        sysLocalParamMapper.deleteSysLocalParam(localID);
        sysLocalParamMapper.deleteSysLocalParamExByID(localID);
        initVideoAll();
        baseService.addServerLog(3,"删除本地参数信息参数内码为"+localID+"的记录",null);
    }

    @Override
    public void updateState(Long localID, Integer state) {
        // state must not be null, because state == 1 unboxes it.
        Map<String, Object> update = Maps.newHashMap();
        update.put("localID", localID);
        update.put("state", state);
        sysLocalParamMapper.updateState(update);

        String stateMsg = "";
        // 1 is logged as enabled and any other value as disabled. The value is stored as given in
        // either case.
        if(state == 1){
            stateMsg = "启用";
        }else {
            stateMsg = "停用";
        }
        baseService.addServerLog(2,"设置本地参数内码为:" + localID + "的记录的启用状态为:"+stateMsg,null);
    }

    /**
     * Returns the raw row for one hospital, department and single MAC address. The map keys match
     * those built in updateLocal.
     */
    @Override
    public SysLocalParam findByMap(Long hospitalID, Long departmentID, String mac) {
        Map<String, Object> map = Maps.newHashMap();
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("mACAddress",mac);
        return sysLocalParamMapper.findByMap(map);
    }

    /**
     * Each MAC in macList is checked against the stored rows, and the list is joined into one
     * comma-separated string that is returned. For example, ["AA", "BB"] gives "AA,BB".
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public String insertMAC(Long hospitalID, Long departmentID, List<String> macList) {
        SysLocalParam sysLocalParam = new SysLocalParam();
        sysLocalParam.setHospitalID(hospitalID);
        sysLocalParam.setDepartmentID(departmentID);
        // One SysLocalParam object is reused across the loop, and only its MAC address and localID
        // change per item.
        sysLocalParam.setState(1);

        String macStr = "";

        StringUtil.removeDuplicate(macList);

        for (int i = 0; i < macList.size(); i++) {
            String mac = macList.get(i);
            // This compares references. It matches on the first pass because macStr still refers
            // to the initial literal, and later passes append a comma first.
            if (macStr == "") {
                macStr = mac;
            } else {
                macStr = macStr + "," + mac;
            }

            sysLocalParam.setMACAddress(mac);
            boolean result = findMACIsExisted(sysLocalParam);
            // For a MAC with no existing row, a new sequence id is fetched and set on the shared
            // object.
            if (!result) {
                Long localID = sysLocalParamMapper.findSeq();
                sysLocalParam.setLocalID(localID);
            }
        }
        return macStr;
    }

    @Override
    public boolean findMACIsExisted(SysLocalParam sysLocalParam) {
        boolean result = true;
        Long count = sysLocalParamMapper.findMACIsExisted(sysLocalParam);
        if(count == 0){
            result = false;
        }
        return result;
    }

    /**
     * Reloads the video list from the mapper and replaces the Redis entry under a fixed key with
     * its JSON, with no expiry. A null result is stored as an empty JSON array. insert, update and
     * delete call this after their writes, so the cache is always rebuilt in full.
     */
    @Override
    public List<Video> initVideoAll() {
        List<Video>  videoList = sysLocalParamMapper.findVideoByVideoFlag();
        if(videoList == null){
            videoList = Lists.newArrayList();
        }
        // 添加缓存信息（不设过期时间）
        RedisUtil.setNoExpiry("spring:session:video:all",JSONArray.toJSONString(videoList));
        return videoList;
    }

    /**
     * Picks a title: an addition when only after is given, or an edit naming the old localID when
     * both are given. When both are null the title is the empty string.
     */
    private String makeLogUpdate(SysLocalParamXML before, SysLocalParamXML after) {
        StringBuilder builder = new StringBuilder();
        String title = "";
        if (before == null && after != null) {
            title = "新增本地参数信息:";
        } else if (before != null && after != null) {
            title = "修改本地参数信息参数内码为" + before.getLocalID() + "的:";
        }
        builder.append(title);
        builder.append(LogHelper.generateLogMsg(before, after));
        // If LogHelper added nothing after the title, the text still ends with the title and null
        // is returned, so callers skip logging. The empty title from two null arguments always
        // returns null.
        if (builder.toString().endsWith(title)) {
            return null;
        }
        return builder.toString();
    }



}
