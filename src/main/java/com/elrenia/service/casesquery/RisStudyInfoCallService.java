package com.elrenia.service.casesquery;

import com.elrenia.bean.casesquery.RisStudyInfoCall;

import java.util.Map;

/**
 * Call-queue records are keyed by examine ID; insertCallInfo both upserts the record and marks the
 * exam as called.
 */
public interface RisStudyInfoCallService {
    /**
	* @description：添加或更新叫号信息，并标记检查为已呼叫
	* @param  prop 含检查单号 examineID
	*/
    void insertCallInfo(Map<String, Object> prop);
    /**
	* @description：删除,通过检查ID
	* @param  examineID 检查单号
	*/
    void deleteCallInfo(String examineID);
    /**
	* @description：按条件查询叫号信息
	* @param  build 查询条件
	* @return 叫号屏所需数据
	*/
    RisStudyInfoCall getCallInfoByProp(Map<String, Object> build);
    /**
	* @description：删除当前日期 以前，不正常叫号的数据
	* @param  currentBegin 当前日期的起始时间
	*/
    void deleteCallInfoBeforeToday(String currentBegin);
}
