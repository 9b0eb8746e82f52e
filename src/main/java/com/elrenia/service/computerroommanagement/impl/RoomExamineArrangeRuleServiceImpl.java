/*
 * Implements examine arrangement rules for the logged-in user's hospital and department, which
 * come from the session through BaseService. Screens first get a flat examine-type tree, then
 * dropdown data and pages of rules for the chosen type. The map-based findPage runs the mapper
 * under PageHelper and fills each row's display fields (item names, room, body parts) from
 * dictionary lookups. Insert and update both reject duplicates through findIsExisted and replace a
 * missing or non-positive wait count with 5. Update writes a change log only when makeLogUpdate
 * finds differences.
 */
package com.elrenia.service.computerroommanagement.impl;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.computerroommanagement.RoomExamineArrangeRule;
import com.elrenia.bean.systemmanagement.othersetting.SysExamineBodyPart;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.computerroommanagement.RoomExamineArrangeRuleMapper;
import com.elrenia.mapper.systemmanagement.othersetting.SysExamineBodyPartMapper;
import com.elrenia.service.computerroommanagement.RoomExamineArrangeRuleService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.util.LogHelper;
import com.elrenia.util.TreeBuilder;
import com.github.pagehelper.ISelect;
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
public class RoomExamineArrangeRuleServiceImpl implements RoomExamineArrangeRuleService {
	
	@Resource
	private RoomExamineArrangeRuleMapper roomExamineArrangeRuleMapper;
	@Resource
	private SysExamineBodyPartMapper sysExamineBodyPartMapper;
	@Resource
	private BaseService baseService;
	
	/**
	 * 机房设置检查安排设置   树
	 */
	@Override
	public List<DJTree> findTree() {
		// 当前登录用户信息
		SysUserInfo sysUserInfo = baseService.getSessionUser();
		// 登录用户所属医院id
		Long hospitalID = sysUserInfo.getHospitalID();
		// 登录用户所属科室id
		Long departmentID = sysUserInfo.getDepartmentID();
		// Each ExamineType dictionary entry becomes one root node. Every node shares treeID 0 and
		// parent -1, so nodes differ only in their name and examine type code.
		List<SysDepDataDic>  sysDepDataDicList = baseService.findSysDepDataDicList(hospitalID, departmentID, "ExamineType") ;
		List<DJTree> listTree = Lists.newArrayList();
		for (int i = 0; i < sysDepDataDicList.size(); i++) {
			SysDepDataDic sysDepDataDic = sysDepDataDicList.get(i);
			DJTree djTree = new DJTree();
			// tree id
			djTree.setTreeID(0L);
			//tree 显示字段
			djTree.setTreeName(sysDepDataDic.getDepDataDicValueName());
			//tree 父节点
			djTree.setTreeParentID(-1L);
			//tree 父节点显示字段
			djTree.setTreeParentName(sysDepDataDic.getDepDataDicValueName());
			//所属医院
			djTree.setHospitalID(hospitalID);
			//所属科室
			djTree.setDepartmentID(departmentID);
			djTree.setExamineType(sysDepDataDic.getDepDataDicValueCode());
			listTree.add(djTree);
		}
		return listTree;
	}

	@Override
	public Map<String, Object> insertReady(String examineType) {
		// Hospital and department come from the session user, so all three lists are limited to
		// that user's scope plus the given examine type.
		SysUserInfo sysUserInfo = baseService.getSessionUser();
		Long hospitalID = sysUserInfo.getHospitalID();
		Long departmentID = sysUserInfo.getDepartmentID();
		// 新增时 下拉框赋值
		Map<String, Object> map = Maps.newHashMap();
		// 检查项目    检查项目资源数据字典  类型为ExamineItem 
		List<SysDepDataDic> examineItemList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineItem", examineType);
		// 检查房间 	检查项目资源数据字典   类型为ExamineRoom
		List<SysDepDataDic> examineRoomList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineRoom", examineType);
		// 检查部位大类   检查部位大类和小类设置 全部展开 
		List<DJTree> classifyPartNameList = this.findTreeByExamineType(hospitalID,departmentID,examineType);
		map.put("examineItemList", examineItemList);
		map.put("examineRoomList", examineRoomList);
		map.put("classifyPartNameList", classifyPartNameList);
		return map;
	}

