package com.elrenia.service.systemmanagement.othersetting;

import com.elrenia.bean.systemmanagement.othersetting.StatDimension;
import com.elrenia.bean.systemmanagement.othersetting.StatItem;
import com.elrenia.bean.systemmanagement.othersetting.StatParameter;
import com.elrenia.bean.systemmanagement.othersetting.StatTotal;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

/**
 * Contract for statistics parameters in three parallel families: dimensions, items and totals.
 * Each family has a code check, a name check, an insert, a lookup by ID, a code-against-record-ID
 * check, a combined name-and-code check, an update and a state toggle. Every single-entity call,
 * in every family, uses the shared StatParameter type. Pages return the family types
 * StatDimension, StatItem and StatTotal. Toggles and pages take params maps, and lists are
 * filtered by stateID. updateStatParameter sets all three families for one stateID from three
 * strings in a single call. The three workload-statistics methods return flat StatTotal lists, not
 * tree nodes. findExaminePartTotalStatDimensionByStateType returns a String scoped by hospital,
 * department and stateID.
 */
public interface StatParameterService {

	/**
	 * 获取统计参数表分页
	 * @param params
	 * @return
	 */
	public PageInfo<StatParameter> findPage(Map<String, Object> params);

	/**
	 * 启用或禁用统计参数表实体
	 * @param params
	 */
	public void updateStatState(Map<String, Object> params);

	/**
	 * 获取统计维度项分页
	 * @param params
	 * @return
	 */
	public PageInfo<StatDimension> findDimensionPage(Map<String, Object> params);

	/**
	 * 获取统计项目分页
	 * @param params
	 * @return
	 */
	public PageInfo<StatItem> findItemPage(Map<String, Object> params);

	/**
	 * 获取统计总数项分页
	 * @param params
	 * @return
	 */
	public PageInfo<StatTotal> findTotalPage(Map<String, Object> params);

	/**
	 * 验证统计维度项编码是否已存在
	 * @param statParameter
	 * @return
	 */
	public boolean findStatDimensionCodeIsExisted(StatParameter statParameter);

	/**
	 * 验证统计维度项名称是否已存在
	 * @param statParameter
	 * @return
	 */
	public boolean findStatDimensionNameIsExisted(StatParameter statParameter);

	/**
	 * 添加统计维度项
	 * @param statParameter
	 */
	public void insertDimension(StatParameter statParameter);

	/**
	 * 验证统计项目实体编码是否已存在
	 * @param statParameter
	 * @return
	 */
	public boolean findStatItemCodeIsExisted(StatParameter statParameter);

	/**
	 * 验证统计项目实体名称是否已存在
	 * @param statParameter
	 * @return
	 */
	public boolean findStatItemNameIsExisted(StatParameter statParameter);

	/**
	 * 添加统计项目实体
	 * @param statParameter
	 */
	public void insertItem(StatParameter statParameter);

	/**
	 * 验证统计总数项实体编码是否已存在
	 * @param statParameter
	 * @return
	 */
	public boolean findStatTotalCodeIsExisted(StatParameter statParameter);

	/**
	 * 验证统计总数项实体名称是否已存在
	 * @param statParameter
	 * @return
	 */
	public boolean findStatTotalNameIsExisted(StatParameter statParameter);

	/**
	 * 添加统计总数项实体
	 * @param statParameter
	 */
	public void insertTotal(StatParameter statParameter);

	/**
	 * 获取统计维度项实体
	 * @param recordID
	 * @return
	 */
	public StatParameter findStatDimensionByID(Long recordID);

	/**
	 * 获取统计项目实体
	 * @param recordID
	 * @return
	 */
	public StatParameter findStatItemByID(Long recordID);

	/**
	 * 获取统计总数项实体
	 * @param recordID
	 * @return
	 */
	public StatParameter findStatTotalByID(Long recordID);

	/**
	 * 验证对应状态标识符编码是否已存在
	 * @param statParameter
	 * @return
	 */
	public boolean findDimensionIsIdExisted(StatParameter statParameter);

	/**
	 * 验证项目实体对应状态标识符编码是否已存在
	 * @param statParameter
	 * @return
	 */
	public boolean findItemIsIdExisted(StatParameter statParameter);

	/**
	 * 验证总数项对应状态标识符编码是否已存在
	 * @param statParameter
	 * @return
	 */
	public boolean findTotalIsIdExisted(StatParameter statParameter);

	/**
	 * 修改统计维度项实体
	 * @param statParameter
	 */
	public void updateDimension(StatParameter statParameter);

	/**
	 * 验证统计维度项中名称编码是否已存在	
	 * @param statParameter
	 * @return
	 */
	public boolean findDimensionIsExisted(StatParameter statParameter);

	/**
	 * 修改统计项目实体
	 * @param statParameter
	 */
	public void updateItem(StatParameter statParameter);

	/**
	 * 验证统计项目名称编码是否已存在
	 * @param statParameter
	 * @return
	 */
	public boolean findItemIsExisted(StatParameter statParameter);

	/**
	 * 修改统计总数项实体
	 * @param statParameter
	 */
	public void updateTotal(StatParameter statParameter);

	/**
	 * 验证统计总数名称和编码是否已存在
	 * @param statParameter
	 * @return
	 */
	public boolean findTotalIsExisted(StatParameter statParameter);

	/**
	 * 启用或禁用统计维度项实体
	 * @param params
	 */
	public void updateDimensionState(Map<String, Object> params);

	/**
	 * 启用或禁用统计项目实体
	 * @param params
	 */
	public void updateItemState(Map<String, Object> params);

	/**
	 * 启用或禁用统计总数项实体
	 * @param params
	 */
	public void updateTotalState(Map<String, Object> params);

	/**
	 * 获取可用的统计维度项集合
	 * @param stateID
	 * @return
	 */
	public List<StatDimension> findStatDimensionListByStateID(Long stateID);

	/**
	 * 获取可用的统计项目集合
	 * @param stateID
	 * @return
	 */
	public List<StatItem> findStatItemListByStateID(Long stateID);

	/**
	 * 获取可用的统计总数项集合
	 * @param stateID
	 * @return
	 */
	public List<StatTotal> findStatTotalListByStateID(Long stateID);

	/**
	 * 修改统计实体表
	 * @param stateID
	 * @param statDimensionStr
	 * @param statItemStr
	 * @param statTotalStr
	 */
	public void updateStatParameter(Long stateID, String statDimensionStr, String statItemStr, String statTotalStr);

	/**
	 * 获取工作量统计树对象
	 * @param stateID
	 * @return
	 */
	public List<StatTotal> findWorkProgressExamineStatTotalList(Long stateID);

	/**
	 * 获取报告医生工作量统计树对象
	 * @param stateID
	 * @return
	 */
	public List<StatTotal> findWorkProgressWriterStatTotalList(Long stateID);

	/**
	 * 获取检查部位统计维度
	 * @param hospitalID
	 * @param departmentID
	 * @param stateID
	 * @return
	 */
	public String findExaminePartTotalStatDimensionByStateType(Long hospitalID, Long departmentID, Long stateID);

	/**
	 * 获取工作量统计树对象
	 * @param stateID
	 * @return
	 */
	public List<StatTotal> findWorkProgressStatTotalList(Long stateID);
	
}
