package com.elrenia.service.systemmanagement.systemsetting;

import com.elrenia.bean.systemmanagement.systemsetting.SysAreaManager;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

/**
 * 行政区域表Service接口
 */
public interface SysAreaManagerService {
	/**
	 * 对行政区域 cascader 元素初始化填值
	 */
	void initAreaManager();

	/**
	 * 获取行政区域级联数据集合
	 *
	 * @return List<SysAreaManager> 返回集合
	 */
	List<SysAreaManager> findTree();

	/**
	 * 获取行政区域分页数据集合
	 *
	 * @param params 传入的参数
	 * @return PageInfo<SysAreaManager> 返回分页集合
	 */
	PageInfo<SysAreaManager> findPage(Map<String, Object> params);

	/**
	 * 获取行政区域分页总数据记录
	 *
	 * @param params 传入的参数
	 * @return Long 返回 count 数
	 */
	Long findPageCount(Map<String, Object> params);

	/**
	 * 验证行政区域名字是否存在
	 *
	 * @param area 验证的行政区域表对象
	 * @return boolean 验证行政区域表是否存在
	 */
	boolean findIsExisted(SysAreaManager area);

	/**
	 * 添加行政区域表
	 *
	 * @param area 保存的行政区域表对象
	 */
	void insert(SysAreaManager area);

	/**
	 * 获取行政区域数据集合
	 *
	 * @param areaID 行政区域ID
	 * @return SysAreaManager 返回对象
	 */
	SysAreaManager findByAreaID(Long areaID);

	/**
	 * 验证行政区域ID是否存在
	 *
	 * @param area 验证的行政区域表对象
	 * @return boolean 验证行政区域表是否存在
	 */
	boolean findIsIdExisted(SysAreaManager area);

	/**
	 * 修改行政区域表
	 *
	 * @param area 保存的行政区域表对象
	 */
	void update(SysAreaManager area);

	/**
	 * 获取行政区域是否包含子表
	 *
	 * @param areaID 行政区域ID
	 * @return boolean 验证行政区域表是否存在
	 */
	boolean findIsChild(Long areaID);


	/**
	 * 删除行政区域表
	 *
	 * @param areaID 传入的行政区域表对象ID
	 */
	void delete(Long areaID);


	/**
	 * 获取行政区域表级联数据集合
	 *
	 *
	 * @return List<SysAreaManager> 返回集合
	 */
	List<SysAreaManager> findSelectTree();


	/**
	 * 获取行政区域是否能添加
	 *
	 * @param areaID Long 区域ID
	 * @return boolean 返回真或假
	 */
	boolean findIsHospital(Long areaID);

	/**
	 * 获取子行政区域
	 *
	 * @param parentAreaID 父行政区域ID
	 * @return List<SysAreaManager> 返回列表
	 */
	List<SysAreaManager> findAllByParentAreaID(Long parentAreaID);


	/**
	 * 获取全部行政区域
	 *
	 * @return List<SysAreaManager> 返回列表
	 */
	List<SysAreaManager> findAll();


	/**
	 * 获取行政区域代码是否存在
	 *
	 * @param area 传入验证的对象
	 * @return boolean 返回真或假
	 */
	boolean findAreaCodeIsExisted(SysAreaManager area);

	/**
	 * 获取行政区域名称是否存在
	 *
	 * @param area 传入验证的对象
	 * @return boolean 返回真或假
	 */
	boolean findAreaNameIsExisted(SysAreaManager area);
}
