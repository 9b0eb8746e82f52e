/*
 * Serves REST endpoints that manage statistic settings and their three groups of statistic fields,
 * where a statGroup string of "1", "2" or "3" selects dimension, item or total handling. The paged
 * lookups put the request values and a server-side page size into one map, pass it to
 * StatParameterService, then add the results to that same map and return it. Insert and update run
 * the service's code and name duplicate checks before writing, then build a change message with
 * makeLogUpdate and pass it to baseService.LogAddOrUpdate. The state toggles update through the
 * service first and then write a level-2 server log.
 */
package com.elrenia.controller.systemmanagement.othersetting;

import com.elrenia.bean.systemmanagement.othersetting.StatDimension;
import com.elrenia.bean.systemmanagement.othersetting.StatItem;
import com.elrenia.bean.systemmanagement.othersetting.StatParameter;
import com.elrenia.bean.systemmanagement.othersetting.StatTotal;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepartmentManager;
import com.elrenia.common.base.BaseService;
import com.elrenia.service.systemmanagement.othersetting.StatParameterService;
import com.elrenia.service.systemmanagement.systemsetting.SysDepartmentManagerService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.util.LogHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Maps;

import io.swagger.annotations.Api;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Rejected requests are signalled by throwing ControllerException with a user-facing message;
 * handlers with a void return send back no body.
 */
@RestController
@RequestMapping("/systemmanagement/othersetting/statParameter")
@Api(tags = "系统设置-其他设置-测值管理")
public class StatParameterController{
	
	/**
	 * Handles every read, write, state change and duplicate check for the three field groups and
	 * for the statistic records.
	 */
	@Autowired
	private StatParameterService statParameterService;
	
    /**
     * Used only by findTree.
     */
    @Autowired
    private SysDepartmentManagerService sysDepartmentManagerService;
	
    /**
     * Supplies the page size for all paged lookups and both kinds of log writes.
     */
    @Autowired
    private BaseService baseService;
    
    /**
     * 机构树
     * @return
     */
    @GetMapping("/findTree")
    public List<SysDepartmentManager> findTree() {
    	// Returns the service's tree as is; nothing is filtered or reshaped here.
    	return sysDepartmentManagerService.findPacsTree();
    }
	
	/**
	 * 查询所有统计设置记录
	 * @param hospitalID     医院ID
	 * @param departmentID   科室ID
	 * @param pageStart      起始页码
	 * @return
	 */
	@GetMapping("/findPage")
    public Map<String,Object> findPage(@RequestParam("hospitalID") Long hospitalID,@RequestParam("departmentID") Long departmentID,
    		@RequestParam("pageStart") Integer pageStart) {
        // The map holds the query parameters and is also the response, so the reply echoes
        // hospitalID, departmentID and pageSize back to the caller.
        Map<String,Object> map = Maps.newHashMap();
        // Page size comes from the service, never from the request, so clients cannot choose it.
        int pageSize = baseService.getPageSize();
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("pageStart", pageStart);
        map.put("pageSize", pageSize);
        PageInfo<StatParameter> pageInfo = statParameterService.findPage(map);
        // Replaces the requested pageStart with PageInfo's page number minus one; if PageInfo
        // reports page 3, the response carries 2.
        map.put("pageStart", pageInfo.getPageNum() - 1);
        map.put("statParameterList", pageInfo.getList());
        map.put("totalCount", pageInfo.getTotal());
        return map;
    }
	
	/**
	 * 单个统计设置记录启用与停用
	 * @param update  map
	 */
	@PutMapping("/updateStatState")
    public void updateStatState(@RequestBody Map<String,Object> update) {
		// The update runs before logging, so a failing update throws and no log entry is written.
		statParameterService.updateStatState(update);
		String stateMsg = "";
		// MapUtils.getInteger falls back to 1 when "state" is absent or not numeric, so such a
		// request is logged as enabled; any other integer is logged as disabled.
		if(MapUtils.getInteger(update, "state",1) == 1) {
			stateMsg = "启用";
		}else {
			stateMsg = "停用";
		}
		// stateID is read with a default of 1, so the logged record number is 1 whenever the key
		// is absent from the body.
		baseService.addServerLog(2, "设置统计编号为" + MapUtils.getInteger(update, "stateID",1) + "的记录的启用状态为:"+ stateMsg, null);
    }
	
