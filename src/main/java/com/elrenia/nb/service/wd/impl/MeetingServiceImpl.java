/*
 * Wraps a remote meeting-room web service. Each public method turns its arguments into an XML or
 * JSON payload and sends it with the configured account through WebServiceUtils.axis2RPCInvoke on
 * one endpoint. It then logs the exchange and rejects listed failure codes through assertRet,
 * which throws IllegalStateException. Replies are either plain text, screened only when numeric,
 * or a JSON object whose ret field is screened before one named member is returned.
 * updateAssistDiagnosis chains several calls: it loads an examination register, sends a room
 * operation through roomOperate, then grants permissions through roomPermOperate. listPermRoom
 * merges the remote room list with local examination rows, a department setting of the session
 * user and the configured ip.
 */
package com.elrenia.nb.service.wd.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.reportwrite.ReportWriteMapper;
import com.elrenia.nb.service.wd.MeetingService;
import com.elrenia.service.reportwrite.ReportWriteService;
import com.elrenia.util.DateUtil;
import com.elrenia.util.WebServiceUtils;
import com.google.common.collect.Maps;
import com.wd.bean.Room;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * Registered only when the property wd.http.enabled is present and equals false; if the property
 * is absent, Spring's matchIfMissing default of false leaves this bean out.
 */
@Service
@ConditionalOnProperty(name = "enabled", prefix = "wd.http", havingValue = "false")
public class MeetingServiceImpl implements MeetingService {
    /**
     * Every remote call logs endpoint, operation name, payload and raw reply at info level through
     * this logger.
     */
    private static final Logger log = LoggerFactory.getLogger(MeetingServiceImpl.class);

    /**
     * When false, updateAssistDiagnosis returns null at once and makes no remote call; no other
     * method reads this flag.
     */
    @Value("${wd.flag:false}")
    private boolean flag;

    /**
     * Web service address shared by every remote call in this class; the default applies when
     * wd.room.endpoint is unset.
     */
    @Value("${wd.room.endpoint:http://203.0.113.10:9980/acenter/services/iactiveMeetingService?wsdl}")
    private String endpoint;

    /**
     * Account name sent with every remote call alongside password. iactiveMeetingList and
     * listMeetingUserLog have a parameter with the same name, so they must write this.username to
     * reach this field.
     */
    @Value("${wd.user.username:meeting_user}")
    private String username;

    /**
     * Sent with every call. maskPassword recognises this exact String object when hiding it in
     * logs, so logged argument arrays must hold the field itself and not a rebuilt copy.
     */
    @Value("${wd.user.password:CHANGE_ME}")
    private String password;

    /**
     * Copied as the ip property into each room entry that listPermRoom returns; no remote call
     * sends it.
     */
    @Value("${wd.ip:203.0.113.10}")
    private String ip;

    /**
     * Supplies the examination register whose names form the room name and remark, and whose
     * stored room id a DELETE uses.
     */
    @Autowired
    private ReportWriteService reportWriteService;
    /**
     * Source of local rows keyed by roomId that listPermRoom joins onto the remote room list.
     */
    @Autowired
    private ReportWriteMapper reportWriteMapper;

    /**
     * Gives the session user and that user's department parameter callType; only listPermRoom uses
     * it.
     */
    @Autowired
    private BaseService baseService;


    /**
     * Sends the room operation named by the map's method key for one examination and returns the
     * room id parsed by roomOperate, or null when flag is off. The map must hold a numeric
     * examineID: Long.parseLong throws NumberFormatException for a missing or non-numeric one,
     * before any remote call is made.
     */
    @Override
    public Long updateAssistDiagnosis(Map<String, Object> map) {
        if (!flag) return null;
        String method = MapUtils.getString(map, "method");
        String hospitalID = MapUtils.getString(map, "userHospitalID");
        String departmentID = MapUtils.getString(map, "userDepartmentID");
        String userID = MapUtils.getString(map, "userID");
        String assistHospitalID = MapUtils.getString(map, "assistHospitalID");
        String assistDepID = MapUtils.getString(map, "assistDepID");
        String examineID = MapUtils.getString(map, "examineID");
        Long roomId;

        log.info("入参数{}", map);
        Room room = new Room();
        room.setMethod(method);
        // The register is loaded first because its hospital and Chinese names build both the room
        // name and the remark. If this lookup yields null, the getters below throw
        // NullPointerException.
        ExamineRegister examineRegister = reportWriteService.findByExamineID(Long.parseLong(examineID));
        // Only DELETE sends IA_ROOMID. For other methods roomId stays unset, so roomOperate omits
        // the tag.
        if ("DELETE".equals(method)) {
            room.setRoomId(examineRegister.getRoomId());
        }
        room.setRoomName(examineRegister.getHospitalName() + examineRegister.getChineseName());
        room.setApp(2);
        room.setRemark(examineRegister.getHospitalName() + examineRegister.getChineseName());
        // Ids take the uis_ prefix. Hospital 5, department 7 and user 9 give dept uis_5_7 and
        // creator uis_5_7_9, the same strings that the permission calls below grant.
        room.setDeptId("uis_" + hospitalID + "_" + departmentID);
        room.setPublicFlag(0);
        room.setCreatId("uis_" + hospitalID + "_" + departmentID + "_" + userID);
        room.setBandWidth(102401);
        room.setMaxUser(100);
        room.setAnonymous(0);
        room.setRoomType(1);
        // The valid window opens 180,000 ms (3 minutes) before now and closes 14,400,000 ms (4
        // hours) after it. Both products fit in int, so they do not overflow before being combined
        // with the long clock value.
        room.setStartValidTime(new Date(System.currentTimeMillis() - 3 * 60 * 1000));
        room.setEndValidTime(new Date(System.currentTimeMillis() + 4 * 60 * 60 * 1000));
        room.setContent("远程视频诊断" + examineID);
        // roomOperate throws IllegalStateException on a listed failure code, so the permission
        // calls below run only after the room call has passed.
        roomId = roomOperate(room);

        // DELETE stops after the room call. Any other method grants the creator, as object type 1,
        // role 1. It then grants object type 2 with role 2 to both the assisting department and
        // the creator's own department, reusing the room's deptId string.
        if (!"DELETE".equals(method)) {
            // The same method string is forwarded to both permission calls, and roomId is the
            // value roomOperate parsed from its reply.
            roomPermOperate(method, 1, 1, 0, roomId, new ArrayList<Map<String, Object>>() {{
                add(new HashMap<String, Object>() {{
                    put("obj", "uis_" + hospitalID + "_" + departmentID + "_" + userID);
                    put("role", 1);
                }});
            }});
            roomPermOperate(method, 1, 2, 0, roomId, new ArrayList<Map<String, Object>>() {{
                add(new HashMap<String, Object>() {{
                    put("obj", "uis_" + assistHospitalID + "_" + assistDepID);
                    put("role", 2);
                }});
                add(new HashMap<String, Object>() {{
                    put("obj", room.getDeptId());
                    put("role", 2);
                }});
            }});
        }
        return roomId;
    }

