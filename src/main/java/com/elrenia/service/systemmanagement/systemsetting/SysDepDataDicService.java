package com.elrenia.service.systemmanagement.systemsetting;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepartmentManager;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

/**
 * 数据字典表Service接口
 */
public interface SysDepDataDicService {
	/**
	 * 对数据字典 cascader 元素初始化填值
	 */
	void initSysDepDataDic(List<SysDepartmentManager> deps);

	/**
	 * 获取数据字典分页类型数据集合
	 *
	 * @param params 传入的参数
	 * @return PageInfo<SysDepDataDic> 返回分页集合
	 */
	PageInfo<SysDepDataDic> findPage(Map<String, Object> params);

	/**
	 * 获取数据字典分页类型总数据记录
	 *
	 * @param params 传入的参数
	 * @return Long 返回 count 数
	 */
	Long findPageCount(Map<String, Object> params);

	/**
	 * 获取数据字典内容
	 *
	 * @param depDataDic 传入的数据字典对象
	 * @return SysDepDataDic 返回对象
	 */
	SysDepDataDic findContent(SysDepDataDic depDataDic);

	/**
	 * 获取数据字典分页内容数据集合
	 *
	 * @param params 传入的参数
	 * @return PageInfo<SysDepDataDic> 返回分页集合
	 */
	PageInfo<SysDepDataDic> findMxPage(Map<String, Object> params);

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
	 * @param depDataDic 验证的数据字典表对象
	 * @return boolean 验证数据字典表是否存在
	 */
	boolean findIsExisted(SysDepDataDic depDataDic);

	/**
	 * 验证数据字典值 code 是否存在
	 *
	 * @param depDataDic 验证的数据字典表对象
	 * @return boolean 验证数据字典表 code 是否存在
	 */
	boolean findDepDataDicValueCodeIsExisted(SysDepDataDic depDataDic);

	/**
	 * 验证数据字典值 name 是否存在
	 *
	 * @param depDataDic 验证的数据字典表对象
	 * @return boolean 验证数据字典表 name 是否存在
	 */
	boolean findDepDataDicValueNameIsExisted(SysDepDataDic depDataDic);

	/**
	 * 添加数据字典表
	 *
	 * @param depDataDic 保存的数据字典表对象
	 */
	void insert(SysDepDataDic depDataDic);

	/**
	 * 获取数据字典数据集合
	 *
	 * @param depDataDicValueID 数据字典ID
	 * @return SysDepDataDic 返回对象
	 */
	SysDepDataDic findByDepDataDicValueID(Long depDataDicValueID);

	/**
	 * 验证数据字典ID是否存在
	 *
	 * @param depDataDic 验证的数据字典表对象
	 * @return boolean 验证数据字典表是否存在
	 */
	boolean findIsIdExisted(SysDepDataDic depDataDic);

	/**
	 * 修改数据字典表
	 *
	 * @param depDataDic 保存的数据字典表对象
	 */
	void update(SysDepDataDic depDataDic);

	/**
	 * 删除数据字典表
	 *
	 * @param depDataDicValueID 传入的数据字典表对象ID
	 */
	void delete(Long depDataDicValueID);

	/**
	 * 修改数据字典表状态
	 *
	 * @param params 传入的参数
	 */
	void updateState(Map<String, Object> params);

	/**
	 * 获取数据字典对象
	 *
	 * @return List<SysDepDataDic> 返回的数据字典对象
	 */
	List<SysDepDataDic> findAll();

	/**
	 * 获取数据字典树
	 *
	 * @param hospitalID 医院ID
	 * @param wardID 病区ID
	 * @param type 类型
	 * @return List<DJTree> 返回集合
	 */
	List<DJTree> findTree(Long hospitalID, Long wardID, String type);

	/**
	 * 根据条件获取数据字典列表
	 *
	 * @param hospitalID 医院ID
	 * @param wardID 病区ID
	 * @param depTypeCode 查询值
	 * @return List<SysDepDataDic> 返回集合
	 */
	List<SysDepDataDic> findSysDepDataDicList(Long hospitalID, Long wardID, String depTypeCode);

	/**
	 * 初始化数据字典表
	 * @param sourceHospitalID  类型
	 * @param sourceDepID  代码
	 * @param examineType  选项名称
	 * @param id  表ID
	 * @param hospitalName  选项值
	 * @param depID  父级节点ID
	 * @param depName 备注信息
	 */
	void initSysDepDataDic(String sourceHospitalID, String sourceDepID, String examineType, Long id, String hospitalName, Long depID, String depName);
}
