/*
 * Manages administrative areas through SysAreaManagerMapper: caching the full list in Redis,
 * building nested area trees, paged listing, ID-sequenced inserts, updates, deletes and a set of
 * count-based existence checks. The two tree builders fetch the flat list once and attach children
 * level by level. They do this by matching each row's parent ID against a node's area ID and
 * mutating the fetched objects through setChildList. Each existence check turns a mapper count
 * into a boolean, true for any non-zero count.
 */
package com.elrenia.service.systemmanagement.systemsetting.impl;

import com.elrenia.bean.systemmanagement.systemsetting.SysAreaManager;
import com.elrenia.mapper.systemmanagement.systemsetting.SysAreaManagerMapper;
import com.elrenia.service.systemmanagement.systemsetting.SysAreaManagerService;
import com.elrenia.util.RedisUtil;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 
 * @className SysAreaManagerServiceImpl
 */
@Service
public class SysAreaManagerServiceImpl implements SysAreaManagerService {
  @Resource
  private SysAreaManagerMapper sysAreaManagerMapper;

  /**
   * Writes the full area list to a Redis key with no expiry. An empty or null result writes
   * nothing, leaving any earlier cached list in place.
   */
  @Override
  public void initAreaManager() {
    List<SysAreaManager> list = sysAreaManagerMapper.findAll();
    if (list != null && list.size() > 0) {
      RedisUtil.setNoExpiry("spring:session:area", (Serializable) list);
    }
  }

  @Override
  public List<SysAreaManager> findTree() {
    // The flat list is fetched once and shared by every pass; the nodes of the returned tree are
    // these same objects with their child lists replaced.
    List<SysAreaManager> sysAreaManagerList = sysAreaManagerMapper.findTree();
    List<SysAreaManager> listTree = Lists.newArrayList();

    // A synthetic root with ID 0 and parent -1 stands above all stored areas, so rows whose parent
    // ID is 0 become its direct children; it is built here only and not saved.
    SysAreaManager sysAreaManager = new SysAreaManager();
    sysAreaManager.setAreaID(new Long(0L));
    sysAreaManager.setAreaCode("0");
    sysAreaManager.setAreaName("全国地区");
    sysAreaManager.setParentAreaID(new Long(-1L));
    sysAreaManager.setParentCode("-1");
    sysAreaManager.setParentName("全国地区");
    listTree.add(sysAreaManager);

    // Each pass fills one more level by scanning the whole flat list for every node of the level
    // above. Four passes give the root plus four levels of stored areas, and nodes at the fourth
    // level get no child list set here. For example, province 11 (parent 0) lands under the root
    // in this pass, and city 1101 (parent 11) under it in the next.
    for (int i = 0; i < listTree.size(); i++) {
      SysAreaManager tree = listTree.get(i);
      List<SysAreaManager> oneList = Lists.newArrayList();
      for (int j = 0; j < sysAreaManagerList.size(); j++) {
        SysAreaManager one = sysAreaManagerList.get(j);
        // Parent IDs are unboxed, so a row with a null parent ID throws NullPointerException. A
        // row whose parent matches no node above is left out of the tree.
        if (one.getParentAreaID().longValue() == tree.getAreaID().longValue()) {
          oneList.add(one);
        }
      }
      tree.setChildList(oneList);
    }

    for (int i = 0; i < listTree.size(); i++) {
      SysAreaManager tree = listTree.get(i);
      List<SysAreaManager> treeList = tree.getChildList();
      // The child lists read here were all set by the previous pass, so none is null at this
      // point.
      for (int j = 0; j < treeList.size(); j++) {
        SysAreaManager one = treeList.get(j);
        List<SysAreaManager> twoList = Lists.newArrayList();
        for (int k = 0; k < sysAreaManagerList.size(); k++) {
          SysAreaManager two = sysAreaManagerList.get(k);
          if (two.getParentAreaID().longValue() == one.getAreaID().longValue()) {
            twoList.add(two);
          }
        }
        one.setChildList(twoList);
      }
    }

    for (int i = 0; i < listTree.size(); i++) {
      SysAreaManager tree = listTree.get(i);
      List<SysAreaManager> treeList = tree.getChildList();
      for (int j = 0; j < treeList.size(); j++) {
        SysAreaManager one = treeList.get(j);
        List<SysAreaManager> oneList = one.getChildList();
        for (int k = 0; k < oneList.size(); k++) {
          SysAreaManager two = oneList.get(k);
          List<SysAreaManager> threeList = Lists.newArrayList();
          for (int l = 0; l < sysAreaManagerList.size(); l++) {
            SysAreaManager three = sysAreaManagerList.get(l);
            if (three.getParentAreaID().longValue() == two.getAreaID().longValue()) {
              threeList.add(three);
            }
          }
          two.setChildList(threeList);
        }
      }
    }

    for (int i = 0; i < listTree.size(); i++) {
      SysAreaManager tree = listTree.get(i);
      List<SysAreaManager> treeList = tree.getChildList();
      for (int j = 0; j < treeList.size(); j++) {
        SysAreaManager one = treeList.get(j);
        List<SysAreaManager> oneList = one.getChildList();
        for (int k = 0; k < oneList.size(); k++) {
          SysAreaManager two = oneList.get(k);
          List<SysAreaManager> twoList = two.getChildList();
          for (int l = 0; l < twoList.size(); l++) {
            SysAreaManager three = twoList.get(l);
            List<SysAreaManager> fourList = Lists.newArrayList();
            for (int m = 0; m < sysAreaManagerList.size(); m++) {
              SysAreaManager four = sysAreaManagerList.get(m);
              if (four.getParentAreaID().longValue() == three.getAreaID().longValue()) {
                fourList.add(four);
              }
            }
            three.setChildList(fourList);
          }
        }
      }
    }

    return listTree;
  }