	/**
	 * 分页查询统计维度字段
	 * @param statParameter
	 * @return
	 */
	@PostMapping("/findDimensionPage")
    public Map<String,Object> findDimensionPage(@RequestBody StatParameter statParameter) {
        // Same request-map-as-response pattern as findPage, with statType added so the service can
        // filter by statistic type.
        Map<String,Object> map = Maps.newHashMap();
        int pageSize = baseService.getPageSize();
        map.put("hospitalID", statParameter.getHospitalID());
        map.put("departmentID", statParameter.getDepartmentID());
        map.put("statType", statParameter.getStatType());
        map.put("pageStart", statParameter.getPageStart());
        map.put("pageSize", pageSize);
        PageInfo<StatDimension> pageInfo = statParameterService.findDimensionPage(map);
        map.put("pageStart", pageInfo.getPageNum() - 1);
        // The same total is returned under two keys: the generic totalCount and a
        // dimension-specific one.
        map.put("statDimensionTotalCount", pageInfo.getTotal());
        map.put("totalCount", pageInfo.getTotal());
        map.put("statDimensionList", pageInfo.getList());
        return map;
    }
	
	/**
	 * 分页查询统计项目字段
	 * @param statParameter
	 * @return
	 */
	@PostMapping("/findItemPage")
    public Map<String,Object> findItemPage(@RequestBody StatParameter statParameter) {
        Map<String,Object> map = Maps.newHashMap();
        int pageSize = baseService.getPageSize();
        map.put("hospitalID", statParameter.getHospitalID());
        map.put("departmentID", statParameter.getDepartmentID());
        map.put("statType", statParameter.getStatType());
        map.put("pageStart", statParameter.getPageStart());
        map.put("pageSize", pageSize);
        PageInfo<StatItem> pageInfo = statParameterService.findItemPage(map);
        map.put("pageStart", pageInfo.getPageNum() - 1);
        map.put("statItemList", pageInfo.getList());
        map.put("totalCount", pageInfo.getTotal());
        map.put("statItemTotalCount", pageInfo.getTotal());
        // Unlike the dimension lookup, the item and total lookups echo the whole request object
        // back under "statParameter".
        map.put("statParameter", statParameter);
        return map;
    }
	
	/**
	 * 分页查询统计合计字段
	 * @param statParameter
	 * @return
	 */
	@PostMapping("/findTotalPage")
    public Map<String,Object> findTotalPage(@RequestBody StatParameter statParameter) {
        Map<String,Object> map = Maps.newHashMap();
        int pageSize = baseService.getPageSize();
        map.put("hospitalID", statParameter.getHospitalID());
        map.put("departmentID", statParameter.getDepartmentID());
        map.put("statType", statParameter.getStatType());
        map.put("pageStart", statParameter.getPageStart());
        map.put("pageSize", pageSize);
        PageInfo<StatTotal> pageInfo = statParameterService.findTotalPage(map);
        map.put("pageStart", pageInfo.getPageNum() - 1);
        map.put("statTotalList", pageInfo.getList());
        map.put("totalCount", pageInfo.getTotal());
        map.put("statTotalTotalCount", pageInfo.getTotal());
        map.put("statParameter", statParameter);
        return map;
    }
	
