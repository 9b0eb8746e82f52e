package com.elrenia.service.systemmanagement.othersetting;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.systemmanagement.othersetting.EndoscopeInformation;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

/**
 * Contract for endoscope records. findTree is keyed by depTypeCode, while
 * findEndoscopeInformationList filters by examineType, so the two are not interchangeable. The
 * lookup method is spelled findByEndoscapicID and must be called by that name. The name check
 * (findIsExisted) and the code check (findIsIdExisted) are separate calls.
 */
public interface EndoscopeInformationService {
	
	/**
	 * 获取内窥镜信息树对象
	 * @param hospitalID
	 * @param departmentID
	 * @param depTypeCode
	 * @return
	 */
	public List<DJTree> findTree(Long hospitalID, Long departmentID, String depTypeCode);
	
	/**
	 * 获取查询结果的PageInfo<EndoscopeInformation>集合
	 * @param params
	 * @return
	 */
	public PageInfo<EndoscopeInformation> findPage(Map<String, Object> params);	
	
	/**
	 * 获取查询内窥镜信息表总条数
	 * @param params
	 * @return
	 */
	public Long findPageCount(Map<String, Object> params);
	
	/**
	 * 验证内窥镜信息实体名称是否已存在
	 * @param endoscopeInformation
	 * @return
	 */
	public boolean findIsExisted(EndoscopeInformation endoscopeInformation);
	
	/**
	 * 添加内窥镜信息实体
	 * @param endoscopeInformation
	 */
	public void insert(EndoscopeInformation endoscopeInformation);

	/**
	 * 获取内窥镜信息实体
	 * @param endoscapicID
	 * @return
	 */
	public EndoscopeInformation findByEndoscapicID(Long endoscapicID);

	/**
	 * 验证对应记录标识符下的编码是否已存在
	 * @param endoscopeInformation
	 * @return
	 */
	public boolean findIsIdExisted(EndoscopeInformation endoscopeInformation);

	/**
	 * 修改内窥镜信息实体
	 * @param endoscopeInformation
	 */
	public void update(EndoscopeInformation endoscopeInformation);

	/**
	 * 删除内窥镜信息实体
	 * @param recordID
	 */
	public void delete(Long recordID);

	/**
	 * 启用或禁用内窥镜信息实体
	 * @param endoscopeInformation
	 */
	public void updateState(EndoscopeInformation endoscopeInformation);
	
	/**
	 * 获取内窥镜信息
	 * @param hospitalID
	 * @param departmentID
	 * @param examineType
	 * @return
	 */
	public List<EndoscopeInformation> findEndoscopeInformationList(Long hospitalID, Long departmentID, String examineType);
}
