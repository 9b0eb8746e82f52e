/*
 * Declares MyBatis statements for MasterdrawManager records: paging, existence probes, findSeq,
 * insert, update and delete by id, plus a Map-keyed single-picture lookup.
 */
package com.elrenia.mapper.systemmanagement.othersetting;

import com.elrenia.bean.systemmanagement.othersetting.MasterdrawManager;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface MasterdrawManagerMapper {
	
	List<MasterdrawManager> findPage(Map<String, Object> map);

	Long findPageCount(Map<String, Object> map);
	
	Long findIsExisted(MasterdrawManager masterdrawManager);
	
	void insert(MasterdrawManager masterdrawManager);
	
	Long findSeq();

	MasterdrawManager findByImageID(Long id);
	
	Long findIsIdExisted(MasterdrawManager masterdrawManager);
	
	void update(MasterdrawManager masterdrawManager);

	void delete(Long id);

	/**
	 * setState and updateState both take the bean but map to separate statement ids, so editing
	 * one statement leaves the other unchanged.
	 */
	void setState(MasterdrawManager masterdrawManager);

	void updateState(MasterdrawManager masterdrawManage);

	MasterdrawManager findSimplePicture(Map<String, Object> map);

}