	@Override
	public Map<String, Object> findPage(String examineType, Integer pageStart) {
		// 当前登录用户
		SysUserInfo sysUserInfo = baseService.getSessionUser();
		// The same map holds the query parameters and the response. Callers therefore also receive
		// hospitalID, departmentID, examineType and pageSize alongside totalCount and the rows.
		Map<String, Object> map = Maps.newHashMap();
		int pageSize = baseService.getPageSize();
		// 所属医院id
		Long hospitalID = sysUserInfo.getHospitalID();
		// 所属科室id
		Long departmentID = sysUserInfo.getDepartmentID();
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		map.put("examineType", examineType);
		// pageStart is zero-based here; findPage(Map) adds 1 before passing it to PageHelper, so
		// pageStart 0 asks for page 1.
		map.put("pageStart", pageStart);
		map.put("pageSize", pageSize);
		PageInfo<RoomExamineArrangeRule> pageInfo = this.findPage(map);
		// pageInfo.getPageNum()-1不一定等于pageStart
		map.put("pageStart", pageInfo.getPageNum() - 1);
		map.put("totalCount", pageInfo.getTotal());
		map.put("roomExamineArrangeRuleList", pageInfo.getList());
		return map;
	}

	@Override
	public Map<String, Object> updateQuery(Long arrangeRuleID) {
		Map<String,Object> map = Maps.newHashMap();
		// When no rule has this id, a ControllerException is thrown instead of returning an empty
		// map. Otherwise the dropdowns are filled for the stored rule's examine type.
		RoomExamineArrangeRule roomExamineArrangeRule = findByArrangeRuleID(arrangeRuleID);
		if (roomExamineArrangeRule != null) {
			SysUserInfo sysUserInfo = baseService.getSessionUser();
			// 检查项目下拉框
			Long hospitalID = sysUserInfo.getHospitalID();
			Long departmentID = sysUserInfo.getDepartmentID();
			List<SysDepDataDic>  examineItemList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineItem", roomExamineArrangeRule.getExamineType());
			// 检查房间下拉框
			List<SysDepDataDic> examineRoomList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineRoom",  roomExamineArrangeRule.getExamineType());
			// 检查部位大类下拉框
			List<DJTree> classifyPartNameList = this.findTreeByExamineType(hospitalID,departmentID,  roomExamineArrangeRule.getExamineType());
			map.put("examineItemList", examineItemList);
			map.put("examineRoomList", examineRoomList);
			map.put("classifyPartNameList", classifyPartNameList);
			map.put("roomExamineArrangeRule",roomExamineArrangeRule);
			return map;
		}
		throw new ControllerException("原记录不存在或数据异常，请联系管理员!");
		
	}

	
	@Override
	public List<DJTree> findTreeByExamineType(Long hospitalID, Long departmentID, String examineType) {
		 Map<String, Object> map = Maps.newHashMap();
		 map.put("hospitalID", hospitalID);
		 map.put("departmentID", departmentID);
		 map.put("examineType",examineType);
		 // Body parts matching hospital, department and examine type are fetched as a flat list
		 // and assembled into a tree by TreeBuilder.
		 List<SysExamineBodyPart> sysExamineBodyPartList = sysExamineBodyPartMapper.findTreeByExamineType(map);
		 return TreeBuilder.bulidExamineBodyPart(sysExamineBodyPartList);
	}
	

