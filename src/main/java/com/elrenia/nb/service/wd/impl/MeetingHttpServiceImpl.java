/*
 * Wraps a remote meeting-room service behind the MeetingService interface, using two transports
 * against the same configured endpoint. Room creation, deletion, permissions, layout, device calls
 * and permitted-room listing go out as HTTP GET requests that carry one JSON document in the data
 * query parameter. The other operations go through WebServiceUtils.axis2RPCInvoke with positional
 * arguments, some of them XML built by hand. Every reply is checked by assertRet against a table
 * of error codes for that operation, so a known error code becomes an IllegalStateException.
 * Request logs pass through maskPassword so the configured password never appears in them.
 */
package com.elrenia.nb.service.wd.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.reportwrite.ReportWriteMapper;
import com.elrenia.mapper.wd.WDMapper;
import com.elrenia.nb.service.wd.MeetingService;
import com.elrenia.service.reportwrite.ReportWriteService;
import com.elrenia.util.DateUtil;
import com.elrenia.util.WebServiceUtils;
import com.google.common.collect.Maps;
import com.wd.bean.Room;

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
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;
import org.springframework.web.client.RestTemplate;

/**
 * Spring creates this bean only when the property wd.http.enabled has the value true; without that
 * property no instance of this class exists.
 */
@Service
@ConditionalOnProperty(name = "enabled", prefix = "wd.http", havingValue = "true")
public class MeetingHttpServiceImpl implements MeetingService {
	private static final Logger log = LoggerFactory.getLogger(MeetingHttpServiceImpl.class);
	
	/**
	 * Master switch read by the HTTP-based operations: when false, updateAssistDiagnosis,
	 * roomOperate, roomDelete, roomPermOperate, callDev, listPermRoom and setRoomHwd(JSONObject)
	 * return null, 0 or 0L without contacting the server. The Axis2 operations do not read it.
	 */
	@Value("${wd.flag:false}")
	private boolean flag;
	
	/**
	 * Second switch checked only by setRoomHwd(JSONObject), which needs both this and flag to be
	 * true.
	 */
	@Value("${wd.room.hwd.enabled:true}")
	private boolean enabled;
	
	/**
	 * Shared by both transports: the HTTP calls append ?data={data} to it, and the Axis2 calls use
	 * it unchanged as the service address.
	 */
	@Value("${wd.room.endpoint:http://203.0.113.10:9980/acenter/services/iactiveMeetingService?wsdl}")
	private String endpoint;
	
	/**
	 * Sent as AUTH_UID, or as a positional argument, with every request, always alongside
	 * password.
	 */
	@Value("${wd.user.username:your-username}")
	private String username;
	
	/**
	 * Sent as AUTH_PASS or positionally; maskPassword compares against this value to blank it out
	 * of logs.
	 */
	@Value("${wd.user.password:your-password}")
	private String password;
	
	/**
	 * Passed as the user id in the 900015 permission call that updateAssistDiagnosis makes after
	 * creating a room.
	 */
	@Value("${wd.user.hk:}")
	private String hk;
	
	/**
	 * Copied into every room returned by listPermRoom under the key ip.
	 */
	@Value("${wd.ip:203.0.113.10}")
	private String ip;
	
	/**
	 * Loads the ExamineRegister whose room id, hospital name and Chinese name
	 * updateAssistDiagnosis uses.
	 */
	@Autowired
	private ReportWriteService reportWriteService;
	
	/**
	 * Supplies the rows with roomId, examineID and state that listPermRoom joins onto the remote
	 * room list.
	 */
	@Autowired
	private ReportWriteMapper reportWriteMapper;
	
	@Autowired
	private BaseService baseService;
	
	/**
	 * Translates local department and user ids into the values sent as DEPT_ID, IA_CREATID,
	 * IA_DEPT and IA_USERID.
	 */
	@Autowired
	private WDMapper wdMapper;

	/**
	 * Creates or deletes the room tied to one examination record. It reads the caller's map, loads
	 * the register by examineID, fills a Room, and then either creates the room and grants
	 * permissions or deletes the register's existing room. It returns the new room id, the deleted
	 * room id, or null when flag is off.
	 */
	@Override
	public Long updateAssistDiagnosis(Map<String, Object> map) {
		if (!flag) {
			return null;
		}
		
		// Expected keys are method, userDepartmentID, userID, assistDepID and examineID; each is
		// read with MapUtils, so an absent key yields null.
		String method = MapUtils.getString(map, "method");
		/** 当前用户租户id */
    	@SuppressWarnings("unused")
		String userHospitalID = MapUtils.getString(map, "userHospitalID");
    	/** 当前用户微端所在科室 */
    	Long departmentID = MapUtils.getLong(map, "userDepartmentID");
    	/** 当前用户id */
    	Long userID = MapUtils.getLong(map, "userID");
    	/** 会诊医生租户id */
    	@SuppressWarnings("unused")
		String assistHospitalID = MapUtils.getString(map, "assistHospitalID");
    	/** 会诊医生科室 */
    	Long assistDepID = MapUtils.getLong(map, "assistDepID");
    	/** 会诊单id */
    	String examineID = MapUtils.getString(map, "examineID");
    	
    	Long roomId = null;
    	
    	log.info("入参数{}", map);
    	
		Room room = new Room();
		// examineID must be a numeric string: a null or non-numeric value makes Long.parseLong
		// throw NumberFormatException before any remote call.
		ExamineRegister examineRegister = reportWriteService.findByExamineID(Long.parseLong(examineID));
		
		// Only the exact string DELETE selects deletion; the room id to delete comes from the
		// stored register, not from the caller's map.
		if ("DELETE".equals(method)) {
			room.setMethod("900019");
			room.setRoomId(examineRegister.getRoomId());
		} else {
			room.setMethod(method);
		}
		
		// Room name and remark are both the hospital name followed by the Chinese name from the
		// register.
		room.setRoomName(examineRegister.getHospitalName() + examineRegister.getChineseName());
		room.setApp(2);
		room.setRemark(examineRegister.getHospitalName() + examineRegister.getChineseName());
		
		// These mapper lookups run on the delete path too, so a department or user with no mapped
		// value makes toString throw even when only a delete was asked for.
		room.setDeptId(wdMapper.getWdIdByDepId(departmentID).toString());
		room.setPublicFlag(0);
		room.setCreatId(wdMapper.getWdIdByUserId(userID).toString());
		room.setBandWidth(102401);
		room.setMaxUser(100);
		room.setAnonymous(0);
		room.setRoomType(1);
		// The validity window starts 3 minutes in the past (1000*60*3 = 180000 ms) and ends 4
		// hours ahead (1000*60*60*4 = 14400000 ms, within int range). A call at 10:00 therefore
		// gives 09:57 to 14:00.
		room.setStartValidTime(new Date(System.currentTimeMillis() - 1000 * 60 * 3));
		room.setEndValidTime(new Date(System.currentTimeMillis() + 1000 * 60 * 60 * 4));
		room.setContent("远程视频诊断" + examineID);
		
		// Creation must come first, because all three permission grants use the roomId that
		// roomOperate returns. Any failing step throws, and the grants before it are not undone.
		if (!"DELETE".equals(method)) {
			roomId = roomOperate(room);
			// Grants 900016 permission to the assisting department and then to the caller's own
			// department, passing the department id and leaving the user id null.
			roomPermOperate("900016", roomId, wdMapper.getWdIdByDepId(assistDepID).toString(), null);
			roomPermOperate("900016", roomId, room.getDeptId(), null);
			// The 900015 grant passes the configured hk as the user id with no department.
			roomPermOperate("900015", roomId, null, hk);
		} else {
			roomId = roomDelete(room.getRoomId());
		}
		
		return roomId;
	}

