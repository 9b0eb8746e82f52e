/*
 * Pages work-progress rows by examine item and by examine room through WorkProgressMapper, filling
 * the display names from the raw fields; the two count methods pass the same map straight to the
 * mapper.
 */
package com.elrenia.service.registrationcheck.impl;

import com.elrenia.bean.registrationcheck.WorkProgress;
import com.elrenia.mapper.registrationcheck.WorkProgressMapper;
import com.elrenia.service.registrationcheck.WorkProgressService;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class WorkProgressServiceImpl implements WorkProgressService {
	
	@Resource
	private WorkProgressMapper workProgressMapper;

	@Override
	public PageInfo<WorkProgress> findExamineItemPage(Map<String, Object> map) {
		// pageStart is zero-based while PageHelper pages start at 1, hence the +1. Both pageStart
		// and pageSize must be present and numeric, or the parse throws.
		int pageStart = Integer.parseInt(map.get("pageStart").toString());
		// doSelectPageInfo applies the paging to the query run inside the lambda and wraps its
		// rows and totals.
		PageInfo<WorkProgress> pageInfo = PageHelper.startPage(pageStart + 1, Integer.parseInt(map.get("pageSize").toString())).doSelectPageInfo(() -> {
			workProgressMapper.findExamineItemPage(map);
        });
		List<WorkProgress> workProgresseList = pageInfo.getList();
		for (int i=0;i<workProgresseList.size();i++) {
			WorkProgress workProgress = workProgresseList.get(i);
			// The name is a plain copy of the item value; no lookup happens here.
			workProgress.setExamineItemName(workProgress.getExamineItem());
		}
		return pageInfo;
	}

	@Override
	public Long findExamineItemPageCount(Map<String, Object> map) {
		return workProgressMapper.findExamineItemPageCount(map);
	}

	@Override
	public PageInfo<WorkProgress> findExamineRoomPage(Map<String, Object> map) {
		int pageStart = Integer.parseInt(map.get("pageStart").toString());
		PageInfo<WorkProgress> pageInfo = PageHelper.startPage(pageStart + 1, Integer.parseInt(map.get("pageSize").toString())).doSelectPageInfo(() -> {
			workProgressMapper.findExamineRoomPage(map);
        });
		List<WorkProgress> workProgresseList = pageInfo.getList();
		for (int i=0;i<workProgresseList.size();i++) {
			WorkProgress workProgress = workProgresseList.get(i);
			// A null or empty room gets the label meaning no room assigned, so every row carries a
			// room name.
			if(workProgress.getExamineRoom()!=null && !"".equals(workProgress.getExamineRoom())) {
				workProgress.setExamineRoomName(workProgress.getExamineRoom());
			}else {
				workProgress.setExamineRoomName("未指定机房");
			}
		}
		return pageInfo;
	}

	@Override
	public Long findExamineRoomPageCount(Map<String, Object> map) {
		return workProgressMapper.findExamineRoomPageCount(map);
	}

}