	/**
	 * 根据统计分组为1、2、3增加对应的对象到对应的表
	 * @param statParameter
	 */
	@PostMapping("/insert")
    public void insert(@RequestBody StatParameter statParameter) {
        // statGroup picks the table; any other value skips every check and insert but still
        // reaches the logging step.
        String statGroup = statParameter.getStatGroup();
        // 1:维度字段
        if("1".equals(statGroup)){
        	 // Both lookups run before either result is checked, so when code and name both clash,
        	 // the code message is the one thrown.
        	 boolean resultDimensionCode = statParameterService.findStatDimensionCodeIsExisted(statParameter);
        	 boolean resultDimensionName = statParameterService.findStatDimensionNameIsExisted(statParameter);
        	 if(resultDimensionCode){
        		throw new ControllerException("维度字段已存在!");
        	 }
        	 if(resultDimensionName){
         		throw new ControllerException("维度名称已存在!");
        	 }
	         statParameterService.insertDimension(statParameter);
        }else if("2".equals(statGroup)){
        	 boolean resultItemCode = statParameterService.findStatItemCodeIsExisted(statParameter);
        	 boolean resultItemName = statParameterService.findStatItemNameIsExisted(statParameter);
        	 if(resultItemCode){
        		throw new ControllerException("项目字段已存在!");
        	 }
        	 if(resultItemName){
         		throw new ControllerException("项目名称已存在!");
        	 }
	         statParameterService.insertItem(statParameter);
        }else if("3".equals(statGroup)){
        	// Total group uses the same order: the field check wins over the name check.
        	boolean resultTotalCode = statParameterService.findStatTotalCodeIsExisted(statParameter);
        	boolean resultTotalName = statParameterService.findStatTotalNameIsExisted(statParameter);
       	 	if(resultTotalCode){
       		throw new ControllerException("合计字段已存在!");
       	 	}
       	 	if(resultTotalName){
        		throw new ControllerException("合计名称已存在!");
       	 	}
        	statParameterService.insertTotal(statParameter);
        }
        // Passing null as the old record makes makeLogUpdate use the "new record" title. For an
        // unknown statGroup the title is empty, every string ends with "", and so no log is
        // written.
        String logMsg = makeLogUpdate(null, statParameter, statGroup);
        if (logMsg != null) {
        	baseService.LogAddOrUpdate(null, statParameter, logMsg, null);
        }
	}
	
	/**
	 * 统计维度字段、统计项目字段和统计合计字段修改查询
	 * @param parameterID
	 * @param statGroup
	 * @return
	 */
	@GetMapping("/updateQuery")
	public StatParameter updateQuery(@RequestParam("parameterID") Long parameterID,@RequestParam("statGroup") String statGroup){
		// An unknown statGroup leaves this null and ends in the same error as a missing record.
		StatParameter statParameter = null;
		if("1".equals(statGroup)){//维度
			statParameter = statParameterService.findStatDimensionByID(parameterID);
		}else if("2".equals(statGroup)){//项目
			statParameter = statParameterService.findStatItemByID(parameterID);
		}else if("3".equals(statGroup)){//合计
			statParameter = statParameterService.findStatTotalByID(parameterID);
		}
		if(statParameter == null){
			throw new ControllerException("原记录不存在或数据异常，请联系管理员!");
		}
		return statParameter;
	}
	
