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
     * @param roomId
     * @param isIndex
     * @param isPublish
     */
    public String submitLiveRecState(int roomId, int isIndex, int isPublish);

    /**
     * 修改直播参数
     *
     * @param roomLiveId
     * @param liveType
     * @param liveTitle
     * @param enableLiveWhiteboard
     * @param liveUserType 1：访问用户可以发言，2：只有登录用户可以发言，3：只有登录用户可以发
     * @param recWriteboard 1:录制直播白板 0:不录制直播白板
     * @param audioMode 0：声音分路混音模式
     * @param videoMode 0：窗格模式
     * @param chatMode 0：支持聊天
     * @param qaMode 0:支持提问
     * @param signMode 0: 支持签到
     * @return
     */
    public String submitRoomLive(String roomLiveId, Integer liveType, String liveTitle, Integer enableLiveWhiteboard, Integer liveUserType, Integer recWriteboard, Integer audioMode, Integer videoMode, Integer chatMode, Integer qaMode, Integer signMode);

    /**
     * 开始直播后修改直播控制
     *
     * @param roomLiveId
     * @param type
     * @param ctrl
     * @param mool
     * @return
     */
    public String submitRoomLiveCtrl(int roomLiveId, int type, int ctrl, int mool);

    /**
     * @param roomId
     * @return
     */
    public int setRoomHwd(Long roomId);
    default int setRoomHwd(JSONObject jsonParams){return 0;}

    /**
     * 修改会议权限
     *
     * @param roomId
     * @param setType
     * @param userOrDept
     * @param isMo
     * @param param
     */
    public String roomPermOperate(String roomId, Integer setType, Integer userOrDept, Integer isMo,
                                  Long assistantId, List<Map<String, Object>> param);

    /**
     * 设置主持期待权限
     *
     * @param roomId
     * @param employeeId
     * @param attendName
     * @param isSelect
     * @return
     */
    public String setMeetingRole(Long roomId, Long employeeId, String attendName, int isSelect);

    /**
     * 设置模板
     *
     * @return
     */
    public String submitmTemplateUser(Long probeType, Integer hosName, Integer edChoose, String... id);

    /**
     * 呼叫设备
     *
     * @return
     */
    public JSONArray callDev(Integer assType, String assIp, String assName, Long empId, String empName, String rokeName, Long roomId, Integer ctrlType);

    /**
     * 查询设备呼叫信息
     *
     * @param assType
     * @param assIp
     * @return
     */
    public JSONArray getCallDevInfo(String assType, String assIp);

    /**
     * @return
     */
    public String iactiveMeetingList(String jsonObject);

    public String getAuthGuid();

    public String getAuthGuidWithTime(int flag);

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
     * @param liveId
     * @return
     */
    public JSONObject listMeetingInfoById(int liveId);

    /**
     * 查询与会人员日志
     */
    public JSONArray listMeetingUserLog(int roomId, String beginTime, String endTime, String userid);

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
    public JSONObject getRoomLiveInfo(int liveId);

    /**
     * 获取直播间-获取直播间播放状态
     */
    public JSONObject getRoomLiveState(int liveId);

    /**
     * @param templateId
     * @param status     MeetingUserStatus
     * @return
     */
    public JSONArray listTemplateUser(int templateId, String status);



}
