/*
 * Manages cleaning and sterilizing items and their child value rows through CleanSterilizeMapper,
 * using BaseService for session-user and dictionary lookups. findTree builds a flat list of tree
 * nodes from a department dictionary. findPage runs the paged query and fills display names on
 * each row. insert and update keep the parent item and its values together. Both assign new IDs
 * from mapper sequences before writing. update reconciles the submitted value list against the
 * stored one, inserting new values, updating kept ones and deleting values that were left out.
 */
package com.elrenia.service.systemmanagement.othersetting.impl;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.systemmanagement.othersetting.CleanSterilize;
import com.elrenia.bean.systemmanagement.othersetting.CleanSterilizeValue;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.systemmanagement.othersetting.CleanSterilizeMapper;
import com.elrenia.service.systemmanagement.othersetting.CleanSterilizeService;
import com.elrenia.support.exception.ControllerException;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**    
 * @Description:清洗消毒service实现类
 */
@Service
public class CleanSterilizeServiceImpl  implements CleanSterilizeService{

	@Resource
	private CleanSterilizeMapper cleanSterilizeMapper;	
	
	@Resource
	private BaseService baseService;
	
	/**
	 * @Description:树的初始化
	 */
	@Override
	public List<DJTree> findTree(Long hospitalID, Long departmentID, String depTypeCode) {
		// Each dictionary entry becomes one node. Every node gets treeID 0 and parent -1, so three
		// entries give three sibling nodes with the same ID, told apart only by the entry code
		// copied into examineType.
		List<SysDepDataDic> sysDepDataDicList = baseService.findSysDepDataDicList(hospitalID, departmentID, depTypeCode);
		List<DJTree> listTree = Lists.newArrayList();// 创建返回类对象
		for(int i=0;i<sysDepDataDicList.size();i++){
			SysDepDataDic sysDepDataDic = sysDepDataDicList.get(i);
			DJTree djTree = new DJTree();
			djTree.setTreeID(new Long(0));
			djTree.setTreeName(sysDepDataDic.getDepDataDicValueName());
			djTree.setTreeParentID(new Long(-1));
			djTree.setTreeParentName( sysDepDataDic.getDepDataDicValueName());	
			djTree.setHospitalID(hospitalID);
			djTree.setDepartmentID(departmentID);
			djTree.setExamineType(sysDepDataDic.getDepDataDicValueCode());

			listTree.add(djTree);
		}
		return listTree;
		
	}

	/**
	 * @Description:分页列表
	 */
	@Override
	public PageInfo<CleanSterilize> findPage(Map<String, Object> map) {
		// pageStart is zero-based but PageHelper pages start at 1, so pageStart 0 with pageSize 10
		// asks for page 1, rows 1 to 10. A missing key throws NullPointerException on toString,
		// and a non-numeric value throws NumberFormatException.
		int pageStart  = Integer.parseInt(map.get("pageStart").toString());
		// startPage only applies to the query run inside doSelectPageInfo, so the mapper call has
		// to stay inside the lambda for the page limit and totals to be filled in.
		PageInfo<CleanSterilize> pageInfo =  PageHelper.startPage(pageStart+1, Integer.parseInt(map.get("pageSize").toString())).doSelectPageInfo(() -> {
			cleanSterilizeMapper.findPage(map);});
		List<CleanSterilize> cleanSterilizeList = pageInfo.getList();	
		for(int i=0;i<cleanSterilizeList.size();i++){
			CleanSterilize cleanSterilize = cleanSterilizeList.get(i);
			// Each row's codes are swapped for display names. The examine type is looked up in the
			// department dictionary of that row's own hospital and department. State and field
			// type come from the session's system dictionary after being turned into strings.
			cleanSterilizeList.get(i).setExamineTypeName(baseService.getSysDepDataDicContent(cleanSterilize.getHospitalID(), cleanSterilize.getDepartmentID(), "ExamineType", cleanSterilize.getExamineType())); //$NON-NLS-1$
			cleanSterilizeList.get(i).setStateName(baseService.getSessionSysDataDicContent("State",cleanSterilize.getState()+""));
			cleanSterilizeList.get(i).setFieldTypeName(baseService.getSessionSysDataDicContent("DataType",cleanSterilize.getFieldType()+""));
		}	
		return pageInfo;
	}
	