	/**
	 * Sends the create request (method 900102) built from the Room, and returns the server's ret
	 * as a Long. Any ret not in the error table below is treated as success and used as the room
	 * id by updateAssistDiagnosis. Returns 0L without a request when flag is off.
	 */
	@Override
	public Long roomOperate(Room room) {
		if (!flag) {
			return 0L;
		}
		
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("method", "900102");
		jsonObject.put("AUTH_UID", username);
		jsonObject.put("AUTH_PASS", password);
		
		/**  进入会议需要的密码 */
		if (StringUtils.isNotBlank(room.getPassword())) {
			jsonObject.put("IA_R_PWD_NORMAL", room.getPassword());
		}
		
		/**  会议名称 */
		jsonObject.put("IA_ROOMNAME", room.getRoomName());
		
		/**  创建人id */
		jsonObject.put("IA_CREATID", room.getCreatId());
		
		/**  备注 */
		jsonObject.put("IA_R_REMARK", room.getRemark());
		jsonObject.put("IA_R_REMARK", room.getRemark());
		/** 是否有效 */
		jsonObject.put("IA_R_IS_VALID", 1);
		/** 网管模式 */
		jsonObject.put("ROOM_TYPE", 1);
		/** 是否公开 */
		jsonObject.put("IA_R_IS_PUBLIC", room.getPublicFlag());
		/** 最大的支持人数 */
		jsonObject.put("MAXUSER", room.getMaxUser());
		/** 是否启用匿名时使用匿名模式 */
		jsonObject.put("IA_R_ANONYMOUS", 0);
		/** 是否自动录像 */
		jsonObject.put("IA_IS_AUTO_REC", 0);
		/** 是否自动直播 */
		jsonObject.put("IA_AUTOMATIC_RECORDING", 0);
		/** app */
		jsonObject.put("APP", room.getApp());
		/** 画质 */
		jsonObject.put("BANDWIDTH", room.getBandWidth());
		/** 视频路数 */
		jsonObject.put("MAX_VIDEO_COUNT", 24);
		/** 科室id */
		jsonObject.put("DEPT_ID", room.getDeptId());
		
		// A missing start or end time is set to now on the caller's Room, so the Room is changed
		// by this call.
		if (room.getStartValidTime() == null) {
			room.setStartValidTime(new Date());
		}
		
		/** 开始时间 */
		String date = DateUtil.dateToString(room.getStartValidTime(), "yyyy-MM-dd HH:mm:ss");
		// START_VALID_DATE and END_VALID_DATE are added only when DateUtil yields a non-blank
		// string for the yyyy-MM-dd HH:mm:ss pattern.
		if (StringUtils.isNotBlank(date)) {
			jsonObject.put("START_VALID_DATE", date);
		}
		
		if (room.getEndValidTime() == null) {
			room.setEndValidTime(new Date());
		}
		
		/** 结束时间 */
		date = DateUtil.dateToString(room.getEndValidTime(), "yyyy-MM-dd HH:mm:ss");
		if (StringUtils.isNotBlank(date)) {
			jsonObject.put("END_VALID_DATE", date);
		}
		
		/**  0 -> 一次性会议室 */
		jsonObject.put("IA_MEETING_PERIOD", 0);
		
		/**  1 -> 切换为主持人 */
		jsonObject.put("IA_CREATID_HOST", 1);
		
		// A new RestTemplate is made on each call. The JSON goes in as the data URI variable, so
		// RestTemplate expands and encodes it into the query string instead of concatenating it
		// raw.
		RestTemplate restTemplate = new RestTemplate();
		Map<String, String> map = new HashMap<String, String>();
		map.put("data", jsonObject.toJSONString());
		String url = endpoint + "?data={data}";
		log.info("url: {}, data: {} ", url, maskPassword(jsonObject));
		// GET request; with RestTemplate's default error handler a 4xx or 5xx status throws before
		// the body is parsed.
		ResponseEntity<String> responseAsString = restTemplate.getForEntity(url, String.class, map);
		log.info("url: {}, resp: {}", url, responseAsString);
		jsonObject = JSONObject.parseObject(responseAsString.getBody());
		
		// Each key is a ret value that means failure for room creation, mapped to the message of
		// the exception assertRet throws.
		assertRet(jsonObject.getInteger("ret"), new HashMap<Integer, String>() {
			private static final long serialVersionUID = 1L;
			{
			put(-1, "出现异常");
			put(-2, "会议名称不能为空");
			put(-3, "认证失败");
			put(-4, "会议室id不能为空");
			put(-5, "一次性会议开始时间不能为空");
			put(-6, "一次性会议结束时间不能为空");
			put(-7, "创建人id不能为空");
			put(-8, "部门不存在");
			put(-10, "匿名/公开会议室密码不能为空");
			put(-20, "权限不足");
			}});
		
		return jsonObject.getLong("ret");
	}
	
	/**
	 * Deletes a room with method 900019 and IA_ROOMID. It returns the roomId it was given rather
	 * than anything from the reply, or 0L when flag is off.
	 */
	private Long roomDelete(Long roomId) {
		if (!flag) {
			return 0L;
		}
		
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("method", "900019");
		jsonObject.put("AUTH_UID", username);
		jsonObject.put("AUTH_PASS", password);
		
		/**  会议室id */
		jsonObject.put("IA_ROOMID", roomId);
		
		RestTemplate restTemplate = new RestTemplate();
		Map<String, String> map = new HashMap<String, String>();
		map.put("data", jsonObject.toJSONString());
		String url = endpoint + "?data={data}";
		log.info("url: {}, data: {} ", url, maskPassword(jsonObject));
		ResponseEntity<String> responseAsString = restTemplate.getForEntity(url, String.class, map);
		log.info("url: {}, resp: {}", url, responseAsString);
		jsonObject = JSONObject.parseObject(responseAsString.getBody());
		
		assertRet(jsonObject.getInteger("ret"), new HashMap<Integer, String>() {{
			put(-1, "出现异常");
			put(-2, "会议室不存在");
			put(-3, "认证失败");
			put(-4, "会议室id不能为空");
			put(-20, "权限不足");
			}});
		
		return roomId;
	}

