/*
 * Exposes one GET endpoint, /wd/{method}, that picks a WDService or MeetingService call by the
 * path segment and returns that call's result as the response body. Each case reads its query
 * parameters straight from the HttpServletRequest. It converts them to numbers or wraps them in a
 * Room or JSONObject before handing them on. The controller holds no state of its own beyond the
 * two injected services. getDepartmentInfo and getUserInfo return text that is parsed into a
 * JSONObject before returning, while every other result passes through unchanged.
 */
package com.elrenia.controller.wd;

import com.alibaba.fastjson.JSONObject;
import com.elrenia.nb.service.wd.MeetingService;
import com.elrenia.nb.service.wd.WDService;
import com.wd.bean.Room;

import io.swagger.annotations.Api;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description: 网动
 **/
@RestController
@Api(tags = "网动-远程视频")
public class WDController {

    /**
     * Serves the four department and user cases, the init and the get variants.
     */
    @Autowired
    private WDService wdService;

    /**
     * Serves every room, meeting, live, call, recording and auth case.
     */
    @Autowired
    private MeetingService meetingService;

    /**
     * 按 method 分发网动接口请求
     *
     * @param method 接口名
     * @return Object
     */
    @GetMapping(path = "/wd/{method}")
    private Object getDepartmentInfo(@PathVariable String method, HttpServletRequest request){
        // The switch matches the raw path segment exactly and case-sensitively. Any name not
        // listed falls through to default.
        switch (method) {
            case "initDepartmentInfo":
                return wdService.initDepartmentInfo();
            case "getDepartmentInfo":
                // No request input is used here: the three arguments are fixed, so every call asks
                // for the same department data.
                return JSONObject.parseObject(wdService.getDepartmentInfo(null, null, ""));
            case "getUserInfo":
                // Only loginName and id come from the query, and the first and third arguments are
                // fixed as null. An absent parameter is passed on as null rather than rejected
                // here.
                return JSONObject.parseObject(wdService.getUserInfo(null,
                        request.getParameter("loginName"),null,request.getParameter("id")));
            case "initUserInfo":
                return  wdService.initUserInfo();
            case "roomOperate":
                // The Room carries only roomId. roomId must be present and numeric, because
                // Long.parseLong throws NumberFormatException on null or non-digits, which ends
                // the request before the service is reached.
                Room room=new Room();
                room.setRoomId(Long.parseLong(request.getParameter("roomId")));
                return meetingService.roomOperate(room);
            case "submitLiveRecState":
                // type, state and roomId are all required integers. If any one is absent,
                // Integer.parseInt throws before submitLiveRecState runs.
                return meetingService.submitLiveRecState(Integer.parseInt(request.getParameter("type")),
                        Integer.parseInt(request.getParameter("state")),Integer.parseInt(request.getParameter("roomId")));
            case "submitRoomLive":
                // submitRoomLive is a recognised name but calls neither service and answers null.
                return null;
            case "submitRoomLiveCtrl":
                return meetingService.submitRoomLiveCtrl(Integer.parseInt(request.getParameter("roomId")),
                        Integer.parseInt(request.getParameter("localLiveCtrl")),
                        Integer.parseInt(request.getParameter("thirdLiveCtrl")),
                        Integer.parseInt(request.getParameter("recordCtrl")));
            case "setRoomHwd":
                // roomId and userId go in as unparsed strings, so an absent value becomes a null
                // entry in the JSONObject instead of an exception.
                JSONObject object=new JSONObject();
                object.put("roomId",request.getParameter("roomId"));
                object.put("userId",request.getParameter("userId"));
                return meetingService.setRoomHwd(object);
            case "roomPermOperate":
                // The method query parameter is separate from the {method} path segment that chose
                // this case. The last argument is always a new empty list.
                return meetingService.roomPermOperate(request.getParameter("method"),
                        Integer.parseInt(request.getParameter("type")),
                        Integer.parseInt(request.getParameter("objType")),
                        Integer.parseInt(request.getParameter("child")),
                        Long.parseLong(request.getParameter("src")),
                        new ArrayList<>());
            case "setMeetingRole":
                return meetingService.setMeetingRole(Long.parseLong(request.getParameter("roomId")),
                        Long.parseLong(request.getParameter("userId")),
                        request.getParameter("userSerial"),
                        Integer.parseInt(request.getParameter("userType")));
            case "submitmTemplateUser":
                // userIds is split on commas by commons-lang StringUtils.split, which treats
                // adjacent commas as one separator and returns null for null input. For example,
                // "3,,5" becomes ["3","5"].
                return meetingService.submitmTemplateUser(Long.parseLong(request.getParameter("roomId")),
                        Integer.parseInt(request.getParameter("type")),
                        Integer.parseInt(request.getParameter("moduId")),
                        StringUtils.split(request.getParameter("userIds"),","));
            case "callDev":
                // expireTime and slaverId are optional: a request without them sends expireTime 30
                // and slaverId 1. type and roomId have no default and must be present.
                return meetingService.callDev(Integer.parseInt(request.getParameter("type")),
                        request.getParameter("userId"),
                        request.getParameter("nickname"),
                        Long.parseLong(request.getParameter("roomId")),
                        request.getParameter("callType"),
                        request.getParameter("callValue"),
                        Long.parseLong(request.getParameter("expireTime")==null?"30":request.getParameter("expireTime")),
                        Integer.parseInt(request.getParameter("slaverId")==null?"1":request.getParameter("slaverId")));
            case "getCallDevInfo":
                return meetingService.getCallDevInfo(request.getParameter("callId"),
                        request.getParameter("username"));
            case "iactiveMeetingList":
                return meetingService.iactiveMeetingList(request.getParameter("username"));
            case "getAuthGuid":
                return meetingService.getAuthGuid();
            case "getAuthGuidWithTime":
                // Unlike callDev, expireTime has no default here and must be supplied.
                return meetingService.getAuthGuidWithTime(Integer.parseInt(request.getParameter("expireTime")));
            case "getMtRecFile":
                return meetingService.getMtRecFile(Integer.parseInt(request.getParameter("roomId")));
            case "listRoomByParams":
                // Only deptId and creatId are copied into the Room filter, as strings.
                Room room1=new Room();
                room1.setDeptId(request.getParameter("deptId"));
                room1.setCreatId(request.getParameter("creatId"));
                return meetingService.listRoomByParams(room1);
            case "listMeetingInfoById":
                return meetingService.listMeetingInfoById(Integer.parseInt(request.getParameter("roomId")));
            case "listMeetingUserLog":
                // roomId is the only required value. username and the two time bounds pass through
                // as strings, null when absent, with no format check here.
                return meetingService.listMeetingUserLog(Integer.parseInt(request.getParameter("roomId")),
                        request.getParameter("username"),
                        request.getParameter("startTime"),
                        request.getParameter("endTime"));
            case "listPermRoom":
                // Builds the filter from four string parameters, userDeptId, deptId, creatId and
                // userId. Absent ones reach the setters as null.
                Room room2=new Room();
                room2.setUserDeptId(request.getParameter("userDeptId"));
                room2.setDeptId(request.getParameter("deptId"));
                String creatId=request.getParameter("creatId");
                String userId=request.getParameter("userId");
                room2.setCreatId(creatId);
                room2.setUserId(userId);
                return meetingService.listPermRoom(room2);
            case "getRoomLiveInfo":
                return meetingService.getRoomLiveInfo(Integer.parseInt(request.getParameter("roomId")));
            case "getRoomLiveState":
                return meetingService.getRoomLiveState(Integer.parseInt(request.getParameter("roomId")));
            case "listTemplateUser":
                return meetingService.listTemplateUser(Integer.parseInt(request.getParameter("roomId")),
                        request.getParameter("username"));
            // Unknown method names return null instead of raising an error.
            default:
                return null;
        }
    }
}
