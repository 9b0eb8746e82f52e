/*
 * Offers one lookup that passes an optional examineStart filter to ScheduleQueueService and
 * returns its ScheduleQueue list as the response body.
 */
package com.elrenia.controller.registrationcheck;

import com.elrenia.bean.schedule.ScheduleQueue;
import com.elrenia.service.registrationcheck.ScheduleQueueService;

import io.swagger.annotations.Api;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 预约查询
 */
@RestController
@RequestMapping(value="/registrationcheck/scheduleQueue")
@Api(tags = "预约查询")
public class ScheduleQueueController {

	@Autowired
	private ScheduleQueueService scheduleQueueService;
	
	/**
	 * 查询
	 */
	@GetMapping(value = "/findScheduleQueue")
	public List<ScheduleQueue> findScheduleQueue(
			@RequestParam(required = false,defaultValue = "") final String examineStart) {
		// Because of defaultValue, a missing or empty examineStart reaches the service as an empty
		// string, never null.
		return scheduleQueueService.findScheduleQueue(examineStart);
	}
	
}
