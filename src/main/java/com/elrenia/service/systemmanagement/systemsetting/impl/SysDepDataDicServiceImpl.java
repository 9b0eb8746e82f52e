/*
 * Manages department data-dictionary entries, which are values kept per hospital and department
 * under a dictionary type, through SysDepDataDicMapper, with display names filled in through
 * BaseService. When an entry's type code is "ExamineRoom", insert, update, delete and updateState
 * also write matching rows through RoomValidExaminRoomMapper, so that table follows the
 * dictionary. initSysDepDataDic with a department list caches all entries and per-department
 * slices in Redis. The seven-argument overload seeds missing defaults from DepDataDicValueEnum by
 * calling insert, so seeded rows also go through the exam-room sync.
 */
package com.elrenia.service.systemmanagement.systemsetting.impl;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.computerroommanagement.RoomValidExaminRoom;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepartmentManager;
import com.elrenia.common.base.BaseService;
import com.elrenia.eunm.DepDataDicValueEnum;
import com.elrenia.mapper.computerroommanagement.RoomValidExaminRoomMapper;
import com.elrenia.mapper.systemmanagement.systemsetting.SysDepDataDicMapper;
import com.elrenia.service.systemmanagement.systemsetting.SysDepDataDicService;
import com.elrenia.util.RedisUtil;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * @Description:科室数据字典
 */
@Service
public class SysDepDataDicServiceImpl implements SysDepDataDicService{

    @Resource
    private SysDepDataDicMapper sysDepDataDicMapper;

    @Resource
    private RoomValidExaminRoomMapper roomValidExaminRoomMapper;

    @Resource
    private BaseService baseService;

    @Override
    public void initSysDepDataDic(List<SysDepartmentManager> departments)
    {
        // The whole table is read once and filtered in memory for each department, rather than
        // queried per department.
        List<SysDepDataDic> list = this.sysDepDataDicMapper.findAll();
        // The full list is stored even when it is empty.
        RedisUtil.setNoExpiry("spring:session:depDataDic:all",(Serializable) list);
        // With no entries at all, no per-department keys are written, so any existing ones stay as
        // they were.
        if(list != null && list.size() > 0){
            for (SysDepartmentManager sdm:departments){
                // Objects.equals lets null IDs on either side compare without throwing. A
                // department with no entries gets an empty list stored under its key.
                List<SysDepDataDic> useMents = list.stream().filter(m -> Objects.equals(m.getDepartmentID(),sdm.getDepID())
                        && Objects.equals(m.getHospitalID(),sdm.getHospitalID())).collect(Collectors.toList());
                // For hospital 3 and department 12 the key is "spring:session:depDataDic:3:12".
                RedisUtil.setNoExpiry("spring:session:depDataDic:" + sdm.getHospitalID() + ":" + sdm.getDepID(),(Serializable) useMents);
            }
        }
    }

    @Override
    public PageInfo<SysDepDataDic> findPage(Map<String, Object> map) {
        // pageStart is zero-based and PageHelper pages are one-based, so pageStart 0 with pageSize
        // 20 fetches rows 1 to 20. A missing or non-numeric key throws here before any query runs.
        int pageStart = Integer.parseInt(map.get("pageStart").toString());
        //分页查询
        PageInfo<SysDepDataDic> pageInfo = PageHelper.startPage(pageStart + 1, Integer.parseInt(map.get("pageSize").toString())).
                doSelectPageInfo(() -> sysDepDataDicMapper.findPage(map));

        // The rows are changed in place, so the returned PageInfo carries the group names filled
        // in below.
        List<SysDepDataDic> sysDepDataDicList = pageInfo.getList();
        for(int i=0; i<sysDepDataDicList.size(); i++) {
            SysDepDataDic sysDepDataDic = sysDepDataDicList.get(i);

            //更改分组表示
            sysDepDataDic.setDepTypeGroupName(baseService.getSysDataDicContent("DepTypeGroup", sysDepDataDic.getDepTypeGroup()));
        }
        return pageInfo;
    }

    @Override
    public Long findPageCount(Map<String, Object> map){
        // Takes the same filter map as findPage but runs as its own count query.
        return sysDepDataDicMapper.findPageCount(map);
    }

