package com.elrenia.service.systemmanagement.systemsetting;

import com.elrenia.bean.systemmanagement.systemsetting.SysPara;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

/**
 * 系统参数表Service接口
 */
public interface SysParaService {
	/**
	 * 初始化系统级参数表
	 */
    void initSysParaManager();

    /**
	 * 获取系统参数
	 *
	 * @param paraCode 系统代码
	 * @return SysPara 系统参数表对象
	 */
	SysPara findSysParaInfo(String paraCode);

	/**
	 * 获取系统参数分页数据集合
	 *
	 * @param params 传入的参数
	 * @return PageInfo<SysPara> 返回分页集合
	 */
	PageInfo<SysPara> findPage(Map<String, Object> params);

	/**
	 * 获取系统参数分页总数据记录
	 *
	 * @param params 传入的参数
	 * @return Long 返回 count 数
	 */
	Long findPageCount(Map<String, Object> params);

	/**
	 * 获取系统参数数据集合
	 *
	 * @param sysParaID 系统参数ID
	 * @return SysPara 返回对象
	 */
	SysPara findBySysParaID(Long sysParaID);

	/**
	 * 验证系统参数ID是否存在
	 *
	 * @param para 验证的系统参数表对象
	 * @return boolean 验证系统参数表是否存在
	 */
	boolean findIsIdExisted(SysPara para);

	/**
	 * 修改系统参数表
	 *
	 * @param para 保存的系统参数表对象
	 */
	void update(SysPara para);

	/**
	 * 获取全部系统参数
	 *
	 * @return List<SysPara> 返回集合
	 */
	List<SysPara> findAll();
}
