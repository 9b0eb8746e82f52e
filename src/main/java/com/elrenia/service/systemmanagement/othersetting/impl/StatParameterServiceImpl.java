/*
 * Serves the statistics-settings screens: paged lists of statistic types, dimensions, items and
 * totals with display names filled in; existence checks that turn a mapper count into a boolean;
 * inserts; and each user's choice of which dimensions, items and totals a statistic includes.
 * Dimension, item and total rows are tied together by a statType string, which the private lookup
 * derives from a numeric stateID between 1 and 20. updateStatParameter writes needStat flags to
 * the database and caches the resulting lists in the HTTP session under keys built from a prefix,
 * the statType and the login name. Most of the per-statistic readers check that session cache
 * first and fall back to the mapper, scoped to the session user's hospital and department.
 */
package com.elrenia.service.systemmanagement.othersetting.impl;

import com.elrenia.bean.systemmanagement.othersetting.StatDimension;
import com.elrenia.bean.systemmanagement.othersetting.StatItem;
import com.elrenia.bean.systemmanagement.othersetting.StatParameter;
import com.elrenia.bean.systemmanagement.othersetting.StatTotal;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.systemmanagement.othersetting.StatParameterMapper;
import com.elrenia.service.systemmanagement.othersetting.StatParameterService;
import com.github.pagehelper.ISelect;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * @Description: 统计设置Service实现类
 */
@Service
public class StatParameterServiceImpl implements StatParameterService {

	/**
	 * Runs every query and update; the service holds no state of its own beyond this mapper and
	 * baseService.
	 */
	@Resource
	private StatParameterMapper statParameterMapper;
    
    /**
     * Supplies the HTTP session, the logged-in user, and name lookups for hospital, department and
     * data-dictionary values.
     */
    @Resource
    private BaseService baseService;
	
	@Override
	public PageInfo<StatParameter> findPage(final Map<String, Object> map) {
		// The value is concatenated with an empty string before parsing, so a missing key becomes
		// "null" and Long.valueOf throws NumberFormatException. The same hospital and department
		// apply to every row, so their names are looked up once per call.
		Long hospitalID = Long.valueOf(map.get("hospitalID") + "");
        Long departmentID = Long.valueOf(map.get("departmentID") + "");
        String hospitalName = baseService.getSessionSysHospitalContent(hospitalID);
        String departmentName = baseService.getSessionSysDepartmentContent(departmentID);
        // 分页
        int pageStart = Integer.parseInt(map.get("pageStart").toString());
        // pageStart is zero-based while PageHelper numbers pages from 1, hence the +1: pageStart 0
        // with pageSize 10 asks for page 1, rows 1 to 10.
        PageInfo<StatParameter> pageInfo = PageHelper.startPage(pageStart + 1,
                Integer.parseInt(map.get("pageSize").toString()))
                .doSelectPageInfo(new ISelect() {
                    @Override
                    public void doSelect() {
                    	// PageHelper pages only this first query run inside doSelect; the three
                    	// mapper calls that follow run without a limit.
                    	statParameterMapper.findPage(map);
                    }
                });
		// Holds only the rows of the requested page; the loop below edits these objects in place,
		// so the returned pageInfo carries the changes.
		List<StatParameter> statParameterList = pageInfo.getList();
		// Dimensions, items and totals are loaded in full with the same map and matched to each
		// page row in memory by statType, not joined in SQL.
		List<StatDimension> statDimensionList = statParameterMapper.findDimensionAll(map);
		List<StatItem> statItemList = statParameterMapper.findItemAll(map);
		List<StatTotal> statTotalList = statParameterMapper.findTotalAll(map);
		// For each row, the names of matching dimensions, items and totals are joined with commas
		// in mapper order. For example, dimensions "A" and "B" with the row's statType give "A,B".
		// A list with no match leaves its field null rather than empty.
		for (int i = 0; i < statParameterList.size(); i++) {
			StatParameter statParameter = statParameterList.get(i);
			String dimensionList = null;
			for (int j = 0; j < statDimensionList.size(); j++) {
				StatDimension statDimension = statDimensionList.get(j);
				// equals is called on the row's statType, so a row whose statType is null throws
				// NullPointerException.
				if (statParameter.getStatType().equals(statDimension.getStatType())) {
					if (dimensionList == null) {
						dimensionList = statDimension.getDimensionName();
					} else {
						dimensionList = dimensionList + "," + statDimension.getDimensionName();
					}
				}
			}
			statParameter.setDimensionList(dimensionList);
			String itemList = null;
			for (int j = 0; j < statItemList.size(); j++) {
				StatItem statItem = statItemList.get(j);
				if (statParameter.getStatType().equals(statItem.getStatType())) {
					if (itemList == null) {
						itemList = statItem.getItemName();
					} else {
						itemList = itemList + "," + statItem.getItemName();
					}
				}
			}
			statParameter.setItemList(itemList);
			String totalList = null;
			for (int j = 0; j < statTotalList.size(); j++) {
				StatTotal statTotal = statTotalList.get(j);
				if (statParameter.getStatType().equals(statTotal.getStatType())) {
					if (totalList == null) {
						totalList = statTotal.getTotalName();
					} else {
						totalList = totalList + "," + statTotal.getTotalName();
					}
				}
			}
			statParameter.setTotalList(totalList);
			statParameter.setHospitalID(hospitalID);
			statParameter.setHospitalName(hospitalName);
			statParameter.setDepartmentID(departmentID);
			statParameter.setDepartmentName(departmentName);
			// The state code is converted with + "" and looked up under the "State" dictionary, so
			// a null state is looked up as "null".
			statParameter.setStateName(baseService.getSessionSysDataDicContent("State", statParameter.getState() + ""));
		}
		return pageInfo;
	}