	/**
	 * 维度修改、项目修改和合计修改
	 * @param statParameter
	 */
	@PutMapping("/update")
	public void update(@RequestBody StatParameter statParameter){
		String statGroup = statParameter.getStatGroup();
		// Stays false for an unknown statGroup, which sends the request to the "record does not
		// exist" exception at the end.
		boolean result = false;
		if("1".equals(statGroup)){
			result = statParameterService.findDimensionIsIdExisted(statParameter);
		}else if("2".equals(statGroup)){
			result = statParameterService.findItemIsIdExisted(statParameter);
		}else if("3".equals(statGroup)){
			result = statParameterService.findTotalIsIdExisted(statParameter);
		}
		if(result){
			StatParameter oldStatParameter = null;
			if("1".equals(statGroup)){
				// Loads the stored record by the dimensionID in the body. It relies on the
				// existence check above and on the stored name and field being non-null, because
				// both are dereferenced below.
				oldStatParameter = statParameterService.findStatDimensionByID(statParameter.getDimensionID());
				// Four cases, decided by comparing stored and new values. With neither changed, it
				// saves without a check. With only the name changed, it checks names. With only
				// the field changed, it checks codes. With both changed, it runs one combined
				// check. For example, stored name "A" field "a" against new name "B" field "a"
				// takes the second branch, so only the name check runs.
				if(oldStatParameter.getDimensionName().equals(statParameter.getDimensionName()) && oldStatParameter.getDimensionField().equals(statParameter.getDimensionField())){
					statParameterService.updateDimension(statParameter);
				}else if(!oldStatParameter.getDimensionName().equals(statParameter.getDimensionName()) && oldStatParameter.getDimensionField().equals(statParameter.getDimensionField())){
		        	 boolean resultDimensionName = statParameterService.findStatDimensionNameIsExisted(statParameter);
		        	 if(resultDimensionName){
		         		throw new ControllerException("维度名称已存在!");
		        	 }
					statParameterService.updateDimension(statParameter);
				}else if(oldStatParameter.getDimensionName().equals(statParameter.getDimensionName()) && !oldStatParameter.getDimensionField().equals(statParameter.getDimensionField())){
		        	 boolean resultDimensionCode = statParameterService.findStatDimensionCodeIsExisted(statParameter);
		        	 if(resultDimensionCode){
		        		throw new ControllerException("维度字段已存在!");
		        	 }
					statParameterService.updateDimension(statParameter);
				}else{
		        	 // When name and field both change, the service's combined existence check
		        	 // decides, and the generic "record already exists" message is used.
		        	 boolean resultDimension = statParameterService.findDimensionIsExisted(statParameter);
		        	 if(resultDimension){
		         		throw new ControllerException("已存在一条相应记录!");
		        	 }
					statParameterService.updateDimension(statParameter);
				}
			}else if("2".equals(statGroup)){
				// Item branch mirrors the dimension logic, keyed by itemID and comparing item name
				// and field.
				oldStatParameter = statParameterService.findStatItemByID(statParameter.getItemID());
				if(oldStatParameter.getItemName().equals(statParameter.getItemName()) && oldStatParameter.getItemField().equals(statParameter.getItemField())){
					statParameterService.updateItem(statParameter);
				}else if(!oldStatParameter.getItemName().equals(statParameter.getItemName()) && oldStatParameter.getItemField().equals(statParameter.getItemField())){
		        	 boolean resultItemName = statParameterService.findStatItemNameIsExisted(statParameter);
		        	 if(resultItemName){
		         		throw new ControllerException("项目名称已存在!");
		        	 }
					statParameterService.updateItem(statParameter);
				}else if(oldStatParameter.getItemName().equals(statParameter.getItemName()) && !oldStatParameter.getItemField().equals(statParameter.getItemField())){
		        	 boolean resultItemCode = statParameterService.findStatItemCodeIsExisted(statParameter);
		        	 if(resultItemCode){
		        		throw new ControllerException("项目字段已存在!");
		        	 }
					statParameterService.updateItem(statParameter);
				}else{
		        	 boolean resultItem = statParameterService.findItemIsExisted(statParameter);
		        	 if(resultItem){
		         		throw new ControllerException("已存在一条相应记录!");
		        	 }
					statParameterService.updateItem(statParameter);
				}
			}else if("3".equals(statGroup)){
				// Total branch mirrors the dimension logic, keyed by totalID and comparing total
				// name and field.
				oldStatParameter = statParameterService.findStatTotalByID(statParameter.getTotalID());
				if(oldStatParameter.getTotalName().equals(statParameter.getTotalName()) && oldStatParameter.getTotalField().equals(statParameter.getTotalField())){
					statParameterService.updateTotal(statParameter);
				}else if(!oldStatParameter.getTotalName().equals(statParameter.getTotalName()) && oldStatParameter.getTotalField().equals(statParameter.getTotalField())){
		        	 boolean resultTotalName = statParameterService.findStatTotalNameIsExisted(statParameter);
		        	 if(resultTotalName){
		         		throw new ControllerException("合计名称已存在!");
		        	 }
					statParameterService.updateTotal(statParameter);
				}else if(oldStatParameter.getTotalName().equals(statParameter.getTotalName()) && !oldStatParameter.getTotalField().equals(statParameter.getTotalField())){
		        	 boolean resultTotalCode = statParameterService.findStatTotalCodeIsExisted(statParameter);
		        	 if(resultTotalCode){
		        		throw new ControllerException("合计字段已存在!");
		        	 }
					statParameterService.updateTotal(statParameter);
				}else{
		        	 boolean resultTotal = statParameterService.findTotalIsExisted(statParameter);
		        	 if(resultTotal){
		         		throw new ControllerException("已存在一条相应记录!");
		        	 }
					statParameterService.updateTotal(statParameter);
				}
			}
			 // Passing both old and new records lets LogHelper describe what changed and makes
			 // makeLogUpdate build the "modify" title containing the stored record's ID.
			 String logMsg = makeLogUpdate(oldStatParameter, statParameter, statGroup);
			 if (logMsg != null) {
				baseService.LogAddOrUpdate(oldStatParameter, statParameter, logMsg, null);
			 }
		}else{
			throw new ControllerException("原记录不存在!");
		}
	}
	