    @Override
    public SysDepDataDic findContent(SysDepDataDic sysDepDataDic) {
        // The type row is looked up by the argument's depTypeID. The hospital and department names
        // are resolved from the argument's IDs, not from the loaded row.
        SysDepDataDic depDataDic = sysDepDataDicMapper.findByDepTypeID(sysDepDataDic.getDepTypeID());

        String hospitalName=baseService.getSysHospitalContent(sysDepDataDic.getHospitalID());
        String departmentName=baseService.getSysDepartmentContent(sysDepDataDic.getDepartmentID());

        depDataDic.setHospitalName(hospitalName);
        depDataDic.setDepartmentName(departmentName);
        return depDataDic;
    }
    @Override
    public PageInfo<SysDepDataDic> findMxPage(Map<String, Object> map) {
        // Concatenating with "" turns a missing key into the text "null" instead of throwing.
        String depTypeCode=map.get("depTypeCode")+"";

        int pageStart = Integer.parseInt(map.get("pageStart").toString());
        //分页查询
        PageInfo<SysDepDataDic> pageInfo = PageHelper.startPage(pageStart + 1, Integer.parseInt(map.get("pageSize").toString())).
                doSelectPageInfo(() -> sysDepDataDicMapper.findMxPage(map));

        List<SysDepDataDic> sysDepDataDicList = pageInfo.getList();
        for(int i=0; i<sysDepDataDicList.size(); i++) {
            SysDepDataDic sysDepDataDic = sysDepDataDicList.get(i);
            //更改状态表示
            sysDepDataDic.setStateName(baseService.getSysDataDicContent("State", sysDepDataDic.getState() + ""));

            // The parent name is resolved within the row's own hospital and department, under the
            // type code given in the request.
            sysDepDataDic.setDepDataDicParentName(baseService.getSysDepDataDicContent(sysDepDataDic.getHospitalID(),
                    sysDepDataDic.getDepartmentID(), depTypeCode, sysDepDataDic.getDepDataDicParent()));

        }
        return pageInfo;
    }

    @Override
    public Long findMxPageCount(Map<String, Object> map){
        return sysDepDataDicMapper.findMxPageCount(map);
    }

    @Override
    public boolean findIsExisted(SysDepDataDic sysDepDataDic) {
        boolean result = true;
        // Returns true when the mapper counts one or more matching rows. The two methods below
        // follow the same pattern.
        Long count = sysDepDataDicMapper.findIsExisted(sysDepDataDic);
        if(count==0){
            result = false;
        }
        return result;
    }

    @Override
    public boolean findDepDataDicValueCodeIsExisted(SysDepDataDic sysDepDataDic) {
        boolean result = true;
        Long count = sysDepDataDicMapper.findDepDataDicValueCodeIsExisted(sysDepDataDic);
        if(count==0){
            result = false;
        }
        return result;
    }

    @Override
    public boolean findDepDataDicValueNameIsExisted(SysDepDataDic sysDepDataDic) {
        boolean result = true;
        Long count = sysDepDataDicMapper.findDepDataDicValueNameIsExisted(sysDepDataDic);
        if(count==0){
            result = false;
        }
        return result;
    }

    @Override
    public void insert(SysDepDataDic sysDepDataDic) {
        //数据ID
        Long depDataDicValueID = sysDepDataDicMapper.findSeq();
        // The sequence value serves as both the ID and the sort key. Any state already set on the
        // argument is replaced by 1, including one set by the seeding overload.
        sysDepDataDic.setDepDataDicValueID(depDataDicValueID);

        //状态
        sysDepDataDic.setState(1);

        //添加时排序与数据ID一致
        sysDepDataDic.setSort(depDataDicValueID);

        // The dictionary row is written first. The exam-room row is added only afterwards and only
        // for the "ExamineRoom" type.
        sysDepDataDicMapper.insert(sysDepDataDic);

        //查询科室数据类型
        SysDepDataDic depDataDic = sysDepDataDicMapper.findByDepTypeID(sysDepDataDic.getDepTypeID());

        //同步功能房间表
        if (depDataDic != null && depDataDic.getDepTypeCode().equals("ExamineRoom")) {
            // The exam type comes from the entry's parent value and the room name from its value
            // name. All four availability states start at 1.
            RoomValidExaminRoom roomValidExaminRoom = new RoomValidExaminRoom();
            Long validID = roomValidExaminRoomMapper.findSeq();
            roomValidExaminRoom.setValidID(validID);
            roomValidExaminRoom.setHospitalID(sysDepDataDic.getHospitalID());
            roomValidExaminRoom.setDepartmentID(sysDepDataDic.getDepartmentID());
            roomValidExaminRoom.setExamineType(sysDepDataDic.getDepDataDicParent());
            roomValidExaminRoom.setExamineRoom(sysDepDataDic.getDepDataDicValueName());
            roomValidExaminRoom.setaMState(1);
            roomValidExaminRoom.setpMState(1);
            roomValidExaminRoom.setDateState(1);
            roomValidExaminRoom.setForeverState(1);

            // A matching room row is inserted only when none exists, so inserting the same room
            // twice leaves a single row.
            boolean result = findValidExaminRoomIsExisted(roomValidExaminRoom);
            if (!result) {
                roomValidExaminRoomMapper.insert(roomValidExaminRoom);
            }
        }
    }

