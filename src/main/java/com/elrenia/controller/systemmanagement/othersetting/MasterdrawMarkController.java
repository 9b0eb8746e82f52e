/*
 * Serves the marks attached to one sample image, keyed by recordID and grouped by imageID. It
 * pages marks by image, inserts and updates them behind duplicate checks, and logs field changes
 * on update. The mark-setting pair of endpoints loads an image with its marks and tree, then saves
 * coordinates parsed from a packed "recordID-coordinates;" string. Unlike the image controller,
 * nothing here reads the session user or scopes by hospital.
 */
package com.elrenia.controller.systemmanagement.othersetting;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.systemmanagement.othersetting.MasterdrawManager;
import com.elrenia.bean.systemmanagement.othersetting.MasterdrawMark;
import com.elrenia.common.base.BaseService;
import com.elrenia.service.systemmanagement.othersetting.MasterdrawManagerService;
import com.elrenia.service.systemmanagement.othersetting.MasterdrawMarkService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.util.LogHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import io.swagger.annotations.Api;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 样图标记
 * 
 * 
 */
@RestController
@RequestMapping("/systemmanagement/othersetting/masterdrawMark")
@Api(tags = "系统设置-其他设置-样图管理")
public class MasterdrawMarkController {
	@Autowired
	private MasterdrawMarkService masterdrawMarkService;
	/**
	 * Used only to confirm the image exists and to return it with its marks.
	 */
	@Autowired
	private MasterdrawManagerService masterdrawManagerService;
	@Autowired
	private BaseService baseService;

	/**
	 * 获取分页数据
	 * 
	 * @param pageStart 起始页
	 * @param imageID 样图内码
	 * @return
	 */
	@GetMapping("/findPage")
	public Map<String,Object> findPage(@RequestParam Integer pageStart,@RequestParam Long imageID){
		Map<String,Object> map = Maps.newHashMap();
		// 每页数量
		int pageSize = baseService.getPageSize();
		map.put("imageID", imageID);
		map.put("pageStart", pageStart);
		map.put("pageSize", pageSize);
		PageInfo<MasterdrawMark> pageInfo = masterdrawMarkService.findPage(map);
		// Turns the returned page number into a zero-based pageStart; page 1 becomes 0.
		map.put("pageStart", pageInfo.getPageNum()-1);
		map.put("totalCount", pageInfo.getTotal());
		map.put("masterdrawMarkList", pageInfo.getList());
		return map;
	}
	
	
	/**
	 * 新增
	 * 
	 * @param masterdrawMark 增删改查实体
	 */
	@PostMapping("/insert")
	public void insert(@RequestBody MasterdrawMark  masterdrawMark){
		// The insert happens only when findIsExisted reports no matching record; otherwise it
		// throws.
		boolean result = masterdrawMarkService.findIsExisted(masterdrawMark);
		if (!result){
			masterdrawMarkService.insert(masterdrawMark);
		}else{
			throw new ControllerException("已存在一条相应记录!");
		}
	}

	
	/**
	 * 修改数据显示
	 * 
	 * @param recordID 样图标记内码
	 * @return
	 */
	@GetMapping("/updateQuery")
	public MasterdrawMark updateQuery(@RequestParam Long recordID){
		// Returns the entity itself; a null lookup becomes a ControllerException.
		MasterdrawMark masterdrawMark = masterdrawMarkService.findByRecordID(recordID);
		if (masterdrawMark!=null){
			return masterdrawMark;
		}else{
			throw new ControllerException("原记录不存在或数据异常，请联系管理员!");
		}
	}
	
	
	/**
	 * 标记设置:查询
	 * 
	 * @param imageID 样图内码
	 * @return
	 */
	@GetMapping("/updateMarkSettingQuery")
	public Map<String, Object> updateMarkSettingQuery(@RequestParam Long imageID) {
		Map<String ,Object> map = Maps.newHashMap();
		// The image is checked first, and then its marks, the image and the image's tree are
		// returned together.
		MasterdrawManager masterdrawManager = masterdrawManagerService.findByImageID(imageID);
		if (masterdrawManager != null) {
			List<MasterdrawMark> masterdrawMarkList=masterdrawMarkService.findByImageID(imageID);
			map.put("masterdrawMarkList", masterdrawMarkList);
			map.put("masterdrawManager", masterdrawManager);
			List<DJTree> djTreeList = masterdrawMarkService.findTree(imageID);
			map.put("djTreeList", djTreeList);
		}else{
			throw new ControllerException("原记录不存在或数据异常，请联系管理员!");
		}
	
		return map;
	}
	
	
	/**
	 * 判断list中是否包含recordID
	 * @param recordID
	 * @param list
	 * @return
	 */
	private boolean isContains(Long recordID, List<Long> list) {
		// Linear scan comparing unboxed values; it does not stop at the first match. With list [3,
		// 7], recordID 7 returns true.
		boolean contain = false;
		for(Long longValue:list){
			if(longValue.longValue()==recordID.longValue()){
				contain=true;
			}
		}
		return contain;
	}

