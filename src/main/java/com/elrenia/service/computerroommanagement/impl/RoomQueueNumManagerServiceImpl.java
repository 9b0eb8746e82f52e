/*
 * Manages queue-number settings for the logged-in user's hospital and department, which are taken
 * from the session user supplied by baseService. Each setting has a rule ID from "0" to "3", and
 * that ID picks which department dictionary supplies its rule items: examine type, sick type,
 * examine item or examine room. The second two are also filtered by examine type. The string-based
 * findPage builds a filter map and passes it to the map-based findPage, which pages the query and
 * fills display labels. insert and update check for duplicates through findIsExisted before they
 * write, and the write operations except insert log through baseService.
 */
package com.elrenia.service.computerroommanagement.impl;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.computerroommanagement.RoomQueueNum;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.computerroommanagement.RoomQueueNumManagerMapper;
import com.elrenia.service.computerroommanagement.RoomQueueNumManagerService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.util.LogHelper;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class RoomQueueNumManagerServiceImpl implements
		RoomQueueNumManagerService {

	/**
	 * Persistence for the settings: sequence, counts, paging query, insert, update, state change
	 * and delete.
	 */
	@Resource
	private RoomQueueNumManagerMapper roomQueueNumManagerMapper;
	/**
	 * Supplies the session user, dictionary lookups, the page size and server logging.
	 */
	@Resource
	private BaseService baseService;

	/**
	 * 加载检查类型
	 */
	@Override
	public List<DJTree> findTree() {
		// Builds one tree node per "ExamineType" entry of the user's department, as a flat list.
		SysUserInfo sysUserInfo = baseService.getSessionUser();
		Long hospitalID = sysUserInfo.getHospitalID();
		Long departmentID = sysUserInfo.getDepartmentID();
		List<SysDepDataDic> sysDepDataDicList = baseService.findSysDepDataDicList(hospitalID, departmentID, "ExamineType");
		List<DJTree> listTree = Lists.newArrayList();
		for (int i = 0; i < sysDepDataDicList.size(); i++) {
			SysDepDataDic sysDepDataDic = sysDepDataDicList.get(i);
			DJTree djTree = new DJTree();
			// Every node gets tree ID 0 and parent -1, so nodes differ only by their examine type
			// name.
			djTree.setTreeID(new Long(0));
			djTree.setTreeName(sysDepDataDic.getDepDataDicValueName());
			djTree.setTreeParentID(new Long(-1));
			djTree.setTreeParentName(sysDepDataDic.getDepDataDicValueName());
			djTree.setHospitalID(hospitalID);
			djTree.setDepartmentID(departmentID);
			djTree.setExamineType(sysDepDataDic.getDepDataDicValueName());
			listTree.add(djTree);
		}
		return listTree;
	}

	/**
	 * 加载排队号设置（检查类型、就诊类别、检查项目、检查室）
	 */
	@Override
	public List<SysDepDataDic> loadExamineType(String examineType, String ruleID) {
		SysUserInfo sysUserInfo = baseService.getSessionUser();
		Long hospitalID = sysUserInfo.getHospitalID();
		Long departmentID = sysUserInfo.getDepartmentID();
		List<SysDepDataDic> examineTypeList = Lists.newArrayList();
		// Only "0" to "3" load anything. Any other rule ID, including null, returns the empty
		// list. "2" and "3" narrow the dictionary by the given examine type.
		if ("0".equals(ruleID)) {
			examineTypeList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineType");
		} else if ("1".equals(ruleID)) {
			examineTypeList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "SickType");
		} else if ("2".equals(ruleID)) {
			examineTypeList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineItem", examineType);
		} else if ("3".equals(ruleID)) {
			examineTypeList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineRoom", examineType);
		}
		return examineTypeList;
	}

	/**
	 * 加载修改
	 */
	@Override
	public Map<String, Object> updateQuery(Long queueNoManagerID) {
		Map<String, Object> map = Maps.newHashMap();
		// The lookup also fills ruleIDWeb. A missing record stops the edit with an error.
		RoomQueueNum roomQueueNum = findByqueueNoManagerID(queueNoManagerID);
		if (roomQueueNum == null) {
			throw new ControllerException("原记录不存在或数据异常，请联系管理员!");
		}
		String ruleID = roomQueueNum.getRuleID();
		SysUserInfo sysUserInfo = baseService.getSessionUser();
		Long hospitalID = sysUserInfo.getHospitalID();
		Long departmentID = sysUserInfo.getDepartmentID();
		List<SysDataDic> ruleIdList = baseService.findByDataDicCode("RuleID");
		List<SysDepDataDic> examineTypeList = Lists.newArrayList();
		// Same mapping as loadExamineType, but driven by the stored record's rule ID and examine
		// type, so the list matches the saved rule.
		if ("0".equals(ruleID)) {
			examineTypeList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineType");
		} else if ("1".equals(ruleID)) {
			examineTypeList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "SickType");
		} else if ("2".equals(ruleID)) {
			examineTypeList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineItem", roomQueueNum.getExamineType());
		} else if ("3".equals(ruleID)) {
			examineTypeList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineRoom", roomQueueNum.getExamineType());
		}
		map.put("roomQueueNum", roomQueueNum);
		map.put("ruleIdList", ruleIdList);
		map.put("examineTypeList", examineTypeList);
		return map;
	}

	/**
	 * 查询分页排队号设置
	 */
	@Override
	public Map<String, Object> findPage(String examineType, Integer pageStart) {
		SysUserInfo sysUserInfo = baseService.getSessionUser();
		Map<String, Object> map = Maps.newHashMap();
		// Page size comes from baseService, not from the caller.
		int pageSize = baseService.getPageSize();
		Long hospitalID = sysUserInfo.getHospitalID();
		Long departmentID = sysUserInfo.getDepartmentID();
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		map.put("examineType", examineType);
		map.put("pageStart", pageStart);
		map.put("pageSize", pageSize);
		// The same map serves as query parameters and then as the response, so pageStart is
		// overwritten below.
		PageInfo<RoomQueueNum> pageInfo = findPage(map);
		// Converts the 1-based page number back to the caller's zero-based index. For example, a
		// request for 0 queries page 1 and returns 0.
		map.put("pageStart", ((pageInfo.getPageNum()) - 1));
		map.put("totalCount", pageInfo.getTotal());
		map.put("roomQueueNumList", pageInfo.getList());
		return map;
	}

	/**
	 * 添加排队号
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public void insert(RoomQueueNum roomQueueNum) {
		// 校验排队号是否存在
		boolean result = findIsExisted(roomQueueNum);

		// The check runs on the record as passed in. Hospital and department are overwritten from
		// the session only after it.
		if (result) {
			throw new ControllerException("已存在一条相应记录!");
		}
		SysUserInfo sysUserInfo = baseService.getSessionUser();
		Long hospitalID = sysUserInfo.getHospitalID();
		Long departmentID = sysUserInfo.getDepartmentID();
		roomQueueNum.setDepartmentID(departmentID);
		roomQueueNum.setHospitalID(hospitalID);
		// The key comes from the mapper's sequence before the insert. State 1 is the value
		// updateState logs as enabled. Any exception rolls back the transaction.
		Long queueNoManagerID = roomQueueNumManagerMapper.findSeq();
		roomQueueNum.setQueueNoManagerID(queueNoManagerID);
		roomQueueNum.setState(1);
		roomQueueNumManagerMapper.insert(roomQueueNum);
	}

	/**
	 * 修改排队号
	 */
	@Override
	public void update(RoomQueueNum roomQueueNum) {
		// 校验排队号id是否存在
		boolean result = findIsIdExisted(roomQueueNum);
		// An update must target an existing ID.
		if (!result) {
			throw new ControllerException("原记录不存在!");
		}
		RoomQueueNum oldRoomQueueNum = findByqueueNoManagerID(roomQueueNum.getQueueNoManagerID());
		// The duplicate check runs only when examine type, department, hospital, rule ID or rule
		// item changed. This keeps an unchanged record from matching itself. These fields must be
		// non-null on both records, since equals and longValue are called on them.
		if (!(oldRoomQueueNum.getExamineType().equals(roomQueueNum
				.getExamineType())
				&& oldRoomQueueNum.getDepartmentID().longValue() == roomQueueNum.getDepartmentID().longValue()
				&& oldRoomQueueNum.getHospitalID().longValue() == roomQueueNum.getHospitalID().longValue()
				&& oldRoomQueueNum.getRuleID().equals(roomQueueNum.getRuleID()) && oldRoomQueueNum
				.getRuleItem().equals(roomQueueNum.getRuleItem()))) {
			// 校验排队号是否存在
			boolean result2 = findIsExisted(roomQueueNum);
			if (result2) {
				throw new ControllerException("已存在一条相应记录!");
			}
		}
		roomQueueNumManagerMapper.update(roomQueueNum);
		// makeLogUpdate returns null when no field changed, and then nothing is logged.
		String logMsg = makeLogUpdate(oldRoomQueueNum, roomQueueNum);
		if (logMsg != null) {
			baseService.LogAddOrUpdate(oldRoomQueueNum, roomQueueNum, logMsg,
					null);
		}
	}

	/**
	 * 停用或者启用排队号
	 */
	@Override
	public void updateState(Long queueNoManagerID, Integer state) {
		Map<String, Object> update = Maps.newHashMap();
		update.put("queueNoManagerID", queueNoManagerID);
		update.put("state", state);
		roomQueueNumManagerMapper.updateState(update);
		String stateMsg = "";
		// State 1 logs as enable and any other value as disable. state is unboxed here, so it must
		// not be null.
		if (state == 1) {
			stateMsg = "启用";
		} else {
			stateMsg = "停用";
		}
		// Log type 2 is used for state changes and type 3 for deletes.
		baseService.addServerLog(2, "设置排队号设置内码为" + queueNoManagerID
				+ "的记录的启用状态为:" + stateMsg, null);
	}

	/**
	 * 验证排队号是否存在
	 */
	@Override
	public boolean findIsExisted(RoomQueueNum roomQueueNum) {
		boolean result = true;
		// Any non-zero count means a matching record exists.
		Long count = roomQueueNumManagerMapper.findIsExisted(roomQueueNum);
		if (count == 0) {
			result = false;
		}
		return result;
	}

	/**
	 * 验证排队号id是否存在
	 */
	@Override
	public boolean findIsIdExisted(RoomQueueNum roomQueueNum) {
		boolean result = true;
		Long count = roomQueueNumManagerMapper.findIsIdExisted(roomQueueNum);
		if (count == 0) {
			result = false;
		}
		return result;
	}

	/**
	 * 查询分页
	 */
	@Override
	public PageInfo<RoomQueueNum> findPage(Map<String, Object> map) {
		// The map carries a zero-based page index, and PageHelper counts from 1, hence the +1.
		// Both values are parsed from toString, so they may arrive as numbers or strings.
		int pageStart = Integer.parseInt(map.get("pageStart").toString());
		PageInfo<RoomQueueNum> pageInfo = PageHelper
				.startPage(pageStart + 1, Integer.parseInt(map.get("pageSize").toString()))
				.doSelectPageInfo(() -> roomQueueNumManagerMapper.findPage(map));
		// Display fields are filled in place on the page's records.
		List<RoomQueueNum> roomQueueNumList = pageInfo.getList();
		for (int i = 0; i < roomQueueNumList.size(); i++) {
			RoomQueueNum roomQueueNum = roomQueueNumList.get(i);
			String ruleID = roomQueueNum.getRuleID();
			// Labels come from the system dictionaries "RuleID" and "State". Appending "" turns
			// the stored values into lookup keys.
			roomQueueNum.setRuleIDWeb(baseService.getSessionSysDataDicContent("RuleID", roomQueueNum.getRuleID()+""));
			roomQueueNum.setStateWeb(baseService.getSessionSysDataDicContent("State", roomQueueNum.getState()+""));

			// The rule item label comes from the department dictionary chosen by rule ID, with the
			// same mapping as loadExamineType. Types 2 and 3 also pass the examine type. Other
			// rule IDs leave ruleItemWeb unset.
			if ("0".equals(ruleID)) {
				roomQueueNum.setRuleItemWeb(baseService.getSessionSysDepDataDicContent(roomQueueNum.getHospitalID(), roomQueueNum.getDepartmentID(), "ExamineType", roomQueueNum.getRuleItem()));
			} else if ("1".equals(ruleID)) {
				roomQueueNum.setRuleItemWeb(baseService.getSessionSysDepDataDicContent(roomQueueNum.getHospitalID(), roomQueueNum.getDepartmentID(), "SickType", roomQueueNum.getRuleItem()));
			} else if ("2".equals(ruleID)) {
				roomQueueNum.setRuleItemWeb(baseService.getSessionSysDepDataDicContent(roomQueueNum.getHospitalID(), roomQueueNum.getDepartmentID(),	"ExamineItem", roomQueueNum.getRuleItem(),	roomQueueNum.getExamineType()));
			} else if ("3".equals(ruleID)) {
				roomQueueNum.setRuleItemWeb(baseService.getSessionSysDepDataDicContent(roomQueueNum.getHospitalID(), roomQueueNum.getDepartmentID(),	"ExamineRoom", roomQueueNum.getRuleItem(),	roomQueueNum.getExamineType()));
			}
		}
		return pageInfo;
	}

	@Override
	public Long findPageCount(Map<String, Object> map) {
		// Counts matching rows with the same filter map, without paging.
		return roomQueueNumManagerMapper.findPageCount(map);
	}

	/**
	 * 删除排队号设置
	 */
	@Override
	public void delete(Long queueNoManagerID) {
		// Deletes by ID with no existence check, then writes a log of type 3.
		roomQueueNumManagerMapper.delete(queueNoManagerID);
		baseService.addServerLog(3, "删除排号设置排队号内码为" + queueNoManagerID + "的记录", null);
	}

	/**
	 * 根据排队号id查询
	 */
	@Override
	public RoomQueueNum findByqueueNoManagerID(Long queueNoManagerID) {
		RoomQueueNum roomQueueNum = roomQueueNumManagerMapper.findByqueueNoManagerID(queueNoManagerID);
		// A missing record is returned as null. updateQuery turns that into an error.
		if (roomQueueNum != null) {
			roomQueueNum.setRuleIDWeb(baseService.getSessionSysDataDicContent("RuleID", roomQueueNum.getRuleID()));
		}
		return roomQueueNum;
	}

	private String makeLogUpdate(RoomQueueNum oldRoomQueueNum,
			RoomQueueNum roomQueueNum) {
		StringBuilder builder = new StringBuilder();
		String title = "";
		// The title marks an addition when there is no old record, and a change otherwise. If both
		// records are null, the title stays empty.
		if (oldRoomQueueNum == null && roomQueueNum != null) {
			title = "新增排队号信息:";
		} else if (oldRoomQueueNum != null && roomQueueNum != null) {
			title = "修改排队号设置排队号为"
					+ oldRoomQueueNum.getQueueNoManagerID() + "的记录";
		}
		builder.append(title);
		builder.append(LogHelper.generateLogMsg(oldRoomQueueNum, roomQueueNum));
		// 没有字段变化时不记录日志
		if (builder.toString().endsWith(title)) {
			return null;
		}
		return builder.toString();
	}

}