	/**
	 * 单个统计字段（维度字段、项目字段、合计字段）记录启用与停用
	 * @param parameterID
	 * @param state
	 * @param statGroup
	 */
	@RequestMapping("/updateParameterState")
    public void updateParameterState(@RequestParam Long parameterID,@RequestParam Integer state,@RequestParam String statGroup) {
		// Only the state is shared; the ID key added next depends on the group, because each
		// group's service update reads its own key.
		Map<String, Object> update = Maps.newHashMap();
		update.put("state", state);
		// An unknown statGroup updates nothing and, through the matching chain below, writes no
		// log.
		if("1".equals(statGroup)){
	        update.put("dimensionID", parameterID);
	        statParameterService.updateDimensionState(update);
		}else if("2".equals(statGroup)){
	        update.put("itemID", parameterID);
	        statParameterService.updateItemState(update);
		}else if("3".equals(statGroup)){
	        update.put("totalID", parameterID);
	        statParameterService.updateTotalState(update);
		}
		String stateMsg = "";
		// state is unboxed here, so 1 logs as enabled and any other value as disabled.
		if(state == 1){
			stateMsg = "启用";
		}else{
			stateMsg = "停用";
		};
		if("1".equals(statGroup)){
			baseService.addServerLog(2, "设置统计维度编号为" + parameterID + "的记录的启用状态为:"+ stateMsg, null);
		}else if("2".equals(statGroup)){
			baseService.addServerLog(2, "设置统计项目编号为" + parameterID + "的记录的启用状态为:"+ stateMsg, null);
		}else if("3".equals(statGroup)){
			baseService.addServerLog(2, "设置统计合计项编号为" + parameterID + "的记录的启用状态为:"+ stateMsg, null);
		}
    }
	
	
	/**
	 * 根据记录状态标识查询对应的统计维度字段、统计项目字段和统计合计字段
	 * @param stateID    记录状态标识
	 * @return
	 */
	@GetMapping("/loadStatParameter")
    public Map<String,Object> loadStatParameter(@RequestParam("stateID") Long stateID){
		// Three independent service calls for the same stateID, each list returned under its own
		// key.
		Map<String,Object> map = Maps.newHashMap();
		List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(stateID);
		List<StatItem> statItemList = statParameterService.findStatItemListByStateID(stateID);
		List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(stateID);
		map.put("statDimensionList", statDimensionList);
		map.put("statItemList", statItemList);
		map.put("statTotalList", statTotalList);
		return map;
    }
	
	
	/**
	 * 加载工作进度所有的统计项目
	 * @return
	 */
	@GetMapping("/loadWorkProgressParameter")
    public Map<String,Object> loadWorkProgressParameter(){
		Map<String,Object> map = Maps.newHashMap();
		// All five lookups use the fixed stateID 10 rather than a request value.
		List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(10L);
		List<StatItem> statItemList = statParameterService.findStatItemListByStateID(10L);
		List<StatTotal> statTotalExamineList = statParameterService.findWorkProgressExamineStatTotalList(10L);
		List<StatTotal> statTotalWriterList = statParameterService.findWorkProgressWriterStatTotalList(10L);
		List<StatTotal> statTotalList = statParameterService.findWorkProgressStatTotalList(10L);
		// Defaults to "0" when there are no dimensions.
		String showStatTotal = "0";
		// Each pass overwrites showStatTotal, so only the last dimension in the list decides the
		// value. The match ignores case: a last field of "examineWorkProgress" yields "1",
		// "writerWorkProgress" yields "2", and anything else yields "0".
		for(int i=0;i < statDimensionList.size();i++){
			StatDimension statDimension = statDimensionList.get(i);
			if("ALLWORKPROGRESS".equals(statDimension.getDimensionField().toUpperCase())){
				showStatTotal = "0";
			}else if("EXAMINEWORKPROGRESS".equals(statDimension.getDimensionField().toUpperCase())){
				showStatTotal = "1";
			}else if("WRITERWORKPROGRESS".equals(statDimension.getDimensionField().toUpperCase())){
				showStatTotal = "2";
			}else{
				showStatTotal = "0";
			}
		}
		// All three total lists are returned whatever showStatTotal is; the flag only signals
		// which one applies.
		map.put("showStatTotal", showStatTotal);
		map.put("statDimensionList", statDimensionList);
		map.put("statItemList", statItemList);
		map.put("statTotalList", statTotalList);
		map.put("statTotalExamineList", statTotalExamineList);
		map.put("statTotalWriterList", statTotalWriterList);
		return map;
    }
	
