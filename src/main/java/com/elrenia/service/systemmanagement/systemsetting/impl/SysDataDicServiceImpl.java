/*
 * Maintains data dictionary entries through SysDataDicMapper. It loads them into Redis both as one
 * full list and as one list per dictionary code, and also offers two paged listings,
 * sequence-based inserts, updates, deletes, state changes and count-based existence checks that
 * return true for any non-zero count. findMxPage uses BaseService to turn each row's state into
 * display text taken from the dictionary itself.
 */
package com.elrenia.service.systemmanagement.systemsetting.impl;

import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.systemmanagement.systemsetting.SysDataDicMapper;
import com.elrenia.service.systemmanagement.systemsetting.SysDataDicService;
import com.elrenia.util.RedisUtil;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 
 * @className SysDataDicServiceImpl
 */
@Service
public class SysDataDicServiceImpl implements SysDataDicService {
  @Resource
  private SysDataDicMapper sysDataDicMapper;
  @Resource
  private BaseService baseService;

  /**
   * Writes every entry under the :all key, then groups the entries by dataDicCode and writes each
   * group under a key ending in that code; for example, rows with code State go to
   * spring:session:sysDataDic:State. Keys never expire and nothing is written when the table is
   * empty, so stale groups from earlier loads remain. A null dataDicCode makes groupingBy throw
   * NullPointerException.
   */
  @Override
  public void initSysDataDic() {
    List<SysDataDic> list = sysDataDicMapper.findAll();
    if (list != null && list.size() > 0) {
      RedisUtil.setNoExpiry("spring:session:sysDataDic:all", (Serializable) list);
      list.stream().collect(Collectors.groupingBy(SysDataDic::getDataDicCode)).forEach((dataDicCode, dataDicCodeList) -> {
        RedisUtil.setNoExpiry("spring:session:sysDataDic:" + dataDicCode, (Serializable) dataDicCodeList);
      });
    }
  }

  @Override
  public PageInfo<SysDataDic> findPage(Map<String, Object> map) {
    int pageStart = Integer.parseInt(map.get("pageStart").toString());
    PageInfo<SysDataDic> pageInfo = PageHelper.startPage(pageStart + 1, Integer.parseInt(map.get("pageSize").toString()))
        .doSelectPageInfo(() -> sysDataDicMapper.findPage(map));
    return pageInfo;
  }

  @Override
  public Long findPageCount(Map<String, Object> map) {
    return sysDataDicMapper.findPageCount(map);
  }
  
  @Override
  public PageInfo<SysDataDic> findMxPage(Map<String, Object> map) {
    // Uses the same zero-based to one-based page conversion as findPage: pageStart 2 means
    // PageHelper page 3.
    int pageStart = Integer.parseInt(map.get("pageStart").toString());
    PageInfo<SysDataDic> pageInfo = PageHelper.startPage(pageStart + 1, Integer.parseInt(map.get("pageSize").toString()))
        .doSelectPageInfo(() -> sysDataDicMapper.findMxPage(map));
    
    // The page's rows are filled in place, so the returned PageInfo carries the state names. Each
    // state is looked up in the State dictionary by its string form, e.g. state 1 as "1".
    List<SysDataDic> sysDataDicList = pageInfo.getList();
    for(int i=0;i<sysDataDicList.size();i++) {
      SysDataDic sysDataDic = sysDataDicList.get(i);
      sysDataDic.setStateName(baseService.getSysDataDicContent("State", sysDataDic.getState() + ""));
    }
    
    return pageInfo;
  }

  @Override
  public Long findMxPageCount(Map<String, Object> map) {
    return sysDataDicMapper.findMxPageCount(map);
  }

  @Override
  public boolean findIsExisted(SysDataDic sysDataDic) {
    boolean result = true;
    Long count = sysDataDicMapper.findIsExisted(sysDataDic);
    if (count == 0L) {
      result = false;
    }
    return result;
  }

  @Override
  public boolean findDataDicValueCodeIsExisted(SysDataDic sysDataDic) {
    boolean result = true;
    Long count = sysDataDicMapper.findDataDicValueCodeIsExisted(sysDataDic);
    if (count == 0L) {
      result = false;
    }
    return result;
  }

  @Override
  public boolean findDataDicValueNameIsExisted(SysDataDic sysDataDic) {
    boolean result = true;
    Long count = sysDataDicMapper.findDataDicValueNameIsExisted(sysDataDic);
    if (count == 0L) {
      result = false;
    }
    return result;
  }

  @Override
  public void insert(SysDataDic sysDataDic) {
    // One sequence value serves as both the new ID and the sort key, and state is forced to 1,
    // overwriting any values the caller set.
    Long dataDicValueID = sysDataDicMapper.findSeq();
    sysDataDic.setDataDicValueID(dataDicValueID);
    sysDataDic.setState(1);
    sysDataDic.setSort(dataDicValueID);
    sysDataDicMapper.insert(sysDataDic);
  }

  @Override
  public SysDataDic findByDataDicValueID(Long dataDicValueID) {
    return sysDataDicMapper.findByDataDicValueID(dataDicValueID);
  }

  @Override
  public boolean findIsIdExisted(SysDataDic sysDataDic) {
    boolean result = true;
    Long count = sysDataDicMapper.findIsIdExisted(sysDataDic);
    if (count == 0L) {
      result = false;
    }
    return result;
  }

  @Override
  public void update(SysDataDic sysDataDic) {
    sysDataDicMapper.update(sysDataDic);
  }

  @Override
  public void delete(Long dataDicValueID) {
    sysDataDicMapper.delete(dataDicValueID);
  }

  @Override
  public void updateState(Map<String, Object> map) {
    sysDataDicMapper.updateState(map);
  }

  @Override
  public List<SysDataDic> findAll() {
    return sysDataDicMapper.findAll();
  }

}
