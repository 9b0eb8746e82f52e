/*
 * Builds a seven-day booking calendar for the session user's hospital and department.
 * findScheduleQueue reads the weekly plan, per-item booked totals, room queue prefixes and
 * registered exams through ScheduleQueueMapper. It keeps only the days that fall on a planned
 * weekday. For each such day and rule item, it splits every matching weekly period into equal time
 * slots with formatted queue numbers, and attaches each registered exam to the slot whose number,
 * date and rule field match. One parameter map is shared by all mapper calls and rewritten per
 * day, and ruleID picks which query pair and register field apply.
 */
package com.elrenia.service.registrationcheck.impl;

import com.elrenia.bean.computerroommanagement.RoomQueueNum;
import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.registrationcheck.SysScheduleWeek;
import com.elrenia.bean.schedule.ScheduleQueue;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.registrationcheck.ScheduleQueueMapper;
import com.elrenia.service.registrationcheck.ScheduleQueueService;
import com.elrenia.util.DateUtil;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class ScheduleQueueServiceImpl implements ScheduleQueueService {
	
	@Resource
	private ScheduleQueueMapper scheduleQueueMapper;
	@Resource
	private BaseService baseService;
	
	/**
	 * Returns one ScheduleQueue per planned date in the seven days from examineStart, or from
	 * today when it is blank. Each of these holds one child per rule item, and each child's
	 * SysScheduleWeek periods carry the slot lists.
	 */
	@Override
	public List<ScheduleQueue> findScheduleQueue(String examineStart) {
		Map<String,Object> map = Maps.newHashMap();
		// When a date is given, examineStart stays out of the map for the weekly lookups below,
		// until the day loop sets it for each date.
		if(StringUtils.isBlank(examineStart)) {
			map.put("examineStart", DateUtil.getDate());
		}
		List<ScheduleQueue> resultList = Lists.newArrayList();
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		String mac = sessionUser.getMacAddress();
		// ruleID selects the grouping used throughout: the branches below compare examine type for
		// 0, StayInsu for 1, examine item for 2 and examine room for 3.
		String ruleID = baseService.getRuleSource(hospitalID,departmentID);
		String examineTypeXML = baseService.getSysLocalParam(hospitalID,departmentID,mac,"ExamineType");
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		map.put("examineType", examineTypeXML);
		map.put("ruleID", ruleID);
		map.put("ruleIDNmae", baseService.getSessionSysDataDicContent("RuleID",ruleID));

		List<String> scheduleWeekList = scheduleQueueMapper.findScheduleWeekList(map);
		//周排班存的是星期字典（WeekRange）编码，按其名称（周X）与日期匹配
		scheduleWeekList.replaceAll(week -> baseService.getSessionSysDataDicContent("WeekRange", week));
		// Entries come back as "date#weekName" strings and are split at '#' below. A day whose
		// weekday has no plan produces no entry at all.
		List<String> dateList = getScheduleDateList(scheduleWeekList,examineStart,7);
		//房间头号列表
		List<RoomQueueNum> roomQueueNumList = scheduleQueueMapper.findRoomQueueNumList(map);
		//周计划明细
		List<SysScheduleWeek> sysScheduleWeekList = scheduleQueueMapper.findScheduleWeekDetailList(map);
		// Codes are turned into names here as well, so they compare equal to dateArr[1] in the
		// period match below.
		sysScheduleWeekList.forEach(week -> week.setScheduleWeek(baseService.getSessionSysDataDicContent("WeekRange", week.getScheduleWeek())));
		//周计划明细检查项目
		List<String> scheduleRuleItemList = scheduleQueueMapper.findScheduleRuleItemList(map);
		for (int i=0;i<dateList.size();i++) {
			//拼装数据
			String[] dateArr = dateList.get(i).split("#");
			// The shared map is rewritten for each day, so every per-day query below filters by
			// this date.
			map.put("examineStart", dateArr[0]);
			//某天计划总数时间
			List<ScheduleQueue> scheduleQueueList = Lists.newArrayList();
			//分规则计划时间信息
			List<ScheduleQueue> ruleItemList = Lists.newArrayList();
			// Any ruleID other than 0 to 3 leaves both lists empty, which gives zero booked
			// totals. Register matching for such a ruleID attaches nothing either.
			if("0".equals(ruleID)) {
				//获取某天计划总数根据检查类型ID
				scheduleQueueList = scheduleQueueMapper.findScheduleDateListByExamineType(map);
				//分检查类型计划时间信息
				ruleItemList = scheduleQueueMapper.findRuleItemListByExamineType(map);
			}else if("1".equals(ruleID)) {
				scheduleQueueList = scheduleQueueMapper.findScheduleDateListByStayInsu(map);
				ruleItemList = scheduleQueueMapper.findRuleItemListByStayInsu(map);
			}else if("2".equals(ruleID)) {
				scheduleQueueList = scheduleQueueMapper.findScheduleDateListByExamineItem(map);
				ruleItemList = scheduleQueueMapper.findRuleItemListByExamineItem(map);
			}else if("3".equals(ruleID)) {
				scheduleQueueList = scheduleQueueMapper.findScheduleDateListByExamineRoom(map);
				ruleItemList = scheduleQueueMapper.findRuleItemListByExamineRoom(map);
			}
			//计划未被删除
			map.put("isDelete", 1);
			//当天已登记的数据(已登记的队列)
			List<ExamineRegister> examineRegisterList = scheduleQueueMapper.findExamineRegisterList(map);
			ScheduleQueue scheduleQueue = new ScheduleQueue();
			scheduleQueue.setExamineStart(dateArr[0]);
			scheduleQueue.setScheduleWeek(dateArr[1]);
			// The loop does not break, so the last entry for this date wins; "0" stays when none
			// matches.
			String ruleItemNum = "0";
			for (int j=0;j<scheduleQueueList.size();j++) {
				ScheduleQueue queue = scheduleQueueList.get(j);
				if(queue.getExamineStart().equals(dateArr[0])) {
					ruleItemNum = queue.getRuleItemTotal();
				}
			}
			int allTotal = 0;
			// Every rule item in the weekly plan gets a child here, even one with no period on
			// this weekday; its schedule total is then 0.
			for (int x=0;x<scheduleRuleItemList.size();x++) {
				//分项目
				String ruleItem = scheduleRuleItemList.get(x);
				ScheduleQueue queue2 = new ScheduleQueue();
				String prefixQueueNo = "";
				String ruleItemTotal = "0";
				int quantity = 0;
				//拼装分项目总约数
				for (int j=0;j<ruleItemList.size();j++) {
					ScheduleQueue queue = ruleItemList.get(j);
					if(queue.getExamineStart().equals(dateArr[0])) {
						if(ruleItem.equals(queue.getRuleItem())) {
							ruleItemTotal = queue.getRuleItemTotal();
							break;
						}
					}
				}
				//获取该检查项目的头号代码
				for (int k=0;k<roomQueueNumList.size();k++) {
					RoomQueueNum roomQueueNum = roomQueueNumList.get(k);
					if(ruleItem.equals(roomQueueNum.getRuleItem())) {
						prefixQueueNo = roomQueueNum.getPrefixQueueNo();
						break;
					}
				}
				//排队序号规则 0顺排 1分高低
				String ruleType = "0";
				// Department parameters are re-read for every item and day; a missing or blank
				// value keeps the default.
				SysDepPara ruleTypeDepPara = baseService.findSysDepPara(hospitalID,departmentID,"RuleType");
				if(ruleTypeDepPara!=null&&StringUtils.isNotBlank(ruleTypeDepPara.getParaValue())) {
					ruleType = ruleTypeDepPara.getParaValue();
				}
				// queueNo is reset per rule item only, so numbering continues across several
				// periods of the same item on one day.
				int queueNo  = 1;
				String middleDate = "12:00";
				String middleNumber = null;
				int middleNumberInt = 1;
				if("1".equals(ruleType)) {
					SysDepPara middleNumberDepPara = baseService.findSysDepPara(hospitalID,departmentID,"MiddleNumber");
					SysDepPara middleDateDepPara = baseService.findSysDepPara(hospitalID,departmentID,"MiddleDate");
					if(middleDateDepPara!=null&&StringUtils.isNotBlank(middleDateDepPara.getParaValue())) {
						middleDate = middleDateDepPara.getParaValue();
					}
					if(middleNumberDepPara!=null&&StringUtils.isNotBlank(middleNumberDepPara.getParaValue())) {
						middleNumber = middleNumberDepPara.getParaValue();
						// Afternoon numbering starts one past MiddleNumber: with MiddleNumber 30,
						// the first slot at or after MiddleDate gets 31 and the next gets 32. A
						// blank MiddleNumber leaves middleNumber null and turns the split off.
						middleNumberInt = Integer.parseInt(middleNumber) + 1;
					}
				}
				for (int k=0;k<sysScheduleWeekList.size();k++) {
					SysScheduleWeek scheduleWeek = sysScheduleWeekList.get(k);
					//匹配天数 ，匹配检查项目
					if(scheduleWeek.getScheduleWeek().equals(dateArr[1])&&scheduleWeek.getRuleItem().equals(ruleItem)) {
						SysScheduleWeek scheduleWeek2 = new SysScheduleWeek();
						scheduleWeek2.setPrefixQueueNo(prefixQueueNo);
						scheduleWeek2.setExamineStart(dateArr[0]);
						scheduleWeek2.setStartTime(scheduleWeek.getStartTime());
						scheduleWeek2.setRuleItem(scheduleWeek.getRuleItem());
						scheduleWeek2.setEndTime(scheduleWeek.getEndTime());
						scheduleWeek2.setQuantity(scheduleWeek.getQuantity());
						int examTotal = 0;
						int examQuantity = 0;
						List<ScheduleQueue> scheduleList = Lists.newArrayList();
						List<String> dateDeatilList = getScheduleDateDetailList(dateArr[0],
								scheduleWeek2.getStartTime(),
								scheduleWeek2.getEndTime(),
								scheduleWeek2.getQuantity());
						//拼装日期中间值的时间
						Date afternoonTime = DateUtil.stringToDate(dateArr[0]+" "+middleDate+":00", "yyyy-MM-dd HH:mm:ss");
						for (int l=0;l<dateDeatilList.size();l++) {
							//每个时间段
							String[] dateDeatil = dateDeatilList.get(l).trim().split("#");
							ScheduleQueue scheduleQueue2 = new ScheduleQueue();
							String startTimeString = dateDeatil[0];
							Date startTimeDate = DateUtil.stringToDate(startTimeString, "yyyy-MM-dd HH:mm:ss");
							//格式化排队号
							if("1".equals(ruleType) && middleNumber!=null) {
								// In split mode each afternoon slot takes middleNumberInt instead
								// of the running count, so the queueNo increment at the end of the
								// loop is overwritten on the next afternoon slot.
								if(startTimeDate.getTime() >= afternoonTime.getTime()) {
									queueNo = middleNumberInt;
								}
							}
							scheduleQueue2.setExamineStart(dateArr[0]);
							scheduleQueue2.setStartTime(dateDeatil[0]);
							scheduleQueue2.setEndTime(dateDeatil[1]);
							scheduleQueue2.setPrefixQueueNo(prefixQueueNo);
							scheduleQueue2.setRuleItem(ruleItem);
							scheduleQueue2.setScheduleWeek(dateArr[1]);
							// Pads to three digits: 7 gives prefix+"007", 42 gives prefix+"042"
							// and 123 gives prefix+"123". From 1000 up, PrefixQueue is left unset.
							if(queueNo<10) {
								scheduleQueue2.setPrefixQueue(prefixQueueNo+"00"+queueNo);
							}else if(queueNo>=10&&queueNo<100) {
								scheduleQueue2.setPrefixQueue(prefixQueueNo+"0"+queueNo);
							}else if(queueNo>=100&&queueNo<1000) {
								scheduleQueue2.setPrefixQueue(prefixQueueNo+""+queueNo);
							}
							scheduleQueue2.setQueueNo(queueNo+"");
							// Walking backwards lets remove(m) happen without shifting entries not
							// yet visited. Each matched register is removed, so it attaches to at
							// most one slot for the day.
							for (int m=examineRegisterList.size()-1;m>=0;m--) {
								ExamineRegister examineRegister = examineRegisterList.get(m);
								//匹配排队号
								if(examineRegister.getQueueNo()!=null) {
									if(examineRegister.getQueueNo().longValue()==queueNo) {
										//匹配日期
										String dateStringe = DateUtil.dateToString(examineRegister.getExamineStart()).substring(0,10);
										if(dateArr[0].equals(dateStringe)) {
											//匹配检查类型ID
											if("0".equals(ruleID)) {
												if(ruleItem.equals(examineRegister.getExamineType())) {
													scheduleQueue2.setExamineRegister(examineRegister);
													examineRegisterList.remove(m);
													examTotal++;
													break;
												}
											}else if("1".equals(ruleID)) {
												if(ruleItem.equals(examineRegister.getStayInsu())) {
													scheduleQueue2.setExamineRegister(examineRegister);
													examineRegisterList.remove(m);
													examTotal++;
													break;
												}
											}else if("2".equals(ruleID)) {
												if(ruleItem.equals(examineRegister.getExamineItem())) {
													scheduleQueue2.setExamineRegister(examineRegister);
													examineRegisterList.remove(m);
													examTotal++;
													break;
												}
											}else if("3".equals(ruleID)) {
												if(ruleItem.equals(examineRegister.getRegExamineRoom())) {
													scheduleQueue2.setExamineRegister(examineRegister);
													examineRegisterList.remove(m);
													examTotal++;
													break;
												}
											}
										}
									}
								}
							}
							//如果为下午，则自增
							if("1".equals(ruleType) && middleNumber!=null) {
								if(startTimeDate.getTime() >= afternoonTime.getTime()) {
									middleNumberInt = middleNumberInt+1;
								}
							}
							scheduleList.add(scheduleQueue2);
							queueNo = queueNo + 1;
							examQuantity = examQuantity + 1;
						}
						scheduleWeek2.setScheduleQueueList(scheduleList);
						//已检查设置总数
						scheduleWeek2.setRuleItemTotal(examTotal+"");
						//时间段总数
						scheduleWeek2.setScheduleTotal(examQuantity+"");
						queue2.getSysScheduleWeekList().add(scheduleWeek2);
						// quantity sums this item's period quotas and allTotal sums them over all
						// items; both ignore how many slots the split actually produced.
						quantity = quantity + scheduleWeek2.getQuantity();
						allTotal = allTotal + scheduleWeek2.getQuantity();
					}
				}
				queue2.setExamineStart(dateArr[0]);
				queue2.setScheduleWeek(dateArr[1]);
				queue2.setRuleItem(ruleItem);
				queue2.setPrefixQueueNo(prefixQueueNo);
				//设置时间总数
				queue2.setRuleItemTotal(ruleItemTotal);
				//某项目了日期可以登记检查总数
				queue2.setScheduleTotal(quantity+"");
				scheduleQueue.getRuleItemList().add(queue2);
			}
			//某天总数
			scheduleQueue.setScheduleTotal(allTotal+"");
			// ruleItemNum is the mapper's booked total for the day, separate from allTotal, which
			// sums the plan quotas.
			scheduleQueue.setRuleItemTotal(ruleItemNum);
			resultList.add(scheduleQueue);
		}
		return resultList;
	}

	/** 
	 * 根据传入的日期获取周x日期相关
	 * scheduleWeekList 周X
	 * examineStart 开始日期 
	 * days 天数
	 * @return x周,xx日期
	 */
	private List<String> getScheduleDateList(List<String> scheduleWeekList,String examineStart,int days){
		// With no examineStart the count starts from the current moment, and each date is
		// formatted back to yyyy-MM-dd.
		Date date = new Date();
		if (StringUtils.isNotBlank(examineStart)) {
			date = DateUtil.stringToDate(examineStart, "yyyy-MM-dd");
		}
		List<String> resultList = Lists.newArrayList();
		for (int num=0; num<days; num++) {
			// Each offset date is checked by weekday name, and names not in scheduleWeekList are
			// dropped, so the result can hold fewer than days entries.
			String weekName = DateUtil.getWeekOfDate(DateUtil.getTheDate(date, num));
			if(scheduleWeekList.contains(weekName)) {
				resultList.add(DateUtil.dateToString(DateUtil.getTheDate(date, num),"yyyy-MM-dd")+"#"+weekName);
			}
		}
		return resultList;
	}
	
	/**
	 * 按限额数平均分割时间
	 * date 某天的日期
	 * start 开始时间 15:25
	 * end 结束时间 17:25
	 * quantity 限额检查数
	 * 返回时间段，如：[yyyy-MM-dd HH:mm:ss#yyyy-MM-dd HH:mm:ss]
	 * @return
	 */
	private List<String> getScheduleDateDetailList(String date,String start,String end,int quantity){
		List<String> resultList = Lists.newArrayList();
		Date startDate = DateUtil.stringToDate(start, "HH:mm");
		Date endDate = DateUtil.stringToDate(end, "HH:mm");
		// Both times are parsed as HH:mm, so the difference is milliseconds within one day. An end
		// not after start, or a quantity of zero or less, returns an empty list.
		long result = (endDate.getTime() - startDate.getTime());
		if(result > 0 && quantity > 0) {
			// Ceiling division keeps the slot count at or below quantity. For 15:25 to 17:25 with
			// quantity 4, the span is 7,200,000 ms and each slot is 1,800,000 ms, giving four
			// slots. With quantity 7, each slot is 1,028,572 ms and the seventh is shorter.
			long hs = (result + quantity - 1)/quantity;
			//每个时间段的长度
			if(hs > 0) {
				Date startTime =  DateUtil.stringToDate(date+" "+start+":00", "yyyy-MM-dd HH:mm:ss");
				Date endTime =  DateUtil.stringToDate(date+" "+end+":00", "yyyy-MM-dd HH:mm:ss");
				while(startTime.compareTo(endTime)<0) {
					Date ends = getTheSecondDate(startTime, hs);
					// The slot that reaches or passes endTime is clipped to endTime and ends the
					// loop, so no slot runs past the period end.
					if(ends.compareTo(endTime)>=0) {
						resultList.add(DateUtil.dateToString(startTime,"yyyy-MM-dd HH:mm:ss")+"#"+DateUtil.dateToString(endTime,"yyyy-MM-dd HH:mm:ss"));
						break;
					}else {
						resultList.add(DateUtil.dateToString(startTime,"yyyy-MM-dd HH:mm:ss")+"#"+DateUtil.dateToString(ends,"yyyy-MM-dd HH:mm:ss"));
					}
					startTime = ends;
				}
			}
		}
		return resultList;
	}
	
	/**
	 * 根据时间戳获取日期
	 * 
	 * @param d
	 *            日期
	 * @param second
	 *            毫秒数
	 * @return
	 */
	private Date getTheSecondDate(Date d, long second) {
		// The value is added as milliseconds, which is how getScheduleDateDetailList passes slot
		// lengths.
		long dateLong = d.getTime();
		long result = dateLong + second;
		Date data = new Date(result);
		return data;
	}
}