    /**
     * Serializes room into a ROOM document, sends it as roomOperate and returns the reply parsed
     * as a Long. IA_ROOMID, the password and the two times are written only when present. Every
     * other getter is written unconditionally, so a null there is sent as the text null, whether
     * it passes through escapeXml or straight into StringBuffer.append.
     */
    @Override
    public Long roomOperate(Room room) {
        StringBuffer sb = new StringBuffer(100);
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<ROOM>")
                .append("<OPT_METHOD>").append(escapeXml(room.getMethod())).append("</OPT_METHOD>");
        if (room.getRoomId() != null) {
            sb.append("<IA_ROOMID>").append(room.getRoomId()).append("</IA_ROOMID>");
        }
        sb.append("<IA_ROOMNAME>").append(escapeXml(room.getRoomName())).append("</IA_ROOMNAME>")
                .append("<IA_R_APP>").append(room.getApp()).append("</IA_R_APP>")
                .append("<IA_DEPT_SERIAL>").append(escapeXml(room.getDeptId())).append("</IA_DEPT_SERIAL>")
                .append("<IA_R_REMARK>").append(escapeXml(room.getRemark())).append("</IA_R_REMARK>");
        if (StringUtils.isNotBlank(room.getPassword())) {
            sb.append("<IA_R_PWD_NORMAL>").append(escapeXml(room.getPassword())).append("</IA_R_PWD_NORMAL>");
        }
        sb.append("<IA_R_IS_PUBLIC>").append(room.getPublicFlag()).append("</IA_R_IS_PUBLIC>")
                .append("<IA_R_BANDWIDTH>").append(room.getBandWidth()).append("</IA_R_BANDWIDTH>")
                .append("<IA_R_MAX_USER>").append(room.getMaxUser()).append("</IA_R_MAX_USER>")
                .append("<IA_R_ANONYMOUS>").append(room.getAnonymous()).append("</IA_R_ANONYMOUS>")
                .append("<IA_ROOM_TYPE>").append(room.getRoomType()).append("</IA_ROOM_TYPE>");
        // A time tag is written only when DateUtil returns non-blank text in the pattern
        // yyyy-MM-dd HH:mm:ss.
        if (room.getStartValidTime() != null) {
            String date = DateUtil.dateToString(room.getStartValidTime(), "yyyy-MM-dd HH:mm:ss");
            if (StringUtils.isNotBlank(date)) {
                sb.append("<IA_START_VALID_TIME>").append(date).append("</IA_START_VALID_TIME>");
            }
        }
        if (room.getEndValidTime() != null) {
            String date = DateUtil.dateToString(room.getEndValidTime(), "yyyy-MM-dd HH:mm:ss");
            if (StringUtils.isNotBlank(date)) {
                sb.append("<IA_END_VALID_TIME>").append(date).append("</IA_END_VALID_TIME>");
            }
        }
        sb.append("<IA_M_AGENDA_CONTENT>").append(escapeXml(room.getContent())).append("</IA_M_AGENDA_CONTENT>")
                .append("<IA_CREATID>").append(escapeXml(room.getCreatId())).append("</IA_CREATID>")
                .append("</ROOM>");
        String deptXmlInfo = sb.toString();
        String localPart = "roomOperate";
        Class<?>[] opReturnType = {String[].class};
        // Arguments are positional: the XML comes first, then the account name and password.
        // Several other operations put the credentials first, so each array must match its remote
        // operation's order.
        String result = WebServiceUtils
                .axis2RPCInvoke(endpoint, localPart, new Object[]{deptXmlInfo, username, password}, "namespaceURI", opReturnType);
        log.info("调用URL：{}方法：{}入参：{}返回：{}", endpoint, localPart, deptXmlInfo, result);
        Integer ret = 0;
        // A numeric reply is screened for codes -1 to -4. A reply too large for int also lands in
        // the catch but still parses as a Long below: 3000000000 skips the screen and is returned
        // as the room id. A non-numeric reply skips the screen and then throws
        // NumberFormatException from Long.parseLong.
        try {
            ret = Integer.parseInt(result);
            assertRet(ret, new HashMap<Integer, String>() {{
                put(-1, "出现异常");
                put(-2, "参数错误");
                put(-3, "认证失败");
                put(-4, "同时传入一个以上的主持人角色");
            }});
        } catch (NumberFormatException e) {
            // non-numeric reply, no error code to check
        }
        return Long.parseLong(result);
    }

    /**
     * Sends type, state and roomId after the credentials. It screens a numeric reply for codes -1
     * to -4 and returns the reply text unchanged, whether numeric or not.
     */
    @Override
    public String submitLiveRecState(int type, int state, int roomId) {
        String localPart = "submitLiveRecState";
        Class<?>[] opReturnType = {String[].class};
        Object[] objects = {username, password, type, state, roomId};
        String result = WebServiceUtils
                .axis2RPCInvoke(endpoint, localPart, objects, "namespaceURI", opReturnType);
        // Logged through maskPassword because objects holds the password field itself. The
        // XML-building methods log only their payload, which carries no credentials.
        log.info("调用URL：{}方法：{}入参：{}返回：{}", endpoint, localPart, maskPassword(objects), result);
        Integer ret = 0;
        try {
            ret = Integer.parseInt(result);
            assertRet(ret, new HashMap<Integer, String>() {{
                put(-1, "出现异常");
                put(-2, "参数错误");
                put(-3, "认证失败");
                put(-4, "同时传入一个以上的主持人角色");
            }});
        } catch (NumberFormatException e) {
            // non-numeric reply, no error code to check
        }
        return result;
    }

