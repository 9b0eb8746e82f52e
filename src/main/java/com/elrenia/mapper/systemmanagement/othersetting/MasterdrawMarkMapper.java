/*
 * Declares MyBatis statements for MasterdrawMark records, looked up singly by a record id and in
 * lists by an image id, with paging, existence probes, insert, several update variants, and
 * deletes by record or image id.
 */
package com.elrenia.mapper.systemmanagement.othersetting;

import com.elrenia.bean.systemmanagement.othersetting.MasterdrawMark;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface MasterdrawMarkMapper {
	
	List<MasterdrawMark> findPage(Map<String, Object> map);

	Long findPageCount(Map<String, Object> map);
	
	Long findIsExisted(MasterdrawMark masterdrawMark);
	
	void insert(MasterdrawMark masterdrawMark);
	
	Long findSeq();

	MasterdrawMark findByRecordID(Long id);
	
	Long findIsIdExisted(MasterdrawMark masterdrawMark);
	
	void update(MasterdrawMark masterdrawMark);

	void delete(Long id);

	/**
	 * Unlike findByRecordID, this returns every mark for the id as a list, which is empty when
	 * there are none.
	 */
	List<MasterdrawMark> findByImageID(Long id);

	void updateMarkSetting(MasterdrawMark masterdrawMark);

	void setDefaultValue(MasterdrawMark masterdrawMark);

	void updateState(MasterdrawMark masterdrawMark);

	Long findIsExisted_Or(MasterdrawMark masterdrawMark);

	List<MasterdrawMark> findOrganGroupList(Long id);

	List<MasterdrawMark> findOrganNameList(Long id);

	void deleteByImageID(Long id);
}
