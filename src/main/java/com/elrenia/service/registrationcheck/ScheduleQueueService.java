/*
 * Declares a lookup of schedule queue entries for an examineStart value.
 */
package com.elrenia.service.registrationcheck;

import com.elrenia.bean.schedule.ScheduleQueue;

import java.util.List;

public interface ScheduleQueueService {
	List<ScheduleQueue> findScheduleQueue(String examineStart);
	
}