    /**
     * Builds a ROOM document from the live-stream settings and returns the raw reply once a
     * numeric one passes the -1 to -4 screen. Only bandWidth and model are text and go through
     * escapeXml. The Integer settings are appended directly, so a null one is written as null.
     */
    @Override
    public String submitRoomLive(String bandWidth, Integer auto, String model, Integer format, Integer localhost,
                                 Integer push, Integer resolving, Integer flash, Integer autoRec,
                                 Integer address, Integer transcoding) {
        StringBuffer sb = new StringBuffer(100);
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<ROOM>")
                .append("<IA_ZM_BANDWIDTH>")
                .append(escapeXml(bandWidth))
                .append("</IA_ZM_BANDWIDTH>")
                .append("<IA_AUTOMATIC_RECORDING>")
                .append(auto)
                .append("</IA_AUTOMATIC_RECORDING>")
                .append("<IA_LIVE_MODEL>")
                .append(escapeXml(model))
                .append("</IA_LIVE_MODEL>")
                .append("<IA_RECORDING_FORMAT>")
                .append(format)
                .append("</IA_RECORDING_FORMAT>")
                .append("<IA_IS_LOCALHOST_LIVE>")
                .append(localhost)
                .append("</IA_IS_LOCALHOST_LIVE>")
                .append("<IA_IS_PUSH_LIVE>")
                .append(push)
                .append("</IA_IS_PUSH_LIVE>")
                .append("<IA_RESOLVING>")
                .append(resolving)
                .append("</IA_RESOLVING>")
                .append("<IA_IS_FLASH_LIVE>")
                .append(flash)
                .append("</IA_IS_FLASH_LIVE>")
                .append("<IA_R_IS_AUTO_REC>")
                .append(autoRec)
                .append("</IA_R_IS_AUTO_REC>")
                .append("<IA_PUSH_ADDRESS>")
                .append(address)
                .append("</IA_PUSH_ADDRESS>")
                .append("<IA_TRANSCODING>")
                .append(transcoding)
                .append("</IA_TRANSCODING>")
                .append("</ROOM>");
        String deptXmlInfo = sb.toString();
        String localPart = "submitRoomLive";
        Class<?>[] opReturnType = {String[].class};
        String result = WebServiceUtils
                .axis2RPCInvoke(endpoint, localPart, new Object[]{deptXmlInfo, username, password}, "namespaceURI", opReturnType);
        log.info("调用URL：{}方法：{}入参：{}返回：{}", endpoint, localPart, deptXmlInfo, result);
        Integer ret = 0;
        try {
            ret = Integer.parseInt(result);
            assertRet(ret, new HashMap<Integer, String>() {{
                put(-1, "出现异常");
                put(-2, "参数错误");
                put(-3, "认证失败");
                put(-4, "同时传入一个以上的主持人角色");
            }});
        } catch (NumberFormatException e) {
            // non-numeric reply, no error code to check
        }
        return result;
    }

    /**
     * Sends the room id and three control values after the credentials. The reply is returned as
     * text once a numeric one has passed the -1 to -4 screen.
     */
    @Override
    public String submitRoomLiveCtrl(int roomId, int localLiveCtrl, int thirdLiveCtrl, int recordCtrl) {
        String localPart = "submitRoomLiveCtrl";
        Class<?>[] opReturnType = {String[].class};
        Object[] objects = {username, password, roomId, localLiveCtrl, thirdLiveCtrl, recordCtrl};
        String result = WebServiceUtils
                .axis2RPCInvoke(endpoint, localPart, objects, "namespaceURI", opReturnType);
        log.info("调用URL：{}方法：{}入参：{}返回：{}", endpoint, localPart, maskPassword(objects), result);
        Integer ret = 0;
        try {
            ret = Integer.parseInt(result);
            assertRet(ret, new HashMap<Integer, String>() {{
                put(-1, "出现异常");
                put(-2, "参数错误");
                put(-3, "认证失败");
                put(-4, "同时传入一个以上的主持人角色");
            }});
        } catch (NumberFormatException e) {
            // non-numeric reply, no error code to check
        }
        return result;
    }

    /**
     * Sends a JSON document, not XML, as the third argument of setRoomHwd and returns the reply as
     * an int. nOpt is fixed at 1, so the request carries one mould entry: 1920 by 1680, fps 60,
     * auto 1, autoVCount 4 and autoLoopTime 20, with SpeechExcitation 0.
     */
    @Override
    public int setRoomHwd(Long roomId) {
        Integer nOpt = 1;
        StringBuffer sb = new StringBuffer(100);
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<DEPARTMENT>")
                .append("</DEPARTMENT>");
        String deptXmlInfo = sb.toString();
        JSONObject jsonObject = new JSONObject();
        // roomID is put as a Long; fastjson serializes it as a plain number in the text passed to
        // the service.
        jsonObject.put("roomID", roomId);
        jsonObject.put("SpeechExcitation", 0);
        jsonObject.put("nOpt", nOpt);
        JSONArray jsonArray = new JSONArray();
        jsonObject.put("arr_mould", jsonArray);
        if (nOpt == 1) {
            JSONObject mould = new JSONObject();
            mould.put("mouldname", "自动合屏");
            mould.put("mouldid", 1);
            mould.put("width", 1920);
            mould.put("height", 1680);
            mould.put("fps", 60);
            mould.put("auto", 1);
            mould.put("autoVCount", 4);
            mould.put("autoLoopTime", 20);
            jsonArray.add(mould);
        } else {
            Integer[] mouldids = new Integer[]{};
            for (Integer mouldid : mouldids) {
                jsonArray.add(mouldid);
            }
        }

        String localPart = "setRoomHwd";
        Class<?>[] opReturnType = {String[].class};
        String result = WebServiceUtils.axis2RPCInvoke(endpoint,
                localPart, new Object[]{username, password, jsonObject.toJSONString()}, "namespaceURI", opReturnType);
        log.info("调用URL：{}方法：{}入参：{}返回：{}", endpoint, localPart, jsonObject, result);
        // Unlike the other numeric screens, 0 also counts as failure here. A non-numeric reply
        // skips the screen and then throws NumberFormatException from the final Integer.parseInt,
        // so a caller only ever receives a code other than 0 and -1 to -4.
        Integer ret = 0;
        try {
            ret = Integer.parseInt(result);
            assertRet(ret, new HashMap<Integer, String>() {{
                put(0, "失败");
                put(-1, "出现异常");
                put(-2, "参数错误");
                put(-3, "认证失败");
                put(-4, "同时传入一个以上的主持人角色");
            }});
        } catch (NumberFormatException e) {
            // non-numeric reply, no error code to check
        }
        return Integer.parseInt(result);
    }