	@Override
	public void updateStatState(Map<String, Object> map) {
		statParameterMapper.updateStatState(map);
	}

	@Override
	public PageInfo<StatDimension> findDimensionPage(final Map<String, Object> map) {
		// 分页
        int pageStart = Integer.parseInt(map.get("pageStart").toString());
        // Same paging as findPage: zero-based pageStart plus one, and only findDimensionPage is
        // paged.
        PageInfo<StatDimension> pageInfo = PageHelper.startPage(pageStart + 1,
                Integer.parseInt(map.get("pageSize").toString()))
                .doSelectPageInfo(new ISelect() {
                    @Override
                    public void doSelect() {
                    	statParameterMapper.findDimensionPage(map);
                    }
                });
        // Each dimension on the page gets a display name for its state from the "State"
        // dictionary.
        List<StatDimension> statDimensionList = pageInfo.getList();
        for (int i = 0; i < statDimensionList.size(); i++) {
        	StatDimension statDimension = statDimensionList.get(i);
        	statDimension.setStateName(baseService.getSessionSysDataDicContent("State", statDimension.getState() + ""));
        }
		return pageInfo;
	}

	@Override
	public PageInfo<StatItem> findItemPage(final Map<String, Object> map) {
		// 分页
        int pageStart = Integer.parseInt(map.get("pageStart").toString());
        PageInfo<StatItem> pageInfo = PageHelper.startPage(pageStart + 1,
                Integer.parseInt(map.get("pageSize").toString()))
                .doSelectPageInfo(new ISelect() {
                    @Override
                    public void doSelect() {
                    	statParameterMapper.findItemPage(map);
                    }
                });
        // Each item on the page gets a display name for its state from the "State" dictionary.
        List<StatItem> statItemList = pageInfo.getList();
        for (int i = 0; i < statItemList.size(); i++) {
        	StatItem statItem = statItemList.get(i);
        	statItem.setStateName(baseService.getSessionSysDataDicContent("State", statItem.getState() + ""));
        }
		return pageInfo;
	}

	@Override
	public PageInfo<StatTotal> findTotalPage(final Map<String, Object> map) {
		// 分页
        int pageStart = Integer.parseInt(map.get("pageStart").toString());
        PageInfo<StatTotal> pageInfo = PageHelper.startPage(pageStart + 1,
                Integer.parseInt(map.get("pageSize").toString()))
                .doSelectPageInfo(new ISelect() {
                    @Override
                    public void doSelect() {
                    	statParameterMapper.findTotalPage(map);
                    }
                });
        // Each total on the page gets a display name for its state from the "State" dictionary.
        List<StatTotal> statTotalList = pageInfo.getList();
        for (int i = 0; i < statTotalList.size(); i++) {
        	StatTotal statTotal = statTotalList.get(i);
        	statTotal.setStateName(baseService.getSessionSysDataDicContent("State", statTotal.getState() + ""));
        }
		return pageInfo;
	}

