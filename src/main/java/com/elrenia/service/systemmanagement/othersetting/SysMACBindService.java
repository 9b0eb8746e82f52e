package com.elrenia.service.systemmanagement.othersetting;

import com.elrenia.bean.systemmanagement.othersetting.SysMACBind;
import com.github.pagehelper.PageInfo;

import java.util.Map;

/**
 * Contract for MAC binding records. It has three separate existence checks: findIsIdExisted checks
 * a code against the record identifier, findMACBindIsExisted checks the binding, and findExisted
 * checks a given entity. findMACBindByLocalID returns one binding selected through a params map.
 */
public interface SysMACBindService {
	
	/**
	 * 获取MAC绑定信息分页对象
	 * @param params
	 * @return
	 */
	public PageInfo<SysMACBind> findPage(Map<String, Object> params);
	
	/**
	 * 获取MAC绑定信息查询记录总数
	 * @param params
	 * @return
	 */
	public Long findPageCount(Map<String, Object> params);
	
	/**
	 * 根据ID获取MAC绑定信息实体
	 * @param recordID
	 * @return
	 */
	public SysMACBind findByMACBindID(Long recordID);
	
	/**
	 * 验证记录标识符所对应的编码是否已存在
	 * @param sysMACBind
	 * @return
	 */
	public boolean findIsIdExisted(SysMACBind sysMACBind);
	
	/**
	 * 修改MAC绑定信息实体
	 * @param sysMACBind
	 */
	public void update(SysMACBind sysMACBind);

	/**
	 * 验证MAC绑定信息是否存在
	 * @param sysMACBind
	 * @return
	 */
	public boolean findMACBindIsExisted(SysMACBind sysMACBind);

	/**
	 * 获取MAC绑定信息（根据本机ID）
	 * @param params
	 * @return
	 */
	public SysMACBind findMACBindByLocalID(Map<String, Object> params);

	/**
	 * 验证指定实体是否存在
	 * @param sysMACBind
	 * @return
	 */
	public boolean findExisted(SysMACBind sysMACBind);
	
}