    /**
     * Returns true when the mapper counts at least one room row matching the given one.
     */
    private boolean findValidExaminRoomIsExisted(RoomValidExaminRoom roomValidExaminRoom) {
        boolean result = true;
        Long count = roomValidExaminRoomMapper.findIsExisted(roomValidExaminRoom);
        if(count==0){
            result = false;
        }
        return result;
    }

    @Override
    public SysDepDataDic findByDepDataDicValueID(Long depDataDicValueID){
        return sysDepDataDicMapper.findByDepDataDicValueID(depDataDicValueID);
    }

    @Override
    public boolean findIsIdExisted(SysDepDataDic sysDepDataDic) {
        boolean result = true;
        Long count = sysDepDataDicMapper.findIsIdExisted(sysDepDataDic);
        if(count==0){
            result = false;
        }
        return result;
    }

    @Override
    public void update(SysDepDataDic sysDepDataDic) {
        // The type is taken from the incoming entry's depTypeID, so changing the type in the same
        // call decides whether any room sync happens.
        SysDepDataDic depDataDic = sysDepDataDicMapper.findByDepTypeID(sysDepDataDic.getDepTypeID());

        //同步功能房间表
        if (depDataDic != null && depDataDic.getDepTypeCode().equals("ExamineRoom")) {
            // The stored values are read before the dictionary update at the end of this method.
            // If that update ran first, the old type and room name needed to find the room row
            // would be gone.
            SysDepDataDic oldDicValue = findByDepDataDicValueID(sysDepDataDic.getDepDataDicValueID());

            // The map carries both the new and the old exam type and room name, so the mapper can
            // match the existing row by its old values.
            Map<String, Object> map = Maps.newHashMap();
            map.put("hospitalID", sysDepDataDic.getHospitalID());
            map.put("departmentID", sysDepDataDic.getDepartmentID());

            map.put("examineType", sysDepDataDic.getDepDataDicParent());
            map.put("examineRoom", sysDepDataDic.getDepDataDicValueName());

            map.put("oldExamineType", oldDicValue.getDepDataDicParent());
            map.put("oldExamineRoom", oldDicValue.getDepDataDicValueName());

            RoomValidExaminRoom roomValidExaminRoom = new RoomValidExaminRoom();
            roomValidExaminRoom.setHospitalID(sysDepDataDic.getHospitalID());
            roomValidExaminRoom.setDepartmentID(sysDepDataDic.getDepartmentID());
            roomValidExaminRoom.setExamineType(sysDepDataDic.getDepDataDicParent());
            roomValidExaminRoom.setExamineRoom(sysDepDataDic.getDepDataDicValueName());

            boolean unchanged = Objects.equals(oldDicValue.getDepDataDicParent(), sysDepDataDic.getDepDataDicParent())
                    && Objects.equals(oldDicValue.getDepDataDicValueName(), sysDepDataDic.getDepDataDicValueName());
            // The existence check is skipped when neither the parent nor the name changed, and the
            // update runs. Example: a rename from room A to B where a row for B already exists
            // makes result true, so deleteValidExaminRoomByMap runs with the same map instead.
            boolean result = !unchanged && findValidExaminRoomIsExisted(roomValidExaminRoom);
            if (!result) {
                roomValidExaminRoomMapper.updateValidExaminRoomByMap(map);
            } else {
                roomValidExaminRoomMapper.deleteValidExaminRoomByMap(map);
            }
        }
        sysDepDataDicMapper.update(sysDepDataDic);
    }

    @Override
    public void delete(Long depDataDicValueID){
        // The row is loaded before deleting so its type code can still be read. Room rows are
        // removed first, and the dictionary row is deleted even when nothing was found.
        SysDepDataDic sysDepDataDic = sysDepDataDicMapper.findInfoByDepDataDicValueID(depDataDicValueID);

        if(sysDepDataDic != null && sysDepDataDic.getDepTypeCode().equals("ExamineRoom")) {
            roomValidExaminRoomMapper.deleteValidExaminRoom(sysDepDataDic);
        }
        sysDepDataDicMapper.delete(depDataDicValueID);
    }

    @Override
    public void updateState(Map<String, Object> map) {
        // The ID and the state are read from the map as text and parsed. A missing or non-numeric
        // value throws before anything is written.
        SysDepDataDic sysDepDataDic = sysDepDataDicMapper.findInfoByDepDataDicValueID(Long.valueOf(map.get("depDataDicValueID") + ""));

        if (sysDepDataDic != null && sysDepDataDic.getDepTypeCode().equals("ExamineRoom")) {
            sysDepDataDic.setState(Integer.valueOf(map.get("state") + ""));

            // The new state is copied onto the loaded entity so the room mapper receives it
            // together with the entry's identifying fields.
            roomValidExaminRoomMapper.updateValidExaminRoom(sysDepDataDic);
        }

        // The dictionary state is updated for every type, whether or not a room row was touched.
        sysDepDataDicMapper.updateState(map);
    }