	/**
	 * 根据记录状态标识修改对应的统计维度字段、统计项目字段和统计合计字段
	 * @param stateID    记录状态标识
	 * @param statDimension
	 * @param statItem
	 * @param statTotal
	 * 
	 */
	@GetMapping("/updateStatParameter")
    public void updateStatParameter(@RequestParam("stateID") Long stateID, @RequestParam("statDimension") String statDimension,
    		@RequestParam("statItem") String statItem, @RequestParam("statTotal") String statTotal){
		// The three strings are passed on unchanged; any parsing and saving happens in the
		// service.
		statParameterService.updateStatParameter(stateID, statDimension, statItem, statTotal);
	} 
    
	  /**
     * 生成日志
     * @param before
     * @param after
     * @param statGroup
     * @return
     */
    private String makeLogUpdate(StatParameter before, StatParameter after, String statGroup) {
        // Returns the log text, or null when nothing worth logging was produced; both callers skip
        // logging on null.
        StringBuilder builder = new StringBuilder();
        String title = "";
        // A null before with a non-null after means an insert, and both non-null means an update.
        // Any other pairing, or an unknown statGroup, leaves the title empty.
        if (before == null && after != null) {
        	if("1".equals(statGroup)){
        		title = "新增统计维度信息:";
        	}else if("2".equals(statGroup)){
        		title = "新增统计项目信息:";
        	}else if("3".equals(statGroup)){
        		title = "新增统计合计项信息:";
        	}
        } else if (before != null && after != null) {
        	if("1".equals(statGroup)){
        		// The update titles take the ID from the stored record, not from the incoming one.
        		title = "修改统计维度信息维度内码为" + before.getDimensionID() + "的:";
        	}else if("2".equals(statGroup)){
        		title = "修改统计项目信息项目内码为" + before.getItemID() + "的:";
        	}else if("3".equals(statGroup)){
        		title = "修改统计合计项信息合计项内码为" + before.getTotalID() + "的:";
        	}
        }
        builder.append(title);
        // Change details come from LogHelper comparing the two objects and are appended after the
        // title.
        builder.append(LogHelper.generateLogMsg(before, after));
        // If nothing was appended after the title, the text still ends with the title and null is
        // returned. With an empty title this test is always true, so an empty title always
        // suppresses the log.
        if (builder.toString().endsWith(title)) {
            return null;
        }
        return builder.toString();
    }
}