    /**
     * Sends the permission operation named by method for source room roomId. Each map in mapList
     * becomes one PERM_OBJ element whose OBJ and ROLE attributes come from the obj and role keys.
     * An empty list sends a ROOM_PERM with no PERM_OBJ element. The raw reply is returned after
     * the -1 to -4 screen.
     */
    @Override
    public String roomPermOperate(String method, Integer type, Integer objType, Integer child,
                                  Long roomId, List<Map<String, Object>> mapList) {
        StringBuffer sb = new StringBuffer(100);
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<ROOM_PERM>")
                .append("<OPT_METHOD>").append(escapeXml(method)).append("</OPT_METHOD>")
                .append("<PERM_TYPE>").append(type).append("</PERM_TYPE>")
                .append("<PERM_OBJ_TYPE>").append(objType).append("</PERM_OBJ_TYPE>")
                .append("<IA_SRC_INCLUDE_CHILD>").append(child).append("</IA_SRC_INCLUDE_CHILD>")
                .append("<PERM_SRC>").append(roomId).append("</PERM_SRC>");
        // Entries are written in list order. escapeXml also turns double quotes into entities, so
        // a quote inside obj stays inside its attribute. Role may be any object: Integer 2 renders
        // as ROLE="2", and a missing key renders as the text null.
        mapList.forEach(r -> sb.append("<PERM_OBJ OBJ=\"").append(escapeXml(r.get("obj")))
                .append("\" ROLE=\"").append(escapeXml(r.get("role"))).append("\">")
                .append("</PERM_OBJ>"));
        sb.append("</ROOM_PERM>");
        String deptXmlInfo = sb.toString();
        String localPart = "roomPermOperate";
        Class<?>[] opReturnType = {String[].class};
        String result = WebServiceUtils.axis2RPCInvoke(endpoint,
                localPart, new Object[]{deptXmlInfo, username, password}, "namespaceURI", opReturnType);
        log.info("调用URL：{}方法：{}入参：{}返回：{}", endpoint, localPart, deptXmlInfo, result);
        Integer ret = 0;
        try {
            ret = Integer.parseInt(result);
            assertRet(ret, new HashMap<Integer, String>() {{
                put(-1, "出现异常");
                put(-2, "参数错误");
                put(-3, "认证失败");
                put(-4, "同时传入一个以上的主持人角色");
            }});
        } catch (NumberFormatException e) {
            // non-numeric reply, no error code to check
        }
        return result;
    }

    /**
     * Passes room, user id, user serial and type before the credentials, an order used only by
     * this operation. Code -2 carries its own message here instead of the parameter-error text
     * used elsewhere, and -4 is not screened.
     */
    @Override
    public String setMeetingRole(Long roomId, Long userId, String userSerial, int userType) {
        String localPart = "setMeetingRole";
        Class<?>[] opReturnType = {String[].class};
        Object[] obj = {roomId, userId, userSerial, userType, username, password};
        String result = WebServiceUtils.axis2RPCInvoke(endpoint, localPart, obj, "namespaceURI", opReturnType);
        log.info("调用URL：{}方法：{}入参：{}返回：{}", endpoint, localPart, maskPassword(obj), result);
        Integer ret = 0;
        try {
            ret = Integer.parseInt(result);
            assertRet(ret, new HashMap<Integer, String>() {{
                put(-1, "出现异常");
                put(-2, "授权用户不存在");
                put(-3, "认证失败");
            }});
        } catch (NumberFormatException e) {
            // non-numeric reply, no error code to check
        }
        return result;
    }


    /**
     * Writes one IA_PK_USERID per userIds entry, in order. With no ids the ROOM carries only room,
     * operation and module. Codes -1 to -5 are screened, with -4 and -5 carrying template-specific
     * messages.
     */
    @Override
    public String submitmTemplateUser(Long roomId, Integer type, Integer moduId, String... userIds) {
        StringBuffer sb = new StringBuffer(100);
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<ROOM>")
                .append("<IA_PK_ROOMID>").append(roomId).append("</IA_PK_ROOMID>")
                .append("<IA_OPT>").append(type).append("</IA_OPT>")
                .append("<IA_MODUID>").append(moduId).append("</IA_MODUID>");
        for (String userId : userIds) {
            sb.append("<IA_PK_USERID>").append(escapeXml(userId)).append("</IA_PK_USERID>");
        }
        sb.append("</ROOM>");
        String deptXmlInfo = sb.toString();
        String localPart = "submitmTemplateUser";
        Class<?>[] opReturnType = {String[].class};
        String result = WebServiceUtils.axis2RPCInvoke(endpoint,
                localPart, new Object[]{deptXmlInfo, username, password}, "namespaceURI", opReturnType);
        log.info("调用URL：{}方法：{}入参：{}返回：{}", endpoint, localPart, deptXmlInfo, result);
        Integer ret = 0;
        try {
            ret = Integer.parseInt(result);
            assertRet(ret, new HashMap<Integer, String>() {{
                put(-1, "出现异常");
                put(-2, "参数错误");
                put(-3, "认证失败");
                put(-4, "0 号模板不能设置");
                put(-5, "模板信息不存在");
            }});
        } catch (NumberFormatException e) {
            // non-numeric reply, no error code to check
        }
        return result;
    }