	@Override
	public boolean findStatDimensionCodeIsExisted(StatParameter statParameter) {
		// Returns true unless the mapper's count is exactly 0. The Long is unboxed for the
		// comparison, so a null count throws NullPointerException. The other existence checks in
		// this class follow the same pattern.
		boolean result = true;
		Long count = statParameterMapper.findStatDimensionCodeIsExisted(statParameter);
		if (count == 0) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean findStatDimensionNameIsExisted(StatParameter statParameter) {
		boolean result = true;
		Long count = statParameterMapper.findStatDimensionNameIsExisted(statParameter);
		if (count == 0) {
			result = false;
		}
		return result;
	}

	@Override
	public void insertDimension(StatParameter statParameter) {
		// The ID comes from a separate sequence query and is set on the bean before the insert, so
		// the insert statement reads it from the bean. State and needStat both start at 1;
		// needStat 1 is the value updateStatParameter gives to selected rows.
		Long dimensionID = statParameterMapper.findDimensionSeq();
		statParameter.setDimensionID(dimensionID);
		statParameter.setState(new Integer(1));
		statParameter.setNeedStat(new Integer(1));
		statParameterMapper.insertDimension(statParameter);
	}

	@Override
	public boolean findStatItemCodeIsExisted(StatParameter statParameter) {
		boolean result = true;
		Long count = statParameterMapper.findStatItemCodeIsExisted(statParameter);
		if (count == 0) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean findStatItemNameIsExisted(StatParameter statParameter) {
		boolean result = true;
		Long count = statParameterMapper.findStatItemNameIsExisted(statParameter);
		if (count == 0) {
			result = false;
		}
		return result;
	}

	@Override
	public void insertItem(StatParameter statParameter) {
		// Same steps as insertDimension: take the ID from the item sequence, then set state and
		// needStat to 1 before inserting.
		Long itemID = statParameterMapper.findItemSeq();
		statParameter.setItemID(itemID);
		statParameter.setState(new Integer(1));
		statParameter.setNeedStat(new Integer(1));
		statParameterMapper.insertItem(statParameter);
	}

	@Override
	public boolean findStatTotalCodeIsExisted(StatParameter statParameter) {
		boolean result = true;
		Long count = statParameterMapper.findStatTotalCodeIsExisted(statParameter);
		if (count == 0) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean findStatTotalNameIsExisted(StatParameter statParameter) {
		boolean result = true;
		Long count = statParameterMapper.findStatTotalNameIsExisted(statParameter);
		if (count == 0) {
			result = false;
		}
		return result;
	}

	@Override
	public void insertTotal(StatParameter statParameter) {
		// Same as the other inserts, but the 1s are autoboxed rather than wrapped with new
		// Integer; the stored values are identical.
		Long totalID = statParameterMapper.findTotalSeq();
		statParameter.setTotalID(totalID);
		statParameter.setState(1);
		statParameter.setNeedStat(1);
		statParameterMapper.insertTotal(statParameter);
	}

	@Override
	public StatParameter findStatDimensionByID(Long dimensionID) {
		return statParameterMapper.findStatDimensionByID(dimensionID);
	}

	@Override
	public StatParameter findStatItemByID(Long itemID) {
		return statParameterMapper.findStatItemByID(itemID);
	}

	@Override
	public StatParameter findStatTotalByID(Long totalID) {
		return statParameterMapper.findStatTotalByID(totalID);
	}

	@Override
	public boolean findDimensionIsIdExisted(StatParameter statParameter) {
		boolean result = true;
		Long count = statParameterMapper.findDimensionIsIdExisted(statParameter);
		if (count == 0) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean findItemIsIdExisted(StatParameter statParameter) {
		boolean result = true;
		Long count = statParameterMapper.findItemIsIdExisted(statParameter);
		if (count == 0) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean findTotalIsIdExisted(StatParameter statParameter) {
		boolean result = true;
		Long count = statParameterMapper.findTotalIsIdExisted(statParameter);
		if (count == 0) {
			result = false;
		}
		return result;
	}

	/**
	 * Passes the bean straight to the mapper; any checks the caller needs, such as
	 * findDimensionIsExisted, are separate calls.
	 */
	@Override
	public void updateDimension(StatParameter statParameter) {
		statParameterMapper.updateDimension(statParameter);
	}

	@Override
	public boolean findDimensionIsExisted(StatParameter statParameter) {
		boolean result = true;
		Long count = statParameterMapper.findDimensionIsExisted(statParameter);
		if (count == 0) {
			result = false;
		}
		return result;
	}

	@Override
	public void updateItem(StatParameter statParameter) {
		statParameterMapper.updateItem(statParameter);
	}

	@Override
	public boolean findItemIsExisted(StatParameter statParameter) {
		boolean result = true;
		Long count = statParameterMapper.findItemIsExisted(statParameter);
		if (count == 0) {
			result = false;
		}
		return result;
	}

	@Override
	public void updateTotal(StatParameter statParameter) {
		statParameterMapper.updateTotal(statParameter);
	}

	@Override
	public boolean findTotalIsExisted(StatParameter statParameter) {
		boolean result = true;
		Long count = statParameterMapper.findTotalIsExisted(statParameter);
		if (count == 0) {
			result = false;
		}
		return result;
	}

	@Override
	public void updateDimensionState(Map<String, Object> map) {
		statParameterMapper.updateDimensionState(map);
	}

	@Override
	public void updateItemState(Map<String, Object> map) {
		statParameterMapper.updateItemState(map);
	}

	@Override
	public void updateTotalState(Map<String, Object> map) {
		statParameterMapper.updateTotalState(map);
	}

	@Override
	public List<StatDimension> findStatDimensionListByStateID(Long stateID) {
		// An unknown stateID maps to an empty statType, which is then used in both the session key
		// and the query.
		String statType = getStateTypeByStateID(stateID);
		SysUserInfo sessionUser = baseService.getSessionUser();
		// The cache key is prefix + statType + "_" + login name. For example, stateID 1 and login
		// "admin" give "sessionStatDimension_WebUIS_DoctorWorkLoad_admin". updateStatParameter
		// writes this same key.
		List<StatDimension> statDimensionList = (List<StatDimension>) baseService.getSession().getAttribute("sessionStatDimension_WebUIS_" + statType + "_" + sessionUser.getLoginName());
		// Here an empty cached list also counts as a miss and is reloaded, while the item and
		// total readers reload only when the attribute is null.
		if (statDimensionList == null || statDimensionList.size() == 0) {
			Long hospitalID = sessionUser.getHospitalID();
			Long departmentID = sessionUser.getDepartmentID();
			Map<String, Object> map = Maps.newHashMap();
			map.put("hospitalID", hospitalID);
			map.put("departmentID", departmentID);
			map.put("statType", statType);
			// The reloaded list is returned but not stored back into the session.
			statDimensionList = statParameterMapper.findStatDimensionListByStateType(map);
		}
		return statDimensionList;
	}

	@Override
	public List<StatItem> findStatItemListByStateID(Long stateID) {
		String statType = getStateTypeByStateID(stateID);
		SysUserInfo sessionUser = baseService.getSessionUser();
		List<StatItem> statItemList = (List<StatItem>) baseService.getSession().getAttribute("sessionStatItem_WebUIS_" + statType + "_" + sessionUser.getLoginName());
		// Only a missing attribute triggers a reload; an empty cached list is returned as it is.
		if (statItemList == null) {
			Long hospitalID = sessionUser.getHospitalID();
			Long departmentID = sessionUser.getDepartmentID();
			Map<String, Object> map = Maps.newHashMap();
			map.put("hospitalID", hospitalID);
			map.put("departmentID", departmentID);
			map.put("statType", statType);
			statItemList = statParameterMapper.findStatItemListByStateType(map);
		}
		return statItemList;
	}

	@Override
	public List<StatTotal> findStatTotalListByStateID(Long stateID) {
		String statType = getStateTypeByStateID(stateID);
		SysUserInfo sessionUser = baseService.getSessionUser();
		List<StatTotal> statTotalList = (List<StatTotal>) baseService.getSession().getAttribute("sessionStatTotal_WebUIS_" + statType + "_" + sessionUser.getLoginName());
		// Only a missing attribute triggers a reload; an empty cached list is returned as it is.
		if (statTotalList == null) {
			Long hospitalID = sessionUser.getHospitalID();
			Long departmentID = sessionUser.getDepartmentID();
			Map<String, Object> map = Maps.newHashMap();
			map.put("hospitalID", hospitalID);
			map.put("departmentID", departmentID);
			map.put("statType", statType);
			statTotalList = statParameterMapper.findStatTotalListByStateType(map);
		}
		return statTotalList;
	}

	@Override
	public void updateStatParameter(Long stateID, String statDimensionStr, String statItemStr, String statTotalStr) {
		// Scope comes from the session user's hospital and department, not from the caller.
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		String stateType = getStateTypeByStateID(stateID);
		Map<String, Object> map = Maps.newHashMap();
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		map.put("statType", stateType);
		// 更新统计指标拆分表数据
		String[] statDimensionArray = statDimensionStr.split(";");
		String[] statItemArray = statItemStr.split(";");
		String[] statTotalArray = statTotalStr.split(";");
		
		// Every row of this statType in the user's scope is rewritten, not only the listed ones:
		// needStat becomes 1 if the row's ID is in the list and 0 otherwise. For example, rows 3,
		// 7 and 9 with "3;7" leave 3 and 7 at 1 and set 9 to 0.
		List<StatDimension> statDimensionList = statParameterMapper.findStatDimensionListByStateType(map);
		List<StatDimension> statDimensionResultList = Lists.newArrayList();
		for (int i = 0; i < statDimensionList.size(); i++) {
			StatDimension statDimension = statDimensionList.get(i);
			// Matching compares the ID's string form with the split tokens. " 3" with a space, or
			// "03", would not match ID 3.
			if (Arrays.asList(statDimensionArray).contains(statDimension.getDimensionID() + "")) {
				statDimension.setNeedStat(new Integer(1));
			} else {
				statDimension.setNeedStat(new Integer(0));
			}
			// One update per row, issued inside the loop; the row is also kept for the session
			// copy.
			statParameterMapper.updateDimensionNeedStat(statDimension);
			statDimensionResultList.add(statDimension);
		}
		
		List<StatItem> statItemList = statParameterMapper.findStatItemListByStateType(map);
		List<StatItem> statItemResultList = Lists.newArrayList();
		// Items follow the same rule as dimensions: 1 if the ID is listed, 0 otherwise, saved row
		// by row.
		for (int i = 0; i < statItemList.size(); i++) {
			StatItem statItem = statItemList.get(i);
			if (Arrays.asList(statItemArray).contains(statItem.getItemID() + "")) {
				statItem.setNeedStat(new Integer(1));
			} else {
				statItem.setNeedStat(new Integer(0));
			}
			statParameterMapper.updateItemNeedStat(statItem);
			statItemResultList.add(statItem);
		}
		
		List<StatTotal> statTotalList = statParameterMapper.findStatTotalListByStateType(map);
		List<StatTotal> statTotalResultList = Lists.newArrayList();
		// Totals follow the same rule, saved row by row.
		for (int i = 0; i < statTotalList.size(); i++) {
			StatTotal statTotal = statTotalList.get(i);
			if (Arrays.asList(statTotalArray).contains(statTotal.getTotalID() + "")) {
				statTotal.setNeedStat(new Integer(1));
			} else {
				statTotal.setNeedStat(new Integer(0));
			}
			statParameterMapper.updateTotalNeedStat(statTotal);
			statTotalResultList.add(statTotal);
		}
		// Each session key is replaced with the full updated list, deselected rows included with
		// needStat 0. The keys match the ones the find...ByStateID readers use, so later reads in
		// this session see the new flags without a query.
		baseService.getSession().removeAttribute("sessionStatDimension_WebUIS_" + stateType + "_" + sessionUser.getLoginName());
		baseService.getSession().setAttribute("sessionStatDimension_WebUIS_" + stateType + "_" + sessionUser.getLoginName(), statDimensionResultList);
		baseService.getSession().removeAttribute("sessionStatItem_WebUIS_" + stateType + "_" + sessionUser.getLoginName());
		baseService.getSession().setAttribute("sessionStatItem_WebUIS_" + stateType + "_" + sessionUser.getLoginName(), statItemResultList);
		baseService.getSession().removeAttribute("sessionStatTotal_WebUIS_" + stateType + "_" + sessionUser.getLoginName());
		baseService.getSession().setAttribute("sessionStatTotal_WebUIS_" + stateType + "_" + sessionUser.getLoginName(), statTotalResultList);
	}

	/**
	 * 通过StateID获取StateType
	 */
	private String getStateTypeByStateID(Long stateID) {
		// IDs outside 1 to 20 return the empty string. stateID is unboxed for each comparison, so
		// a null stateID throws NullPointerException.
		String stateType = "";
		if (stateID == 1) {
			stateType = "DoctorWorkLoad";
		} else if (stateID == 2) {
			stateType = "DateWorkLoad";
		} else if (stateID == 3) {
			stateType = "RoomItemWorkLoad";
		} else if (stateID == 4) {
			stateType = "ConsultantWorkLoad";
		} else if (stateID == 5) {
			stateType = "ZeroCostWorkLoad";
		} else if (stateID == 6) {
			stateType = "OtherWorkLoad";
		} else if (stateID == 7) {
			stateType = "WorkSummary";
		} else if (stateID == 8) {
			stateType = "CostSummary";
		} else if (stateID == 9) {
			stateType = "OtherCostSummary";
		} else if (stateID == 10) {
			stateType = "WorkProgressTotal";
		} else if (stateID == 11) {
			stateType = "SeePeople";
		} else if (stateID == 12) {
			stateType = "PatientTag";
		} else if (stateID == 13) {
			stateType = "MasculineTotal";
		} else if (stateID == 14) {
			stateType = "PatientProfessional";
		} else if (stateID == 15) {
			stateType = "PathologicalDiagnosisCoincidenceRate";
		} else if (stateID == 16) {
			stateType = "EndoscopicDisinfectionTotal";
		} else if (stateID == 17) {
			stateType = "TrackCoincidenceRate";
		} else if (stateID == 18) {
			stateType = "ExaminePartTotal";
		} else if (stateID == 19) {
			stateType = "AuditCount";
		} else if (stateID == 20) {
			stateType = "ReqDoctorWorkLoad";
		}
		
		return stateType;
	}

	@Override
	public List<StatTotal> findWorkProgressExamineStatTotalList(Long stateID) {
		String statType = getStateTypeByStateID(stateID);
		SysUserInfo sessionUser = baseService.getSessionUser();
		// Reads the cached totals or falls back to the mapper, as findStatTotalListByStateID does,
		// before filtering.
		List<StatTotal> statTotalList = (List<StatTotal>) baseService.getSession().getAttribute("sessionStatTotal_WebUIS_" + statType + "_" + sessionUser.getLoginName());
		if (statTotalList == null) {
			Long hospitalID = sessionUser.getHospitalID();
			Long departmentID = sessionUser.getDepartmentID();
			Map<String, Object> map = Maps.newHashMap();
			map.put("hospitalID", hospitalID);
			map.put("departmentID", departmentID);
			map.put("statType", statType);
			statTotalList = statParameterMapper.findStatTotalListByStateType(map);
		}
		// Keeps only totals whose field, upper-cased, is one of STATE0, STATE10, STATE20, STATE30,
		// STATE40, STATE100 or STATE110, in their original order. A null totalField throws
		// NullPointerException.
		List<StatTotal> resultList = Lists.newArrayList();
		for (int i = 0; i < statTotalList.size(); i++) {
			StatTotal statTotal = statTotalList.get(i);
			if ("STATE0".equals(statTotal.getTotalField().toUpperCase())) {
				resultList.add(statTotal);
			} else if ("STATE10".equals(statTotal.getTotalField().toUpperCase())) {
				resultList.add(statTotal);
			} else if ("STATE20".equals(statTotal.getTotalField().toUpperCase())) {
				resultList.add(statTotal);
			} else if ("STATE30".equals(statTotal.getTotalField().toUpperCase())) {
				resultList.add(statTotal);
			} else if ("STATE40".equals(statTotal.getTotalField().toUpperCase())) {
				resultList.add(statTotal);
			} else if ("STATE100".equals(statTotal.getTotalField().toUpperCase())) {
				resultList.add(statTotal);
			} else if ("STATE110".equals(statTotal.getTotalField().toUpperCase())) {
				resultList.add(statTotal);
			}
		}
		return resultList;
	}

	@Override
	public List<StatTotal> findWorkProgressWriterStatTotalList(Long stateID) {
		String statType = getStateTypeByStateID(stateID);
		SysUserInfo sessionUser = baseService.getSessionUser();
		List<StatTotal> statTotalList = (List<StatTotal>) baseService.getSession().getAttribute("sessionStatTotal_WebUIS_" + statType + "_" + sessionUser.getLoginName());
		if (statTotalList == null) {
			Long hospitalID = sessionUser.getHospitalID();
			Long departmentID = sessionUser.getDepartmentID();
			Map<String, Object> map = Maps.newHashMap();
			map.put("hospitalID", hospitalID);
			map.put("departmentID", departmentID);
			map.put("statType", statType);
			statTotalList = statParameterMapper.findStatTotalListByStateType(map);
		}
		// Same lookup as the method above, but keeps fields STATE150, STATE160, STATE165,
		// STATE170, STATE175, STATE180 and STATE190, compared without regard to case.
		List<StatTotal> resultList = Lists.newArrayList();
		for (int i = 0; i < statTotalList.size(); i++) {
			StatTotal statTotal = statTotalList.get(i);
			if ("STATE150".equals(statTotal.getTotalField().toUpperCase())) {
				resultList.add(statTotal);
			} else if ("STATE160".equals(statTotal.getTotalField().toUpperCase())) {
				resultList.add(statTotal);
			} else if ("STATE165".equals(statTotal.getTotalField().toUpperCase())) {
				resultList.add(statTotal);
			} else if ("STATE170".equals(statTotal.getTotalField().toUpperCase())) {
				resultList.add(statTotal);
			} else if ("STATE175".equals(statTotal.getTotalField().toUpperCase())) {
				resultList.add(statTotal);
			} else if ("STATE180".equals(statTotal.getTotalField().toUpperCase())) {
				resultList.add(statTotal);
			} else if ("STATE190".equals(statTotal.getTotalField().toUpperCase())) {
				resultList.add(statTotal);
			}
		}
		return resultList;
	}

	@Override
	public String findExaminePartTotalStatDimensionByStateType(Long hospitalID, Long departmentID, Long stateID) {
		// "1" is the default and is returned when no dimension is selected or the selected one has
		// some other name.
		String result = "1";
		String statType = getStateTypeByStateID(stateID);
		SysUserInfo sessionUser = baseService.getSessionUser();
		// The hospitalID and departmentID parameters are used only on a cache miss; the session
		// key still uses the session user's login name.
		List<StatDimension> statDimensionList = (List<StatDimension>) baseService.getSession().getAttribute("sessionStatDimension_WebUIS_" + statType + "_" + sessionUser.getLoginName());
		if (statDimensionList == null) {
			Map<String, Object> map = Maps.newHashMap();
			map.put("hospitalID", hospitalID);
			map.put("departmentID", departmentID);
			map.put("statType", statType);
			statDimensionList = statParameterMapper.findStatDimensionListByStateType(map);
		}
		StatDimension statDimension = null;
		// The first dimension with needStat 1, in list order, decides the result. getNeedStat is
		// unboxed, so a null needStat throws NullPointerException.
		for (int i = 0; i < statDimensionList.size(); i++) {
			StatDimension statDimension2 = statDimensionList.get(i);
			if (statDimension2.getNeedStat() == 1) {
				statDimension = statDimension2;
				break;
			}
		}
		if (statDimension != null) {
			// "检查部位" gives "1" and "检查分类" gives "2"; any other name keeps the default "1".
			if ("检查部位".equals(statDimension.getDimensionName())) {
				result = "1";
			} else if ("检查分类".equals(statDimension.getDimensionName())) {
				result = "2";
			}
		}
		return result;
	}

	@Override
	public List<StatTotal> findWorkProgressStatTotalList(Long stateID) {
		// Unlike the other per-statistic readers, this one always queries the mapper and ignores
		// the session cache, returning every total of the type whatever its needStat.
		String statType = getStateTypeByStateID(stateID);
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		Map<String, Object> map = Maps.newHashMap();
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		map.put("statType", statType);
		List<StatTotal> statTotalList = statParameterMapper.findStatTotalListByStateType(map);
		return statTotalList;
	}

}
