/*
 * Builds keyword trees for a hospital department and wraps the keyword mapper for paging,
 * existence checks, insert, update, delete and state changes. Both tree builders fetch the
 * relevant keywords once into a flat list and then nest them in fixed passes. Each pass rescans
 * the whole list for records whose parentKeyWordID equals a node's tree ID and whose hospital,
 * department and examine type match that node. findTree makes one root per department dictionary
 * entry from BaseService and hangs four keyword levels under it. findTreeByExamineType uses the
 * keywords with parent 0 as roots and hangs four more levels below them.
 */
package com.elrenia.service.systemmanagement.templatesetting.impl;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.templatesetting.SysKeyWord;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.systemmanagement.templatesetting.SysKeyWordMapper;
import com.elrenia.service.systemmanagement.templatesetting.SysKeyWordService;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * The class keeps no state besides the two injected beans, so every call works only on its own
 * local lists and maps.
 */
@Service
public class SysKeyWordServiceImpl implements SysKeyWordService  {
	 /**
	   * 关键词 Mapper
	   */
	 @Resource
	  private SysKeyWordMapper sysKeyWordMapper;
	 /**
	  * Supplies the department dictionary entries that become findTree's roots, and the session
	  * dictionary text used for state names in findPage.
	  */
	 @Resource
	 private BaseService baseService;
	  /** 
	   * 查找 tree
	   * @param hospitalID 医院ID,departmentID 科室ID,depTypeCode 科室类型代码
	   */
	  public List<DJTree> findTree(Long hospitalID,Long departmentID,String depTypeCode){
		  // Each entry returned here becomes one root, in the same order, even if no keyword
		  // belongs to it.
		  List<SysDepDataDic> sysDepDataDicList = baseService.findSysDepDataDicList(hospitalID,departmentID,depTypeCode);
		
		  // The filter holds only hospital and department, so a single fetch covers every root;
		  // the examine type check inside the loops below splits the records between roots.
		  Map<String, Object> map = Maps.newHashMap();
		  map.put("hospitalID", hospitalID);
		  map.put("departmentID", departmentID);
		  List<SysKeyWord> sysKeyWordList=sysKeyWordMapper.findAll(map);
		  //===============================根据条件判断选择显示哪些Tree=====================================
		  List<DJTree> listTree=Lists.newArrayList();
		  for(int i=0;i<sysDepDataDicList.size();i++) {
			  SysDepDataDic sysDepDataDic=sysDepDataDicList.get(i);
			  DJTree djTree=new DJTree();
			  // Tree ID 0 is the value the first pass compares with parentKeyWordID, so top-level
			  // keywords (parent 0) attach here; the parent name is simply the root's own name.
			  djTree.setTreeID(new Long(0));
			  djTree.setTreeName(sysDepDataDic.getDepDataDicValueName());
			  djTree.setTreeParentID(new Long(-1));
			  djTree.setTreeParentName(sysDepDataDic.getDepDataDicValueName());
			  djTree.setHospitalID(hospitalID);
			  djTree.setDepartmentID(departmentID);
			  //检测类型使用Code
			  djTree.setExamineType(sysDepDataDic.getDepDataDicValueCode());
			  listTree.add(djTree);
		  }
		  //============================= 第一层===============================================
		  for(int i=0;i<listTree.size();i++) {
			  DJTree tree=listTree.get(i);
			  List<DJTree> oneList=Lists.newArrayList();
			  for(int j=0;j<sysKeyWordList.size();j++){
				  SysKeyWord one=sysKeyWordList.get(j);
				  // IDs are compared through longValue() so boxed Longs compare by value rather
				  // than by reference, and a null ID throws. Example: roots with codes A and B
				  // both have ID 0; a keyword with parent 0 and type A goes only under A.
				  if(tree.getHospitalID().longValue()==one.getHospitalID().longValue()&&tree.getDepartmentID().longValue()==one.getDepartmentID().longValue()&&tree.getExamineType().equals(one.getExamineType())&&tree.getTreeID().longValue()==one.getParentKeyWordID().longValue()){
					  DJTree djTree=new DJTree();
					  djTree.setTreeID(one.getKeyWordID());
					  djTree.setTreeName(one.getKeyWordName());
					  // The parent ID and name are copied from the node being filled, not read
					  // from the keyword record.
					  djTree.setTreeParentID(tree.getTreeID());
					  djTree.setTreeParentName(tree.getTreeName());
					  djTree.setHospitalID(one.getHospitalID());
					  djTree.setDepartmentID(one.getDepartmentID());
					  //检测类型使用Code
					  djTree.setExamineType(one.getExamineType());
					  oneList.add(djTree);
				  }
			  }
			  // A list is always set, even an empty one, so the next pass can call
			  // getChildList().size() on every first-level node without a null check.
			  tree.setChildList(oneList);
		  }
		  //============================= 第二层===============================================
		  for(int i=0;i<listTree.size();i++) {
			  DJTree tree=listTree.get(i);
			  List<DJTree> oneList=tree.getChildList();
			  for(int j=0;j<oneList.size();j++){
				  DJTree one=oneList.get(j);
				  List<DJTree> twoList=Lists.newArrayList();
				  for(int k=0;k<sysKeyWordList.size();k++){
					  SysKeyWord two=sysKeyWordList.get(k);
					  if(one.getHospitalID().longValue()==two.getHospitalID().longValue()&&one.getDepartmentID().longValue()==two.getDepartmentID().longValue()&&one.getExamineType().equals(two.getExamineType())&&one.getTreeID().longValue()==two.getParentKeyWordID().longValue()){
						  DJTree djTree=new DJTree();
						  djTree.setTreeID(two.getKeyWordID());
						  djTree.setTreeName(two.getKeyWordName());
						  djTree.setTreeParentID(one.getTreeID());
						  djTree.setTreeParentName(one.getTreeName());
						  djTree.setHospitalID(two.getHospitalID());
						  djTree.setDepartmentID(two.getDepartmentID());
						  //检测类型使用Code
						  djTree.setExamineType(two.getExamineType());
						  twoList.add(djTree);
					  }
				  }
				  // Setting an empty list here keeps the third pass from meeting a null child
				  // list.
				  one.setChildList(twoList);
			  }
		  }
		  //============================= 第三层===============================================
		  for(int i=0;i<listTree.size();i++) {
			  DJTree tree=listTree.get(i);
			  List<DJTree> oneList=tree.getChildList();
			  for(int j=0;j<oneList.size();j++){
				  DJTree one=oneList.get(j);
				  List<DJTree> twoList=one.getChildList();
				  for(int k=0;k<twoList.size();k++){
					  DJTree two=twoList.get(k);
					  List<DJTree> threeList=Lists.newArrayList();
					  for(int l=0;l<sysKeyWordList.size();l++){
						  SysKeyWord three=sysKeyWordList.get(l);
						  if(two.getHospitalID().longValue()==three.getHospitalID().longValue()&&two.getDepartmentID().longValue()==three.getDepartmentID().longValue()&&two.getExamineType().equals(three.getExamineType())&&two.getTreeID().longValue()==three.getParentKeyWordID().longValue()){
							  DJTree djTree=new DJTree();
							  djTree.setTreeID(three.getKeyWordID());
							  djTree.setTreeName(three.getKeyWordName());
							  djTree.setTreeParentID(two.getTreeID());
							  djTree.setTreeParentName(two.getTreeName());
							  djTree.setHospitalID(three.getHospitalID());
							  djTree.setDepartmentID(three.getDepartmentID());
							  //检测类型使用Code
							  djTree.setExamineType(three.getExamineType());
							  threeList.add(djTree);
						  }
					  }
					  two.setChildList(threeList);
				  }
			  }
		  }
		  //============================= 第四层===============================================
		  for(int i=0;i<listTree.size();i++) {
			  DJTree tree=listTree.get(i);
			  List<DJTree> oneList=tree.getChildList();
			  for(int j=0;j<oneList.size();j++){
				  DJTree one=oneList.get(j);
				  List<DJTree> twoList=one.getChildList();
				  for(int k=0;k<twoList.size();k++){
					  DJTree two=twoList.get(k);
					  List<DJTree> threeList=two.getChildList();
					  for(int l=0;l<threeList.size();l++){
						  DJTree three=threeList.get(l);
						  List<DJTree> fourList=Lists.newArrayList();
						  for(int m=0;m<sysKeyWordList.size();m++){
							  SysKeyWord four=sysKeyWordList.get(m);
							  if(three.getHospitalID().longValue()==four.getHospitalID().longValue()&&three.getDepartmentID().longValue()==four.getDepartmentID().longValue()&&three.getExamineType().equals(four.getExamineType())&&three.getTreeID().longValue()==four.getParentKeyWordID().longValue()){
								  DJTree djTree=new DJTree();
								  djTree.setTreeID(four.getKeyWordID());
								  djTree.setTreeName(four.getKeyWordName());
								  djTree.setTreeParentID(three.getTreeID());
								  djTree.setTreeParentName(three.getTreeName());
								  djTree.setHospitalID(four.getHospitalID());
								  djTree.setDepartmentID(four.getDepartmentID());
								  //检测类型使用Code
								  djTree.setExamineType(four.getExamineType());
								  fourList.add(djTree);
							  }
						  }
						  three.setChildList(fourList);
					  }
				  }
			  }
		  }
		  // Only the roots are returned; the keyword levels are reachable through each root's
		  // child list.
		  return listTree;
	  }
	  /**
	   * pageStart is zero-based while PageHelper pages are one-based, hence the +1: pageStart 2
	   * with pageSize 10 asks for page 3, rows 21 to 30. Both values are parsed from toString(),
	   * so a missing key throws NullPointerException and a non-numeric one NumberFormatException.
	   */
	  public PageInfo<SysKeyWord> findPage(Map<String,Object> map){
			int pageStart = Integer.parseInt(map.get("pageStart").toString());
			// startPage applies paging to the query run inside the lambda, and doSelectPageInfo
			// returns that page wrapped with its totals.
			PageInfo<SysKeyWord> pageInfo = PageHelper.startPage(pageStart+1,Integer.parseInt(map.get("pageSize").toString())).doSelectPageInfo(
				    () -> sysKeyWordMapper.findPage(map));
			List<SysKeyWord> sysKeyWordList=pageInfo.getList();
			for(int i=0;i<sysKeyWordList.size();i++) {
				SysKeyWord sysKeyWord=sysKeyWordList.get(i);
				// The records in the page are changed in place; concatenating with "" turns the
				// state into its text form, e.g. 1 becomes "1", which is the key looked up in the
				// "State" dictionary.
				sysKeyWord.setStateName(baseService.getSessionSysDataDicContent("State", sysKeyWord.getState()+""));
			}
			return pageInfo;
		}
	//查询分页记录数
	@Override
	public Long findPageCount(Map<String, Object> map) {
		// The count comes from a separate mapper query on the same filter map, apart from the
		// total that PageInfo carries.
		return sysKeyWordMapper.findPageCount(map);
	}
	  //查询名称是否存在
	 @Override
	 public boolean findIsExisted(SysKeyWord sysKeyWord) {
		// Returns true unless the mapper's count is exactly 0; comparing the Long with 0 unboxes
		// it, so a null count throws.
		boolean result=true;
		 Long count=sysKeyWordMapper.findIsExisted(sysKeyWord);
		 if(count== 0){
			 result=false;
		 }
		 return result;
	 }
	@Override
	public void insert(SysKeyWord sysKeyWord) {
		// The new sequence value becomes both the key and the initial sort value, and the state is
		// set to 1 before the row is written; since the caller's object is changed, it holds the
		// new ID afterwards.
		Long keyWordID=sysKeyWordMapper.findSeq();
		sysKeyWord.setKeyWordID(keyWordID);
		sysKeyWord.setState(1);
		sysKeyWord.setSort(keyWordID);
		sysKeyWordMapper.insert(sysKeyWord);
		
	}
	@Override
	public SysKeyWord findByKeyWordID(Long keyWordID) {
		return sysKeyWordMapper.findByKeyWordID(keyWordID);
	}
	//查询Id是否存在
	@Override
	public boolean findIsIdExisted(SysKeyWord sysKeyWord) {
		// Same pattern as findIsExisted: false only when the mapper's count is 0.
		boolean result=true;
		 Long count=sysKeyWordMapper.findIsIdExisted(sysKeyWord);
		 if(count== 0){
			 result=false;
		 }
		 return result;
	}
	@Override
	public void update(SysKeyWord sysKeyWord) {
		sysKeyWordMapper.update(sysKeyWord);
		
	}
	@Override
	public void delete(Long keyWordID) {
		// Deletion here does not look at children itself; findIsChild reports the mapper's child
		// count separately.
		sysKeyWordMapper.delete(keyWordID);
		
	}
	@Override
	public void updateState(Map<String, Object> map) {
		// The map is handed to the mapper unchanged, so its keys must be the ones the mapper's
		// statement expects.
		sysKeyWordMapper.updateState(map);
		
	}
	@Override
	public boolean findIsChild(Long keyWordID) {
		// True whenever the mapper's findIsChild count is nonzero.
		boolean result=true;
		 Long count=sysKeyWordMapper.findIsChild(keyWordID);
		 if(count== 0){
			 result=false;
		 }
		 return result;
	}
	/**
	 * Unlike findTree, the roots here are keywords, so the result can hold five keyword levels:
	 * the top keywords plus the four passes beneath them.
	 */
	@Override
	public List<DJTree> findTreeByExamineType(Long hospitalID,Long departmentID,String examineType) {
		Map<String, Object> map = Maps.newHashMap();
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		map.put("examineType", examineType);
		// This query also filters by examine type, so the list holds only keywords for that type.
		List<SysKeyWord> sysKeyWordList=sysKeyWordMapper.findList(map);
		//===============================根据条件判断选择显示哪些Tree=====================================
		  List<DJTree> listTree=Lists.newArrayList();
		  for(int i=0;i<sysKeyWordList.size();i++) {
			  SysKeyWord sysKeyWord=sysKeyWordList.get(i);
			  // Roots are the records with parentKeyWordID 0 that also match the arguments;
			  // comparing longValue() with the Long arguments unboxes both, so a null argument
			  // throws.
			  if(sysKeyWord.getHospitalID().longValue()==hospitalID&&sysKeyWord.getDepartmentID().longValue()==departmentID&&sysKeyWord.getExamineType().equals(examineType)&&sysKeyWord.getParentKeyWordID().longValue()==0) {
				  DJTree djTree=new DJTree();
				  djTree.setTreeID(sysKeyWord.getKeyWordID());
				  djTree.setTreeName(sysKeyWord.getKeyWordName());
				  // A root keeps its own keyword ID as tree ID, with parent ID 0 and the parent
				  // name from the record.
				  djTree.setTreeParentID(sysKeyWord.getParentKeyWordID());
				  djTree.setTreeParentName(sysKeyWord.getParentKeyWordName());
				  djTree.setHospitalID(sysKeyWord.getHospitalID());
				  djTree.setDepartmentID(sysKeyWord.getDepartmentID());
				  //检测类型使用Code
				  djTree.setExamineType(sysKeyWord.getExamineType());
				  listTree.add(djTree);
			  }
		  }
		  //============================= 第一层===============================================
		  for(int i=0;i<listTree.size();i++) {
			  DJTree tree=listTree.get(i);
			  List<DJTree> oneList=Lists.newArrayList();
			  for(int j=0;j<sysKeyWordList.size();j++){
				  SysKeyWord one=sysKeyWordList.get(j);
				  if(tree.getHospitalID().longValue()==one.getHospitalID().longValue()&&tree.getDepartmentID().longValue()==one.getDepartmentID().longValue()&&tree.getExamineType().equals(one.getExamineType())&&tree.getTreeID().longValue()==one.getParentKeyWordID().longValue()){
					  DJTree djTree=new DJTree();
					  djTree.setTreeID(one.getKeyWordID());
					  djTree.setTreeName(one.getKeyWordName());
					  djTree.setTreeParentID(tree.getTreeID());
					  djTree.setTreeParentName(tree.getTreeName());
					  djTree.setHospitalID(one.getHospitalID());
					  djTree.setDepartmentID(one.getDepartmentID());
					  //检测类型使用Code
					  djTree.setExamineType(one.getExamineType());
					  oneList.add(djTree);
				  }
			  }
			  // Always set, even when empty, so the second pass can read it without a null check.
			  tree.setChildList(oneList);
		  }
		  //============================= 第二层===============================================
		  for(int i=0;i<listTree.size();i++) {
			  DJTree tree=listTree.get(i);
			  List<DJTree> oneList=tree.getChildList();
			  for(int j=0;j<oneList.size();j++){
				  DJTree one=oneList.get(j);
				  List<DJTree> twoList=Lists.newArrayList();
				  for(int k=0;k<sysKeyWordList.size();k++){
					  SysKeyWord two=sysKeyWordList.get(k);
					  if(one.getHospitalID().longValue()==two.getHospitalID().longValue()&&one.getDepartmentID().longValue()==two.getDepartmentID().longValue()&&one.getExamineType().equals(two.getExamineType())&&one.getTreeID().longValue()==two.getParentKeyWordID().longValue()){
						  DJTree djTree=new DJTree();
						  djTree.setTreeID(two.getKeyWordID());
						  djTree.setTreeName(two.getKeyWordName());
						  djTree.setTreeParentID(one.getTreeID());
						  djTree.setTreeParentName(one.getTreeName());
						  djTree.setHospitalID(two.getHospitalID());
						  djTree.setDepartmentID(two.getDepartmentID());
						  //检测类型使用Code
						  djTree.setExamineType(two.getExamineType());
						  twoList.add(djTree);
					  }
				  }
				  // An empty list here still lets the third pass loop over this node safely.
				  one.setChildList(twoList);
			  }
		  }
		  //============================= 第三层===============================================
		  for(int i=0;i<listTree.size();i++) {
			  DJTree tree=listTree.get(i);
			  List<DJTree> oneList=tree.getChildList();
			  for(int j=0;j<oneList.size();j++){
				  DJTree one=oneList.get(j);
				  List<DJTree> twoList=one.getChildList();
				  for(int k=0;k<twoList.size();k++){
					  DJTree two=twoList.get(k);
					  List<DJTree> threeList=Lists.newArrayList();
					  for(int l=0;l<sysKeyWordList.size();l++){
						  SysKeyWord three=sysKeyWordList.get(l);
						  if(two.getHospitalID().longValue()==three.getHospitalID().longValue()&&two.getDepartmentID().longValue()==three.getDepartmentID().longValue()&&two.getExamineType().equals(three.getExamineType())&&two.getTreeID().longValue()==three.getParentKeyWordID().longValue()){
							  DJTree djTree=new DJTree();
							  djTree.setTreeID(three.getKeyWordID());
							  djTree.setTreeName(three.getKeyWordName());
							  djTree.setTreeParentID(two.getTreeID());
							  djTree.setTreeParentName(two.getTreeName());
							  djTree.setHospitalID(three.getHospitalID());
							  djTree.setDepartmentID(three.getDepartmentID());
							  //检测类型使用Code
							  djTree.setExamineType(three.getExamineType());
							  threeList.add(djTree);
						  }
					  }
					  // Keeps every third-level node's child list non-null for the last pass.
					  two.setChildList(threeList);
				  }
			  }
		  }
		  //============================= 第四层===============================================
		  for(int i=0;i<listTree.size();i++) {
			  DJTree tree=listTree.get(i);
			  List<DJTree> oneList=tree.getChildList();
			  for(int j=0;j<oneList.size();j++){
				  DJTree one=oneList.get(j);
				  List<DJTree> twoList=one.getChildList();
				  for(int k=0;k<twoList.size();k++){
					  DJTree two=twoList.get(k);
					  List<DJTree> threeList=two.getChildList();
					  for(int l=0;l<threeList.size();l++){
						  DJTree three=threeList.get(l);
						  List<DJTree> fourList=Lists.newArrayList();
						  for(int m=0;m<sysKeyWordList.size();m++){
							  SysKeyWord four=sysKeyWordList.get(m);
							  if(three.getHospitalID().longValue()==four.getHospitalID().longValue()&&three.getDepartmentID().longValue()==four.getDepartmentID().longValue()&&three.getExamineType().equals(four.getExamineType())&&three.getTreeID().longValue()==four.getParentKeyWordID().longValue()){
								  DJTree djTree=new DJTree();
								  djTree.setTreeID(four.getKeyWordID());
								  djTree.setTreeName(four.getKeyWordName());
								  djTree.setTreeParentID(three.getTreeID());
								  djTree.setTreeParentName(three.getTreeName());
								  djTree.setHospitalID(four.getHospitalID());
								  djTree.setDepartmentID(four.getDepartmentID());
								  //检测类型使用Code
								  djTree.setExamineType(four.getExamineType());
								  fourList.add(djTree);
							  }
						  }
						  // Nodes made in this pass get no children, so the depth stops here.
						  three.setChildList(fourList);
					  }
				  }
			  }
		  }
		  // A department with no top-level keyword of this type gives an empty list.
		  return listTree;
	}
}