  @Override
  public PageInfo<SysAreaManager> findPage(Map<String, Object> map) {
    // The caller passes a zero-based pageStart while PageHelper counts pages from 1, hence the +1:
    // pageStart 0 with pageSize 20 returns rows 1 to 20. Missing keys throw NullPointerException
    // and non-numeric values throw NumberFormatException.
    int pageStart = Integer.parseInt(map.get("pageStart").toString());
    PageInfo<SysAreaManager> pageInfo = PageHelper.startPage(pageStart + 1, Integer.parseInt(map.get("pageSize").toString()))
        .doSelectPageInfo(() -> sysAreaManagerMapper.findPage(map));
    return pageInfo;
  }

  @Override
  public Long findPageCount(Map<String, Object> map) {
    return sysAreaManagerMapper.findPageCount(map);
  }

  @Override
  public void insert(SysAreaManager sysAreaManager) {
    // The ID comes from the mapper's sequence query before the insert, overwriting any areaID
    // already on the argument.
    Long areaID = sysAreaManagerMapper.findSeq();
    sysAreaManager.setAreaID(areaID);
    sysAreaManagerMapper.insert(sysAreaManager);
  }

  @Override
  public boolean findIsExisted(SysAreaManager sysAreaManager) {
    boolean result = true;
    Long count = sysAreaManagerMapper.findIsExisted(sysAreaManager);
    // A null count would throw NullPointerException on unboxing; zero means no matching row.
    if (count == 0L) {
      result = false;
    }
    return result;
  }

  @Override
  public SysAreaManager findByAreaID(Long areaID) {
    return sysAreaManagerMapper.findByAreaID(areaID);
  }

  @Override
  public boolean findIsIdExisted(SysAreaManager sysAreaManager) {
    boolean result = true;
    Long count = sysAreaManagerMapper.findIsIdExisted(sysAreaManager);
    if (count == 0L) {
      result = false;
    }
    return result;
  }

  @Override
  public void update(SysAreaManager sysAreaManager) {
    sysAreaManagerMapper.update(sysAreaManager);
  }

  @Override
  public boolean findIsChild(Long areaID) {
    boolean result = true;
    Long count = sysAreaManagerMapper.findIsChild(areaID);
    // Compares against an int literal, which unboxes the Long numerically, so this behaves like
    // the 0L checks elsewhere.
    if (count == 0) {
      result = false;
    }
    return result;
  }