	/**
	 * Axis2 call whose positional arguments are credentials, type, state and roomId, in the order
	 * the remote operation expects.
	 */
	@Override
	public String submitLiveRecState(int type, int state, int roomId
			) {
		String method = "submitLiveRecState";
		Class<?>[] opReturnType = { String[].class };
		Object[] objects = { username, password, type, state, roomId };
		String result = WebServiceUtils.axis2RPCInvoke(endpoint, method, objects,
				"namespaceURI", opReturnType);
		log.info("调用URL：{}方法：{}入参：{}返回：{}", endpoint, method, maskPassword(objects), result);
		Integer ret = 0;
		// The reply is checked only when it parses as an integer: a numeric error code throws
		// through assertRet. A non-numeric or null reply raises NumberFormatException, which is
		// swallowed, and the raw string is returned either way.
		try {
			ret = Integer.parseInt(result);
			assertRet(ret, new HashMap<Integer, String>() {
				{
	                put(-1, "出现异常");
	                put(-2, "参数错误");
	                put(-3, "认证失败");
	                put(-4, "同时传入一个以上的主持人角色");
                }
			});
		} catch (NumberFormatException e) {
			// pass
		}
		return result;
	}
	

	/**
	 * Wraps the live-stream settings in a ROOM XML document, one element per argument, and sends
	 * it with the credentials after it. A null argument is written as the text null, because
	 * StringBuffer appends null that way.
	 */
	@Override
	public String submitRoomLive(String bandWidth, Integer auto, String model,
			Integer format, Integer localhost, Integer push, Integer resolving,
			Integer flash, Integer autoRec, Integer address,
			Integer transcoding) {
				StringBuffer sb = new StringBuffer(100);
				sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
				sb.append("<ROOM>");
				sb.append("<IA_ZM_BANDWIDTH>").append(bandWidth).append("</IA_ZM_BANDWIDTH>");
				sb.append("<IA_AUTOMATIC_RECORDING>").append(auto).append("</IA_AUTOMATIC_RECORDING>");
				sb.append("<IA_LIVE_MODEL>").append(model).append("</IA_LIVE_MODEL>");
				sb.append("<IA_RECORDING_FORMAT>").append(format).append("</IA_RECORDING_FORMAT>");
				sb.append("<IA_IS_LOCALHOST_LIVE>").append(localhost).append("</IA_IS_LOCALHOST_LIVE>");
				
				/** 是否推拉流 */
				sb.append("<IA_IS_PUSH_LIVE>").append(push).append("</IA_IS_PUSH_LIVE>");
				sb.append("<IA_RESOLVING>").append(resolving).append("</IA_RESOLVING>");
				sb.append("<IA_IS_FLASH_LIVE>").append(flash).append("</IA_IS_FLASH_LIVE>");
				sb.append("<IA_R_IS_AUTO_REC>").append(autoRec).append("</IA_R_IS_AUTO_REC>");
				sb.append("<IA_PUSH_ADDRESS>").append(address).append("</IA_PUSH_ADDRESS>");
				sb.append("<IA_TRANSCODING>").append(transcoding).append("</IA_TRANSCODING>");
				sb.append("</ROOM>");
				String deptXmlInfo = sb.toString();
				
				String method = "submitRoomLive";
				Class<?>[] opReturnType = { String[].class };
				// Here the XML is the first argument and the credentials follow it, unlike most
				// other Axis2 calls in this class.
				String result = WebServiceUtils.axis2RPCInvoke(endpoint, method, new Object[] { deptXmlInfo, username, password
				}, "namespaceURI", opReturnType);
				log.info("调用URL：{}方法：{}入参：{}返回：{}", endpoint, method, deptXmlInfo, result);
				Integer ret = 0;
				try {
					ret = Integer.parseInt(result);
					assertRet(ret, new HashMap<Integer, String>() {
						{
			                put(-1, "出现异常");
			                put(-2, "参数错误");
			                put(-3, "认证失败");
			                put(-4, "同时传入一个以上的主持人角色");
		                }
					});
				} catch (NumberFormatException e) {
					// pass
				}
				return result;
	}
	
	/**
	 * Axis2 call taking credentials, then roomId and the three control values in that order; the
	 * reply is checked and returned as in submitLiveRecState.
	 */
	@Override
	public String submitRoomLiveCtrl(int roomId, int localLiveCtrl,
			int thirdLiveCtrl, int recordCtrl) {
		String method = "submitRoomLiveCtrl";
		Class<?>[] opReturnType = { String[].class };
		Object[] objects = { username, password, roomId, localLiveCtrl, thirdLiveCtrl, recordCtrl };
		String result = WebServiceUtils.axis2RPCInvoke(endpoint, method, objects,
				"namespaceURI", opReturnType);
		log.info("调用URL：{}方法：{}入参：{}返回：{}", endpoint, method, maskPassword(objects), result);
		Integer ret = 0;
		try {
			ret = Integer.parseInt(result);
			assertRet(ret, new HashMap<Integer, String>() {
				{
	                put(-1, "出现异常");
	                put(-2, "参数错误");
	                put(-3, "认证失败");
	                put(-4, "同时传入一个以上的主持人角色");
                }
			});
		} catch (NumberFormatException e) {
			// pass
		}
		return result;
	}
	
	/**
	 * Sends a layout JSON over Axis2 with the credentials first. Unlike the other Axis2 calls, it
	 * parses the reply a second time outside the try, so a non-numeric reply throws
	 * NumberFormatException to the caller, and ret 0 also counts as an error here.
	 */
	@Override
	public int setRoomHwd(Long roomId) {
		Integer nOpt = 1;//默认1

		StringBuffer sb = new StringBuffer(100);
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		sb.append("<DEPARTMENT>");
		sb.append("</DEPARTMENT>");
		sb.toString();
		
		
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("roomID", roomId);
		/*** 语音激励  0 or 1 */
		jsonObject.put("SpeechExcitation", 0);
		jsonObject.put("nOpt", nOpt);
		JSONArray jsonArray = new JSONArray();
		jsonObject.put("arr_mould", jsonArray);
		if (nOpt == 1) {
			// Because nOpt is 1, the request carries one mould with mouldid 1, auto set to 1, a
			// 1920 by 1680 size at 60 fps, autoVCount 4 and autoLoopTime 20.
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
			Integer[] mouldids = new Integer[] {
			};
			for (Integer mouldid : mouldids) {
				jsonArray.add(mouldid);
			}
		}
		
		String method = "setRoomHwd";
		Class<?>[] opReturnType = { String[].class };
		String result = WebServiceUtils.axis2RPCInvoke(endpoint, method, new Object[] {
				username, password, jsonObject.toJSONString()
		}, "namespaceURI", opReturnType);
		log.info("调用URL：{}方法：{}入参：{}返回：{}", endpoint, method, jsonObject, result);
		Integer ret = 0;
		try {
			ret = Integer.parseInt(result);
			assertRet(ret, new HashMap<Integer, String>() {
				{
	                put(0, "失败");
	                put(-1, "出现异常");
	                put(-2, "参数错误");
	                put(-3, "认证失败");
	                put(-4, "同时传入一个以上的主持人角色");
                }
			});
		} catch (NumberFormatException e) {
			// pass
		}
		return Integer.parseInt(result);
	}