	/**
	 * 标记设置:修改
	 * 
	 * @param recordIDAndCoordinate recordID，一个内网树内码由recordID和坐标组成，如"5034057-10221,"
	 * 例子为recordID=5034057对应坐标为10221
	 * 树节点坐标与节点挨着，节点坐标多个用","隔开，如："5034057-10221,10231,;"
	 */
	@GetMapping("/updateMarkSetting")
	public void updateMarkSetting(@RequestParam String recordIDAndCoordinate) {
		// Holds the recordIDs already saved, so a repeated recordID later in the input is ignored.
		List<Long> list = Lists.newArrayList();
		MasterdrawMark masterdrawMark = new MasterdrawMark();
		//recordID，树节点坐标对(一个树节点内码由recordID和坐标组成)
		String[] pairs= recordIDAndCoordinate.split(";");
		for(String pair:pairs){
			// Each pair splits into ID and coordinates. "5034057-10221,10231," gives recordID
			// 5034057 and coordinate "10221,10231,". "7-" splits to just ["7"] and is skipped
			// entirely.
			String[] parts=pair.split("-");
			if(parts.length>1){
				String idPart=parts[0];
				// A non-numeric ID throws NumberFormatException and stops processing of the later
				// pairs.
				Long recordID=Long.parseLong(idPart);
				String coordinate=parts[1];
				if(!isContains(recordID,list)){
					list.add(recordID);
					masterdrawMark.setRecordID(recordID);
					// A coordinate of just "," (as in "7-,") is saved as "", clearing that
					// record's coordinates.
					if (",".equals(coordinate)) {
						coordinate="";
					}
					// The single MasterdrawMark instance is reused; both fields are reset before
					// each service call.
					masterdrawMark.setCoordinate(coordinate);
					masterdrawMarkService.updateMarkSetting(masterdrawMark);
				}
			}
		}

	}
	
	
	/**
	 *  修改
	 * 
	 * @param masterdrawMark 增删改查实体
	 */
	@PutMapping("/update")
	public void update(@RequestBody MasterdrawMark masterdrawMark){
		boolean result = masterdrawMarkService.findIsIdExisted(masterdrawMark);
		if (result){
			MasterdrawMark oldMasterdrawMark=masterdrawMarkService.findByRecordID(masterdrawMark.getRecordID());
			// The duplicate check runs only when organNumber differs and imageID or organName also
			// differs. Changing only organName updates without the check.
			if (!(masterdrawMark.getImageID().longValue()==oldMasterdrawMark.getImageID().longValue()&masterdrawMark.getOrganName().equals(oldMasterdrawMark.getOrganName()))
					&&!masterdrawMark.getOrganNumber().equals(oldMasterdrawMark.getOrganNumber())){
				if (masterdrawMarkService.findIsExisted(masterdrawMark)){
					throw new ControllerException("已存在一条相应记录!");
				}
				masterdrawMarkService.update(masterdrawMark);
			}else{
				masterdrawMarkService.update(masterdrawMark);
			}
			// A log entry is written only when makeLogUpdate finds changed fields.
			String logMsg = makeLogUpdate(oldMasterdrawMark, masterdrawMark);
			if (logMsg != null) {
				// 生成日志表内容
				baseService.LogAddOrUpdate(oldMasterdrawMark, masterdrawMark,logMsg,null);
			}
		}else {
			throw new ControllerException("原记录不存在!");
		}
	}
	
	
	/**
	 * 修改状态
	 * @param masterdrawMark 增删改查实体
	 */
	@PutMapping("/updateState")
	public void updateState(@RequestBody MasterdrawMark  masterdrawMark){
		// No existence check is made; the state logged is the one sent in the body, where 1 reads
		// as enabled and anything else as disabled.
		masterdrawMarkService.updateState(masterdrawMark);
		String stateMsg = "";
		if (masterdrawMark.getState()==1){
			stateMsg="启用";
		}else{
			stateMsg="停用";
		}
		baseService.addServerLog(2, "设置样图标记内码为"+masterdrawMark.getRecordID()+"的记录的启用状态为:"+stateMsg, null);
	}
	
	/**
	 * 删除
	 * 
	 * @param recordID 样图标记内码
	 */
	@DeleteMapping("/delete")
	public void delete(@RequestParam Long recordID){
		// Deletes by recordID and then records the deletion in the server log.
		masterdrawMarkService.delete(recordID);
		baseService.addServerLog(3, "删除样图标记内码为"+recordID+"的记录", null);
	}
	
//***************************************************************************************
	
	/**
	 * 更新日志
	 * @param oldMasterdrawMark 旧的实体
	 * @param masterdrawMark 新的实体
	 * @return
	 */
	private String makeLogUpdate(MasterdrawMark oldMasterdrawMark, MasterdrawMark masterdrawMark) {
		// Same scheme as the image controller: the title depends on which arguments are null, and
		// null is returned when LogHelper adds nothing after the title.
		StringBuilder builder = new StringBuilder();
		String title = "";
		if (oldMasterdrawMark == null && masterdrawMark != null) {
			title = "新增样图标记管理:";
		} else if (oldMasterdrawMark != null && masterdrawMark != null) {
			title = "修改样图标记管理记录编号" + oldMasterdrawMark.getRecordID() + "的记录";
		}
		builder.append(title);
		builder.append(LogHelper.generateLogMsg(oldMasterdrawMark, masterdrawMark));
		if (builder.toString().endsWith(title)) {
			return null;
		}
		return builder.toString();
	}
	
	

}
