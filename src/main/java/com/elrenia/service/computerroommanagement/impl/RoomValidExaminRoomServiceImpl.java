/*
 * Serves the settings screen for examine rooms, scoped to the session user's hospital and
 * department, where each room carries four state codes (aMState, pMState, dateState,
 * foreverState). findTree lists the department's ExamineType dictionary entries as flat tree
 * nodes. findPage takes one examine type, pages through that type's rooms from the department data
 * dictionary, and merges each room with its stored row, or with default states of 1 when no row is
 * stored. update saves one room's settings: it inserts through insert when findIsExisted finds no
 * row, then writes a change log built by makeLogUpdate. setWeb fills the display text of the state
 * codes from the session's State dictionary.
 */
package com.elrenia.service.computerroommanagement.impl;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.computerroommanagement.RoomValidExaminRoom;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.computerroommanagement.RoomValidExaminRoomMapper;
import com.elrenia.service.computerroommanagement.RoomValidExaminRoomService;
import com.elrenia.util.LogHelper;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class RoomValidExaminRoomServiceImpl implements RoomValidExaminRoomService {

    /**
     * Runs the validity-table queries: counts, page fetch, lookup by ID, the sequence, and the
     * inserts and updates.
     */
    @Resource
    private RoomValidExaminRoomMapper roomValidExaminRoomMapper;
    /**
     * Supplies the session user, the page size, data dictionary lists, state display text and the
     * change log writer.
     */
    @Resource
    private BaseService baseService;

    @Override
    public List<DJTree> findTree(){
        SysUserInfo sessionUser = baseService.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        // Each ExamineType entry becomes one root node. Every node gets treeID 0 and parent -1, so
        // the tree is flat and nodes differ only by name and by the examineType code.
        List<SysDepDataDic> sysDepDataDicList = baseService.findSysDepDataDicList(hospitalID,departmentID,"ExamineType");
        List<DJTree> listTree = Lists.newArrayList();
        for(int i = 0;i<sysDepDataDicList.size();i++){
            SysDepDataDic sysDepDataDic = sysDepDataDicList.get(i);
            DJTree djTree = new DJTree();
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
    public Map<String, Object> findPage(String examineType, Integer pageStart) {
        SysUserInfo sessionUser = baseService.getSessionUser();
        Map<String, Object> map = Maps.newHashMap();
        Integer pageSize = baseService.getPageSize();

        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        map.put("hospitalID",hospitalID);
        map.put("departmentID", departmentID);
        map.put("examineType", examineType);
        //开始位置
        pageStart = pageStart==null ? 0 : pageStart;
        map.put("pageStart", pageStart);
        // 获取当前专业下所有的机房的数量
        List<SysDepDataDic> examineRoomList = Lists.newArrayList();
        List<RoomValidExaminRoom> roomValidExaminRoomList = Lists.newArrayList();
        // A null or empty type skips every lookup and returns an empty list with zero counts.
        if(examineType!= null && !"".equals(examineType)){
            examineRoomList = baseService.findSysDepDataDicList(hospitalID,departmentID,"ExamineRoom",examineType);
            Integer totalCount = examineRoomList.size();
            // The list is sliced only when there are more rooms than one page holds. With pageSize
            // 10 and 25 rooms, pageStart 2 gives subList(20, 25), because the end is clamped to
            // totalCount. With 10 or fewer rooms the whole list is kept and pageStart has no
            // effect.
            if(totalCount.intValue() != pageSize.intValue() &&  pageSize <= totalCount ){
                examineRoomList = examineRoomList.subList(pageStart*pageSize,
                        (pageStart*pageSize+pageSize) > totalCount  ? totalCount : pageStart*pageSize+pageSize);
            }else{
                examineRoomList = examineRoomList.subList(0,totalCount);
            }

            // 根据当前科室，当前检查类型查找机房有效性设置
            List<RoomValidExaminRoom> roomValidExaminRooms = findPage(map);
            // 将两个结合记制作roomValidExaminRoomList
            for(int i=0;i<examineRoomList.size();i++){
                SysDepDataDic sysDepDataDic = examineRoomList.get(i);
                RoomValidExaminRoom roomValidExaminRoom = new RoomValidExaminRoom();
                // validID stays 0 even when a stored row is matched below; only the four states
                // are copied from that row.
                roomValidExaminRoom.setValidID(0L);
                roomValidExaminRoom.setExamineRoom(sysDepDataDic.getDepDataDicValueName());
                roomValidExaminRoom.setDepartmentID(sysDepDataDic.getDepartmentID());
                roomValidExaminRoom.setHospitalID(sysDepDataDic.getHospitalID());
                roomValidExaminRoom.setExamineType(examineType);
                // findIsExisted gets a count from the mapper using this object's fields. When a
                // row exists, the stored rows are scanned for the same room, type, department and
                // hospital, and each match adds this same object to the result.
                if(findIsExisted(roomValidExaminRoom)){
                    for(int j = 0;j < roomValidExaminRooms.size() ; j++){
                        RoomValidExaminRoom roomValidExaminRoomFind = roomValidExaminRooms.get(j);
                        if(roomValidExaminRoomFind.getExamineRoom().equals(roomValidExaminRoom.getExamineRoom())
                                && roomValidExaminRoomFind.getExamineType().equals(roomValidExaminRoom.getExamineType())
                                && roomValidExaminRoomFind.getDepartmentID().longValue() == roomValidExaminRoom.getDepartmentID().longValue()
                                && roomValidExaminRoomFind.getHospitalID().longValue()==roomValidExaminRoom.getHospitalID().longValue()){
                            roomValidExaminRoom.setaMState(roomValidExaminRoomFind.getaMState());
                            roomValidExaminRoom.setpMState(roomValidExaminRoomFind.getpMState());
                            roomValidExaminRoom.setDateState(roomValidExaminRoomFind.getDateState());
                            roomValidExaminRoom.setForeverState(roomValidExaminRoomFind.getForeverState());
                            setWeb(roomValidExaminRoom);
                            roomValidExaminRoomList.add(roomValidExaminRoom);
                        }
                    }
                }else{
                    // A room with no stored row is shown with every state set to 1.
                    roomValidExaminRoom.setaMState(1);
                    roomValidExaminRoom.setpMState(1);
                    roomValidExaminRoom.setForeverState(1);
                    roomValidExaminRoom.setDateState(1);
                    setWeb(roomValidExaminRoom);
                    roomValidExaminRoomList.add(roomValidExaminRoom);
                }
            }
            // totalCount is the room count before slicing, so the caller can work out the number
            // of pages.
            map.put("pageSize", pageSize);
            map.put("pageStart",pageStart);
            map.put("totalCount",totalCount);
            map.put("roomValidExaminRoomList",roomValidExaminRoomList);
        }else{
            // Only this branch puts pageCount into the map.
            map.put("pageCount",0);
            map.put("pageStart", pageStart==null ? 0 : pageStart);
            map.put("totalCount",0);
            map.put("pageSize", 0);
            map.put("roomValidExaminRoomList",roomValidExaminRoomList);
        }
            return map;
    }

    @Override
    public void update(RoomValidExaminRoom roomValidExaminRoom) {
        // findIsExisted decides between update and insert. The old copy is fetched before the
        // mapper update, so the log can compare the record before and after the change.
        boolean result = findIsExisted(roomValidExaminRoom);
        // The old record starts as a blank instance. On the insert path, makeLogUpdate therefore
        // gets a non-null empty old object and compares the new record against empty fields.
        RoomValidExaminRoom oldRoomValidExaminRoom = new RoomValidExaminRoom();
        if(result){
            oldRoomValidExaminRoom = findByValidID(roomValidExaminRoom.getValidID());
            roomValidExaminRoomMapper.update(roomValidExaminRoom);
        }else{
            Long validID = insert(roomValidExaminRoom);
            roomValidExaminRoom.setValidID(validID);
        }
        // 更新日志信息
        String logMsg = makeLogUpdate(oldRoomValidExaminRoom,roomValidExaminRoom);
        // A null message means the comparison found no change, so nothing is logged.
        if(logMsg != null){
            baseService.LogAddOrUpdate(oldRoomValidExaminRoom,roomValidExaminRoom,logMsg,null);
        }
    }

    /**
     * 根据查询条件分页
     * @param map
     * @return
     */
    @Override
    public List<RoomValidExaminRoom> findPage(Map<String,Object> map){
        return roomValidExaminRoomMapper.findPage(map);
    }

    /**
     * 根据查询条件的总数量
     * @param map
     * @return
     */
    @Override
    public Long findPageCount(Map<String,Object> map){
        return roomValidExaminRoomMapper.findPageCount(map);
    }

    /**
     * 根据id查询
     * @param validID
     * @return
     */
    @Override
    public RoomValidExaminRoom findByValidID(Long validID){
        return roomValidExaminRoomMapper.findByValidID(validID);
    }

    /**
     * 查询id是否存在
     * @param roomValidExaminRoom
     * @return
     */
    @Override
    public boolean findIsIdExisted(RoomValidExaminRoom roomValidExaminRoom){
        boolean result = true;

        Long count = roomValidExaminRoomMapper.findIsIdExisted(roomValidExaminRoom);
        // Any nonzero count gives true, including a count above one; the Long is unboxed for the
        // comparison.
        if(count == 0L){
            result = false;
        }
        return result;
    }

    /**
     * 根据机房名字，检查类型查询是否存在
     * @param roomValidExaminRoom
     * @return
     */
    @Override
    public boolean findIsExisted(RoomValidExaminRoom roomValidExaminRoom){
        boolean result = true;

        // findPage and update both rely on this count, not on validID, to tell stored rooms from
        // new ones.
        Long count = roomValidExaminRoomMapper.findIsExisted(roomValidExaminRoom);
        if(count == 0L){
            result = false;
        }
        return result;
    }

    @Override
    public void setWeb(RoomValidExaminRoom roomValidExaminRoom) {
        roomValidExaminRoom.setExamineTypeWeb(roomValidExaminRoom.getExamineType());
        roomValidExaminRoom.setExamineRoomName(roomValidExaminRoom.getExamineRoom());
        // Each state code is turned into a string with +"" before the lookup, so a null code is
        // looked up as the text "null".
        roomValidExaminRoom.setaMStateWeb(baseService.getSessionSysDataDicContent("State",roomValidExaminRoom.getaMState()+""));
        roomValidExaminRoom.setpMStateWeb(baseService.getSessionSysDataDicContent("State",roomValidExaminRoom.getpMState()+""));
        roomValidExaminRoom.setForeverStateWeb(baseService.getSessionSysDataDicContent("State",roomValidExaminRoom.getForeverState()+""));
        roomValidExaminRoom.setDateStateWeb(baseService.getSessionSysDataDicContent("State",roomValidExaminRoom.getDateState()+""));
    }

    /**
     * 插入机房有效设置记录
     * @param roomValidExaminRoom
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Long insert(RoomValidExaminRoom roomValidExaminRoom){
        // 生成唯一编号
        Long validID = roomValidExaminRoomMapper.findSeq();
        // The sequence value is fetched first and set on the caller's object, so the stored row,
        // the object and the return value all carry the same ID.
        roomValidExaminRoom.setValidID(validID);
        // 数据库插入
        roomValidExaminRoomMapper.insert(roomValidExaminRoom);
        return validID;
    }

    /**
     * 生产日志信息
     * @param oldRoomValidExaminRoom
     * @param roomValidExaminRoom
     * @return
     */
    private String makeLogUpdate(RoomValidExaminRoom oldRoomValidExaminRoom,RoomValidExaminRoom roomValidExaminRoom){
        StringBuilder builder = new StringBuilder();
        String title = "";

        // The title uses edit wording when both records are present and add wording when only the
        // new one is. If the new record is null, the title stays empty.
        if(oldRoomValidExaminRoom != null && roomValidExaminRoom != null){
            title = "修改有效机房机房内码为"+oldRoomValidExaminRoom.getValidID()+"的记录";
        }else if(oldRoomValidExaminRoom == null && roomValidExaminRoom != null){
            title = "新增有效机房机房内码为:"+roomValidExaminRoom.getValidID()+"的记录";
        }

        builder.append(title);
        builder.append(LogHelper.generateLogMsg(oldRoomValidExaminRoom,roomValidExaminRoom));
        // If LogHelper appended nothing, the text ends with the title and null is returned, which
        // update reads as no change. With an empty title, endsWith is always true, so null is
        // returned in that case too.
        if(builder.toString().endsWith(title)){
            return null;
        }else{
            return builder.toString();
        }
    }


}