	/**
	 * Two HTTP requests in sequence, skipped with 0 unless both flag and enabled are true. The
	 * first (method 90003) looks up the remote user for the caller's userId. The second (method
	 * 900104) sends a fixed two-view layout for the caller's roomId with that user placed in both
	 * views. Returns the second reply's ret.
	 */
	@Override
	public int setRoomHwd(JSONObject jsonObject) {
		if (!flag || !enabled) {
			return 0;
		}
		
		// Writes method, credentials and IA_USERNAME into the caller's own JSONObject, so the
		// caller sees those keys after the call.
		jsonObject.put("method", "90003");
		jsonObject.put("AUTH_UID", username);
		jsonObject.put("AUTH_PASS", password);
		jsonObject.put("IA_USERNAME", jsonObject.get("userId"));
		
		RestTemplate restTemplate = new RestTemplate();
		Map<String, String> map = new HashMap<String, String>();
		map.put("data", jsonObject.toJSONString());
		String url = endpoint + "?data={data}";
		log.info("url: {}, data: {} ", url, maskPassword(jsonObject));
		ResponseEntity<String> responseAsString = restTemplate.getForEntity(url, String.class, map);
		log.info("url: {}, resp: {}", url, responseAsString);
		JSONObject object = JSONObject.parseObject(responseAsString.getBody());
		assertRet(object.getInteger("ret"), new HashMap<Integer, String>() {
			{
			put(0, "参数错误");
			put(-1, "出现异常");
			put(-3, "认证失败");
			put(-4, "查询不到数据");
			put(-20, "权限不足");
			}});
		
		// The lookup reply's arr_mould is read as a single object, not an array, and its IA_USERID
		// becomes the user placed in the layout.
		String userId = object.getJSONObject("arr_mould").getString("IA_USERID");
		// roomId has to be read here, before jsonObject is replaced by the template below, or the
		// caller's value would be lost.
		String roomId = jsonObject.getString("roomId");
		
		// Layout template: the XXX placeholders are overwritten below. Its two rectangles split a
		// 1920 by 1080 canvas into left (0 to 960) and right (960 to 1920) halves, each 536 high
		// from 272 to 808, which centres them vertically since (1080 - 536) / 2 = 272. Two output
		// streams are defined, 1920x1080 at 2048 and 1280x720 at 1024.
		jsonObject = JSONObject.parseObject("{\n"
			+ "\"method\": 900104,\n"
			+ "\"AUTH_UID\": \"XXX\", //认证用户名\n"
			+ "\"AUTH_PASS\": \"XXX\", //认证密码\n"
			+ "\"roomID\": \"XXX\", //会议编号\n"
			+ "\"nOpt\": 1,\n"
			+ "\"SpeechExcitation\": 0,\n"
			+ "\"arr_mould\": [{\n"
			+ "\"mouldname\": \"默认模板\",\n"
			+ "\"mouldid\": 0,\n"
			+ "\"width\": 1920,\n"
			+ "\"height\": 1080,\n"
			+ "\"fps\": 30,\n"
			+ "\"auto\": 0,\n"
			+ "\"autoVCount\": 2,\n"
			+ "\"autoLoopTime\": 20,\n"
			+ "\"arr_videoRect\": [{\n"
			+ "\"rectID\": 0, //位置在左边\n"
			+ "\"userID\": \"XXX\", //用户ID\n"
			+ "\"channel\": 0, //用户主视频\n"
			+ "\"left\": 0,\n"
			+ "\"top\": 272,\n"
			+ "\"right\": 960,\n"
			+ "\"bottom\": 808\n"
			+ "},\n"
			+ "{\n"
			+ "\"rectID\": 1, //位置右边\n"
			+ "\"userID\": \"XXX\", //用户ID（编号同上）\n"
			+ "\"channel\": 2, //用户扩展视频\n"
			+ "\"left\": 960,\n"
			+ "\"top\": 272,\n"
			+ "\"right\": 1920,\n"
			+ "\"bottom\": 808\n"
			+ "},\n"
			+ "],\n"
			+ "\"arr_stream\": [{\n"
			+ "\"streamID\": 0,\n"
			+ "\"width\": 1920,\n"
			+ "\"height\": 1080,\n"
			+ "\"encMod\": 0,\n"
			+ "\"bandwidth\": 2048,\n"
			+ "\"quality\": 100,\n"
			+ "\"codecid\": 1\n"
			+ "},\n"
			+ "{\n"
			+ "\"streamID\": 1,\n"
			+ "\"width\": 1280,\n"
			+ "\"height\": 720,\n"
			+ "\"encMod\": 0,\n"
			+ "\"bandwidth\": 1024,\n"
			+ "\"quality\": 100,\n"
			+ "\"codecid\": 1\n"
			+ "}]\n"
			+ "}]\n"
			+ "}");
		
		// Replaces the template's method and placeholders; method becomes the string 900104 and
		// roomID becomes the value read from the caller.
		jsonObject.put("method", "900104");
		jsonObject.put("AUTH_UID", username);
		jsonObject.put("AUTH_PASS", password);
		/** 会议编号 */
		jsonObject.put("roomID", roomId);
		
		// Every video rectangle gets the same looked-up user, so channel 0 fills the left view and
		// channel 2 the right view for that one user.
		for (Object arr_mould : jsonObject.getJSONArray("arr_mould")) {
			for (Object arr_videoRect : ((JSONObject)arr_mould).getJSONArray("arr_videoRect")) {
				((JSONObject)arr_videoRect).put("userID", userId);
			}
		}
		
		// The same RestTemplate and variable map are reused; putting data again replaces the first
		// request's JSON.
		map.put("data", jsonObject.toJSONString());
		url = endpoint + "?data={data}";
		log.info("url: {}, data: {} ", url, maskPassword(jsonObject));
		responseAsString = restTemplate.getForEntity(url, String.class, map);
		
		log.info("url: {}, resp: {}", url, responseAsString);
		object = JSONObject.parseObject(responseAsString.getBody());
		
		assertRet(object.getInteger("ret"), new HashMap<Integer, String>() {
			{
			put(0, "参数错误");
			put(-1, "出现异常");
			put(-3, "认证失败");
			put(-20, "权限不足");
			}});
		
		return object.getInteger("ret");
	}