  @Override
  public void delete(Long areaID) {
    sysAreaManagerMapper.delete(areaID);
  }

  @Override
  public List<SysAreaManager> findSelectTree() {
    // Unlike findTree, no synthetic root is added. Top-level entries are the stored rows whose
    // parent ID is 0, followed by three more levels, giving four levels of stored areas.
    List<SysAreaManager> sysAreaManagerList = sysAreaManagerMapper.findTree();
    List<SysAreaManager> listTree = Lists.newArrayList();

    for (int i = 0; i < sysAreaManagerList.size(); i++) {
      SysAreaManager one = sysAreaManagerList.get(i);
      // The Long is unboxed for this comparison, so a null parent ID throws NullPointerException
      // here as well.
      if (one.getParentAreaID() == 0L) {
        listTree.add(one);
      }
    }

    for (int i = 0; i < listTree.size(); i++) {
      SysAreaManager one = listTree.get(i);
      List<SysAreaManager> twoList = Lists.newArrayList();
      for (int j = 0; j < sysAreaManagerList.size(); j++) {
        SysAreaManager two = sysAreaManagerList.get(j);
        if (two.getParentAreaID().longValue() == one.getAreaID().longValue()) {
          twoList.add(two);
        }
      }
      one.setChildList(twoList);
    }

    for (int i = 0; i < listTree.size(); i++) {
      SysAreaManager one = listTree.get(i);
      List<SysAreaManager> twoList = one.getChildList();
      for (int j = 0; j < twoList.size(); j++) {
        SysAreaManager two = twoList.get(j);
        List<SysAreaManager> threeList = Lists.newArrayList();
        for (int k = 0; k < sysAreaManagerList.size(); k++) {
          SysAreaManager three = sysAreaManagerList.get(k);
          if (three.getParentAreaID().longValue() == two.getAreaID().longValue()) {
            threeList.add(three);
          }
        }
        two.setChildList(threeList);
      }
    }

    for (int i = 0; i < listTree.size(); i++) {
      SysAreaManager one = listTree.get(i);
      List<SysAreaManager> twoList = one.getChildList();
      for (int j = 0; j < twoList.size(); j++) {
        SysAreaManager two = twoList.get(j);
        List<SysAreaManager> threeList = two.getChildList();
        for (int k = 0; k < threeList.size(); k++) {
          SysAreaManager three = threeList.get(k);
          List<SysAreaManager> fourList = Lists.newArrayList();
          for (int l = 0; l < sysAreaManagerList.size(); l++) {
            SysAreaManager four = sysAreaManagerList.get(l);
            if (four.getParentAreaID().longValue() == three.getAreaID().longValue()) {
              fourList.add(four);
            }
          }
          three.setChildList(fourList);
        }
      }
    }

    return listTree;
  }

  @Override
  public boolean findIsHospital(Long areaID) {
    boolean result = true;
    Long count = sysAreaManagerMapper.findIsHospital(areaID);
    if (count == 0L) {
      result = false;
    }
    return result;
  }

  @Override
  public List<SysAreaManager> findAllByParentAreaID(Long areaID) {
    return sysAreaManagerMapper.findAllByParentAreaID(areaID);
  }

  @Override
  public List<SysAreaManager> findAll() {
    return sysAreaManagerMapper.findAll();
  }

  @Override
  public boolean findAreaCodeIsExisted(SysAreaManager sysAreaManager) {
    boolean result = true;
    Long count = sysAreaManagerMapper.findAreaCodeIsExisted(sysAreaManager);
    if (count == 0L) {
      result = false;
    }
    return result;
  }

  @Override
  public boolean findAreaNameIsExisted(SysAreaManager sysAreaManager) {
    boolean result = true;
    Long count = sysAreaManagerMapper.findAreaNameIsExisted(sysAreaManager);
    if (count == 0L) {
      result = false;
    }
    return result;
  }

}
