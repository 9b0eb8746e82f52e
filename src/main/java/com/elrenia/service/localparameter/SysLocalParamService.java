package com.elrenia.service.localparameter;

import com.elrenia.bean.localparameter.SysLocalParam;
import com.elrenia.bean.localparameter.SysLocalParamXML;
import com.elrenia.bean.video.Video;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.transaction.annotation.Transactional;

/**
 * Contract for site local parameters. Every Map result is built by the implementation and returned
 * to the caller whole.
 */
public interface SysLocalParamService {

    /**
     * 加载本地参数
     * @param response
     * @param request
     * @param requestType
     * @param requestParam
     * @return
     */
    String loadLocalParam(HttpServletResponse response, HttpServletRequest request,Integer requestType,String requestParam);

    /**
     * 分页查询数据
     * @param pageNum 当前页
     * @return
     */
    Map<String, Object> findPage(Integer pageNum);

    /*
    * 准备新增站点参数
    * */
    Map<String, Object> insertReady();

    /*
    * 加载医院机构
    * */
    Map<String, Object> loadItem(String examineType);

    /*
    * 加载科室
    * */
    Map<String,Object> loadDept(Long hospitalID);

    /**
     * 根据医院ID和站点ID查询
     * @param hospitalID
     * @param departmentID
     * @return
     */
    List<SysLocalParam> findAll(Long hospitalID,Long departmentID);

    /**
     * 获取站点参数信息
     * @param params
     * @return
     */
    PageInfo<SysLocalParam> findPage(Map<String, Object> params);

    /**
     * Count for the same params map that findPage(Map) takes.
     */
    Long findPageCount(Map<String, Object> params);

    /**
     * 判断新增站点是否已存在
     * @param sysLocalParamXML
     * @return
     */
    boolean findIsExisted(SysLocalParamXML sysLocalParamXML);

    /**
     * 添加站点参数信息,并且更新数据XML
     */
    @Transactional(rollbackFor = Exception.class)
    void insert(SysLocalParamXML sysLocalParamXML);

    /**
     * 更新本地参数
     * @param id 参数ID
     */
    Map<String, Object> updateQuery(Long id);

    /*
    * 更新本地站点
    * */
    Map<String, Object> updateLocal();


    Map<String,Object> getSysLocalParamXML();

    /**
     * 查询机构
     * @return
     */
    Map<String, Object> updateParam(Long localID);

    /*
    * 根据ID查询本地参数信息
    * */
    SysLocalParamXML findByLocalID(Long localIdentify);

    /**
     * 条件查询本地参数
     * @param params
     * @return
     */
    SysLocalParamXML findLocalParam(Map<String,Object> params);

    /**
     * 修改
     * @param sysLocalParamXML
     */
    void update(SysLocalParamXML sysLocalParamXML);

    /**
     * 删除本地参数
     * @param id 参数ID
     */
    void delete(Long id);

    /**
     * 切换状态
     * @param id
     * @param state
     */
    void updateState(Long id,Integer state);

    /*
    * MAC地址查询本地参数
    * */
    SysLocalParam findByMap(Long hospitalID,Long departmentID,String MAC);

    /**
     * Runs in one transaction that rolls back on any exception, so if one MAC in the list fails,
     * the MACs already written in this call are undone too.
     */
    @Transactional(rollbackFor = Exception.class)
    String insertMAC(Long hospitalID,Long departmentID,List<String> macList);

    /**
     * Existence check for the MAC held by the given record, in the same style as findIsExisted.
     */
    boolean findMACIsExisted(SysLocalParam sysLocalParam);

    List<Video> initVideoAll();
}