	@Override
	public String roomPermOperate(String method, Integer type,
			Integer objType,
			Integer child,
			Long roomId, List<Map<String, Object>> mapList) {
		return null;
	}
	
	/**
	 * Grants a room permission using the method code given by the caller (updateAssistDiagnosis
	 * uses 900016 and 900015), with either depId or userId normally left null. Returns the reply's
	 * ret as a string, or null when flag is off.
	 */
	private String roomPermOperate(String method,
			Long roomId, String depId, String userId) {
		if (!flag) {
			return null;
		}
		
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("method", method);
		jsonObject.put("AUTH_UID", username);
		jsonObject.put("AUTH_PASS", password);
		
		jsonObject.put("IA_ROOMID", roomId);
		jsonObject.put("IA_PK_USER", userId);
		jsonObject.put("IA_DEPT", depId);
		jsonObject.put("IA_USER_TYPE", 15);
		
		/**  允许其下级部门 */
		jsonObject.put("IA_SRC_INCLUDE_CHILD", 1);
		
		RestTemplate restTemplate = new RestTemplate();
		Map<String, String> map = new HashMap<String, String>();
		map.put("data", jsonObject.toJSONString());
		String url = endpoint + "?data={data}";
		log.info("url: {}, data: {} ", url, maskPassword(jsonObject));
		ResponseEntity<String> responseAsString = restTemplate.getForEntity(url, String.class, map);
		log.info("url: {}, resp: {}", url, responseAsString);
		jsonObject = JSONObject.parseObject(responseAsString.getBody());
		
		assertRet(jsonObject.getInteger("ret"), new HashMap<Integer, String>() {
			{
			put(-1, "出现异常");
			put(-2, "会议室不存在");
			put(-3, "认证失败");
			put(-20, "权限不足");
			}});
		
		return jsonObject.getString("ret");
	}

	/**
	 * Axis2 call whose positional order puts roomId, userId, userSerial and userType before the
	 * credentials.
	 */
	@Override
	public String setMeetingRole(Long roomId, Long userId, String userSerial,
			int userType) {
		String method = "setMeetingRole";
		Class<?>[] opReturnType = { String[].class };
		Object[] objects = { roomId, userId, userSerial, userType, username, password };
		String result = WebServiceUtils.axis2RPCInvoke(endpoint, method, objects,
				"namespaceURI", opReturnType);
		log.info("调用URL：{}方法：{}入参：{}返回：{}", endpoint, method, maskPassword(objects), result);
		Integer ret = 0;
		try {
			ret = Integer.parseInt(result);
			assertRet(ret, new HashMap<Integer, String>() {
				{
	                put(-1, "出现异常");
	                put(-2, "授权用户不存在");
	                put(-3, "认证失败");
                }
			});
		} catch (NumberFormatException e) {
			// pass
		}
		return result;
	}
	
	/**
	 * Sends one IA_PK_USERID element per vararg user id, after the room, type and template id.
	 * With no ids the XML has no user elements, and an explicit null array throws
	 * NullPointerException in the loop.
	 */
	@Override
	public String submitmTemplateUser(Long roomId, Integer type, Integer moduId, String... userIds) {
		StringBuffer sb = new StringBuffer(100);
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		sb.append("<ROOM>");
		sb.append("<IA_PK_ROOMID>").append(roomId).append("</IA_PK_ROOMID>");
		sb.append("<IA_OPT>").append(type).append("</IA_OPT>");
		sb.append("<IA_MODUID>").append(moduId).append("</IA_MODUID>");
		for (String userId : userIds) {
			sb.append("<IA_PK_USERID>").append(userId).append("</IA_PK_USERID>");
		}
		sb.append("</ROOM>");
		String deptXmlInfo = sb.toString();
		
		String method = "submitmTemplateUser";
		Class<?>[] opReturnType = { String[].class };
		String result = WebServiceUtils.axis2RPCInvoke(endpoint, method, new Object[] { deptXmlInfo, username, password
		}, "namespaceURI", opReturnType);
		log.info("调用URL：{}方法：{}入参：{}返回：{}", endpoint, method, deptXmlInfo, result);
		Integer ret = 0;
		try {
			ret = Integer.parseInt(result);
			assertRet(ret, new HashMap<Integer, String>() {
				{
	                put(-1, "出现异常");
	                put(-2, "参数错误");
	                put(-3, "认证失败");
	                put(-4, "0 号模板不能设置");
	                put(-5, "模板信息不存在");
                }
			});
		} catch (NumberFormatException e) {
			// pass
		}
		return result;
	}

	/**
	 * Sends method 900144 with credentials, roomId and a single-element userIds array nested
	 * inside body. After the error check it returns null, so a caller learns only whether an
	 * exception was thrown.
	 */
	@Override
	public JSONArray callDev(Integer type, String userId, String nickname,
			Long roomId, String callType, String callValue, Long expireTime,
			Integer slaverId) {
		if (!flag) {
			return null;
		}
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("method", "900144");
		JSONObject json = new JSONObject();
		json.put("AUTH_UID", username);
		json.put("AUTH_PASS", password);
		json.put("roomId", roomId);
		JSONArray array = new JSONArray();
		array.add(userId);
		json.put("userIds", array);
		
		// The credentials sit under body rather than at the top level, which is why maskPassword
		// also looks inside body.
		jsonObject.put("body", json);
		
		RestTemplate restTemplate = new RestTemplate();
		Map<String, String> map = new HashMap<String, String>();
		map.put("data", jsonObject.toJSONString());
		String url = endpoint + "?data={data}";
		log.info("url: {}, data: {} ", url, maskPassword(jsonObject));
		ResponseEntity<String> responseAsString = restTemplate.getForEntity(url, String.class, map);
		log.info("url: {}, resp: {}", url, responseAsString);
		jsonObject = JSONObject.parseObject(responseAsString.getBody());
		
		assertRet(jsonObject.getInteger("ret"), new HashMap<Integer, String>() {
			{
			put(-1, "系统未知错误");
			put(-2, "参数错误");
			put(-3, "认证失败");
			put(-20, "权限不足");
			}});
		
		return null;
	}

