/*
 * Serves the cleaning and sterilizing settings screens over REST: a paged list scoped to the
 * session user's hospital and department, drop-down data, and create, read, update, enable and
 * delete calls that go to CleanSterilizeService. It also looks up a live cleaning and sterilizing
 * value for one endoscope through MirthUitl. The lookup URL comes from a department parameter,
 * chosen by whether the examine item name contains "肠". Updates check that the record exists and
 * that it would not duplicate another one. Changes are then logged through BaseService, using text
 * built by the private makeLog helpers.
 */
package com.elrenia.controller.systemmanagement.othersetting;

import com.elrenia.bean.systemmanagement.othersetting.CleanSterilize;
import com.elrenia.bean.systemmanagement.othersetting.CleanSterilizeVal;
import com.elrenia.bean.systemmanagement.othersetting.CleanSterilizeValue;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.service.systemmanagement.othersetting.CleanSterilizeService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.util.LogHelper;
import com.elrenia.util.MirthUitl;
import com.github.pagehelper.PageInfo;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.github.xiaoymin.knife4j.annotations.DynamicParameter;
import com.github.xiaoymin.knife4j.annotations.DynamicParameters;
import com.github.xiaoymin.knife4j.annotations.DynamicResponseParameters;
import com.google.common.collect.Maps;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 清洗消毒
 */
@RestController
@RequestMapping("/systemmanagement/othersetting/cleanSterilize")
@Api(tags = "系统设置-其他设置-清洗消毒")
public class CleanSterilizeController {

	/**
	 * Only getCleanSterilizeVal uses this logger, to record a failed remote lookup together with
	 * its exception.
	 */
	private final static Logger log = LoggerFactory.getLogger(CleanSterilizeController.class);
	@Autowired
	private CleanSterilizeService cleanSterilizeService;
	@Autowired
	private BaseService baseService;

