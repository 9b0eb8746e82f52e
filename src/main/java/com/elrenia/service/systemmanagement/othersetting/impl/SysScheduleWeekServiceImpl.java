/*
 * Manages weekly schedules and their time-slot detail rows through the mapper, and fills display
 * names from dictionaries read through BaseService. Insert and update split each schedule's
 * start–end window into slots of timeSpace minutes with getPeriodTime, then write one detail row
 * per slot whose quantity is scaled to the slot's length. checkConflictScheduleWeek tests a
 * candidate window against stored schedules on the same weekday, before anything is saved.
 * Deleting or changing the state of a schedule touches its detail rows first and the schedule row
 * second.
 */
package com.elrenia.service.systemmanagement.othersetting.impl;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.registrationcheck.SysScheduleWeek;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.systemmanagement.othersetting.SysScheduleWeekMapper;
import com.elrenia.service.systemmanagement.othersetting.SysScheduleWeekService;
import com.elrenia.util.DateUtil;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class SysScheduleWeekServiceImpl implements SysScheduleWeekService {
	
	@Resource
	private SysScheduleWeekMapper sysScheduleWeekMapper;
	
	@Resource
	private BaseService baseService;
	/**
	 * 树形列表
	 */
	@Override
	public List<DJTree> findTree(Long hospitalID,Long departmentID,String depTypeCode){
		// One tree node per dictionary entry; every node gets tree ID 0 and parent ID -1, so the
		// nodes differ only in name and examine type.
		List<SysDepDataDic> sysDepDataDicList=baseService.findSysDepDataDicList(hospitalID, departmentID, depTypeCode);
		List<DJTree> listTree=Lists.newArrayList();
		for(int i=0;i<sysDepDataDicList.size();i++){
			SysDepDataDic sysDepDataDic=sysDepDataDicList.get(i);
	
			DJTree djTree=new DJTree();
			djTree.setTreeID(new Long(0));
			djTree.setTreeName(sysDepDataDic.getDepDataDicValueName());
			djTree.setTreeParentID(new Long(-1));
			djTree.setTreeParentName(sysDepDataDic.getDepDataDicValueName());
			djTree.setHospitalID(hospitalID);
			djTree.setDepartmentID(departmentID);
			djTree.setExamineType(sysDepDataDic.getDepDataDicValueCode());
			listTree.add(djTree);
		}
		return listTree;
	}

	/**
	 * 周排班列表
	 */
	@Override
	public PageInfo<SysScheduleWeek> findWeekPage(Map<String, Object> map){
		int pageStart = Integer.parseInt(map.get("pageStart").toString());
		// The request's pageStart is zero-based and PageHelper pages start at 1, hence the +1:
		// pageStart 0 with pageSize 20 returns rows 1–20. A missing or non-numeric pageStart or
		// pageSize throws before any query runs.
		PageInfo<SysScheduleWeek> pageInfo =PageHelper.startPage(pageStart+1, Integer.parseInt(map.get("pageSize").toString())).doSelectPageInfo(() -> sysScheduleWeekMapper.findWeekPage(map));

		List<SysScheduleWeek> sysScheduleWeekList=pageInfo.getList();	
		for(int i=0;i<sysScheduleWeekList.size();i++){
			SysScheduleWeek sysScheduleWeek=sysScheduleWeekList.get(i);
			sysScheduleWeek.setRuleIDName(baseService.getSessionSysDataDicContent("RuleID",sysScheduleWeek.getRuleID()+""));
			// This overwrites scheduleWeek itself with its dictionary text, so rows in the
			// returned page no longer carry the raw weekday code.
			sysScheduleWeek.setScheduleWeek(baseService.getSessionSysDataDicContent("WeekRange",sysScheduleWeek.getScheduleWeek()+""));
			sysScheduleWeek.setStateName(baseService.getSessionSysDataDicContent("State", sysScheduleWeek.getState()+""));		
		}
		return pageInfo;
	}
	
	/**
	 * 周排班数量
	 */
	@Override
	public Long findWeekPageCount(Map<String, Object> map){
		return sysScheduleWeekMapper.findWeekPageCount(map);
	}

	/**
	 * 周排班是否存在
	 */
	@Override
	public boolean findWeekNameIsExisted(SysScheduleWeek sysScheduleWeek){
		boolean result=true;
		Long count=sysScheduleWeekMapper.findWeekNameIsExisted(sysScheduleWeek);
		// Comparing the Long with 0 unboxes it, so a null count throws a NullPointerException; any
		// positive count means the name exists.
		if(count==0){
			result=false;
		}		
		return result;
	}
	
	/**
	 * 按排班ID获取周排班
	 */
	@Override
	public SysScheduleWeek findWeekByScheduleID(Long scheduleID){
		SysScheduleWeek sysScheduleWeek =sysScheduleWeekMapper.findWeekByScheduleID(scheduleID);
		// A missing schedule comes back as null without a dictionary lookup.
		if(sysScheduleWeek!=null){
			sysScheduleWeek.setRuleIDName(baseService.getSessionSysDataDicContent("RuleID",sysScheduleWeek.getRuleID()+""));
		}
		return sysScheduleWeek;
	}
	
	/**
	 * 周排班ID是否存在
	 */
	@Override
	public boolean findWeekIsIdExisted(SysScheduleWeek sysScheduleWeek){
		boolean result=true;
		Long count=sysScheduleWeekMapper.findWeekIsIdExisted(sysScheduleWeek);
		if(count==0){
			result=false;
		}		
		return result;
	}
	
	/**
	 * 按排班ID删除周排班
	 */
	@Override
	public void deleteWeekByScheduleID(Long scheduleID){
		//删除周排班详情
		sysScheduleWeekMapper.deleteWeekDetailByScheduleID(scheduleID);
		//删除周排班
		sysScheduleWeekMapper.deleteWeekByScheduleID(scheduleID);
	}
	/**
	 * 排班时间是否冲突
	 */
	@Override
	public boolean checkConflictScheduleWeek(SysScheduleWeek sysScheduleWeek){
		Date startTime=DateUtil.stringToDate(sysScheduleWeek.getStartTime(), "HH:mm");
		Date endTime=DateUtil.stringToDate(sysScheduleWeek.getEndTime(), "HH:mm");
		
		List<SysScheduleWeek> sysScheduleWeekList=sysScheduleWeekMapper.findScheduleWeekList(sysScheduleWeek);
		
		// scheduleWeek is a comma-separated list of weekday codes, trimmed one by one: "1, 3" is
		// checked as "1" and then "3".
		String [] weekArray=sysScheduleWeek.getScheduleWeek().split(",");
		for(int i=0;i<weekArray.length;i++){
			String week=weekArray[i].trim();
			for(int j=0;j<sysScheduleWeekList.size();j++){
				SysScheduleWeek oldSysScheduleWeek=sysScheduleWeekList.get(j);
				// Only stored rows on the same weekday count. A candidate with no ID or ID 0 is
				// new and is checked against all of them; otherwise its own stored row is skipped,
				// so an update does not clash with itself.
				if(week.equals(oldSysScheduleWeek.getScheduleWeek())&&(
						sysScheduleWeek.getScheduleID()==null||sysScheduleWeek.getScheduleID()==0||sysScheduleWeek.getScheduleID().longValue()!=oldSysScheduleWeek.getScheduleID().longValue())){
					Date startTimeOld=DateUtil.stringToDate(oldSysScheduleWeek.getStartTime(), "HH:mm");
					Date endTimeOld=DateUtil.stringToDate(oldSysScheduleWeek.getEndTime(), "HH:mm");
					// Endpoints are inclusive, so touching windows conflict. A candidate
					// 08:00–09:00 against a stored 09:00–10:00 matches the first test, because it
					// starts before 09:00 and its end equals the stored start, and the method
					// returns true at once.
					if((startTime.compareTo(startTimeOld)<=0&&endTime.compareTo(startTimeOld)>=0)||
							(startTime.compareTo(startTimeOld)>=0&&endTime.compareTo(endTimeOld)<=0)||
							(startTime.compareTo(endTimeOld)<=0&&endTime.compareTo(endTimeOld)>=0)){
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * 添加周排班
	 */
	@Override
	public void insertWeek(SysScheduleWeek sysScheduleWeek){
		// The slot list is computed once and reused for every weekday in the list.
		List<String> timeList=getPeriodTime(sysScheduleWeek.getStartTime(),sysScheduleWeek.getEndTime(),sysScheduleWeek.getTimeSpace());
		String [] weekArray=sysScheduleWeek.getScheduleWeek().split(",");
		for(int i=0;i<weekArray.length;i++){
			String week=weekArray[i].trim();
			// Each weekday gets its own schedule row and a fresh sequence ID. The caller's object
			// is mutated on each pass, so after the call it holds the last weekday's ID and code.
			Long scheduleID=sysScheduleWeekMapper.findWeekSeq();
		
			sysScheduleWeek.setScheduleID(scheduleID);
			sysScheduleWeek.setScheduleWeek(week);
			sysScheduleWeek.setState(1);
			// 添加周排班
			sysScheduleWeekMapper.insertWeek(sysScheduleWeek);	
			// 添加周排班详情
			for(int j=0;j<timeList.size();j++){
				// Each slot string has the form "HH:mm~HH:mm" and is split into its start and end.
				String []time=timeList.get(j).split("~");
				
				SysScheduleWeek weekDetail=new SysScheduleWeek();
				Long detailID=sysScheduleWeekMapper.findWeekDetailSeq();
				weekDetail.setDetailID(detailID);
				weekDetail.setScheduleID(scheduleID);
				weekDetail.setStartTime(time[0]);
				weekDetail.setEndTime(time[1]);
				
				Date d1 = DateUtil.stringToDate(time[0], "HH:mm");
				Date d2 = DateUtil.stringToDate(time[1], "HH:mm");
				long num =DateUtil.getMinuteNum(d1,d2);
				// A slot as long as timeSpace keeps the full quantity. A shorter final slot gets a
				// proportional share truncated by integer division: with timeSpace 30, quantity 10
				// and a 20-minute last slot, 20*10/30 gives 6.
				if(sysScheduleWeek.getTimeSpace().intValue()!=new Long(num).intValue()){
					int quantity=new Long(num).intValue()*sysScheduleWeek.getQuantity()/sysScheduleWeek.getTimeSpace().intValue();
					weekDetail.setQuantity(quantity);
				}else{
					weekDetail.setQuantity(sysScheduleWeek.getQuantity());
				}
								
				// The sort key reuses the detail ID.
				weekDetail.setDetailSort(detailID);
				weekDetail.setState(1);
				sysScheduleWeekMapper.insertWeekDetail(weekDetail);	
			}
		}
	}

	/**
	 * Splits start–end into consecutive timeSpace-minute slots and clips the last slot to end:
	 * 08:00–09:10 at 30 gives 08:00~08:30, 08:30~09:00 and 09:00~09:10. A start after end returns
	 * an empty list, and a start equal to end skips the loop and also returns an empty list.
	 */
	private List<String> getPeriodTime(String start, String end, int timeSpace) {
		List<String> resultList = Lists.newArrayList();
		Date startTime = DateUtil.stringToDate(start, "HH:mm");
		Date endTime = DateUtil.stringToDate(end, "HH:mm");
		Date ends;
		if(startTime.compareTo(endTime)>0){
			return resultList;
		}
		while (startTime.compareTo(endTime) < 0) {
			ends = DateUtil.addMinute(startTime, timeSpace);
			if (ends.compareTo(endTime) >= 0) {
				resultList.add(DateUtil.dateToString(startTime, "HH:mm") + "~"
						+ DateUtil.dateToString(endTime, "HH:mm"));
				break;
			} else {
				resultList.add(DateUtil.dateToString(startTime, "HH:mm") + "~"
						+ DateUtil.dateToString(ends, "HH:mm"));
			}
			startTime = ends;
		}
		return resultList;
	}
	
	/**
	 * 更新周排班
	 */
	@Override
	public void updateWeekByScheduleID(SysScheduleWeek sysScheduleWeek){
		// 更新周排班
		sysScheduleWeekMapper.updateWeekByScheduleID(sysScheduleWeek);
		//周排班详情
		List<String> timeList=getPeriodTime(sysScheduleWeek.getStartTime(),sysScheduleWeek.getEndTime(),sysScheduleWeek.getTimeSpace());
		// 删除旧周排班详情
		sysScheduleWeekMapper.deleteWeekDetailByScheduleID(sysScheduleWeek.getScheduleID());
		// 添加周排班详情
		for(int j=0;j<timeList.size();j++){
			// The old detail rows were deleted just above, so every detail for this schedule,
			// including any edited through updateWeekDetail, is replaced by the regenerated slots
			// under the existing schedule ID.
			String []time=timeList.get(j).split("~");
			
			SysScheduleWeek weekDetail=new SysScheduleWeek();
			Long detailID=sysScheduleWeekMapper.findWeekDetailSeq();
			weekDetail.setDetailID(detailID);
			weekDetail.setScheduleID(sysScheduleWeek.getScheduleID());
			weekDetail.setStartTime(time[0]);
			weekDetail.setEndTime(time[1]);
			
			Date d1 = DateUtil.stringToDate(time[0], "HH:mm");
			Date d2 = DateUtil.stringToDate(time[1], "HH:mm");
			long num =DateUtil.getMinuteNum(d1,d2);
			// The same proportional quantity rule as in insertWeek applies to a short final slot.
			if(sysScheduleWeek.getTimeSpace().intValue()!=new Long(num).intValue()){
				int quantity=new Long(num).intValue()*sysScheduleWeek.getQuantity()/sysScheduleWeek.getTimeSpace().intValue();
				weekDetail.setQuantity(quantity);
			}else{
				weekDetail.setQuantity(sysScheduleWeek.getQuantity());
			}
							
			weekDetail.setDetailSort(detailID);
			weekDetail.setState(1);
			sysScheduleWeekMapper.insertWeekDetail(weekDetail);	
		}
	}
	
	/**
	 * 按ScheduleID更新周排班状态
	 */
	@Override
	public void updateWeekStateByScheduleID (Map<String, Object> map){
		// Detail rows change state before their schedule row, and both calls read the same map.
		sysScheduleWeekMapper.updateWeekDetailStateByScheduleID(map);
		sysScheduleWeekMapper.updateWeekStateByScheduleID(map);
	}
	
	/**
	 * 周排班详情列表
	 */
	@Override
	public PageInfo<SysScheduleWeek> findWeekDetailPage(Map<String, Object> map){
		int pageStart = Integer.parseInt(map.get("pageStart").toString());
		// The paging convention is the same as in findWeekPage; only the state name is filled in.
		PageInfo<SysScheduleWeek> pageInfo =PageHelper.startPage(pageStart+1, Integer.parseInt(map.get("pageSize").toString())).doSelectPageInfo(() -> sysScheduleWeekMapper.findWeekDetailPage(map));

		List<SysScheduleWeek> sysScheduleWeekList=pageInfo.getList();	
		for(int i=0;i<sysScheduleWeekList.size();i++){
			SysScheduleWeek sysScheduleWeek=sysScheduleWeekList.get(i);
			sysScheduleWeek.setStateName(baseService.getSessionSysDataDicContent("State", sysScheduleWeek.getState()+""));		
		}
		return pageInfo;
	}
	
	/**
	 * 按DetailID获取周排班详情
	 */
	@Override
	public SysScheduleWeek findWeekDetailByDetailID(Long detailID){
		return sysScheduleWeekMapper.findWeekDetailByDetailID(detailID);
	}
	
	/**
	 * 周排班详情是否存在
	 */
	@Override
	public boolean findWeekDetailIsIdExisted(SysScheduleWeek sysScheduleWeek){
		boolean result=true;
		Long count=sysScheduleWeekMapper.findWeekDetailIsIdExisted(sysScheduleWeek);
		if(count==0){
			result=false;
		}		
		return result;
	}
	
	/**
	 * 更新周排班详情
	 */
	@Override
	public void updateWeekDetail(SysScheduleWeek sysScheduleWeek){
		sysScheduleWeekMapper.updateWeekDetail(sysScheduleWeek);
	}
	
	/**
	 * 按DetailID删除周排班详情
	 */
	@Override
	public void deleteWeekDetailByDetailID(Long detailID){
		sysScheduleWeekMapper.deleteWeekDetailByDetailID(detailID);
	}
	
	/**
	 * 按DetailID更新周排班详情状态
	 */
	@Override
	public void updateWeekDetailStateByDetailID (Map<String, Object> map){
		sysScheduleWeekMapper.updateWeekDetailStateByDetailID(map);
	}
}