	/**
	 * The reply is parsed straight as JSON, with no integer path: a non-JSON reply throws from the
	 * parser, and a missing ret passes assertRet, returning call_info or null.
	 */
	@Override
	public JSONArray getCallDevInfo(String callId, String userId) {
		StringBuffer sb = new StringBuffer(100);
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		sb.append("<call_dev>");
		sb.append("<dev_info>");
		sb.append("<call_id>").append(callId).append("</call_id>");
		sb.append("<user_id>").append(userId).append("</user_id>");
		sb.append("</dev_info>");
		sb.append("</call_dev>");
		
		String deptXmlInfo = sb.toString();
		String method = "getCallDevInfo";
		Class<?>[] opReturnType = { String[].class };
		String result = WebServiceUtils.axis2RPCInvoke(endpoint, method, new Object[] {
				username, password, deptXmlInfo
		}, "namespaceURI", opReturnType);
		log.info("调用URL：{}方法：{}入参：{}返回：{}", endpoint, method, deptXmlInfo, result);
		JSONObject jsonObject = JSONObject.parseObject(result);
		Integer ret = jsonObject.getInteger("ret");
		assertRet(ret, new HashMap<Integer, String>() {
			{
            put(-1, "出现异常");
            put(-2, "参数错误");
            put(-3, "认证失败");
            }
		});
		return jsonObject.getJSONArray("call_info");
	}

	/**
	 * The username parameter hides the field, so the configured account is sent as this.username
	 * after the queried name.
	 */
	@Override
	public String iactiveMeetingList(String username) {
		String method = "iactiveMeetingList";
		Class<?>[] opReturnType = { String[].class };
		Object[] objects = { username, this.username, password };
		String result = WebServiceUtils.axis2RPCInvoke(endpoint, method, objects,
				"namespaceURI", opReturnType);
		log.info("调用URL：{}方法：{}入参：{}返回：{}", endpoint, method, maskPassword(objects), result);
		Integer ret = 0;
		try {
			ret = Integer.parseInt(result);
			assertRet(ret, new HashMap<Integer, String>() {
				{
	                put(-1, "出现异常");
	                put(-2, "参数错误");
	                put(-3, "认证失败");
                }
			});
		} catch (NumberFormatException e) {
			// pass
		}
		return result;
	}

	/**
	 * Credentials only; a numeric error code throws, and any other reply string is returned as is.
	 */
	@Override
	public String getAuthGuid() {
		String method = "getAuthGuid";
		Class<?>[] opReturnType = { String[].class };
		Object[] objects = { username, password };
		String result = WebServiceUtils.axis2RPCInvoke(endpoint, method, objects,
				"namespaceURI", opReturnType);
		log.info("调用URL：{}方法：{}入参：{}返回：{}", endpoint, method, maskPassword(objects), result);
		Integer ret = 0;
		try {
			ret = Integer.parseInt(result);
			assertRet(ret, new HashMap<Integer, String>() {
				{
	                put(-1, "出现异常");
	                put(-2, "参数错误");
	                put(-3, "认证失败");
                }
			});
		} catch (NumberFormatException e) {
			// pass
		}
		return result;
	}

	/**
	 * Same as getAuthGuid, with expireTime as a third argument.
	 */
	@Override
	public String getAuthGuidWithTime(int expireTime) {
		String method = "getAuthGuidWithTime";
		Class<?>[] opReturnType = { String[].class };
		Object[] objects = { username, password, expireTime };
		String result = WebServiceUtils.axis2RPCInvoke(endpoint, method, objects,
				"namespaceURI", opReturnType);
		log.info("调用URL：{}方法：{}入参：{}返回：{}", endpoint, method, maskPassword(objects), result);
		Integer ret = 0;
		try {
			ret = Integer.parseInt(result);
			assertRet(ret, new HashMap<Integer, String>() {
				{
	                put(-1, "出现异常");
	                put(-2, "参数错误");
	                put(-3, "认证失败");
                }
			});
		} catch (NumberFormatException e) {
			// pass
		}
		return result;
	}

	/**
	 * Credentials followed by roomId; the reply is checked and returned like the other
	 * integer-checked calls.
	 */
	@Override
	public String getMtRecFile(int roomId) {
		String method = "getMtRecFile";
		Class<?>[] opReturnType = { String[].class };
		Object[] objects = { username, password, roomId };
		String result = WebServiceUtils.axis2RPCInvoke(endpoint, method, objects,
				"namespaceURI", opReturnType);
		log.info("调用URL：{}方法：{}入参：{}返回：{}", endpoint, method, maskPassword(objects), result);
		Integer ret = 0;
		try {
			ret = Integer.parseInt(result);
			assertRet(ret, new HashMap<Integer, String>() {
				{
	                put(-1, "出现异常");
	                put(-2, "参数错误");
	                put(-3, "认证失败");
                }
			});
		} catch (NumberFormatException e) {
			// pass
		}
		return result;
	}

	/**
	 * Builds a ROOM filter containing only the set fields and returns arr_mould from the JSON
	 * reply. A blank string or null field leaves its element out.
	 */
	@Override
	public JSONArray listRoomByParams(Room room) {
		StringBuffer sb = new StringBuffer(100);
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		sb.append("<ROOM>");
		if (room.getRoomId() != null) {
			sb.append("<IA_ROOMID>").append(room.getRoomId()).append("</IA_ROOMID>");
		}
		if (StringUtils.isNotBlank(room.getRoomName())) {
			sb.append("<IA_ROOMNAME>").append(room.getRoomName()).append("</IA_ROOMNAME>");
		}
		if (StringUtils.isNotBlank(room.getRemark())) {
			sb.append("<IA_R_REMARK>").append(room.getRemark()).append("</IA_R_REMARK>");
		}
		if (StringUtils.isNotBlank(room.getMessage())) {
			sb.append("<IA_R_MESSAGE>").append(room.getMessage()).append("</IA_R_MESSAGE>");
		}
		if (room.getBandWidth() != null) {
			sb.append("<IA_R_BANDWIDTH>").append(room.getBandWidth()).append("</IA_R_BANDWIDTH>");
		}
		if (room.getAnonymous() != null) {
			sb.append("<IA_R_ANONYMOUS>").append(room.getAnonymous()).append("</IA_R_ANONYMOUS>");
		}
		if (StringUtils.isNotBlank(room.getDeptId())) {
			sb.append("<IA_DEPTID>").append(room.getDeptId()).append("</IA_DEPTID>");
		}
		if (StringUtils.isNotBlank(room.getCreatId())) {
			sb.append("<IA_CREATID>").append(room.getCreatId()).append("</IA_CREATID>");
		}
		if (room.getState() != null) {
			sb.append("<STATE>").append(room.getState()).append("</STATE>");
		}
		// The time range, paging and ordering are each sent only when both halves of the pair are
		// present; a lone start time or page number is dropped.
		if (room.getStartValidTime() != null && room.getEndValidTime() != null) {
			sb.append("<IA_START_VALID_TIME>").append(DateUtil.dateToString(room.getStartValidTime(), "yyyy-MM-dd HH:mm:ss")).append("</IA_START_VALID_TIME>");
			sb.append("<IA_END_VALID_TIME>").append(DateUtil.dateToString(room.getEndValidTime(), "yyyy-MM-dd HH:mm:ss")).append("</IA_END_VALID_TIME>");
		}
		if (room.getPage() != null && room.getPageSize() != null) {
			sb.append("<PAGE>").append(room.getPage()).append("</PAGE>");
			sb.append("<PAGESIZE>").append(room.getPageSize()).append("</PAGESIZE>");
		}
		
		if (StringUtils.isNotBlank(room.getOrderStr()) && StringUtils.isNotBlank(room.getOrder())) {
			sb.append("<ORDER_STR>").append(room.getOrderStr()).append("</ORDER_STR>");
			sb.append("<ORDER>").append(room.getOrder()).append("</ORDER>");
		}
		sb.append("</ROOM>");
		String deptXmlInfo = sb.toString();
		
		String method = "listRoomByParams";
		Class<?>[] opReturnType = { String[].class };
		String result = WebServiceUtils.axis2RPCInvoke(endpoint, method, new Object[] { deptXmlInfo, username, password
		}, "namespaceURI", opReturnType);
		log.info("调用URL：{}方法：{}入参：{}返回：{}", endpoint, method, deptXmlInfo, result);
		JSONObject jsonObject = JSONObject.parseObject(result);
		Integer ret = jsonObject.getInteger("ret");
		assertRet(ret, new HashMap<Integer, String>() {
			{
            put(-1, "出现异常");
            put(-2, "参数错误");
            put(-3, "认证失败");
            }
		});
		return jsonObject.getJSONArray("arr_mould");
	}