    /**
     * Sends a call_dev document for one device and returns the call_user_ret array from the JSON
     * reply. A blank callType falls back to 2, and a blank callValue leaves out the
     * h323_sip_ip_e164 element. roomId and slaverId are appended raw, so a null one is sent as
     * null.
     */
    @Override
    public JSONArray callDev(Integer type, String userId, String nickname, Long roomId, String callType,
                             String callValue, Long expireTime, Integer slaverId) {
        StringBuffer sb = new StringBuffer(100);
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<call_dev>")
                .append("<dev_info>")
                .append("<u_type>").append(type).append("</u_type>")
                .append("<user_id>").append(escapeXml(userId)).append("</user_id>")
                .append("<nickname>").append(escapeXml(nickname)).append("</nickname>")
                .append("<room_id>").append(roomId).append("</room_id>");
        if (StringUtils.isNotBlank(callType)) {
            sb.append("<call_type>").append(escapeXml(callType)).append("</call_type>");
        } else {
            sb.append("<call_type>").append(2).append("</call_type>");
        }
        if (StringUtils.isNotBlank(callValue)) {
            sb.append("<h323_sip_ip_e164>").append(escapeXml(callValue)).append("</h323_sip_ip_e164>");
        }
        sb.append("<slaverId>").append(slaverId).append("</slaverId>")
                .append("</dev_info>")
                .append("</call_dev>");
        String deptXmlInfo = sb.toString();
        String localPart = "callDev";
        Class<?>[] opReturnType = {String[].class};
        String result = WebServiceUtils.axis2RPCInvoke(endpoint,
                localPart, new Object[]{username, password, deptXmlInfo}, "namespaceURI", opReturnType);
        log.info("调用URL：{}方法：{}入参：{}返回：{}", endpoint, localPart, deptXmlInfo, result);
        JSONObject jsonObject = JSONObject.parseObject(result);
        // JSON-reply methods read ret directly instead of catching NumberFormatException. A reply
        // without ret gives null, which matches no code in assertRet, so the named member is then
        // read as it is.
        Integer ret = jsonObject.getInteger("ret");
        assertRet(ret, new HashMap<Integer, String>() {{
            put(-1, "出现异常");
            put(-2, "参数错误");
            put(-3, "认证失败");
        }});
        return jsonObject.getJSONArray("call_user_ret");
    }


    /**
     * Looks up a call by callId and userId and returns the call_info array once ret passes the -1
     * to -3 screen.
     */
    @Override
    public JSONArray getCallDevInfo(String callId, String userId) {
        StringBuffer sb = new StringBuffer(100);
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<call_dev>")
                .append("<dev_info>")
                .append("<call_id>").append(escapeXml(callId)).append("</call_id>")
                .append("<user_id>").append(escapeXml(userId)).append("</user_id>")
                .append("</dev_info>")
                .append("</call_dev>");
        String deptXmlInfo = sb.toString();
        String localPart = "getCallDevInfo";
        Class<?>[] opReturnType = {String[].class};
        String result = WebServiceUtils.axis2RPCInvoke(endpoint,
                localPart, new Object[]{username, password, deptXmlInfo}, "namespaceURI", opReturnType);
        log.info("调用URL：{}方法：{}入参：{}返回：{}", endpoint, localPart, deptXmlInfo, result);
        JSONObject jsonObject = JSONObject.parseObject(result);
        Integer ret = jsonObject.getInteger("ret");
        assertRet(ret, new HashMap<Integer, String>() {{
            put(-1, "出现异常");
            put(-2, "参数错误");
            put(-3, "认证失败");
        }});
        return jsonObject.getJSONArray("call_info");
    }

    /**
     * The parameter username is sent first, ahead of this.username and password, which
     * authenticate the call. The raw reply is returned after a numeric reply passes the -1 to -3
     * screen.
     */
    @Override
    public String iactiveMeetingList(String username) {
        String localPart = "iactiveMeetingList";
        Class<?>[] opReturnType = {String[].class};
        // maskPassword hides only the password field here; the caller's username argument is
        // logged as given.
        Object[] objects = {username, this.username, password};
        String result = WebServiceUtils
                .axis2RPCInvoke(endpoint, localPart, objects, "namespaceURI", opReturnType);
        log.info("调用URL：{}方法：{}入参：{}返回：{}", endpoint, localPart, maskPassword(objects), result);
        Integer ret = 0;
        try {
            ret = Integer.parseInt(result);
            assertRet(ret, new HashMap<Integer, String>() {{
                put(-1, "出现异常");
                put(-2, "参数错误");
                put(-3, "认证失败");
            }});
        } catch (NumberFormatException e) {
            // non-numeric reply, no error code to check
        }
        return result;
    }


    /**
     * Sends only the credentials and returns the reply text. A numeric reply is first screened for
     * -1 to -3, so any other numeric or non-numeric text passes straight through to the caller.
     */
    @Override
    public String getAuthGuid() {
        String localPart = "getAuthGuid";
        Class<?>[] opReturnType = {String[].class};
        Object[] objects = {username, password};
        String result = WebServiceUtils
                .axis2RPCInvoke(endpoint, localPart, objects, "namespaceURI", opReturnType);
        log.info("调用URL：{}方法：{}入参：{}返回：{}", endpoint, localPart, maskPassword(objects), result);
        Integer ret = 0;
        try {
            ret = Integer.parseInt(result);
            assertRet(ret, new HashMap<Integer, String>() {{
                put(-1, "出现异常");
                put(-2, "参数错误");
                put(-3, "认证失败");
            }});
        } catch (NumberFormatException e) {
            // non-numeric reply, no error code to check
        }
        return result;
    }

    /**
     * Same handling as getAuthGuid, with expireTime appended after the credentials.
     */
    @Override
    public String getAuthGuidWithTime(int expireTime) {
        String localPart = "getAuthGuidWithTime";
        Class<?>[] opReturnType = {String[].class};
        Object[] objects = {username, password, expireTime};
        String result = WebServiceUtils
                .axis2RPCInvoke(endpoint, localPart, objects, "namespaceURI", opReturnType);
        log.info("调用URL：{}方法：{}入参：{}返回：{}", endpoint, localPart, maskPassword(objects), result);
        Integer ret = 0;
        try {
            ret = Integer.parseInt(result);
            assertRet(ret, new HashMap<Integer, String>() {{
                put(-1, "出现异常");
                put(-2, "参数错误");
                put(-3, "认证失败");
            }});
        } catch (NumberFormatException e) {
            // non-numeric reply, no error code to check
        }
        return result;
    }