	@Override
	public Long findPageCount(Map<String, Object> map) {
		// Runs a separate count query with the same filter map, independent of the PageHelper
		// totals.
		return cleanSterilizeMapper.findPageCount(map);
	}

	/*
	 * 新增时验证是否已存在
	 */
	@Override
	public boolean findIsExisted(CleanSterilize cleanSterilize) {
		// Returns true when the mapper counts at least one matching row. A null count would throw
		// NullPointerException when unboxed for the comparison.
		boolean result = true;
		Long count = cleanSterilizeMapper.findIsExisted(cleanSterilize);
		if (count == 0) {
			result = false;
		}
		return result;
	}

	/**
	 * @Description: 插入
	 */
	@Override
	@Transactional(rollbackFor=Exception.class)
	public void insert(CleanSterilize cleanSterilize){
		// All duplicate checks run before anything is written. A ControllerException thrown inside
		// forEach leaves the method, and rollbackFor=Exception rolls back the transaction.
		boolean result = findIsExisted(cleanSterilize);
		if (result) {
			throw new ControllerException("已存在一条相应记录!");
		}
		List<CleanSterilizeValue> cleanSterilizeValueList = cleanSterilize.getCleanSterilizeValueList();
		if (cleanSterilizeValueList != null && !cleanSterilizeValueList.isEmpty()) {
			cleanSterilize.getCleanSterilizeValueList().stream().forEach(r -> {
				boolean result1 = findIsValueExisted(r);
				if (result1) {
					throw new ControllerException("值已存在一条相应记录!");
				}
			});		
		}
		// Hospital and department always come from the session user, overriding any values the
		// caller put on the object.
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		cleanSterilize.setDepartmentID(departmentID);
		cleanSterilize.setHospitalID(hospitalID);
		// The parent ID is taken before the values are written so that each value row can carry
		// it. State is forced to 1 whatever was submitted.
		Long sterilizeID = cleanSterilizeMapper.findSeq();//清洗消毒ID
		cleanSterilize.setSterilizeID(sterilizeID);
		int state = 1;
		cleanSterilize.setState(state); //默认是启动
		// 判断是否有值，保存
		if (cleanSterilizeValueList != null && !cleanSterilizeValueList.isEmpty()) {
			// Value rows are inserted before the parent row. Both are written in the same
			// transaction.
			cleanSterilizeValueList.forEach(r -> {
				r.setSterilizeID(sterilizeID);// 项目ID与项目值ID建立关联
				Long sterilizeValueID = cleanSterilizeMapper.findValueSeq();//清洗消毒值ID
				r.setSterilizeValueID(sterilizeValueID);
				cleanSterilizeMapper.insertValue(r);
			});		
		}
		
		cleanSterilizeMapper.insert(cleanSterilize);
	}

	/*
	 * 根据sterilizeID做查询
	 */
	@Override
	public CleanSterilize findBySterilizeID(Long sterilizeID) {
		CleanSterilize cleanSterilize = cleanSterilizeMapper.findBySterilizeID(sterilizeID);
		return cleanSterilize;
	}

	/*
	 * 更新时验证
	 */
	@Override
	public boolean findIsIdExisted(CleanSterilize cleanSterilize) {
		boolean result = true;
		Long count = cleanSterilizeMapper.findIsIdExisted(cleanSterilize);
		if (count == 0) {
			result = false;
		}
		return result;
	}