	/**
	 * Credentials then roomId; returns the room_info object from the JSON reply after the error
	 * check.
	 */
	@Override
	public JSONObject listMeetingInfoById(int roomId) {
		String method = "listMeetingInfoById";
		Class<?>[] opReturnType = { String[].class };
		Object[] objects = { username, password, roomId };
		String result = WebServiceUtils.axis2RPCInvoke(endpoint, method, objects,
				"namespaceURI", opReturnType);
		log.info("调用URL：{}方法：{}入参：{}返回：{}", endpoint, method, maskPassword(objects), result);
		JSONObject jsonObject = JSONObject.parseObject(result);
		Integer ret = jsonObject.getInteger("ret");
		assertRet(ret, new HashMap<Integer, String>() {
			{
            put(-1, "出现异常");
            put(-2, "参数错误");
            put(-3, "认证失败");
            }
		});
		return jsonObject.getJSONObject("room_info");
	}

	/**
	 * Builds a ROOM document with roomId as IA_MODULE_ID, the queried username and the time range,
	 * and returns arr_mould from the reply.
	 */
	@Override
	public JSONArray listMeetingUserLog(int roomId, String username,
			String startTime, String endTime) {
		StringBuffer sb = new StringBuffer(100);
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		sb.append("<ROOM>");
		sb.append("<IA_MODULE_ID>").append(roomId).append("</IA_MODULE_ID>");
		sb.append("<IA_MULOG_USERNAME>").append(username).append("</IA_MULOG_USERNAME>");
		// Assert.hasLength throws IllegalArgumentException for a null or empty time before
		// anything is sent.
		Assert.hasLength(startTime, "开始时间不能为空！");
		sb.append("<IA_START_TIME>").append(startTime).append("</IA_START_TIME>");
		Assert.hasLength(endTime, "结束时间不能为空！");
		sb.append("<IA_END_TIME>").append(endTime).append("</IA_END_TIME>");
		sb.append("</ROOM>");
		String deptXmlInfo = sb.toString();
		
		String method = "listMeetingUserLog";
		Class<?>[] opReturnType = { String[].class };
		// this.username is the configured account; the parameter username was written into the XML
		// as IA_MULOG_USERNAME.
		String result = WebServiceUtils.axis2RPCInvoke(endpoint, method, new Object[] { deptXmlInfo, this.username, password
		}, "namespaceURI", opReturnType);
		log.info("调用URL：{}方法：{}入参：{}返回：{}", endpoint, method, deptXmlInfo, result);
		JSONObject jsonObject = JSONObject.parseObject(result);
		Integer ret = jsonObject.getInteger("ret");
		assertRet(ret, new HashMap<Integer, String>() {
			{
            put(-1, "出现异常");
            put(-2, "参数错误");
            put(-3, "认证失败");
            }
		});
		return jsonObject.getJSONArray("arr_mould");
	}
	
	/**
	 * Lists the rooms the user may enter (method 900101) and enriches each one with local data:
	 * the configured ip, the examineID and state of the matching local row, and the department's
	 * callType. Returns null when flag is off and an empty array when the server lists no rooms.
	 */
	@Override
	public JSONArray listPermRoom(Room room) {
		if (!flag) {
			return null;
		}
		
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("method", "900101");
		jsonObject.put("AUTH_UID", username);
		jsonObject.put("AUTH_PASS", password);
		// The local user id is the fourth underscore-separated part of room.getUserId(); for
		// a_b_c_42 it is 42. Fewer than four parts or a non-numeric part throws before any
		// request.
		jsonObject.put("IA_USERID", wdMapper.getWdIdByUserId(Long.parseLong(room.getUserId().split("_")[3])));
		// Asks for up to 10000 rows on page 0, newest PK_ROOM first, so a single request covers
		// the list without paging.
		jsonObject.put("IA_ROW", 10000);
		jsonObject.put("IA_PAGE", 0);
		jsonObject.put("ORDER_STR", "PK_ROOM");
		jsonObject.put("ORDER", "desc");
		
		RestTemplate restTemplate = new RestTemplate();
		Map<String, String> map = new HashMap<String, String>();
		map.put("data", jsonObject.toJSONString());
		String url = endpoint + "?data={data}";
		log.info("url: {}, data: {} ", url, maskPassword(jsonObject));
		ResponseEntity<String> responseAsString = restTemplate.getForEntity(url, String.class, map);
		log.info("url: {}, resp: {}", url, responseAsString);
		jsonObject = JSONObject.parseObject(responseAsString.getBody());
		
		assertRet(jsonObject.getInteger("ret"), new HashMap<Integer, String>() {
			{
			put(-1, "出现异常");
			put(-2, "会议室不存在");
			put(-3, "认证失败");
			put(-4, "会议室id不能为空");
			put(-20, "权限不足");
			}});
		
		JSONArray jsonArray = JSONArray.parseArray(jsonObject.getString("arr_mould"));
		JSONArray array = new JSONArray();
		if (jsonArray == null || jsonArray.size() <= 0) {
			return array;
		}
		
		// Local rows are indexed by roomId as a string so they match the remote IA_ROOMID text. A
		// later row with the same roomId replaces an earlier one, and a row without roomId throws
		// NullPointerException.
		List<Map<String, Object>> dataLists = reportWriteMapper.selectExamineID();
		
		Map<String, Object> parame = Maps.newHashMap();
		if (dataLists != null && !dataLists.isEmpty()) {
			dataLists.forEach(r->parame.put(r.get("roomId").toString(), r));
		}
		
		// Needs a session user; callType is read from that user's hospital and department
		// parameter named callType.
		SysUserInfo sessionUser = baseService.getSessionUser();
		SysDepPara prnPatReqAfterRptPrnDepPara = baseService.findSysDepPara(sessionUser.getHospitalID() , sessionUser.getDepartmentID(),  "callType");

		String callType;
		// A missing parameter or a blank value defaults callType to 0.
		if (prnPatReqAfterRptPrnDepPara == null || !StringUtils.isNotBlank(prnPatReqAfterRptPrnDepPara.getParaValue())) {
			callType = "0";
		} else {
			callType = prnPatReqAfterRptPrnDepPara.getParaValue();
		}
		
		jsonArray.forEach(r->{
			JSONObject k = (JSONObject)r;
			k.put("ip", ip);
			String roomId = k.get("IA_ROOMID").toString();
			@SuppressWarnings("unchecked")
			Map<String, Object> p = parame.get(roomId) == null ?  Maps.newHashMap() : (Map<String, Object>) parame.get(roomId);
			k.put("examineID", p.get("examineID"));
			k.put("state", p.get("state"));
			k.put("callType", callType);
			array.add(k);
		});
		
		return array;
	}