	/**
	 * Created by a field initializer rather than injected, so one instance serves every request
	 * handled by this controller bean.
	 */
	MirthUitl mirthUitl=new MirthUitl();
	/**
	 * 查询清洗消毒列表
	 * @param pageStart
	 * @param examineType
	 * @return
	 */
	@GetMapping(value = "findPage")
	@ApiOperation(value = "查询清洗消毒列表")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "pageStart", value = "页码", required = true, dataType = "int", paramType="query"),
			@ApiImplicitParam(name = "examineType", value = "检查类型 如 US", required = true, dataType = "String", paramType="query")
	})
	@ApiOperationSupport(params = @DynamicParameters(name = "name", properties = {
			@DynamicParameter(value = "a", name = "s")
	}), responses = @DynamicResponseParameters(properties = {
			@DynamicParameter(value = "当前页码", name = "pageStart", dataTypeClass = Integer.class, example = "0"),
			@DynamicParameter(value = "总数", name = "totalCount", dataTypeClass = Integer.class, example = "10"),
			@DynamicParameter(value = "订单", name = "cleanSterilizeList", dataTypeClass = CleanSterilize.class)
	}))
	public Map<String, Object> findPage(@RequestParam Integer pageStart,@RequestParam String examineType) {
		// The same map carries the query parameters to the service and then becomes the response
		// body, so the request keys also appear in the output.
		Map<String, Object> map = Maps.newHashMap();
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		// Page size is fixed by BaseService, not by the caller; only the page number comes from
		// the request.
		int pageSize = baseService.getPageSize();
		map.put("pageStart", pageStart);
		map.put("pageSize", pageSize);
		map.put("examineType",examineType);
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		PageInfo<CleanSterilize> pageInfo = cleanSterilizeService.findPage(map);
		// Overwrites the request's pageStart with PageHelper's 1-based page number minus one: a
		// result on page 3 is returned as pageStart 2.
		map.put("pageStart", pageInfo.getPageNum() - 1);
		map.put("totalCount", pageInfo.getTotal());
		map.put("cleanSterilizeList", pageInfo.getList());
		return map;
	}

	@PostMapping("/getCleanSterilizeVal")
	public CleanSterilizeVal getCleanSterilizeVal(@RequestBody Map<String, Object> map) {
		// Missing keys become "" so the blank checks below reject them with a field-specific
		// message; toString accepts numeric or string JSON values alike.
		String hospitalID=map.get("hospitalID")==null?"":map.get("hospitalID").toString();
		String departmentID=map.get("departmentID")==null?"":map.get("departmentID").toString();
		String endoscopeNum=map.get("endoscopeNum")==null?"":map.get("endoscopeNum").toString();
		String examineType=map.get("examineType")==null?"":map.get("examineType").toString();
		String examineTypeName=map.get("examineTypeName")==null?"":map.get("examineTypeName").toString();
		String examineItem=map.get("examineItem")==null?"":map.get("examineItem").toString();
		String examineItemName=map.get("examineItemName")==null?"":map.get("examineItemName").toString();

		// Spring's Assert.isTrue throws IllegalArgumentException with the given message, so the
		// request stops at the first missing field.
		Assert.isTrue(StringUtils.isNotBlank(hospitalID), "院区内码不允许为空");
		Assert.isTrue(StringUtils.isNotBlank(departmentID), "科室内码不允许为空");
		Assert.isTrue(StringUtils.isNotBlank(endoscopeNum), "内镜编号不允许为空");
		Assert.isTrue(StringUtils.isNotBlank(examineType), "检查类型不允许为空");
		Assert.isTrue(StringUtils.isNotBlank(examineTypeName), "检查类型名称不允许为空");
		Assert.isTrue(StringUtils.isNotBlank(examineItem), "检查项目不允许为空");
		Assert.isTrue(StringUtils.isNotBlank(examineItemName), "检查项目名称不允许为空");
		SysDepPara sysDepPara=null;

		// Chooses which department parameter supplies the lookup URL. For example, an item name
		// containing "肠" reads CJCleanSterilizeUrl, and any other name reads WJCleanSterilizeUrl.
		if(examineItemName.indexOf("肠")>-1){
			 // new Long(String) throws NumberFormatException for a non-numeric ID here; that
			 // happens outside the try below, so the fallback does not apply to it.
			 sysDepPara=baseService.findSysDepPara(new Long(hospitalID),new Long(departmentID),"CJCleanSterilizeUrl");
		}else{
			 sysDepPara=baseService.findSysDepPara(new Long(hospitalID),new Long(departmentID),"WJCleanSterilizeUrl");
		}

		CleanSterilizeVal val=null;
		// Any exception from the remote lookup is logged at info level and does not reach the
		// caller.
		try {
			val=mirthUitl.getCleanSterilizeVal(sysDepPara,endoscopeNum);
			return val;
		}catch (Exception e){
			log.info("请求失败",e);
			// The fallback object has only endoscopeNum set, so the caller can still tell which
			// endoscope the empty result belongs to.
			CleanSterilizeVal cleanSterilizeVal=new CleanSterilizeVal();
			cleanSterilizeVal.setEndoscopeNum(endoscopeNum);
			return cleanSterilizeVal;
		}
	}


	/**
	 * 初始化清洗消毒下拉框
	 * @return
	 */
	@ApiOperation(value = "初始化清洗消毒下拉框")
	@GetMapping(value = "/insertReady")
	public Map<String,Object> insertReady(){
		Map<String,Object> map = Maps.newHashMap();
		// Both lists are read from the data dictionary by code and returned under fixed keys for
		// the form's drop-downs.
		List<SysDataDic> dataTypeList = baseService.findByDataDicCode("DataType");
		List<SysDataDic> timeFormatList = baseService.findByDataDicCode("TimeFormat");
		map.put("dataTypeList", dataTypeList);
		map.put("timeFormatList", timeFormatList);
		return map;
	}
	/**
	 * 查询修改清洗消毒
	 * @param sterilizeID
	 * @return
	 */
	@ApiOperation(value = "查询修改清洗消毒")
	@GetMapping(value = "/updateQuery")
	public CleanSterilize updateQuery(@RequestParam Long sterilizeID) {
		// A missing header record is reported as a ControllerException before its value rows are
		// read; otherwise the value rows are attached to the returned object.
		CleanSterilize cleanSterilize=cleanSterilizeService.findBySterilizeID(sterilizeID);
		if (cleanSterilize == null) {
			throw new ControllerException("原记录不存在或数据异常，请联系管理员!");
		}
		List<CleanSterilizeValue> cleanSterilizeValueList=cleanSterilizeService.findValueBySterilizeID(sterilizeID);
		cleanSterilize.setCleanSterilizeValueList(cleanSterilizeValueList);
		return cleanSterilize;
	}

	/**
	 * 新增清洗消毒
	 * @param cleanSterilize
	 */
	@ApiOperation(value = "新增清洗消毒")
	@PostMapping(value = "/insert")
	public void insert(@RequestBody CleanSterilize cleanSterilize) {
		cleanSterilizeService.insert(cleanSterilize);
	}
	/**
	 * 修改清洗消毒
	 * @param cleanSterilize
	 */
	@ApiOperation(value = "修改清洗消毒")
	@PostMapping(value = "/update")
	public void update(@RequestBody CleanSterilize cleanSterilize) {
		// The record must exist. If its key fields (department, hospital, examine type, field
		// name) are unchanged, it is updated directly; otherwise the new key is first checked for
		// a duplicate.
		boolean result=cleanSterilizeService.findIsIdExisted(cleanSterilize);
		if(result){
			CleanSterilize oldCleanSterilize=cleanSterilizeService.findBySterilizeID(cleanSterilize.getSterilizeID());
			// Compares with longValue() because == on two Long objects would compare references,
			// not numbers.
			if(oldCleanSterilize.getDepartmentID().longValue()==cleanSterilize.getDepartmentID().longValue()
				&& oldCleanSterilize.getHospitalID().longValue()==cleanSterilize.getHospitalID().longValue()
				&& oldCleanSterilize.getExamineType().equals(cleanSterilize.getExamineType()) 
				&& oldCleanSterilize.getFieldName().equals(cleanSterilize.getFieldName())) {
				cleanSterilizeService.update(cleanSterilize);
			}else {
				boolean result2=cleanSterilizeService.findIsExisted(cleanSterilize);
				if(result2) {
					throw new ControllerException("已存在一条相应记录!");
				}else {
					cleanSterilizeService.update(cleanSterilize);
				}
			}
			// oldCleanSterilize was read before the update, so the log shows the difference
			// between the stored and submitted record; nothing is logged when no field changed.
			String logMsg=makeLogUpdate(oldCleanSterilize,cleanSterilize);
			if(logMsg != null){
				baseService.LogAddOrUpdate(oldCleanSterilize,cleanSterilize,logMsg,null);
			}
		}else{
			throw new ControllerException("原记录不存在!");
		}
	}
	@Deprecated
	@PostMapping(value = "/updateValue")
	public void updateValue(@RequestBody CleanSterilizeValue cleanSterilizeValue) {
		// Same flow as update, for a single value row whose key is sterilizeID plus
		// sterilizeValue.
		boolean result=cleanSterilizeService.findIsValueIdExisted(cleanSterilizeValue);
		if(!result){
    		throw new ControllerException("原记录不存在!");
       }
		CleanSterilizeValue oldCleanSterilizeValue=cleanSterilizeService.findBySterilizeValueID(cleanSterilizeValue.getSterilizeValueID());
		if(oldCleanSterilizeValue.getSterilizeID().longValue()==cleanSterilizeValue.getSterilizeID().longValue() 
			&& oldCleanSterilizeValue.getSterilizeValue().equals(cleanSterilizeValue.getSterilizeValue()) ) {
			cleanSterilizeService.updateValue(cleanSterilizeValue);
		}else {
			boolean result2=cleanSterilizeService.findIsValueExisted(cleanSterilizeValue);
			if(result2) {
				throw new ControllerException("已存在一条相应记录!");
			}else {
				cleanSterilizeService.updateValue(cleanSterilizeValue);
			}
		}
		// Built from the row read before updateValue, so the message describes the change actually
		// made.
		String logMsg = makeLogUpdateValue(oldCleanSterilizeValue, cleanSterilizeValue);
		if(logMsg != null){
			baseService.LogAddOrUpdate(oldCleanSterilizeValue,cleanSterilizeValue,logMsg,null);
		}
	}
	/**
	 * 修改清洗消毒启用状态
	 *
	 */
	@ApiOperation(value = "修改清洗消毒启用状态")
	@GetMapping(value = "/updateState")
	public void updateState(@RequestParam Long sterilizeID,@RequestParam Integer state) {
		// Only the ID and the new state are set on the object passed to updateState.
		CleanSterilize Sterilize=new CleanSterilize();
		Sterilize.setState(state);
		Sterilize.setSterilizeID(sterilizeID);
		cleanSterilizeService.updateState(Sterilize);
		String stateMsg="";
		// Only 1 is logged as 启用; any other value, such as 0 or 2, is logged as 停用.
		if(state == 1){
			stateMsg = "启用";
		}else {
			stateMsg = "停用";
		}
		// The server log type is 2 for state changes here and 3 for both delete endpoints.
		baseService.addServerLog(2,"设置清洗消毒内码为"+sterilizeID+"的记录的启用状态为:"+stateMsg,null);
	}
	@ApiOperation(value = "删除清洗消毒")
	@GetMapping(value = "/delete")
    public void delete(@RequestParam Long sterilizeID) {
    		// The delete is logged after the service call returns, so a delete that throws leaves
    		// no log entry.
    		cleanSterilizeService.delete(sterilizeID);
    		baseService.addServerLog(3,"删除清洗消毒内码为"+sterilizeID+"的记录",null);
    }
	@Deprecated
	@GetMapping(value = "/deleteValue")
    public void deleteValue(@RequestParam Long sterilizeValueID) {
       cleanSterilizeService.deleteValue(sterilizeValueID);
       baseService.addServerLog(3,"删除清洗消毒值内码为"+sterilizeValueID+"的记录",null);
    }
	/**
	 * Returns null when there is nothing to log. The title is picked from which arguments are
	 * null, and LogHelper's text is appended to it. If the appended text is empty, the result
	 * still ends with the title, so null is returned. When both arguments are null the title is
	 * "", every string ends with it, and the result is also null.
	 */
	private String makeLogUpdateValue(CleanSterilizeValue oldCleanSterilizeValue,CleanSterilizeValue cleanSterilizeValue){
        StringBuilder builder = new StringBuilder();
        String title = "";
        if(oldCleanSterilizeValue == null && cleanSterilizeValue != null){
            title = "新增清洗消毒:";
        }else if(oldCleanSterilizeValue != null && cleanSterilizeValue != null){
            title = "修改清洗消毒内码内码"+oldCleanSterilizeValue.getSterilizeID()+"的记录";
        }
        builder.append(title);
        builder.append(LogHelper.generateLogMsg(oldCleanSterilizeValue,cleanSterilizeValue));
        //标题后没有内容，则没有对其他字段修改
        if(builder.toString().endsWith(title) ){
            return null;
        }
        return builder.toString();
    }
	/**
	 * Same scheme as makeLogUpdateValue for a header record; update() skips LogAddOrUpdate when
	 * this returns null.
	 */
	private String makeLogUpdate(CleanSterilize oldCleanSterilize,CleanSterilize cleanSterilize){
        StringBuilder builder = new StringBuilder();
        String title = "";
        if(oldCleanSterilize == null && cleanSterilize != null){
            title = "新增清洗消毒内码:";
        }else if(oldCleanSterilize != null && cleanSterilize != null){
            title = "修改清洗消毒内码内码"+oldCleanSterilize.getSterilizeID()+"的记录";
        }
        builder.append(title);
        builder.append(LogHelper.generateLogMsg(oldCleanSterilize,cleanSterilize));
        //标题后没有内容，则没有对其他字段修改
        if(builder.toString().endsWith(title) ){
            return null;
        }
        return builder.toString();
    }
}