    /**
     * Sends roomId after the credentials and returns the reply text once a numeric reply passes
     * the -1 to -3 screen.
     */
    @Override
    public String getMtRecFile(int roomId) {
        String localPart = "getMtRecFile";
        Class<?>[] opReturnType = {String[].class};
        Object[] objects = {username, password, roomId};
        String result = WebServiceUtils
                .axis2RPCInvoke(endpoint, localPart, objects, "namespaceURI", opReturnType);
        log.info("调用URL：{}方法：{}入参：{}返回：{}", endpoint, localPart, maskPassword(objects), result);
        Integer ret = 0;
        try {
            ret = Integer.parseInt(result);
            assertRet(ret, new HashMap<Integer, String>() {{
                put(-1, "出现异常");
                put(-2, "参数错误");
                put(-3, "认证失败");
            }});
        } catch (NumberFormatException e) {
            // non-numeric reply, no error code to check
        }
        return result;
    }

    /**
     * Filters rooms by whichever fields of room are set and returns the arr_mould array of the
     * JSON reply. Single tags are written only when their field is non-null or non-blank. Paired
     * fields go all or nothing: times need both start and end, paging needs page and pageSize, and
     * ordering needs orderStr and order. For example, page 2 without pageSize sends neither tag.
     */
    @Override
    public JSONArray listRoomByParams(Room room) {
        StringBuffer sb = new StringBuffer(100);
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<ROOM>");
        if (room.getRoomId() != null) {
            sb.append("<IA_ROOMID>").append(room.getRoomId()).append("</IA_ROOMID>");
        }
        if (StringUtils.isNotBlank(room.getRoomName())) {
            sb.append("<IA_ROOMNAME>").append(escapeXml(room.getRoomName())).append("</IA_ROOMNAME>");
        }
        if (StringUtils.isNotBlank(room.getRemark())) {
            sb.append("<IA_R_REMARK>").append(escapeXml(room.getRemark())).append("</IA_R_REMARK>");
        }
        if (StringUtils.isNotBlank(room.getMessage())) {
            sb.append("<IA_R_MESSAGE>").append(escapeXml(room.getMessage())).append("</IA_R_MESSAGE>");
        }
        if (room.getBandWidth() != null) {
            sb.append("<IA_R_BANDWIDTH>").append(room.getBandWidth()).append("</IA_R_BANDWIDTH>");
        }
        if (room.getAnonymous() != null) {
            sb.append("<IA_R_ANONYMOUS>").append(room.getAnonymous()).append("</IA_R_ANONYMOUS>");
        }
        if (StringUtils.isNotBlank(room.getDeptId())) {
            sb.append("<IA_DEPTID>").append(escapeXml(room.getDeptId())).append("</IA_DEPTID>");
        }
        if (StringUtils.isNotBlank(room.getCreatId())) {
            sb.append("<IA_CREATID>").append(escapeXml(room.getCreatId())).append("</IA_CREATID>");
        }
        // state is only null-checked, so any non-null value, including blank text, is sent after
        // escaping.
        if (room.getState() != null) {
            sb.append("<STATE>").append(escapeXml(room.getState())).append("</STATE>");
        }
        if (room.getStartValidTime() != null && room.getEndValidTime() != null) {
            sb.append("<IA_START_VALID_TIME>").append(DateUtil.dateToString(room.getStartValidTime(), "yyyy-MM-dd HH:mm:ss")).append("</IA_START_VALID_TIME>");
            sb.append("<IA_END_VALID_TIME>").append(DateUtil.dateToString(room.getEndValidTime(), "yyyy-MM-dd HH:mm:ss")).append("</IA_END_VALID_TIME>");
        }
        if (room.getPage() != null && room.getPageSize() != null) {
            sb.append("<PAGE>").append(escapeXml(room.getPage())).append("</PAGE>");
            sb.append("<PAGESIZE>").append(escapeXml(room.getPageSize())).append("</PAGESIZE>");
        }
        if (StringUtils.isNotBlank(room.getOrderStr()) && StringUtils.isNotBlank(room.getOrder())) {
            sb.append("<ORDER_STR>").append(escapeXml(room.getOrderStr())).append("</ORDER_STR>");
            sb.append("<ORDER>").append(escapeXml(room.getOrder())).append("</ORDER>");
        }
        sb.append("</ROOM>");
        String deptXmlInfo = sb.toString();
        String localPart = "listRoomByParams";
        Class<?>[] opReturnType = {String[].class};
        String result = WebServiceUtils.axis2RPCInvoke(endpoint,
                localPart, new Object[]{deptXmlInfo, username, password}, "namespaceURI", opReturnType);
        log.info("调用URL：{}方法：{}入参：{}返回：{}", endpoint, localPart, deptXmlInfo, result);
        JSONObject jsonObject = JSONObject.parseObject(result);
        Integer ret = jsonObject.getInteger("ret");
        assertRet(ret, new HashMap<Integer, String>() {{
            put(-1, "出现异常");
            put(-2, "参数错误");
            put(-3, "认证失败");
        }});
        return jsonObject.getJSONArray("arr_mould");
    }

    @Override
    public JSONObject listMeetingInfoById(int roomId) {
        String localPart = "listMeetingInfoById";
        Class<?>[] opReturnType = {String[].class};
        Object[] objects = {username, password, roomId};
        String result = WebServiceUtils
                .axis2RPCInvoke(endpoint, localPart, objects, "namespaceURI", opReturnType);
        log.info("调用URL：{}方法：{}入参：{}返回：{}", endpoint, localPart, maskPassword(objects), result);
        JSONObject jsonObject = JSONObject.parseObject(result);
        Integer ret = jsonObject.getInteger("ret");
        assertRet(ret, new HashMap<Integer, String>() {{
            put(-1, "出现异常");
            put(-2, "参数错误");
            put(-3, "认证失败");
        }});
        return jsonObject.getJSONObject("room_info");
    }

