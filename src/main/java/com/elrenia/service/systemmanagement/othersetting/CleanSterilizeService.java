package com.elrenia.service.systemmanagement.othersetting;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.systemmanagement.othersetting.CleanSterilize;
import com.elrenia.bean.systemmanagement.othersetting.CleanSterilizeValue;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

/**
 * Contract for clean equipment records and their configuration values. Values hang off a record
 * through sterilizeID and are listed with findValueBySterilizeID. Records and values each get two
 * duplicate checks: findIsExisted checks the name, and findIsIdExisted checks a code against the
 * record identifier. findPage and findPageCount take the same params map, so the total matches the
 * page only when both get identical filters.
 */
public interface CleanSterilizeService {

	/**
	 * 获取洁净设备表树对象
	 * @param hospitalID
	 * @param departmentID
	 * @param depTypeCode
	 * @return
	 */
	public List<DJTree> findTree(Long hospitalID, Long departmentID, String depTypeCode);
	
	/**
	 * 获取洁净设备信息表PageInfo对象
	 * @param params
	 * @return
	 */
	public PageInfo<CleanSterilize> findPage(Map<String, Object> params);

	/**
	 * 获取洁净设备信息表查询记录总数
	 * @param params
	 * @return
	 */
	public Long findPageCount(Map<String, Object> params);

	/**
	 * 检验洁净设备信息实体名称是否已存在
	 * @param cleanSterilize
	 * @return
	 */
	public boolean findIsExisted(CleanSterilize cleanSterilize);

	/**
	 * 添加洁净设备信息实体
	 * @param cleanSterilize
	 */
	public void insert(CleanSterilize cleanSterilize);

	/**
	 * 获取洁净设备信息实体
	 * @param recordID
	 * @return
	 */
	public CleanSterilize findBySterilizeID(Long recordID);

	/**
	 * 验证洁净设备信息实体对应记录标识符对应编码是否已存在
	 * @param cleanSterilize
	 * @return
	 */
	public boolean findIsIdExisted(CleanSterilize cleanSterilize);

	/**
	 * 修改洁净设备信息实体
	 * @param cleanSterilize
	 */
	public void update(CleanSterilize cleanSterilize);

	/**
	 * 删除洁净设备信息实体
	 * @param recordID
	 */
	public void delete(Long recordID);

	/**
	 * 验证洁净设备配置表实体是否已存在
	 * @param cleanSterilizeValue
	 * @return
	 */
	public boolean findIsValueExisted(CleanSterilizeValue cleanSterilizeValue);

	/**
	 * 获取所有洁净设备配置信息
	 * @param sterilizeID
	 * @return
	 */
	public List<CleanSterilizeValue> findValueBySterilizeID(Long sterilizeID);

	/**
	 * 校验洁净设备配置表标识符对应的编码标识符是否已存在
	 * @param cleanSterilizeValue
	 * @return
	 */
	public boolean findIsValueIdExisted(CleanSterilizeValue cleanSterilizeValue);

	/**
	 * 获取洁净设备配置表实体
	 * @param recordID
	 * @return
	 */
	public CleanSterilizeValue findBySterilizeValueID(Long recordID);

	/**
	 * 修改洁净设备配置表实体
	 * @param cleanSterilizeValue
	 */
	public void updateValue(CleanSterilizeValue cleanSterilizeValue);

	/**
	 * 删除洁净设备配置表实体
	 * @param recordID
	 */
	public void deleteValue(Long recordID);

	/**
	 * 启用或禁用洁净设备信息表实体
	 * @param cleanSterilize
	 */
	public void updateState(CleanSterilize cleanSterilize);

}
