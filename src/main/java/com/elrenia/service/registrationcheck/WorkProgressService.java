/*
 * Declares two paged WorkProgress listings, findExamineItemPage and findExamineRoomPage, each
 * paired with a count query that takes the same parameter map.
 */
package com.elrenia.service.registrationcheck;

import com.elrenia.bean.registrationcheck.WorkProgress;
import com.github.pagehelper.PageInfo;

import java.util.Map;

public interface WorkProgressService {

    PageInfo<WorkProgress> findExamineItemPage(Map<String, Object> param);

    Long findExamineItemPageCount(Map<String, Object> param);

    PageInfo<WorkProgress> findExamineRoomPage(Map<String, Object> param);

    Long findExamineRoomPageCount(Map<String, Object> param);

}