    @Override
    public List<SysDepDataDic> findAll() {
        return sysDepDataDicMapper.findAll();
    }

    @Override
    public List<DJTree> findTree(Long hospitalID, Long departmentID, String depTypeCode) {
        // Only active entries (state 1) become nodes.
        List<SysDepDataDic> sysDepDataDicList=this.findSysDepDataDicList(hospitalID,departmentID,depTypeCode);
        List<DJTree> listTree = Lists.newArrayList();
        for(int i=0;i<sysDepDataDicList.size();i++){
            SysDepDataDic sysDepDataDic=sysDepDataDicList.get(i);
            DJTree djTree = new DJTree();

            // Every node gets ID 0 and parent -1, so the tree is one flat level of roots. The
            // value code travels as the exam type.
            djTree.setTreeID(new Long(0));
            djTree.setTreeName(sysDepDataDic.getDepDataDicValueName());
            djTree.setTreeParentID(new Long(-1));
            djTree.setTreeParentName(sysDepDataDic.getDepDataDicValueName());
            djTree.setHospitalID(hospitalID);
            djTree.setDepartmentID(departmentID);
            djTree.setExamineType(sysDepDataDic.getDepDataDicValueCode());

            listTree.add(djTree);
        }
        return listTree;
    }

    @Override
    public List<SysDepDataDic> findSysDepDataDicList(Long hospitalID, Long departmentID, String depTypeCode){
        Map<String,Object> map = Maps.newHashMap();
        map.put("hospitalID",hospitalID);
        map.put("departmentID",departmentID);
        map.put("depTypeCode",depTypeCode);
        // The state is fixed to 1, so callers only ever receive active entries.
        map.put("state",1);
        return sysDepDataDicMapper.findSysDepDataDicList(map);
    }

    @Override
    public void initSysDepDataDic(String sourceHospitalID, String sourceDepID,String examineType,Long hospitalID,String hospitalName,Long depID,String depName){
        Map<String, Object> map = Maps.newHashMap();
        map.put("hospitalID", hospitalID);
        map.put("departmentID", depID);
        map.put("state", 1);

        // Holds the target department's existing active entries, which are used to skip defaults
        // that are already present.
        List<SysDepDataDic> sysDepDataDicList = sysDepDataDicMapper.findSysDepDataDicList(map);
        // Supplies, for each type code, the depTypeID that a new entry must reference.
        List<SysDepDataDic> depDataDicList = sysDepDataDicMapper.findSysDepDataDicAll();

        if (sysDepDataDicList == null) {
            sysDepDataDicList = Lists.newArrayList();
        }

        for (DepDataDicValueEnum value : DepDataDicValueEnum.values()) {
            // Only enum values marked "all", or with the requested exam type, are seeded.
            if ("all".equals(value.getExamineType()) || value.getExamineType().equals(examineType)) {
                // The first row whose type code matches the enum is used. An enum value whose type
                // is not found is skipped.
                SysDepDataDic depDataDic = depDataDicList.stream().filter(r -> value.getDepTypeCode().equals(r.getDepTypeCode())).findFirst().orElse(null);

                if (depDataDic != null) {
                    // An entry counts as present when hospital, department, type ID and value code
                    // all match a loaded row.
                    SysDepDataDic sysDepDataDic = sysDepDataDicList.stream().filter(r -> r.getHospitalID().equals(hospitalID)
                            && r.getDepartmentID().equals(depID)
                            && (depDataDic.getDepTypeID().equals(r.getDepTypeID()))
                            && (value.getDepDataDicValueCode().equals(r.getDepDataDicValueCode()))).findFirst().orElse(null);

                    if (sysDepDataDic == null) {
                        sysDepDataDic = new SysDepDataDic();

                        sysDepDataDic.setHospitalID(hospitalID);
                        sysDepDataDic.setDepartmentID(depID);
                        sysDepDataDic.setDepTypeID(depDataDic.getDepTypeID());
                        sysDepDataDic.setDepDataDicValueCode(value.getDepDataDicValueCode());
                        sysDepDataDic.setDepDataDicValueName(value.getDepDataDicValueName());
                        sysDepDataDic.setDepDataDicParent(value.getDepDataDicParent());
                        sysDepDataDic.setState(value.getState());

                        // insert assigns the ID, the sort key and state 1, and may add an
                        // exam-room row.
                        insert(sysDepDataDic);
                    }
                }
            }
        }
    }
}
