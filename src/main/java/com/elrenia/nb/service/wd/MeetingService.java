package com.elrenia.nb.service.wd;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wd.bean.Room;

import java.util.List;
import java.util.Map;

/**
 * 会议接口说明
 *
 */

public interface MeetingService {
    /**
     * 根据麻醉Id保存会诊心内会诊图
     *
     * @param paramMap
     * @return
     */
    public Long updateAssistDiagnosis(Map<String, Object> paramMap);

    /**
     * 编辑，添加会议
     *
     * @param room
     */
    public Long roomOperate(Room room);

    /**
     * 设置录像索引和直播
     *
     * @param type
     * @param state
     * @param roomId
     */
    public String submitLiveRecState(int type, int state, int roomId);

    /**
     * 修改直播参数
     *
     * @param bandWidth
     * @param auto
     * @param model
     * @param format
     * @param localhost 1：访问用户可以发言，2：只有登录用户可以发言，3：只有登录用户可以发
     * @param push 1:录制直播白板 0:不录制直播白板
     * @param resolving 0：声音分路混音模式
     * @param flash 0：窗格模式
     * @param autoRec 0：支持聊天
     * @param address 0:支持提问
     * @param transcoding 0: 支持签到
     * @return
     */
    public String submitRoomLive(String bandWidth, Integer auto, String model, Integer format, Integer localhost, Integer push, Integer resolving, Integer flash, Integer autoRec, Integer address, Integer transcoding);

    /**
     * 开始直播后修改直播控制
     *
     * @param roomId
     * @param localLiveCtrl
     * @param thirdLiveCtrl
     * @param recordCtrl
     * @return
     */
    public String submitRoomLiveCtrl(int roomId, int localLiveCtrl, int thirdLiveCtrl, int recordCtrl);

    /**
     * @param roomId
     * @return
     */
    public int setRoomHwd(Long roomId);
    /**
     * JSONObject overload with a default body. It returns 0 and does nothing unless an
     * implementation overrides it. The Long overload above has no default, so every implementation
     * must provide that one.
     */
    default int setRoomHwd(JSONObject jsonParams){return 0;}

    /**
     * 修改会议权限
     *
     * @param method
     * @param type
     * @param objType
     * @param child
     * @param mapList
     */
    public String roomPermOperate(String method, Integer type, Integer objType, Integer child,
                                  Long roomId, List<Map<String, Object>> mapList);

    /**
     * 设置主持期待权限
     *
     * @param roomId
     * @param userId
     * @param userSerial
     * @param userType
     * @return
     */
    public String setMeetingRole(Long roomId, Long userId, String userSerial, int userType);

    /**
     * 设置模板
     *
     * @return
     */
    public String submitmTemplateUser(Long roomId, Integer type, Integer moduId, String... userIds);

    /**
     * 呼叫设备
     *
     * @return
     */
    public JSONArray callDev(Integer type, String userId, String nickname, Long roomId, String callType, String callValue, Long expireTime, Integer slaverId);

    /**
     * 查询设备呼叫信息
     *
     * @param callId
     * @param userId
     * @return
     */
    public JSONArray getCallDevInfo(String callId, String userId);

    /**
     * @return
     */
    public String iactiveMeetingList(String username);

    /**
     * Returns an authentication GUID as a String. The interface gives no parameters, so any
     * lifetime or scope is decided by the implementation.
     */
    public String getAuthGuid();

    /**
     * Same as getAuthGuid, but the caller passes the expiry as an int. This interface does not fix
     * its unit, so callers must use the unit the implementation expects.
     */
    public String getAuthGuidWithTime(int expireTime);

    /**
     * @param roomId
     * @return
     */
    public String getMtRecFile(int roomId);

    /**
     * @param room
     * @return
     */
    public JSONArray listRoomByParams(Room room);

    /**
     * @param roomId
     * @return
     */
    public JSONObject listMeetingInfoById(int roomId);

    /**
     * 查询与会人员日志
     */
    public JSONArray listMeetingUserLog(int roomId, String username, String startTime, String endTime);

    /**
     * 获取登录用户参加的会议信息
     *
     * @param room
     * @return
     */
    public JSONArray listPermRoom(Room room);

    /**
     * 获取直播间-获取自定义状态栏内容
     */
    public JSONObject getRoomLiveInfo(int roomId);

    /**
     * 获取直播间-获取直播间播放状态
     */
    public JSONObject getRoomLiveState(int roomId);

    /**
     * @param roomId
     * @param userId     MeetingUserStatus
     * @return
     */
    public JSONArray listTemplateUser(int roomId, String userId);



}
