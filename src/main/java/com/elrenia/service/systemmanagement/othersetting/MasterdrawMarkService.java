package com.elrenia.service.systemmanagement.othersetting;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.systemmanagement.othersetting.MasterdrawMark;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

/**
 * Contract for marks on a drawing-library image. Unlike the other services here, findTree is keyed
 * by imageID rather than hospital and department. findByImageID lists every mark of one image.
 * updateMarkSetting changes only a mark's setting, separately from update and updateState.
 */
public interface MasterdrawMarkService {
	
	/**
	 * 获取画线库标注表分页对象
	 * @param params
	 * @return
	 */
	public PageInfo<MasterdrawMark> findPage(Map<String, Object> params);
	
	/**
	 * 获取画线库标注表查询记录总数
	 * @param params
	 * @return
	 */
	public Long findPageCount(Map<String, Object> params);
	
	/**
	 * 检验画线库标注实体名称是否已存在
	 * @param masterdrawMark
	 * @return
	 */
	public boolean findIsExisted(MasterdrawMark masterdrawMark);

	/**
	 * 添加画线库标注实体
	 * @param masterdrawMark
	 */
	public void insert(MasterdrawMark masterdrawMark);

	/**
	 * 获取画线库标注实体
	 * @param recordID
	 * @return
	 */
	public MasterdrawMark findByRecordID(Long recordID);

	/**
	 * 验证画线库标注实体记录标识符所对应的编码是否已存在
	 * @param masterdrawMark
	 * @return
	 */
	public boolean findIsIdExisted(MasterdrawMark masterdrawMark);

	/**
	 * 修改画线库标注实体
	 * @param masterdrawMark
	 */
	public void update(MasterdrawMark masterdrawMark);

	/**
	 * 删除画线库标注实体
	 * @param recordID
	 */
	public void delete(Long recordID);
	
	/**
	 * 获取指定画线库实体下的所有标注实体
	 * @param imageID
	 * @return
	 */
	public List<MasterdrawMark> findByImageID(Long imageID);

	/**
	 * 修改标注实体如何设置
	 * @param masterdrawMark
	 */
	public void updateMarkSetting(MasterdrawMark masterdrawMark);

	/**
	 * 启用或禁用画线库标注实体
	 * @param masterdrawMark
	 */
	public void updateState(MasterdrawMark masterdrawMark);

	/**
	 * 获取部位检索树对象
	 * @param imageID
	 * @return
	 */
	public List<DJTree> findTree(Long imageID);

}
