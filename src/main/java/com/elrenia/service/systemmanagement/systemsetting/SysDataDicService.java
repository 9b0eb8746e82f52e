package com.elrenia.service.systemmanagement.systemsetting;

import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

/**
 * 数据字典表Service接口
 */
public interface SysDataDicService {
	/**
	 * 对数据字典 cascader 元素初始化填值
	 */
	void initSysDataDic();

	/**
	 * 获取数据字典分页类型数据集合
	 *
	 * @param params 传入的参数
	 * @return PageInfo<SysDataDic> 返回分页集合
	 */
	PageInfo<SysDataDic> findPage(Map<String, Object> params);

	/**
	 * 获取数据字典分页类型总数据记录
	 *
	 * @param params 传入的参数
	 * @return Long 返回 count 数
	 */
	Long findPageCount(Map<String, Object> params);

	/**
	 * 获取数据字典分页内容数据集合
	 *
	 * @param params 传入的参数
	 * @return PageInfo<SysDataDic> 返回分页集合
	 */
	PageInfo<SysDataDic> findMxPage(Map<String, Object> params);

	/**
	 * 获取数据字典分页内容总数据记录
	 *
	 * @param params 传入的参数
	 * @return Long 返回 count 数
	 */
	Long findMxPageCount(Map<String, Object> params);

	/**
	 * 验证数据字典名字是否存在
	 *
	 * @param dataDic 验证的数据字典表对象
	 * @return boolean 验证数据字典表是否存在
	 */
	boolean findIsExisted(SysDataDic dataDic);

	/**
	 * 验证数据字典值 code 是否存在
	 *
	 * @param dataDic 验证的数据字典表对象
	 * @return boolean 验证数据字典表 code 是否存在
	 */
	boolean findDataDicValueCodeIsExisted(SysDataDic dataDic);

	/**
	 * 验证数据字典值 name 是否存在
	 *
	 * @param dataDic 验证的数据字典表对象
	 * @return boolean 验证数据字典表 name 是否存在
	 */
	boolean findDataDicValueNameIsExisted(SysDataDic dataDic);

	/**
	 * 添加数据字典表
	 *
	 * @param dataDic 保存的数据字典表对象
	 */
	void insert(SysDataDic dataDic);

	/**
	 * 获取数据字典数据集合
	 *
	 * @param dataDicValueID 数据字典ID
	 * @return SysDataDic 返回对象
	 */
	SysDataDic findByDataDicValueID(Long dataDicValueID);

	/**
	 * 验证数据字典ID是否存在
	 *
	 * @param dataDic 验证的数据字典表对象
	 * @return boolean 验证数据字典表是否存在
	 */
	boolean findIsIdExisted(SysDataDic dataDic);

	/**
	 * 修改数据字典表
	 *
	 * @param dataDic 保存的数据字典表对象
	 */
	void update(SysDataDic dataDic);

	/**
	 * 删除数据字典表
	 *
	 * @param dataDicValueID 传入的数据字典表对象ID
	 */
	void delete(Long dataDicValueID);

	/**
	 * 修改数据字典表状态
	 *
	 * @param params 传入的参数
	 */
	void updateState(Map<String, Object> params);

	/**
	 * 获取数据字典对象
	 *
	 * @return List<SysDataDic> 返回的数据字典对象
	 */
	List<SysDataDic> findAll();
}