	@Override
	public PageInfo<RoomExamineArrangeRule> findPage(Map<String, Object> map) {
		  // The map must hold both pageStart and pageSize, since their toString values are parsed;
		  // a missing key fails here.
		  int pageStart = Integer.parseInt(map.get("pageStart").toString());
		  // PageHelper pages start at 1, so the zero-based pageStart is shifted by one. The mapper
		  // query runs inside doSelect so the page limit applies to it, and PageInfo collects the
		  // rows and the total.
		  PageInfo<RoomExamineArrangeRule> pageInfo = PageHelper.startPage(pageStart + 1, Integer.parseInt(map.get("pageSize").toString())).doSelectPageInfo(new ISelect() {
			 @Override
			public void doSelect() {
				roomExamineArrangeRuleMapper.findPage(map);
			}
		  });
		  // 检查项目 转中文
		  List<RoomExamineArrangeRule> roomExamineArrangeRuleList = pageInfo.getList();
		  List<RoomExamineArrangeRule> roomExamineArrangeRuleList2 = Lists.newArrayList();
		  for (int i = 0; i < roomExamineArrangeRuleList.size(); i++) {
			  RoomExamineArrangeRule  roomExamineArrangeRule  = roomExamineArrangeRuleList.get(i);
			  String et = roomExamineArrangeRule.getExamineItem(); 
			  if (et == null) {
				    et = "";
	          }
			  // The stored item is a comma-separated list of codes. Each code is looked up as an
			  // ExamineItem entry scoped to the row's own hospital, department and examine type,
			  // and the names are joined back with commas; for example, codes "A,B" become
			  // "nameA,nameB".
			  String[] list = et.split(",");
			  String examineItemweb = "";
			  String examineItem = "";
			  List<String> examineItemList = Lists.newArrayList();
			  for (int j = 0; j < list.length; j++) {
					examineItemweb = 
							baseService.getSessionSysDepDataDicContent(
							roomExamineArrangeRule.getHospitalID(), 
							roomExamineArrangeRule.getDepartmentID(), "ExamineItem", list[j],roomExamineArrangeRule.getExamineType());
					examineItemList.add(examineItemweb);
			  }
			  //List转string，以","分割
			  StringBuilder sb = new StringBuilder();  
			  // If the split yields no parts, as with an item string made only of commas,
			  // examineItem stays empty.
			  if (examineItemList.size() > 0) {
				  for (int j = 0; j < examineItemList.size(); j++) {
					  // 最后一个时不加 ','
					  if(j == examineItemList.size() - 1){
						  sb.append(examineItemList.get(j));
					  }else{
						  sb.append(examineItemList.get(j)).append(",");
					  }
				  }
				  examineItem = sb.toString();
			  }
			

			  roomExamineArrangeRule.setExamineItemweb(examineItem);
			  // 检查房间
			  roomExamineArrangeRule.setExamineRoomweb(roomExamineArrangeRule.getExamineRoom());
			  // 检查部位
			  roomExamineArrangeRule.setExaminePartweb(
					  baseService.getExaminePartContentSplit(
					  roomExamineArrangeRule.getHospitalID(), roomExamineArrangeRule.getDepartmentID(),
					  roomExamineArrangeRule.getExamineType(),
					  roomExamineArrangeRule.getExaminePart()));
			 
		  }
		  
		return pageInfo;
	}
	/**
	 * 分页总记录数读取
	 * @param map
	 * @return
	 */
	@Override
	public Long findPageCount(Map<String, Object> map) {
		return roomExamineArrangeRuleMapper.findPageCount(map);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void insert(RoomExamineArrangeRule roomExamineArrangeRule) {
		// Any non-zero match count from findIsExisted rejects the insert with a
		// ControllerException.
		boolean result = this.findIsExisted(roomExamineArrangeRule);
		if (!result)  {
			SysUserInfo sysUserInfo = baseService.getSessionUser();
			Long hospitalID = sysUserInfo.getHospitalID();
			Long departmentID = sysUserInfo.getDepartmentID();
			// Hospital and department always come from the session user and override whatever the
			// caller set.
			roomExamineArrangeRule.setHospitalID(hospitalID);
			roomExamineArrangeRule.setDepartmentID(departmentID);
			// The new id comes from the mapper's findSeq and is set before the insert.
			Long arrangeRuleID = roomExamineArrangeRuleMapper.findSeq();
			roomExamineArrangeRule.setArrangeRuleID(arrangeRuleID);
			Long waitCount = roomExamineArrangeRule.getWaitCount();
			// A null, zero or negative wait count becomes 5; for example, 0 or -3 is stored as 5,
			// while 8 is kept.
			if (waitCount == null || waitCount <= 0) {
				roomExamineArrangeRule.setWaitCount(5L);
			}
			roomExamineArrangeRuleMapper.insert(roomExamineArrangeRule);
		}else {
			throw new ControllerException("已存在一条相应记录!");
		}
		
	}

	@Override
	public void update(RoomExamineArrangeRule roomExamineArrangeRule) {
		// The id must already exist. Unlike insert, hospital and department are taken from the
		// incoming record, not from the session.
		boolean result = this.findIsIdExisted(roomExamineArrangeRule);
		if (!result) {
			throw new ControllerException("原记录不存在!");
		} 
		RoomExamineArrangeRule oldroomExamineArrangeRule = this.findByArrangeRuleID(roomExamineArrangeRule.getArrangeRuleID());
		// The duplicate check runs only when examine type, department, hospital or room changed,
		// because an unchanged record would match itself and be rejected. The old record's four
		// fields and the new department and hospital ids must be non-null, or this comparison
		// throws.
		if (!oldroomExamineArrangeRule.getExamineType().equals(roomExamineArrangeRule.getExamineType())
				|| oldroomExamineArrangeRule.getDepartmentID().longValue() != roomExamineArrangeRule.getDepartmentID().longValue()
				|| oldroomExamineArrangeRule.getHospitalID().longValue() != roomExamineArrangeRule.getHospitalID().longValue()
				|| !oldroomExamineArrangeRule.getExamineRoom().equals(roomExamineArrangeRule.getExamineRoom())) {
			boolean result2 = this.findIsExisted(roomExamineArrangeRule);
			if (result2) {
				throw new ControllerException("已存在一条相应记录!");
			}
		} 
		// Uses the same wait-count default as insert: a null or non-positive value becomes 5.
		Long waitCount = roomExamineArrangeRule.getWaitCount();
		if (waitCount == null || waitCount <= 0) {
			roomExamineArrangeRule.setWaitCount(5L);
		}
		roomExamineArrangeRuleMapper.update(roomExamineArrangeRule);
		// lOG 日志  修改
		String logMsg = this.makeLogUpdate(oldroomExamineArrangeRule,roomExamineArrangeRule);
		if (logMsg != null) {
			baseService.LogAddOrUpdate(oldroomExamineArrangeRule, roomExamineArrangeRule, logMsg, null);
		}
		
	}

	@Override
	public boolean findIsExisted(RoomExamineArrangeRule roomExamineArrangeRule) {
		boolean result = true;
		// Zero matching rows means no duplicate; any other count means one exists. The mapper must
		// not return null, because the comparison unboxes the count.
		Long count = roomExamineArrangeRuleMapper.findIsExisted(roomExamineArrangeRule);
		if (count == 0) {
			result = false;
		}
		return result;
	}

	@Override
	public RoomExamineArrangeRule findByArrangeRuleID(long arrangeRuleID) {
		return roomExamineArrangeRuleMapper.findByArrangeRuleID(arrangeRuleID);
	}

	@Override
	public void delete(Long arrangeRuleID) {
		// After deletion, an operation log of type 3 naming the id is written. No existence check
		// is made, so unknown ids are logged too.
		roomExamineArrangeRuleMapper.delete(arrangeRuleID);
		// 操作日志
		baseService.addServerLog(3,"删除机房设置检查安排内码为" + arrangeRuleID + "的记录", null);
		
	}

	@Override
	public boolean findIsIdExisted(RoomExamineArrangeRule roomExamineArrangeRule) {
		boolean result = true;
		// Uses the same counting rule as findIsExisted, but the mapper's id-based query decides
		// the match.
		Long count = roomExamineArrangeRuleMapper.findIsIdExisted(roomExamineArrangeRule);
		if (count == 0) {
			result = false;
		}
		return result;
	}

	@Override
	public RoomExamineArrangeRule findRoomExamineArrangeRuleByMap(Map<String, Object> map) {
		return roomExamineArrangeRuleMapper.findRoomExamineArrangeRuleByMap(map);
	}
	
	// 生成修改日志信息，无变化时返回null
	private String makeLogUpdate(RoomExamineArrangeRule oldroomExamineArrangeRule,
			RoomExamineArrangeRule roomExamineArrangeRule) {
		StringBuilder builder = new StringBuilder();
		String title = "";
		// The title depends on which records are given: only a new record gives a creation
		// message, and both give an update message naming the old id. Any other case leaves the
		// title empty.
		if (oldroomExamineArrangeRule == null && roomExamineArrangeRule != null) {
			title = "新增机房设置检查信息:";
		} else if (oldroomExamineArrangeRule != null && roomExamineArrangeRule != null) {
			title = "修改机房设置检查安排内码为" + oldroomExamineArrangeRule.getArrangeRuleID() + "的记录";
		}
		builder.append(title);
		builder.append(LogHelper.generateLogMsg(oldroomExamineArrangeRule, roomExamineArrangeRule));
		// If LogHelper appended nothing, the text still ends with the title, so null is returned.
		// With an empty title endsWith is always true, so null is returned as well.
		if (builder.toString().endsWith(title)) {
			return null;
		}
		return builder.toString();
	}
	
	
}