    /**
     * Requests the user log for a room, filtered by username and a required time range, and
     * returns arr_mould. The room id is written under IA_MODULE_ID.
     */
    @Override
    public JSONArray listMeetingUserLog(int roomId, String username, String startTime, String endTime) {
        StringBuffer sb = new StringBuffer(100);
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<ROOM>")
                .append("<IA_MODULE_ID>").append(roomId).append("</IA_MODULE_ID>")
                .append("<IA_MULOG_USERNAME>").append(escapeXml(username)).append("</IA_MULOG_USERNAME>");
        // Assert.hasLength throws IllegalArgumentException for null or empty text before any
        // remote call, and the partly built buffer is discarded. Whitespace-only times pass this
        // check.
        Assert.hasLength(startTime, "开始时间不能为空！");
        sb.append("<IA_START_TIME>").append(escapeXml(startTime)).append("</IA_START_TIME>");
        Assert.hasLength(endTime, "结束时间不能为空！");
        sb.append("<IA_END_TIME>").append(escapeXml(endTime)).append("</IA_END_TIME>");
        sb.append("</ROOM>");
        String deptXmlInfo = sb.toString();
        String localPart = "listMeetingUserLog";
        Class<?>[] opReturnType = {String[].class};
        // this.username is needed because the parameter username shadows the account field; the
        // parameter only filters the log.
        String result = WebServiceUtils.axis2RPCInvoke(endpoint,
                localPart, new Object[]{deptXmlInfo, this.username, password}, "namespaceURI", opReturnType);
        log.info("调用URL：{}方法：{}入参：{}返回：{}", endpoint, localPart, deptXmlInfo, result);
        JSONObject jsonObject = JSONObject.parseObject(result);
        Integer ret = jsonObject.getInteger("ret");
        assertRet(ret, new HashMap<Integer, String>() {{
            put(-1, "出现异常");
            put(-2, "参数错误");
            put(-3, "认证失败");
        }});
        return jsonObject.getJSONArray("arr_mould");
    }

    /**
     * Lists rooms visible to the given user or department, then adds local examination data to
     * each one. Filters are written only when set. STATE defaults to 1 when the room's state is
     * null, and IS_INC_CREATE follows createFlag.
     */
    @Override
    public JSONArray listPermRoom(Room room) {
        StringBuffer sb = new StringBuffer(100);
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<ROOM>");
        if (StringUtils.isNotBlank(room.getUserId())) {
            sb.append("<IA_USER_SERIAL>").append(escapeXml(room.getUserId())).append("</IA_USER_SERIAL>");
        }
        if (StringUtils.isNotBlank(room.getUserDeptId())) {
            sb.append("<IA_DEPT_SERIAL>").append(escapeXml(room.getUserDeptId())).append("</IA_DEPT_SERIAL>");
        }
        if (room.getRoomId() != null) {
            sb.append("<IA_ROOMID>").append(room.getRoomId()).append("</IA_ROOMID>");
        }
        if (StringUtils.isNotBlank(room.getRoomName())) {
            sb.append("<IA_ROOMNAME>").append(escapeXml(room.getRoomName())).append("</IA_ROOMNAME>");
        }
        if (StringUtils.isNotBlank(room.getRoomName())) {
            sb.append("<IA_ROOMNAME>").append(escapeXml(room.getRoomName())).append("</IA_ROOMNAME>");
        }
        if (StringUtils.isNotBlank(room.getRemark())) {
            sb.append("<IA_R_REMARK>").append(escapeXml(room.getRemark())).append("</IA_R_REMARK>");
        }
        if (StringUtils.isNotBlank(room.getRemark())) {
            sb.append("<IA_R_REMARK>").append(escapeXml(room.getRemark())).append("</IA_R_REMARK>");
        }
        if (StringUtils.isNotBlank(room.getMessage())) {
            sb.append("<IA_R_MESSAGE>").append(escapeXml(room.getMessage())).append("</IA_R_MESSAGE>");
        }
        if (room.getAnonymous() != null) {
            sb.append("<IA_R_ANONYMOUS>").append(room.getAnonymous()).append("</IA_R_ANONYMOUS>");
        }
        if (room.getDeptId() != null) {
            sb.append("<IA_DEPTID>").append(escapeXml(room.getDeptId())).append("</IA_DEPTID>");
        }
        if (room.getCreatId() != null) {
            sb.append("<IA_CREATID>").append(escapeXml(room.getCreatId())).append("</IA_CREATID>");
        }
        if (room.getPage() != null && room.getPageSize() != null) {
            sb.append("<PAGE>").append(escapeXml(room.getPage())).append("</PAGE>");
            sb.append("<PAGESIZE>").append(escapeXml(room.getPageSize())).append("</PAGESIZE>");
        }
        if (StringUtils.isNotBlank(room.getOrderStr()) && StringUtils.isNotBlank(room.getOrder())) {
            sb.append("<ORDER_STR>").append(escapeXml(room.getOrderStr())).append("</ORDER_STR>");
            sb.append("<ORDER>").append(escapeXml(room.getOrder())).append("</ORDER>");
        }
        if (room.getState() != null) {
            sb.append("<STATE>").append(escapeXml(room.getState())).append("</STATE>");
        } else {
            sb.append("<STATE>").append(1).append("</STATE>");
        }
        if (room.getCreateFlag() != null) {
            sb.append("<IS_INC_CREATE>").append(escapeXml(room.getCreateFlag())).append("</IS_INC_CREATE>");
        }
        sb.append("</ROOM>");
        String deptXmlInfo = sb.toString();
        String localPart = "listPermRoom";
        Class<?>[] opReturnType = {String[].class};
        String result = WebServiceUtils.axis2RPCInvoke(endpoint,
                localPart, new Object[]{deptXmlInfo, username, password}, "namespaceURI", opReturnType);
        log.info("调用URL：{}方法：{}入参：{}返回：{}", endpoint, localPart, deptXmlInfo, result);
        JSONObject jsonObject = JSONObject.parseObject(result);
        Integer ret = jsonObject.getInteger("ret");
        assertRet(ret, new HashMap<Integer, String>() {{
            put(-1, "出现异常");
            put(-2, "参数错误");
            put(-3, "认证失败");
        }});
        // arr_mould is read as a string and parsed again. When the result is null or empty, an
        // empty array is returned and neither the database nor the session is consulted.
        JSONArray jsonArray = JSONArray.parseArray(jsonObject.getString("arr_mould"));
        JSONArray array = new JSONArray();
        if (jsonArray != null && jsonArray.size() > 0) {
            // Local rows are indexed by their roomId text. Every row must carry roomId, or
            // toString throws NullPointerException. A later row with the same roomId replaces an
            // earlier one.
            List<Map<String, Object>> dataLists = reportWriteMapper.selectExamineID();
            Map<String, Object> parame = Maps.newHashMap();
            if (dataLists != null && !dataLists.isEmpty()) {
                dataLists.forEach(r -> parame.put(r.get("roomId").toString(), r));
            }
            // A session user must exist, or getHospitalID throws NullPointerException. The
            // department parameter callType defaults to 0 when it is absent or blank, and every
            // entry gets the same value.
            SysUserInfo sessionUser = baseService.getSessionUser();
            SysDepPara prnPatReqAfterRptPrnDepPara = baseService.findSysDepPara(sessionUser.getHospitalID(), sessionUser.getDepartmentID(), "callType");
            String callType;
            if (prnPatReqAfterRptPrnDepPara != null && StringUtils.isNotBlank(prnPatReqAfterRptPrnDepPara.getParaValue())){
                callType  = prnPatReqAfterRptPrnDepPara.getParaValue();
            }else {
                callType = "0";
            }
            // Each remote entry must be a JSON object with IA_ROOMID. It is changed in place,
            // gaining ip, examineID, state and callType. A room with no local row gets null
            // examineID and state: remote room 42 with rows only for 41 and 43 is still listed,
            // with both fields null.
            jsonArray.forEach(r -> {
                JSONObject k = (JSONObject) r;
                k.put("ip", ip);
                String roomId = k.get("IA_ROOMID").toString();
                Map<String, Object> p = parame.get(roomId) == null ? Maps.newHashMap() : (Map<String, Object>) parame.get(roomId);
                k.put("examineID", p.get("examineID"));
                k.put("state", p.get("state"));
                k.put("callType", callType);
                array.add(k);
            });
        }
        return array;
    }