	/*
	 * 更新清洗消毒项目
	 */
	@Override
	@Transactional(rollbackFor=Exception.class)
	public void update(CleanSterilize cleanSterilize) {
		// sterilizeValueIDfind starts as every value ID stored for this item. Each submitted value
		// that has an ID is updated and removed from the list. Values with a null ID get a new ID
		// and are inserted. Whatever remains is deleted. Example: stored [5,6,7], submitted 5 and
		// one new value gives the new one an ID, updates 5 and deletes 6 and 7. A null or empty
		// submitted list deletes every stored value.
		cleanSterilizeMapper.update(cleanSterilize);
		
		// 查找原来存在的值列表为了判断哪些是被删除的
		List<Long> sterilizeValueIDfind = cleanSterilizeMapper.findALLSterilizeValueID(cleanSterilize.getSterilizeID());
		List<CleanSterilizeValue> cleanSterilizeValueList = cleanSterilize.getCleanSterilizeValueList();
		
		if (cleanSterilizeValueList != null && !cleanSterilizeValueList.isEmpty()) {
			cleanSterilizeValueList.forEach(r -> {
				Long sterilizeID = cleanSterilize.getSterilizeID();
				r.setSterilizeID(sterilizeID);
				// 如果清洗消毒值 ID 为空，表示需要进行新增操作
				if (r.getSterilizeValueID() == null) {
					Long sterilizeValueID = cleanSterilizeMapper.findValueSeq();
					r.setSterilizeValueID(sterilizeValueID);
					cleanSterilizeMapper.insertValue(r);
				} else {
					// 更新清洗消毒值记录
					cleanSterilizeMapper.updateValue(r);
					if (sterilizeValueIDfind != null) {
						// The argument is a Long, so this resolves to remove(Object) and matches
						// by equality rather than removing by index.
						sterilizeValueIDfind.remove(r.getSterilizeValueID());
					}
				}
			});
		}
			// 处理需要删除的值
			if (sterilizeValueIDfind != null) {
				// The leftover IDs are copied to an array for the mapper. The call is skipped when
				// nothing is left.
				Long[] deleteUnused = new Long[sterilizeValueIDfind.size()];
				for (int i = 0; i < sterilizeValueIDfind.size(); i++) {
					deleteUnused[i] = sterilizeValueIDfind.get(i);
				}
				if (deleteUnused.length > 0) {
					cleanSterilizeMapper.deleteUnused(deleteUnused);
				}
		}		
	}

	/*
	 * 删除项目及其值
	 */
	@Override
	public void delete(Long sterilizeID) {
		// The parent is deleted first, then all its values. This method carries no @Transactional
		// annotation of its own.
		cleanSterilizeMapper.delete(sterilizeID);
		cleanSterilizeMapper.deleteValueBySterilizeID(sterilizeID);
	}

	/**
	 * @Description: 检验清洗消毒值是否存在
	 */
	@Override
	public boolean findIsValueExisted(CleanSterilizeValue cleanSterilizeValue) {
		// insert calls this once for each submitted value before any row is written.
		boolean result = true;
		Long count = cleanSterilizeMapper.findIsValueExisted(cleanSterilizeValue);
		if (count==0) {
			result = false;
		}
		return result;
	}

	/**
	 * @Description: 清洗消毒值列表
	 */
	@Override
	public List<CleanSterilizeValue> findValueBySterilizeID(Long sterilizeID) {
		return cleanSterilizeMapper.findValueBySterilizeID(sterilizeID);
	}

	/*
	 * 更新检验清洗消毒值是否存在
	 */
	@Override
	public boolean findIsValueIdExisted(CleanSterilizeValue cleanSterilizeValue) {
		boolean result = true;
		Long count = cleanSterilizeMapper.findIsValueIdExisted(cleanSterilizeValue);
		if (count == 0) {
			result = false;
		}
		return result;
	}

	/*
	 * 更新时根据sterilizeValueID查询
	 */
	@Override
	public CleanSterilizeValue findBySterilizeValueID(Long sterilizeValueID) {
		CleanSterilizeValue cleanSterilizeValue = cleanSterilizeMapper.findBySterilizeValueID(sterilizeValueID);
		return cleanSterilizeValue;
	}

	/**
	 * @Description: 更新清洗消毒值
	 */
	@Override
	public void updateValue(CleanSterilizeValue cleanSterilizeValue) {
		cleanSterilizeMapper.updateValue(cleanSterilizeValue);
	}

	/**
	 * @Description: 删除清洗消毒值
	 */
	@Override
	public void deleteValue(Long sterilizeValueID) {
		cleanSterilizeMapper.deleteValue(sterilizeValueID);
	}

	/**
	 * @Description: 清洗消毒状态更新（启动和停止）
	 */
	@Override
	public void updateState(CleanSterilize cleanSterilize) {
		// The submitted object carries the new state value that is passed through to the mapper.
		cleanSterilizeMapper.updateState(cleanSterilize);
	}

}