	/**
	 * Here roomId comes before the credentials, while getRoomLiveState sends it after them; the
	 * order must match each remote operation. Returns recInfo.
	 */
	@Override
	public JSONObject getRoomLiveInfo(int roomId) {
		String method = "getRoomLiveInfo";
		Class<?>[] opReturnType = { String[].class };
		Object[] objects = { roomId, username, password };
		String result = WebServiceUtils.axis2RPCInvoke(endpoint, method, objects,
				"namespaceURI", opReturnType);
		log.info("调用URL：{}方法：{}入参：{}返回：{}", endpoint, method, maskPassword(objects), result);
		JSONObject jsonObject = JSONObject.parseObject(result);
		Integer ret = jsonObject.getInteger("ret");
		assertRet(ret, new HashMap<Integer, String>() {
			{
            put(-1, "出现异常");
            put(-2, "参数错误");
            put(-3, "认证失败");
            put(-4, "无配置信息");
            }
		});
		return jsonObject.getJSONObject("recInfo");
	}

	/**
	 * Credentials then roomId; returns recInfo after the error check, where -4 means no
	 * configuration.
	 */
	@Override
	public JSONObject getRoomLiveState(int roomId) {
		String method = "getRoomLiveState";
		Class<?>[] opReturnType = { String[].class };
		Object[] objects = { username, password, roomId };
		String result = WebServiceUtils.axis2RPCInvoke(endpoint, method, objects,
				"namespaceURI", opReturnType);
		log.info("调用URL：{}方法：{}入参：{}返回：{}", endpoint, method, maskPassword(objects), result);
		JSONObject jsonObject = JSONObject.parseObject(result);
		Integer ret = jsonObject.getInteger("ret");
		assertRet(ret, new HashMap<Integer, String>() {
			{
            put(-1, "出现异常");
            put(-2, "参数错误");
            put(-3, "认证失败");
            put(-4, "无配置信息");
            }
		});
		return jsonObject.getJSONObject("recInfo");
	}

	/**
	 * Sends the room and user as XML after the credentials and returns arr_mould from the JSON
	 * reply.
	 */
	@Override
	public JSONArray listTemplateUser(int roomId, String userId) {
		StringBuffer sb = new StringBuffer(100);
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		sb.append("<ROOM>");
		sb.append("<IA_PK_ROOMID>").append(roomId).append("</IA_PK_ROOMID>");
		sb.append("<IA_USERID>").append(userId).append("</IA_USERID>");
		sb.append("</ROOM>");
		String deptXmlInfo = sb.toString();
		
		String method = "listTemplateUser";
		Class<?>[] opReturnType = { String[].class };
		String result = WebServiceUtils.axis2RPCInvoke(endpoint, method, new Object[] { username, password, deptXmlInfo
		}, "namespaceURI", opReturnType);
		log.info("调用URL：{}方法：{}入参：{}返回：{}", endpoint, method, deptXmlInfo, result);
		JSONObject jsonObject = JSONObject.parseObject(result);
		Integer ret = jsonObject.getInteger("ret");
		assertRet(ret, new HashMap<Integer, String>() {
			{
            put(-1, "出现异常");
            put(-2, "参数错误");
            put(-3, "认证失败");
            put(-4, "只有 0 号模板");
            put(-5, "模板信息不存在");
            }
		});
		return jsonObject.getJSONArray("arr_mould");
	}
	
	/**
	 * 判断返回结果，命中错误码时抛出对应的错误信息
	 */
	private void assertRet(Integer ret, Map<Integer, String> map) {
		// Throws IllegalStateException with the mapped message when ret is one of the listed
		// codes. A null ret, or one not listed, passes, so the table defines failure and any other
		// value counts as success.
		map.entrySet().forEach(r->Assert.state(r.getKey() != ret, r.getValue()));
	}

	/**
	 * 日志用：复制请求参数并隐藏认证密码
	 */
	private JSONObject maskPassword(JSONObject jsonObject) {
		// Round-trips through JSON text to get a deep copy, so masking never changes the object
		// that is actually sent.
		JSONObject copy = JSONObject.parseObject(jsonObject.toJSONString());
		if (copy.containsKey("AUTH_PASS")) {
			copy.put("AUTH_PASS", "******");
		}
		// Also covers requests such as callDev that nest the credentials inside body.
		Object body = copy.get("body");
		if (body instanceof JSONObject && ((JSONObject) body).containsKey("AUTH_PASS")) {
			((JSONObject) body).put("AUTH_PASS", "******");
		}
		return copy;
	}

	/**
	 * 日志用：复制调用参数并隐藏认证密码
	 */
	private Object[] maskPassword(Object[] objects) {
		// A shallow clone is enough, since only array slots are replaced and the original argument
		// array stays intact for the call.
		Object[] copy = objects.clone();
		for (int i = 0; i < copy.length; i++) {
			// Matches by value instead of position, so the password is masked wherever it sits in
			// the argument order; with a null password nothing is masked.
			if (password != null && password.equals(copy[i])) {
				copy[i] = "******";
			}
		}
		return copy;
	}
}