    /**
     * Puts roomId before the credentials, unlike getRoomLiveState, and returns the recInfo member.
     * Code -4 is screened with its own message alongside -1 to -3.
     */
    @Override
    public JSONObject getRoomLiveInfo(int roomId) {
        String localPart = "getRoomLiveInfo";
        Class<?>[] opReturnType = {String[].class};
        Object[] objects = {roomId, username, password};
        String result = WebServiceUtils
                .axis2RPCInvoke(endpoint, localPart, objects, "namespaceURI", opReturnType);
        log.info("调用URL：{}方法：{}入参：{}返回：{}", endpoint, localPart, maskPassword(objects), result);
        JSONObject jsonObject = JSONObject.parseObject(result);
        Integer ret = jsonObject.getInteger("ret");
        assertRet(ret, new HashMap<Integer, String>() {{
            put(-1, "出现异常");
            put(-2, "参数错误");
            put(-3, "认证失败");
            put(-4, "无配置信息");
        }});
        return jsonObject.getJSONObject("recInfo");
    }

    /**
     * Same reply handling as getRoomLiveInfo, including the -4 code and the recInfo member, but
     * with the credentials sent first.
     */
    @Override
    public JSONObject getRoomLiveState(int roomId) {
        String localPart = "getRoomLiveState";
        Class<?>[] opReturnType = {String[].class};
        Object[] objects = {username, password, roomId};
        String result = WebServiceUtils
                .axis2RPCInvoke(endpoint, localPart, objects, "namespaceURI", opReturnType);
        log.info("调用URL：{}方法：{}入参：{}返回：{}", endpoint, localPart, maskPassword(objects), result);
        JSONObject jsonObject = JSONObject.parseObject(result);
        Integer ret = jsonObject.getInteger("ret");
        assertRet(ret, new HashMap<Integer, String>() {{
            put(-1, "出现异常");
            put(-2, "参数错误");
            put(-3, "认证失败");
            put(-4, "无配置信息");
        }});
        return jsonObject.getJSONObject("recInfo");
    }

    /**
     * Returns the arr_mould array for userId in the room. Codes -4 and -5 are screened with
     * template-specific messages alongside -1 to -3.
     */
    @Override
    public JSONArray listTemplateUser(int roomId, String userId) {
        StringBuffer sb = new StringBuffer(100);
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<ROOM>")
                .append("<IA_PK_ROOMID>").append(roomId).append("</IA_PK_ROOMID>")
                .append("<IA_USERID>").append(escapeXml(userId)).append("</IA_USERID>")
                .append("</ROOM>");
        String deptXmlInfo = sb.toString();
        String localPart = "listTemplateUser";
        Class<?>[] opReturnType = {String[].class};
        String result = WebServiceUtils.axis2RPCInvoke(endpoint,
                localPart, new Object[]{username, password, deptXmlInfo}, "namespaceURI", opReturnType);
        log.info("调用URL：{}方法：{}入参：{}返回：{}", endpoint, localPart, deptXmlInfo, result);
        JSONObject jsonObject = JSONObject.parseObject(result);
        Integer ret = jsonObject.getInteger("ret");
        assertRet(ret, new HashMap<Integer, String>() {{
            put(-1, "出现异常");
            put(-2, "参数错误");
            put(-3, "认证失败");
            put(-4, "只有 0 号模板");
            put(-5, "模板信息不存在");
        }});
        return jsonObject.getJSONArray("arr_mould");
    }

    /**
     * Checks ret against every code in the map. On a match, Assert.state throws
     * IllegalStateException with that code's message: ret -3 against the -1 to -4 table throws
     * with the -3 text. Any other value, including a positive id or null, passes. Codes are
     * compared as boxed references, and autoboxing reuses one Integer per value from -128 to 127,
     * which covers every code used here.
     */
    private void assertRet(Integer ret, Map<Integer, String> map) {
        map.entrySet().forEach(r -> Assert.state(r.getKey() != ret, r.getValue()));
    }

    // Text of a value as XML content or attribute value.
    private static String escapeXml(Object value) {
        // & is replaced first so the ampersands of entities added later are not escaped again:
        // a<b&c becomes a&lt;b&amp;c, not a&amp;lt;b&amp;c. String.valueOf turns null into the
        // text null, so absent values are sent as that word.
        return String.valueOf(value)
                .replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&apos;");
    }

    // Copy of the call arguments for logging, with the configured password hidden.
    private Object[] maskPassword(Object[] args) {
        // clone makes a new array, so replacing slots leaves the caller's argument array
        // untouched.
        Object[] masked = args.clone();
        for (int i = 0; i < masked.length; i++) {
            // Matching is by reference to the password field. Another String with the same
            // characters, such as a caller-supplied argument, is logged as is.
            if (masked[i] != null && masked[i] == password) {
                masked[i] = "******";
            }
        }
        return masked;
    }

}
