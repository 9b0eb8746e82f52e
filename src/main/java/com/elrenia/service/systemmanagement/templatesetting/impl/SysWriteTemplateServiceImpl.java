/*
 * Manages write-template records and builds the trees that place templates under examine body
 * parts or template classes. The single-record methods pass through to SysWriteTemplateMapper.
 * Insert and update set the owner from the session user, and the read methods add dictionary
 * display names. Each tree method queries categories and templates with one shared parameter map
 * and turns both into DJTree nodes, flag "1" for a category and "2" for a template. It then either
 * hands a flat list to TreeBuilder or links children itself, level by level, down to five category
 * levels. A template counts as personal when its userInfoID is non-null and nonzero, and where
 * templateType is taken, 0 selects shared templates and any other value personal ones.
 */
package com.elrenia.service.systemmanagement.templatesetting.impl;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.systemmanagement.othersetting.SysExamineBodyPart;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.bean.systemmanagement.templatesetting.SysTemplateClass;
import com.elrenia.bean.systemmanagement.templatesetting.SysWriteTemplate;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.systemmanagement.othersetting.SysExamineBodyPartMapper;
import com.elrenia.mapper.systemmanagement.templatesetting.SysTemplateClassMapper;
import com.elrenia.mapper.systemmanagement.templatesetting.SysWriteTemplateMapper;
import com.elrenia.service.systemmanagement.templatesetting.SysWriteTemplateService;
import com.elrenia.util.TreeBuilder;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring bean whose only fields are injected collaborators, so every session-dependent value, such
 * as the current user, is fetched from BaseService inside each call rather than held here.
 */
@Service
public class SysWriteTemplateServiceImpl implements SysWriteTemplateService {
	/**
	 * Supplies template rows, IDs from a sequence, paged and counted lists, and the category-wide
	 * template lists that every tree method reads with the same map it passes to the category
	 * mapper.
	 */
	@Resource
	private SysWriteTemplateMapper sysWriteTemplateMapper;
	/**
	 * Body-part rows that become the category nodes of the examine-part trees; queried with
	 * templateSource 0 in the map.
	 */
	@Resource
	private SysExamineBodyPartMapper sysExamineBodyPartMapper;
	/**
	 * Template-class rows that become the category nodes of the class trees; queried with
	 * templateSource 1 in the map.
	 */
	@Resource
	private SysTemplateClassMapper sysTemplateClassMapper;
	/**
	 * Provides the session user for ownership, plus the data-dictionary and examine-part lookups
	 * that turn stored codes into display names.
	 */
	@Resource
	private BaseService baseService;

	@Override
	public PageInfo<SysWriteTemplate> findPage(Map<String, Object> map) {
		// pageStart arrives zero-based while PageHelper page numbers start at 1, so pageStart 0
		// with pageSize 20 asks for rows 1 to 20, and pageStart 2 for rows 41 to 60. A missing key
		// fails at toString and a non-numeric value throws NumberFormatException.
		int pageStart = Integer.parseInt(map.get("pageStart").toString());
		// startPage affects the next query executed, which is why the mapper call sits inside the
		// doSelectPageInfo lambda; the resulting PageInfo holds both the page rows and the total
		// count.
		PageInfo<SysWriteTemplate> pageInfo = PageHelper.startPage(pageStart + 1, Integer.parseInt(map.get("pageSize").toString()))
				.doSelectPageInfo(() -> sysWriteTemplateMapper.findPage(map));
		List<SysWriteTemplate> sysWriteTemplateList = pageInfo.getList();
		for (int i = 0; i < sysWriteTemplateList.size(); i++) {
			SysWriteTemplate sysWriteTemplate = sysWriteTemplateList.get(i);
			// The dictionary lookup takes a string key, so state 1 is looked up as "1" and a null
			// state as "null". The name is written into the same objects the PageInfo holds, so
			// the returned page carries it without rebuilding the list.
			sysWriteTemplate.setStateName(baseService.getSessionSysDataDicContent("State", sysWriteTemplate.getState()+""));
		}
		return pageInfo;
	}

	@Override
	public Long findPageCount(Map<String, Object> map) {
		// Counts with the same filter map but without PageHelper, so it is independent of the
		// paging keys.
		return sysWriteTemplateMapper.findPageCount(map);
	}

	@Override
	public boolean findIsExisted(SysWriteTemplate sysWriteTemplate) {
		// Reports true whenever the mapper counts one or more matching rows and false only for a
		// count of exactly 0; the Long is unboxed for the comparison, so the mapper has to return
		// a number.
		boolean result = true;
		Long count = sysWriteTemplateMapper.findIsExisted(sysWriteTemplate);
		if (count == 0) {
			result = false;
		}
		return result;
	}

	/**
	 * The transaction is rolled back on any Exception, checked ones included, not only on runtime
	 * exceptions.
	 */
	@Override
	@Transactional(rollbackFor = { Exception.class })
	public void insert(SysWriteTemplate sysWriteTemplate) {
		SysUserInfo sessionUser = baseService.getSessionUser();
		// One sequence value serves as both primary key and sort value, so a template inserted
		// with ID 305 also gets sort 305 until something changes it.
		Long writeTemplateID = sysWriteTemplateMapper.findSeq();
		sysWriteTemplate.setWriteTemplateID(writeTemplateID);
		// State is forced to 1 here whatever value the caller sent.
		sysWriteTemplate.setState(1);
		sysWriteTemplate.setSort(writeTemplateID);
		// templateType 1 makes the template personal by stamping the session user as owner; any
		// other type keeps whatever userInfoID the caller supplied. findByWriteTemplateID later
		// derives the type back from that field. A null templateType throws when unboxed.
		if (sysWriteTemplate.getTemplateType() == 1) {
			sysWriteTemplate.setUserInfoID(sessionUser.getUserInfoID());
		}
		sysWriteTemplateMapper.insert(sysWriteTemplate);
	}

	@Override
	public SysWriteTemplate findByWriteTemplateID(Long writeTemplateID) {
		// The row is used without a null check, so the ID has to exist.
		SysWriteTemplate sysWriteTemplate = sysWriteTemplateMapper.findByWriteTemplateID(writeTemplateID);
		// templateType is not read from the row but recomputed from ownership, the reverse of the
		// rule insert and update apply: userInfoID 42 gives 1, while null or 0 gives 0.
		if (sysWriteTemplate.getUserInfoID()!=null && sysWriteTemplate.getUserInfoID()!=0) {
			sysWriteTemplate.setTemplateType(new Integer(1));
		}else {
			sysWriteTemplate.setTemplateType(new Integer(0));
		}
		return sysWriteTemplate;
	}

	@Override
	public SysWriteTemplate findViewByWriteTemplateID(Long writeTemplateID) {
		// Returns null unchanged when no row has this ID; otherwise it fills in display names next
		// to the stored codes.
		SysWriteTemplate sysWriteTemplate = sysWriteTemplateMapper.findByWriteTemplateID(writeTemplateID);
		if (sysWriteTemplate!=null) {
			sysWriteTemplate.setExamineTypeName(baseService.getSessionSysDataDicContent("ExamineType", sysWriteTemplate.getExamineType()));
			sysWriteTemplate.setMasculineName(baseService.getSessionSysDataDicContent("Masculine", sysWriteTemplate.getMasculine()));
			// The split lookup receives "," as separator and is scoped by the template's own
			// hospital, department and examine type, not by any caller parameter.
			sysWriteTemplate.setExamineItemName(baseService.getSessionSysDepDataDicContentSplit(sysWriteTemplate.getHospitalID(), sysWriteTemplate.getDepartmentID(), "ExamineItem", sysWriteTemplate.getExamineItem(), sysWriteTemplate.getExamineType(), ","));
		}
		return sysWriteTemplate;
	}

	@Override
	public SysWriteTemplate findViewByWriteTemplateID2(Long writeTemplateID) {
		// Same view as findViewByWriteTemplateID, except that the text fields first have each
		// two-space run widened to four.
		SysWriteTemplate sysWriteTemplate = sysWriteTemplateMapper.findByWriteTemplateID(writeTemplateID);
		if (sysWriteTemplate!=null) {
			// replace scans left to right without overlap, so "a  b" becomes "a    b" and a run of
			// three spaces becomes five, because only the first pair is matched. Findings and
			// diagnosis are read without a null check, so both must be present.
			sysWriteTemplate.setFindings(sysWriteTemplate.getFindings().replace("  ", "    "));
			sysWriteTemplate.setDiagnosis(sysWriteTemplate.getDiagnosis().replace("  ", "    "));
			// Postoperative may be absent; null and empty both yield "", so this view never
			// carries null for that field.
			sysWriteTemplate.setPostoperative(sysWriteTemplate.getPostoperative() == null|| "".equals(sysWriteTemplate.getPostoperative()) ?"":sysWriteTemplate.getPostoperative().replace("  ", "    "));
			
			sysWriteTemplate.setExamineTypeName(baseService.getSessionSysDataDicContent("ExamineType", sysWriteTemplate.getExamineType()));
			sysWriteTemplate.setMasculineName(baseService.getSessionSysDataDicContent("Masculine", sysWriteTemplate.getMasculine()));
			sysWriteTemplate.setExamineItemName(baseService.getSessionSysDepDataDicContentSplit(sysWriteTemplate.getHospitalID(), sysWriteTemplate.getDepartmentID(), "ExamineItem", sysWriteTemplate.getExamineItem(), sysWriteTemplate.getExamineType(), ","));
		}
		
		return sysWriteTemplate;
	}

	@Override
	public boolean findIsIdExisted(SysWriteTemplate sysWriteTemplate) {
		boolean result = true;
		// Same zero-or-more rule as findIsExisted, but through the mapper's ID-based count query.
		Long count = sysWriteTemplateMapper.findIsIdExisted(sysWriteTemplate);
		if (count == 0) {
			result = false;
		}
		return result;
	}

	@Override
	public void update(SysWriteTemplate sysWriteTemplate) {
		SysUserInfo sessionUser = baseService.getSessionUser();
		// With templateType 1 the owner becomes the user saving the change, whoever owned it
		// before; other types leave userInfoID as sent. A null templateType throws when unboxed.
		if (sysWriteTemplate.getTemplateType() == 1) {
			sysWriteTemplate.setUserInfoID(sessionUser.getUserInfoID());
		}
		sysWriteTemplateMapper.update(sysWriteTemplate);
	}

	@Override
	public void delete(Long writeTemplateID) {
		sysWriteTemplateMapper.delete(writeTemplateID);
	}
	
	@Override
	public void updateState(Map<String, Object> map) {
		sysWriteTemplateMapper.updateState(map);
	}
	
	/**
	 * Flat-list body-part tree: parts and filtered templates become DJTree nodes that carry only
	 * their parent ID, and TreeBuilder.bulid assembles them, so this method sets no depth limit of
	 * its own.
	 */
	@Override
	public List<DJTree> findExaminePartTree(Long hospitalID, Long departmentID, String examineType, Integer templateType, String isMasculine) {
		Map<String, Object> map = Maps.newHashMap();
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		map.put("examineType", examineType);
		map.put("isMasculine", isMasculine);
		// templateSource is 0 here and 1 in the template-class trees, so the two tree families ask
		// the mappers for different sets with the same parameter shape. The same map filters parts
		// and templates.
		map.put("templateSource", 0);
		List<SysExamineBodyPart> sysExamineBodyPartList = sysExamineBodyPartMapper.findAllList(map);
		List<SysWriteTemplate> sysWriteTemplateList = sysWriteTemplateMapper.findAllList(map);
		List<DJTree> listTree = Lists.newArrayList();
		if (sysExamineBodyPartList!=null && sysExamineBodyPartList.size()>0) {
			sysExamineBodyPartList.stream().forEach((r)->{
				DJTree djTree = new DJTree();
				// Part nodes use the bare part ID as treeNum, such as "12", while templates use
				// "W" plus their ID, such as "W12", so the two kinds stay distinct in treeNum even
				// when numeric IDs coincide.
				djTree.setTreeNum(r.getPartID() + "");
				djTree.setTreeID(r.getPartID());
				djTree.setTreeName(r.getPartName());
				// A null parent becomes 0, so every part node hands the builder a numeric parent
				// ID and null and 0 are treated alike.
				djTree.setTreeParentID(r.getParentPartID()==null?0:r.getParentPartID());
				djTree.setTreeParentName(examineType);
				djTree.setHospitalID(hospitalID);
				djTree.setDepartmentID(departmentID);
				djTree.setExamineType(examineType);
				djTree.setExaminePart(r.getPartName());
				// "1" marks a category node and "2" a template node; the nested builders further
				// down test this string before attaching children to a node.
				djTree.setSourceFlag("1");
				listTree.add(djTree);
			});
		}
		if (sysWriteTemplateList!=null && sysWriteTemplateList.size()>0) {
			// The session user is fetched only when there are templates to filter.
			SysUserInfo sessionUser = baseService.getSessionUser();
			sysWriteTemplateList.stream().filter(k->{
				// templateType 0 keeps shared templates whose userInfoID is null or 0; any other
				// value keeps only templates owned by the session user. With session user 7, a
				// template owned by 7 passes, while one owned by 9 or one with no owner does not.
				if (templateType==0) {
					if (k.getUserInfoID()==null || k.getUserInfoID()==0) {
						return true;
					}
				}else {
					if (k.getUserInfoID()!=null && k.getUserInfoID()!=0 && k.getUserInfoID().longValue()==sessionUser.getUserInfoID().longValue()) {
						return true;
					}
				}
				return false;
			}).forEach((r)->{
				DJTree djTree = new DJTree();
				djTree.setTreeNum("W"+r.getWriteTemplateID());
				djTree.setTreeID(r.getWriteTemplateID());
				djTree.setTreeName(r.getTemplateName());
				// A template hangs under the category named by classRealtedID; a null link becomes
				// 0, the same parent value a top-level part gets.
				djTree.setTreeParentID(r.getClassRealtedID()==null?0:r.getClassRealtedID());
				djTree.setTreeParentName("");
				djTree.setHospitalID(r.getHospitalID());
				djTree.setDepartmentID(r.getDepartmentID());
				djTree.setExamineType(r.getExamineType());
				djTree.setSourceFlag("2");
				listTree.add(djTree);
			});
		}
		// listTree is created above and never null; an empty result returns a fresh empty list
		// without calling the builder.
		if (listTree==null || listTree.size()==0) {
			return Lists.newArrayList();
		}else {
			return TreeBuilder.bulid(listTree);
		}
	}

	/**
	 * Nested, hospital-wide body-part tree. Parts are linked here down to five levels, and
	 * templates are then attached to the upper four. No departmentID enters the map, and the
	 * linking compares hospital, examine type and parent only. Parts deeper than the fifth level
	 * are not reached.
	 */
	@Override
	public List<DJTree> findExaminePartTree(Long hospitalID, String examineType, Integer templateType, String isMasculine) {
		Map<String, Object> map = Maps.newHashMap();
		map.put("hospitalID", hospitalID);
		map.put("examineType", examineType);
		map.put("isMasculine", isMasculine);
		map.put("templateSource", 0);
		List<SysExamineBodyPart> sysExamineBodyPartList = sysExamineBodyPartMapper.findAllList(map);
		List<SysWriteTemplate> sysWriteTemplateList = sysWriteTemplateMapper.findAllList(map);
		// In personal mode, personal templates of other users are dropped here. Shared ones
		// survive this step but fail the attach test further down, which then accepts only owned
		// templates. With session user 7: owned by 9 is removed, unowned is rejected later, and
		// owned by 7 passes both. In shared mode nothing is removed here.
		if (templateType != 0) {
			SysUserInfo sessionUser = baseService.getSessionUser();
			sysWriteTemplateList.removeIf(k -> k.getUserInfoID() != null && k.getUserInfoID() != 0 && k.getUserInfoID().longValue() != sessionUser.getUserInfoID().longValue());
		}
		List<DJTree> listTree = Lists.newArrayList();
		for (int i = 0; i < sysExamineBodyPartList.size(); i++) {
			SysExamineBodyPart sysExamineBodyPart = sysExamineBodyPartList.get(i);
			// Roots are parts whose parent ID is 0. They get parent ID -1, the caller's
			// hospitalID, and the department of their own row.
			if (sysExamineBodyPart.getParentPartID() == 0) {
				DJTree djTree = new DJTree();
				djTree.setTreeNum(sysExamineBodyPart.getPartID() + "");
				djTree.setTreeID(sysExamineBodyPart.getPartID());
				djTree.setTreeName(sysExamineBodyPart.getPartName());
				djTree.setTreeParentID(new Long(-1));
				djTree.setTreeParentName(examineType);
				djTree.setHospitalID(hospitalID);
				djTree.setDepartmentID(sysExamineBodyPart.getDepartmentID());
				djTree.setExamineType(examineType);
				djTree.setExaminePart(sysExamineBodyPart.getPartName());
				djTree.setSourceFlag("1");
				listTree.add(djTree);
			}
		}
		// Second level: for each root, every part with the same hospital and examine type whose
		// parent ID equals the root's ID. The whole part list is scanned for each node, so cost
		// grows with nodes times parts.
		for (int i = 0; i < listTree.size(); i++) {
			DJTree tree = listTree.get(i);
			List<DJTree> oneList = Lists.newArrayList();
			for (int j = 0; j < sysExamineBodyPartList.size(); j++) {
				SysExamineBodyPart one = sysExamineBodyPartList.get(j);
				if (tree.getHospitalID().longValue() == one.getHospitalID().longValue() && tree.getExamineType().equals(one.getExamineType())
						&& tree.getTreeID().longValue() == one.getParentPartID().longValue()) {
					DJTree djTree = new DJTree();
					djTree.setTreeNum(one.getPartID() + "");
					djTree.setTreeID(one.getPartID());
					djTree.setTreeName(one.getPartName());
					djTree.setTreeParentID(tree.getTreeID());
					djTree.setTreeParentName(tree.getTreeName());
					djTree.setHospitalID(one.getHospitalID());
					djTree.setDepartmentID(one.getDepartmentID());
					djTree.setExamineType(one.getExamineType());
					djTree.setExaminePart(one.getPartName());
					djTree.setSourceFlag("1");
					oneList.add(djTree);
				}
			}
			// Each root receives a list even when no part matched, because the next pass reads
			// getChildList() and iterates it.
			tree.setChildList(oneList);
		}

		// Third level, built from the second. The "1" test passes for every node at this stage,
		// since no template has been added yet.
		for (int i = 0; i < listTree.size(); i++) {
			DJTree tree = listTree.get(i);
			List<DJTree> oneList = tree.getChildList();
			for (int j = 0; j < oneList.size(); j++) {
				DJTree one = oneList.get(j);
				List<DJTree> twoList = Lists.newArrayList();
				for (int k = 0; k < sysExamineBodyPartList.size(); k++) {
					SysExamineBodyPart two = sysExamineBodyPartList.get(k);
					if ("1".equals(one.getSourceFlag()) && one.getHospitalID().longValue() == two.getHospitalID().longValue()
							&& one.getExamineType().equals(two.getExamineType())
							&& one.getTreeID().longValue() == two.getParentPartID().longValue()) {
						DJTree djTree = new DJTree();
						djTree.setTreeNum(two.getPartID() + "");
						djTree.setTreeID(two.getPartID());
						djTree.setTreeName(two.getPartName());
						djTree.setTreeParentID(one.getTreeID());
						djTree.setTreeParentName(one.getTreeName());
						djTree.setHospitalID(two.getHospitalID());
						djTree.setDepartmentID(two.getDepartmentID());
						djTree.setExamineType(two.getExamineType());
						djTree.setExaminePart(two.getPartName());
						djTree.setSourceFlag("1");
						twoList.add(djTree);
					}
				}
				one.setChildList(twoList);
			}
		}
		
		// Fourth level; each third-level node gets its list, so the later template passes can
		// append to it.
		for (int i = 0; i < listTree.size(); i++) {
			DJTree tree = listTree.get(i);
			List<DJTree> oneList = tree.getChildList();
			for (int j = 0; j < oneList.size(); j++) {
				DJTree one = oneList.get(j);
				List<DJTree> twoList = one.getChildList();
				for (int k = 0; k < twoList.size(); k++) {
					DJTree two = twoList.get(k);
					List<DJTree> threeList = Lists.newArrayList();
					for (int l = 0; l < sysExamineBodyPartList.size(); l++) {
						SysExamineBodyPart three = sysExamineBodyPartList.get(l);
						if ("1".equals(two.getSourceFlag()) && two.getHospitalID().longValue() == three.getHospitalID().longValue()
								&& two.getExamineType().equals(three.getExamineType())
								&& two.getTreeID().longValue() == three.getParentPartID().longValue()) {
							DJTree djTree = new DJTree();
							djTree.setTreeNum(three.getPartID() + "");
							djTree.setTreeID(three.getPartID());
							djTree.setTreeName(three.getPartName());
							djTree.setTreeParentID(two.getTreeID());
							djTree.setTreeParentName(two.getTreeName());
							djTree.setHospitalID(three.getHospitalID());
							djTree.setDepartmentID(three.getDepartmentID());
							djTree.setExamineType(three.getExamineType());
							djTree.setExaminePart(three.getPartName());
							djTree.setSourceFlag("1");
							threeList.add(djTree);
						}
					}
					two.setChildList(threeList);
				}
			}
		}
		
		// Fifth and deepest category level. The nodes created here receive no child lists and,
		// further down, no templates.
		for (int i = 0; i < listTree.size(); i++) {
			DJTree tree = listTree.get(i);
			List<DJTree> oneList = tree.getChildList();
			for (int j = 0; j < oneList.size(); j++) {
				DJTree one = oneList.get(j);
				List<DJTree> twoList = one.getChildList();
				for (int k = 0; k < twoList.size(); k++) {
					DJTree two = twoList.get(k);
					List<DJTree> threeList = two.getChildList();
					for (int l = 0; l < threeList.size(); l++) {
						DJTree three = threeList.get(l);
						List<DJTree> fourList = Lists.newArrayList();
						for (int m = 0; m < sysExamineBodyPartList.size(); m++) {
							SysExamineBodyPart four = sysExamineBodyPartList.get(m);
							if ("1".equals(three.getSourceFlag()) && three.getHospitalID().longValue() == four.getHospitalID().longValue()
									&& three.getExamineType().equals(four.getExamineType())
									&& three.getTreeID().longValue() == four.getParentPartID().longValue()) {
								DJTree djTree = new DJTree();
								djTree.setTreeNum(four.getPartID() + "");
								djTree.setTreeID(four.getPartID());
								djTree.setTreeName(four.getPartName());
								djTree.setTreeParentID(three.getTreeID());
								djTree.setTreeParentName(three.getTreeName());
								djTree.setHospitalID(four.getHospitalID());
								djTree.setDepartmentID(four.getDepartmentID());
								djTree.setExamineType(four.getExamineType());
								djTree.setExaminePart(four.getPartName());
								djTree.setSourceFlag("1");
								fourList.add(djTree);
							}
						}
						three.setChildList(fourList);
					}
				}
			}
		}

		// Template attach for roots. A template matches when classRealtedID as text equals the
		// node's treeNum, so 12 matches "12", and a null link becomes "null" and matches nothing.
		// Hospital and examine type must agree as well.
		for (int i = 0; i < listTree.size(); i++) {
			DJTree tree = listTree.get(i);
			for (int j = 0; j < sysWriteTemplateList.size(); j++) {
				SysWriteTemplate template = sysWriteTemplateList.get(j);
				boolean result = false;
				if ("1".equals(tree.getSourceFlag()) && tree.getTreeNum().equals(template.getClassRealtedID() + "")
						&& tree.getHospitalID().longValue() == template.getHospitalID().longValue()
						&& tree.getExamineType().equals(template.getExamineType())) {
					// Shared mode accepts only unowned templates, and personal mode accepts any
					// owned one. That is enough because the removeIf above already dropped other
					// users' templates.
					if (templateType == 0) {
						if (template.getUserInfoID() == null || template.getUserInfoID() == 0) {
							result = true;
						} else {
							result = false;
						}
					} else {
						if (template.getUserInfoID() != null && template.getUserInfoID() != 0) {
							result = true;
						} else {
							result = false;
						}
					}
				}
				if (result) {
					DJTree djTree = new DJTree();
					djTree.setTreeNum("W" + template.getWriteTemplateID());
					djTree.setTreeID(template.getWriteTemplateID());
					djTree.setTreeName(template.getTemplateName());
					djTree.setTreeParentID(tree.getTreeID());
					djTree.setTreeParentName(tree.getTreeName());
					djTree.setHospitalID(tree.getHospitalID());
					djTree.setDepartmentID(tree.getDepartmentID());
					djTree.setExamineType(tree.getExamineType());
					djTree.setSourceFlag("2");
					// Appended after the part children that the earlier passes built, so in each
					// list the parts come first and the templates follow.
					tree.getChildList().add(djTree);
				}
			}
		}

		// Attach for second-level nodes. Template leaves that the previous pass added to the roots
		// now sit in these same lists and fail the "1" test.
		for (int i = 0; i < listTree.size(); i++) {
			DJTree tree = listTree.get(i);
			List<DJTree> oneList = tree.getChildList();
			for (int j = 0; j < oneList.size(); j++) {
				DJTree one = oneList.get(j);
				for (int k = 0; k < sysWriteTemplateList.size(); k++) {
					SysWriteTemplate template = sysWriteTemplateList.get(k);
					boolean result = false;
					if ("1".equals(one.getSourceFlag()) && one.getTreeNum().equals(template.getClassRealtedID() + "")
							&& one.getHospitalID().longValue() == template.getHospitalID().longValue()
							&& one.getExamineType().equals(template.getExamineType())) {
						if (templateType == 0) {
							if (template.getUserInfoID() == null || template.getUserInfoID() == 0) {
								result = true;
							} else {
								result = false;
							}
						} else {
							if (template.getUserInfoID() != null && template.getUserInfoID() != 0) {
								result = true;
							} else {
								result = false;
							}
						}
					}
					if (result) {
						DJTree djTree = new DJTree();
						djTree.setTreeNum("W" + template.getWriteTemplateID());
						djTree.setTreeID(template.getWriteTemplateID());
						djTree.setTreeName(template.getTemplateName());
						djTree.setTreeParentID(one.getTreeID());
						djTree.setTreeParentName(one.getTreeName());
						djTree.setHospitalID(one.getHospitalID());
						djTree.setDepartmentID(one.getDepartmentID());
						djTree.setExamineType(one.getExamineType());
						djTree.setSourceFlag("2");
						one.getChildList().add(djTree);
					}
				}
			}
		}

		// Attach for third-level nodes, same matching and ownership rule with one more level of
		// nesting.
		for (int i = 0; i < listTree.size(); i++) {
			DJTree tree = listTree.get(i);
			List<DJTree> oneList = tree.getChildList();
			for (int j = 0; j < oneList.size(); j++) {
				DJTree one = oneList.get(j);
				List<DJTree> twoList = one.getChildList();
				for (int k = 0; k < twoList.size(); k++) {
					DJTree two = twoList.get(k);
					for (int l = 0; l < sysWriteTemplateList.size(); l++) {
						SysWriteTemplate template = sysWriteTemplateList.get(l);
						boolean result = false;
						if ("1".equals(two.getSourceFlag()) && two.getTreeNum().equals(template.getClassRealtedID() + "")
								&& two.getHospitalID().longValue() == template.getHospitalID().longValue()
								&& two.getExamineType().equals(template.getExamineType())) {
							if (templateType == 0) {
								if (template.getUserInfoID() == null || template.getUserInfoID() == 0) {
									result = true;
								} else {
									result = false;
								}
							} else {
								if (template.getUserInfoID() != null && template.getUserInfoID() != 0) {
									result = true;
								} else {
									result = false;
								}
							}
						}
						if (result) {
							DJTree djTree = new DJTree();
							djTree.setTreeNum("W" + template.getWriteTemplateID());
							djTree.setTreeID(template.getWriteTemplateID());
							djTree.setTreeName(template.getTemplateName());
							djTree.setTreeParentID(two.getTreeID());
							djTree.setTreeParentName(two.getTreeName());
							djTree.setHospitalID(two.getHospitalID());
							djTree.setDepartmentID(two.getDepartmentID());
							djTree.setExamineType(two.getExamineType());
							djTree.setSourceFlag("2");
							two.getChildList().add(djTree);
						}
					}
				}
			}
		}

		// Attach for fourth-level nodes, the deepest level that receives templates.
		for (int i = 0; i < listTree.size(); i++) {
			DJTree tree = listTree.get(i);
			List<DJTree> oneList = tree.getChildList();
			for (int j = 0; j < oneList.size(); j++) {
				DJTree one = oneList.get(j);
				List<DJTree> twoList = one.getChildList();
				for (int k = 0; k < twoList.size(); k++) {
					DJTree two = twoList.get(k);
					List<DJTree> threeList = two.getChildList();
					for (int l = 0; l < threeList.size(); l++) {
						DJTree three = threeList.get(l);
						for (int m = 0; m < sysWriteTemplateList.size(); m++) {
							SysWriteTemplate template = sysWriteTemplateList.get(m);
							boolean result = false;
							if ("1".equals(three.getSourceFlag())
									&& three.getTreeNum().equals(template.getClassRealtedID() + "")
									&& three.getHospitalID().longValue() == template.getHospitalID().longValue()
									&& three.getExamineType().equals(template.getExamineType())) {
								if (templateType == 0) {
									if (template.getUserInfoID() == null || template.getUserInfoID() == 0) {
										result = true;
									} else {
										result = false;
									}
								} else {
									if (template.getUserInfoID() != null && template.getUserInfoID() != 0) {
										result = true;
									} else {
										result = false;
									}
								}
							}
							if (result) {
								DJTree djTree = new DJTree();
								djTree.setTreeNum("W" + template.getWriteTemplateID());
								djTree.setTreeID(template.getWriteTemplateID());
								djTree.setTreeName(template.getTemplateName());
								djTree.setTreeParentID(three.getTreeID());
								djTree.setTreeParentName(three.getTreeName());
								djTree.setHospitalID(three.getHospitalID());
								djTree.setDepartmentID(three.getDepartmentID());
								djTree.setExamineType(three.getExamineType());
								djTree.setSourceFlag("2");
								three.getChildList().add(djTree);
							}
						}
					}
				}
			}
		}
		// Unlike the flat builder, the nested list is returned directly, with no TreeBuilder step.
		return listTree;
	}
	
	/**
	 * Per-department body-part tree without any ownership filter: every template the query returns
	 * is attached. Department must match at each level alongside hospital and examine type. Parts
	 * and templates of a level are placed in the same pass, and the nodes get no treeNum or
	 * examinePart.
	 */
	@Override
	public List<DJTree> findExaminePartTree(Long hospitalID, Long departmentID, String examineType) {
		Map<String, Object> map = Maps.newHashMap();
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		map.put("examineType", examineType);
		map.put("templateSource", 0);
		List<SysExamineBodyPart> sysExamineBodyPartList = sysExamineBodyPartMapper.findAllList(map);
		List<SysWriteTemplate> sysWriteTemplateList = sysWriteTemplateMapper.findAllList(map);
		List<DJTree> listTree = Lists.newArrayList();
		for (int i = 0; i < sysExamineBodyPartList.size(); i++) {
			SysExamineBodyPart sysExamineBodyPart = sysExamineBodyPartList.get(i);
			// Roots are parts with parent ID 0; they take hospital and department from the
			// parameters and parent ID -1.
			if (sysExamineBodyPart.getParentPartID() == 0) {
				DJTree djTree = new DJTree();
				djTree.setTreeID(sysExamineBodyPart.getPartID());
				djTree.setTreeName(sysExamineBodyPart.getPartName());
				djTree.setTreeParentID(new Long(-1));
				djTree.setTreeParentName(examineType);
				djTree.setHospitalID(hospitalID);
				djTree.setDepartmentID(departmentID);
				djTree.setExamineType(examineType);
				djTree.setSourceFlag("1");
				listTree.add(djTree);
			}
		}

		for (int i = 0; i < listTree.size(); i++) {
			DJTree tree = listTree.get(i);
			List<DJTree> oneList = Lists.newArrayList();
			for (int j = 0; j < sysExamineBodyPartList.size(); j++) {
				SysExamineBodyPart one = sysExamineBodyPartList.get(j);
				// Unlike the hospital-wide overload, department is compared too, so a part from
				// another department never becomes a child here.
				if (tree.getHospitalID().longValue() == one.getHospitalID().longValue() && tree.getDepartmentID().longValue() == one.getDepartmentID().longValue()
						&& tree.getExamineType().equals(one.getExamineType())
						&& tree.getTreeID().longValue() == one.getParentPartID().longValue()) {
					DJTree djTree = new DJTree();
					djTree.setTreeID(one.getPartID());
					djTree.setTreeName(one.getPartName());
					djTree.setTreeParentID(tree.getTreeID());
					djTree.setTreeParentName(tree.getTreeName());
					djTree.setHospitalID(one.getHospitalID());
					djTree.setDepartmentID(one.getDepartmentID());
					djTree.setExamineType(one.getExamineType());
					djTree.setSourceFlag("1");
					oneList.add(djTree);
				}
			}
			// Templates link when classRealtedID equals the node's treeID numerically, not through
			// treeNum as in the overloads above.
			for (int j = 0; j < sysWriteTemplateList.size(); j++) {
				SysWriteTemplate template = sysWriteTemplateList.get(j);
				if ("1".equals(tree.getSourceFlag()) && tree.getTreeID().longValue() == template.getClassRealtedID().longValue()
						&& tree.getHospitalID().longValue() == template.getHospitalID().longValue()
						&& tree.getDepartmentID().longValue() == template.getDepartmentID().longValue()
						&& tree.getExamineType().equals(template.getExamineType())) {
					DJTree djTree = new DJTree();
					djTree.setTreeID(template.getWriteTemplateID());
					djTree.setTreeName(template.getTemplateName());
					djTree.setTreeParentID(tree.getTreeID());
					djTree.setTreeParentName(tree.getTreeName());
					djTree.setHospitalID(tree.getHospitalID());
					djTree.setDepartmentID(tree.getDepartmentID());
					djTree.setExamineType(tree.getExamineType());
					djTree.setSourceFlag("2");
					// Templates go into the same list as the parts, after them, so the next pass
					// walks template leaves as well.
					oneList.add(djTree);
				}
			}
			tree.setChildList(oneList);
		}

		// Third level. Every entry, template leaves included, receives its own child list here, so
		// the following pass can iterate each one.
		for (int i = 0; i < listTree.size(); i++) {
			DJTree tree = listTree.get(i);
			List<DJTree> oneList = tree.getChildList();
			for (int j = 0; j < oneList.size(); j++) {
				DJTree one = oneList.get(j);
				List<DJTree> twoList = Lists.newArrayList();
				for (int k = 0; k < sysExamineBodyPartList.size(); k++) {
					SysExamineBodyPart two = sysExamineBodyPartList.get(k);
					if ("1".equals(one.getSourceFlag()) && one.getHospitalID().longValue() == two.getHospitalID().longValue()
							&& one.getDepartmentID().longValue() == two.getDepartmentID().longValue()
							&& one.getExamineType().equals(two.getExamineType())
							&& one.getTreeID().longValue() == two.getParentPartID().longValue()) {
						DJTree djTree = new DJTree();
						djTree.setTreeID(two.getPartID());
						djTree.setTreeName(two.getPartName());
						djTree.setTreeParentID(one.getTreeID());
						djTree.setTreeParentName(one.getTreeName());
						djTree.setHospitalID(two.getHospitalID());
						djTree.setDepartmentID(two.getDepartmentID());
						djTree.setExamineType(two.getExamineType());
						djTree.setSourceFlag("1");
						twoList.add(djTree);
					}
				}
				for (int k = 0; k < sysWriteTemplateList.size(); k++) {
					SysWriteTemplate template = sysWriteTemplateList.get(k);
					if (one.getTreeID().longValue() == template.getClassRealtedID().longValue()
							&& one.getHospitalID().longValue() == template.getHospitalID().longValue()
							&& one.getDepartmentID().longValue() == template.getDepartmentID().longValue()
							&& one.getExamineType().equals(template.getExamineType())) {
						DJTree djTree = new DJTree();
						djTree.setTreeID(template.getWriteTemplateID());
						djTree.setTreeName(template.getTemplateName());
						djTree.setTreeParentID(one.getTreeID());
						djTree.setTreeParentName(one.getTreeName());
						djTree.setHospitalID(one.getHospitalID());
						djTree.setDepartmentID(one.getDepartmentID());
						djTree.setExamineType(one.getExamineType());
						djTree.setSourceFlag("2");
						twoList.add(djTree);
					}
				}
				one.setChildList(twoList);
			}
		}

		// Fourth level, in the same order: parts matched by parent ID, then templates matched by
		// classRealtedID.
		for (int i = 0; i < listTree.size(); i++) {
			DJTree tree = listTree.get(i);
			List<DJTree> oneList = tree.getChildList();
			for (int j = 0; j < oneList.size(); j++) {
				DJTree one = oneList.get(j);
				List<DJTree> twoList = one.getChildList();
				for (int k = 0; k < twoList.size(); k++) {
					DJTree two = twoList.get(k);
					List<DJTree> threeList = Lists.newArrayList();
					for (int l = 0; l < sysExamineBodyPartList.size(); l++) {
						SysExamineBodyPart three = sysExamineBodyPartList.get(l);
						if ("1".equals(two.getSourceFlag()) && two.getHospitalID().longValue() == three.getHospitalID().longValue()
								&& two.getDepartmentID().longValue() == three.getDepartmentID().longValue()
								&& two.getExamineType().equals(three.getExamineType())
								&& two.getTreeID().longValue() == three.getParentPartID().longValue()) {
							DJTree djTree = new DJTree();
							djTree.setTreeID(three.getPartID());
							djTree.setTreeName(three.getPartName());
							djTree.setTreeParentID(two.getTreeID());
							djTree.setTreeParentName(two.getTreeName());
							djTree.setHospitalID(three.getHospitalID());
							djTree.setDepartmentID(three.getDepartmentID());
							djTree.setExamineType(three.getExamineType());
							djTree.setSourceFlag("1");
							threeList.add(djTree);
						}
					}
					for (int l = 0; l < sysWriteTemplateList.size(); l++) {
						SysWriteTemplate template = sysWriteTemplateList.get(l);
						if (two.getTreeID().longValue() == template.getClassRealtedID().longValue()
								&& two.getHospitalID().longValue() == template.getHospitalID().longValue()
								&& two.getDepartmentID().longValue() == template.getDepartmentID().longValue()
								&& two.getExamineType().equals(template.getExamineType())) {
							DJTree djTree = new DJTree();
							djTree.setTreeID(template.getWriteTemplateID());
							djTree.setTreeName(template.getTemplateName());
							djTree.setTreeParentID(two.getTreeID());
							djTree.setTreeParentName(two.getTreeName());
							djTree.setHospitalID(two.getHospitalID());
							djTree.setDepartmentID(two.getDepartmentID());
							djTree.setExamineType(two.getExamineType());
							djTree.setSourceFlag("2");
							threeList.add(djTree);
						}
					}
					two.setChildList(threeList);
				}
			}
		}

		// Fifth level: part nodes are created here and templates linked to fourth-level nodes join
		// the same lists. Nodes at this depth receive no child lists.
		for (int i = 0; i < listTree.size(); i++) {
			DJTree tree = listTree.get(i);
			List<DJTree> oneList = tree.getChildList();
			for (int j = 0; j < oneList.size(); j++) {
				DJTree one = oneList.get(j);
				List<DJTree> twoList = one.getChildList();
				for (int k = 0; k < twoList.size(); k++) {
					DJTree two = twoList.get(k);
					List<DJTree> threeList = two.getChildList();
					for (int l = 0; l < threeList.size(); l++) {
						DJTree three = threeList.get(l);
						List<DJTree> fourList = Lists.newArrayList();
						for (int m = 0; m < sysExamineBodyPartList.size(); m++) {
							SysExamineBodyPart four = sysExamineBodyPartList.get(m);
							if ("1".equals(three.getSourceFlag()) && three.getHospitalID().longValue() == four.getHospitalID().longValue()
									&& three.getDepartmentID().longValue() == four.getDepartmentID().longValue()
									&& three.getExamineType().equals(four.getExamineType())
									&& three.getTreeID().longValue() == four.getParentPartID().longValue()) {
								DJTree djTree = new DJTree();
								djTree.setTreeID(four.getPartID());
								djTree.setTreeName(four.getPartName());
								djTree.setTreeParentID(three.getTreeID());
								djTree.setTreeParentName(three.getTreeName());
								djTree.setHospitalID(four.getHospitalID());
								djTree.setDepartmentID(four.getDepartmentID());
								djTree.setExamineType(four.getExamineType());
								djTree.setSourceFlag("1");
								fourList.add(djTree);
							}
						}
						for (int m = 0; m < sysWriteTemplateList.size(); m++) {
							SysWriteTemplate template = sysWriteTemplateList.get(m);
							if (three.getTreeID().longValue() == template.getClassRealtedID().longValue()
									&& three.getHospitalID().longValue() == template.getHospitalID().longValue()
									&& three.getDepartmentID().longValue() == template.getDepartmentID().longValue()
									&& three.getExamineType().equals(template.getExamineType())) {
								DJTree djTree = new DJTree();
								djTree.setTreeID(template.getWriteTemplateID());
								djTree.setTreeName(template.getTemplateName());
								djTree.setTreeParentID(three.getTreeID());
								djTree.setTreeParentName(three.getTreeName());
								djTree.setHospitalID(three.getHospitalID());
								djTree.setDepartmentID(three.getDepartmentID());
								djTree.setExamineType(three.getExamineType());
								djTree.setSourceFlag("2");
								fourList.add(djTree);
							}
						}
						three.setChildList(fourList);
					}
				}
			}
		}
		return listTree;
	}
	
	/**
	 * Flat-list template-class tree, the counterpart of the five-argument part tree.
	 * templateSource is 1, class rows replace parts, and each class node also carries examinePart
	 * display text.
	 */
	@Override
	public List<DJTree> findTemplateClassTree(Long hospitalID, Long departmentID, String examineType, Integer templateType, String isMasculine) {
		Map<String, Object> map = Maps.newHashMap();
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		map.put("examineType", examineType);
		map.put("isMasculine", isMasculine);
		map.put("templateSource", 1);
		List<SysTemplateClass> sysTemplateClasseList = sysTemplateClassMapper.findAllList(map);
		List<SysWriteTemplate> sysWriteTemplateList = sysWriteTemplateMapper.findAllList(map);
		List<DJTree> listTree = Lists.newArrayList();
		if (sysTemplateClasseList!=null && sysTemplateClasseList.size()>0) {
			// Body parts for this hospital and department are loaded once, only when classes
			// exist, and are reused for every class node.
			List<SysExamineBodyPart> sysExamineBodyPartList = baseService.getExaminePartList(hospitalID, departmentID);
			sysTemplateClasseList.stream().forEach((r)->{
				DJTree djTree = new DJTree();
				djTree.setTreeNum(r.getTemplateClassID() + "");
				djTree.setTreeID(r.getTemplateClassID());
				djTree.setTreeName(r.getTemplateClassName());
				// A null parent ID becomes 0, as with parts, so the builder always receives a
				// number.
				djTree.setTreeParentID(r.getParentID()==null?0:r.getParentID());
				djTree.setTreeParentName("");
				djTree.setHospitalID(hospitalID);
				djTree.setDepartmentID(departmentID);
				djTree.setExamineType(examineType);
				// Resolves the class's stored examinePart codes to display text against the
				// preloaded part list and the examine type.
				djTree.setExaminePart(baseService.getExaminePartContentSplit(sysExamineBodyPartList, examineType, r.getExaminePart()));
				djTree.setSourceFlag("1");
				listTree.add(djTree);
			});
		}
		if (sysWriteTemplateList!=null && sysWriteTemplateList.size()>0) {
			SysUserInfo sessionUser = baseService.getSessionUser();
			// Same keep rule as the flat part tree, written as a named Predicate: shared templates
			// for templateType 0, otherwise only the session user's own.
			Predicate<SysWriteTemplate> isShowTemplate = k->{
				if (templateType==0) {
					if (k.getUserInfoID()==null || k.getUserInfoID()==0) {
						return true;
					}
				}else {
					if (k.getUserInfoID()!=null && k.getUserInfoID()!=0 && k.getUserInfoID().longValue()==sessionUser.getUserInfoID().longValue()) {
						return true;
					}
				}
				return false;
			};
			sysWriteTemplateList.stream().filter(isShowTemplate).forEach((r)->{
				DJTree djTree = new DJTree();
				djTree.setTreeNum("W"+r.getWriteTemplateID());
				djTree.setTreeID(r.getWriteTemplateID());
				djTree.setTreeName(r.getTemplateName());
				djTree.setTreeParentID(r.getClassRealtedID()==null?0:r.getClassRealtedID());
				djTree.setTreeParentName("");
				djTree.setHospitalID(r.getHospitalID());
				djTree.setDepartmentID(r.getDepartmentID());
				djTree.setExamineType(r.getExamineType());
				djTree.setSourceFlag("2");
				listTree.add(djTree);
			});
		}
		// An empty result returns a fresh empty list without calling the builder.
		if (listTree==null || listTree.size()==0) {
			return Lists.newArrayList();
		}else {
			return TreeBuilder.bulid(listTree);
		}
	}

	/**
	 * Hospital-wide nested template-class tree, the counterpart of the four-argument part tree.
	 * Five class levels are linked by parentID, templates are attached to the upper four, and
	 * ownership is applied by removeIf plus the attach test.
	 */
	@Override
	public List<DJTree> findTemplateClassTree(Long hospitalID, String examineType, Integer templateType, String isMasculine) {
		Map<String, Object> map = Maps.newHashMap();
		map.put("hospitalID", hospitalID);
		map.put("examineType", examineType);
		map.put("isMasculine", isMasculine);
		map.put("templateSource", 1);
		List<SysTemplateClass> sysTemplateClasseList = sysTemplateClassMapper.findAllList(map);
		List<SysWriteTemplate> sysWriteTemplateList = sysWriteTemplateMapper.findAllList(map);
		// Personal mode drops other users' personal templates now, and shared ones are rejected
		// later by the attach test. Shared mode removes nothing here.
		if (templateType != 0) {
			SysUserInfo sessionUser = baseService.getSessionUser();
			sysWriteTemplateList.removeIf(k -> k.getUserInfoID() != null && k.getUserInfoID() != 0 && k.getUserInfoID().longValue() != sessionUser.getUserInfoID().longValue());
		}
		List<DJTree> listTree = Lists.newArrayList();
		for (int i = 0; i < sysTemplateClasseList.size(); i++) {
			SysTemplateClass sysTemplateClass = sysTemplateClasseList.get(i);
			// Top classes have parentID 0; they get parent ID -1 and the department of their own
			// row.
			if (sysTemplateClass.getParentID() == 0) {
				DJTree djTree = new DJTree();
				djTree.setTreeNum(sysTemplateClass.getTemplateClassID() + "");
				djTree.setTreeID(sysTemplateClass.getTemplateClassID());
				djTree.setTreeName(sysTemplateClass.getTemplateClassName());
				djTree.setTreeParentID(new Long(-1));
				djTree.setTreeParentName(examineType);
				djTree.setHospitalID(hospitalID);
				djTree.setDepartmentID(sysTemplateClass.getDepartmentID());
				djTree.setExamineType(examineType);
				// The examinePart text is resolved through the lookup that takes hospital and
				// department, once per node, using that node's own department.
				djTree.setExaminePart(baseService.getExaminePartContentSplit(hospitalID, sysTemplateClass.getDepartmentID(), examineType, sysTemplateClass.getExaminePart()));
				djTree.setSourceFlag("1");
				listTree.add(djTree);
			}
		}

		// Children match on hospital, examine type and parent ID. Department is not compared, so
		// classes of one hospital link across departments.
		for (int i = 0; i < listTree.size(); i++) {
			DJTree tree = listTree.get(i);
			List<DJTree> oneList = Lists.newArrayList();
			for (int j = 0; j < sysTemplateClasseList.size(); j++) {
				SysTemplateClass one = sysTemplateClasseList.get(j);
				if (tree.getHospitalID().longValue() == one.getHospitalID().longValue()
						&& tree.getExamineType().equals(one.getExamineType())
						&& tree.getTreeID().longValue() == one.getParentID().longValue()) {
					DJTree djTree = new DJTree();
					djTree.setTreeNum(one.getTemplateClassID() + "");
					djTree.setTreeID(one.getTemplateClassID());
					djTree.setTreeName(one.getTemplateClassName());
					djTree.setTreeParentID(tree.getTreeID());
					djTree.setTreeParentName(tree.getTreeName());
					djTree.setHospitalID(one.getHospitalID());
					djTree.setDepartmentID(one.getDepartmentID());
					djTree.setExamineType(one.getExamineType());
					djTree.setExaminePart(baseService.getExaminePartContentSplit(hospitalID, one.getDepartmentID(), examineType, one.getExaminePart()));
					djTree.setSourceFlag("1");
					oneList.add(djTree);
				}
			}
			tree.setChildList(oneList);
		}

		// Third level, same match against each second-level class.
		for (int i = 0; i < listTree.size(); i++) {
			DJTree tree = listTree.get(i);
			List<DJTree> oneList = tree.getChildList();
			for (int j = 0; j < oneList.size(); j++) {
				DJTree one = oneList.get(j);
				List<DJTree> twoList = Lists.newArrayList();
				for (int k = 0; k < sysTemplateClasseList.size(); k++) {
					SysTemplateClass two = sysTemplateClasseList.get(k);
					if (one.getHospitalID().longValue() == two.getHospitalID().longValue() && one.getExamineType().equals(two.getExamineType())
							&& one.getTreeID().longValue() == two.getParentID().longValue()) {
						DJTree djTree = new DJTree();
						djTree.setTreeNum(two.getTemplateClassID() + "");
						djTree.setTreeID(two.getTemplateClassID());
						djTree.setTreeName(two.getTemplateClassName());
						djTree.setTreeParentID(one.getTreeID());
						djTree.setTreeParentName(one.getTreeName());
						djTree.setHospitalID(two.getHospitalID());
						djTree.setDepartmentID(two.getDepartmentID());
						djTree.setExamineType(two.getExamineType());
						djTree.setExaminePart(baseService.getExaminePartContentSplit(hospitalID, two.getDepartmentID(), examineType, two.getExaminePart()));
						djTree.setSourceFlag("1");
						twoList.add(djTree);
					}
				}
				one.setChildList(twoList);
			}
		}

		// Fourth level; lists set here are the ones the template passes below append to.
		for (int i = 0; i < listTree.size(); i++) {
			DJTree tree = listTree.get(i);
			List<DJTree> oneList = tree.getChildList();
			for (int j = 0; j < oneList.size(); j++) {
				DJTree one = oneList.get(j);
				List<DJTree> twoList = one.getChildList();
				for (int k = 0; k < twoList.size(); k++) {
					DJTree two = twoList.get(k);
					List<DJTree> threeList = Lists.newArrayList();
					for (int l = 0; l < sysTemplateClasseList.size(); l++) {
						SysTemplateClass three = sysTemplateClasseList.get(l);
						if (two.getHospitalID().longValue() == three.getHospitalID().longValue() && two.getExamineType().equals(three.getExamineType())
								&& two.getTreeID().longValue() == three.getParentID().longValue()) {
							DJTree djTree = new DJTree();
							djTree.setTreeNum(three.getTemplateClassID() + "");
							djTree.setTreeID(three.getTemplateClassID());
							djTree.setTreeName(three.getTemplateClassName());
							djTree.setTreeParentID(two.getTreeID());
							djTree.setTreeParentName(two.getTreeName());
							djTree.setHospitalID(three.getHospitalID());
							djTree.setDepartmentID(three.getDepartmentID());
							djTree.setExamineType(three.getExamineType());
							djTree.setExaminePart(baseService.getExaminePartContentSplit(hospitalID, three.getDepartmentID(), examineType, three.getExaminePart()));
							djTree.setSourceFlag("1");
							threeList.add(djTree);
						}
					}
					two.setChildList(threeList);
				}
			}
		}

		// Fifth and deepest class level; these nodes get no child list and no templates.
		for (int i = 0; i < listTree.size(); i++) {
			DJTree tree = listTree.get(i);
			List<DJTree> oneList = tree.getChildList();
			for (int j = 0; j < oneList.size(); j++) {
				DJTree one = oneList.get(j);
				List<DJTree> twoList = one.getChildList();
				for (int k = 0; k < twoList.size(); k++) {
					DJTree two = twoList.get(k);
					List<DJTree> threeList = two.getChildList();
					for (int l = 0; l < threeList.size(); l++) {
						DJTree three = threeList.get(l);
						List<DJTree> fourList = Lists.newArrayList();
						for (int m = 0; m < sysTemplateClasseList.size(); m++) {
							SysTemplateClass four = sysTemplateClasseList.get(m);
							if (three.getHospitalID().longValue() == four.getHospitalID().longValue()
									&& three.getExamineType().equals(four.getExamineType())
									&& three.getTreeID().longValue() == four.getParentID().longValue()) {
								DJTree djTree = new DJTree();
								djTree.setTreeNum(four.getTemplateClassID() + "");
								djTree.setTreeID(four.getTemplateClassID());
								djTree.setTreeName(four.getTemplateClassName());
								djTree.setTreeParentID(three.getTreeID());
								djTree.setTreeParentName(three.getTreeName());
								djTree.setHospitalID(four.getHospitalID());
								djTree.setDepartmentID(four.getDepartmentID());
								djTree.setExamineType(four.getExamineType());
								djTree.setExaminePart(baseService.getExaminePartContentSplit(hospitalID, four.getDepartmentID(), examineType, four.getExaminePart()));
								djTree.setSourceFlag("1");
								fourList.add(djTree);
							}
						}
						three.setChildList(fourList);
					}
				}
			}
		}

		// Template attach for top classes. treeNum is the class ID as text, so classRealtedID 30
		// matches the node with treeNum "30", and a null link matches nothing.
		for (int i = 0; i < listTree.size(); i++) {
			DJTree tree = listTree.get(i);
			for (int j = 0; j < sysWriteTemplateList.size(); j++) {
				SysWriteTemplate template = sysWriteTemplateList.get(j);
				boolean result = false;
				if ("1".equals(tree.getSourceFlag()) && tree.getTreeNum().equals(template.getClassRealtedID() + "")
						&& tree.getHospitalID().longValue() == template.getHospitalID().longValue()
						&& tree.getExamineType().equals(template.getExamineType())) {
					// Shared mode keeps unowned templates and personal mode keeps owned ones. The
					// earlier removeIf leaves only the session user's among those.
					if (templateType == 0) {
						if (template.getUserInfoID() == null || template.getUserInfoID() == 0) {
							result = true;
						} else {
							result = false;
						}
					} else {
						if (template.getUserInfoID() != null && template.getUserInfoID() != 0) {
							result = true;
						} else {
							result = false;
						}
					}
				}
				if (result) {
					DJTree djTree = new DJTree();
					djTree.setTreeNum("W" + template.getWriteTemplateID());
					djTree.setTreeID(template.getWriteTemplateID());
					djTree.setTreeName(template.getTemplateName());
					djTree.setTreeParentID(tree.getTreeID());
					djTree.setTreeParentName(tree.getTreeName());
					djTree.setHospitalID(tree.getHospitalID());
					djTree.setDepartmentID(tree.getDepartmentID());
					djTree.setExamineType(tree.getExamineType());
					djTree.setSourceFlag("2");
					// Appended after the class children, so classes come first in each list.
					tree.getChildList().add(djTree);
				}
			}
		}

		// Second-level attach. Template leaves added to top classes in the pass above are in these
		// lists and fail the "1" test.
		for (int i = 0; i < listTree.size(); i++) {
			DJTree tree = listTree.get(i);
			List<DJTree> oneList = tree.getChildList();
			for (int j = 0; j < oneList.size(); j++) {
				DJTree one = oneList.get(j);
				for (int k = 0; k < sysWriteTemplateList.size(); k++) {
					SysWriteTemplate template = sysWriteTemplateList.get(k);
					boolean result = false;
					if ("1".equals(one.getSourceFlag()) && one.getTreeNum().equals(template.getClassRealtedID() + "")
							&& one.getHospitalID().longValue() == template.getHospitalID().longValue()
							&& one.getExamineType().equals(template.getExamineType())) {
						if (templateType == 0) {
							if (template.getUserInfoID() == null || template.getUserInfoID() == 0) {
								result = true;
							} else {
								result = false;
							}
						} else {
							if (template.getUserInfoID() != null && template.getUserInfoID() != 0) {
								result = true;
							} else {
								result = false;
							}
						}
					}
					if (result) {
						DJTree djTree = new DJTree();
						djTree.setTreeNum("W" + template.getWriteTemplateID());
						djTree.setTreeID(template.getWriteTemplateID());
						djTree.setTreeName(template.getTemplateName());
						djTree.setTreeParentID(one.getTreeID());
						djTree.setTreeParentName(one.getTreeName());
						djTree.setHospitalID(one.getHospitalID());
						djTree.setDepartmentID(one.getDepartmentID());
						djTree.setExamineType(one.getExamineType());
						djTree.setSourceFlag("2");
						one.getChildList().add(djTree);
					}
				}
			}
		}

		// Third-level attach, same rule.
		for (int i = 0; i < listTree.size(); i++) {
			DJTree tree = listTree.get(i);
			List<DJTree> oneList = tree.getChildList();
			for (int j = 0; j < oneList.size(); j++) {
				DJTree one = oneList.get(j);
				List<DJTree> twoList = one.getChildList();
				for (int k = 0; k < twoList.size(); k++) {
					DJTree two = twoList.get(k);
					for (int l = 0; l < sysWriteTemplateList.size(); l++) {
						SysWriteTemplate template = sysWriteTemplateList.get(l);
						boolean result = false;
						if ("1".equals(two.getSourceFlag()) && two.getTreeNum().equals(template.getClassRealtedID() + "")
								&& two.getHospitalID().longValue() == template.getHospitalID().longValue()
								&& two.getExamineType().equals(template.getExamineType())) {
							if (templateType == 0) {
								if (template.getUserInfoID() == null || template.getUserInfoID() == 0) {
									result = true;
								} else {
									result = false;
								}
							} else {
								if (template.getUserInfoID() != null && template.getUserInfoID() != 0) {
									result = true;
								} else {
									result = false;
								}
							}
						}
						if (result) {
							DJTree djTree = new DJTree();
							djTree.setTreeNum("W" + template.getWriteTemplateID());
							djTree.setTreeID(template.getWriteTemplateID());
							djTree.setTreeName(template.getTemplateName());
							djTree.setTreeParentID(two.getTreeID());
							djTree.setTreeParentName(two.getTreeName());
							djTree.setHospitalID(two.getHospitalID());
							djTree.setDepartmentID(two.getDepartmentID());
							djTree.setExamineType(two.getExamineType());
							djTree.setSourceFlag("2");
							two.getChildList().add(djTree);
						}
					}
				}
			}
		}

		// Fourth-level attach, the deepest level given templates.
		for (int i = 0; i < listTree.size(); i++) {
			DJTree tree = listTree.get(i);
			List<DJTree> oneList = tree.getChildList();
			for (int j = 0; j < oneList.size(); j++) {
				DJTree one = oneList.get(j);
				List<DJTree> twoList = one.getChildList();
				for (int k = 0; k < twoList.size(); k++) {
					DJTree two = twoList.get(k);
					List<DJTree> threeList = two.getChildList();
					for (int l = 0; l < threeList.size(); l++) {
						DJTree three = threeList.get(l);
						for (int m = 0; m < sysWriteTemplateList.size(); m++) {
							SysWriteTemplate template = sysWriteTemplateList.get(m);
							boolean result = false;
							if ("1".equals(three.getSourceFlag())
									&& three.getTreeNum().equals(template.getClassRealtedID() + "")
									&& three.getHospitalID().longValue() == template.getHospitalID().longValue()
									&& three.getExamineType().equals(template.getExamineType())) {
								if (templateType == 0) {
									if (template.getUserInfoID() == null || template.getUserInfoID() == 0) {
										result = true;
									} else {
										result = false;
									}
								} else {
									if (template.getUserInfoID() != null && template.getUserInfoID() != 0) {
										result = true;
									} else {
										result = false;
									}
								}
							}
							if (result) {
								DJTree djTree = new DJTree();
								djTree.setTreeNum("W" + template.getWriteTemplateID());
								djTree.setTreeID(template.getWriteTemplateID());
								djTree.setTreeName(template.getTemplateName());
								djTree.setTreeParentID(three.getTreeID());
								djTree.setTreeParentName(three.getTreeName());
								djTree.setHospitalID(three.getHospitalID());
								djTree.setDepartmentID(three.getDepartmentID());
								djTree.setExamineType(three.getExamineType());
								djTree.setSourceFlag("2");
								three.getChildList().add(djTree);
							}
						}
					}
				}
			}
		}
		// Returned as built, without TreeBuilder.
		return listTree;
	}

	/**
	 * Per-department nested class tree with no ownership filter. Classes and templates of each
	 * level are built in one pass, matching department as well as hospital and examine type. A
	 * template joins a node only when that node is a class ("1").
	 */
	@Override
	public List<DJTree> findTemplateClassTree(Long hospitalID, Long departmentID, String examineType) {
		Map<String, Object> map = Maps.newHashMap();
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		map.put("examineType", examineType);
		map.put("templateSource", 1);
		List<SysTemplateClass> sysTemplateClasseList = sysTemplateClassMapper.findAllList(map);
		List<SysWriteTemplate> sysWriteTemplateList = sysWriteTemplateMapper.findAllList(map);
		List<DJTree> listTree = Lists.newArrayList();
		for (int i = 0; i < sysTemplateClasseList.size(); i++) {
			SysTemplateClass sysTemplateClass = sysTemplateClasseList.get(i);
			// Top classes have parentID 0 and take hospital and department from the parameters.
			if (sysTemplateClass.getParentID() == 0) {
				DJTree djTree = new DJTree();
				djTree.setTreeID(sysTemplateClass.getTemplateClassID());
				djTree.setTreeName(sysTemplateClass.getTemplateClassName());
				djTree.setTreeParentID(new Long(-1));
				djTree.setTreeParentName(examineType);
				djTree.setHospitalID(hospitalID);
				djTree.setDepartmentID(departmentID);
				djTree.setExamineType(examineType);
				djTree.setSourceFlag("1");
				listTree.add(djTree);
			}
		}

		for (int i = 0; i < listTree.size(); i++) {
			DJTree tree = listTree.get(i);
			List<DJTree> oneList = Lists.newArrayList();
			for (int j = 0; j < sysTemplateClasseList.size(); j++) {
				SysTemplateClass one = sysTemplateClasseList.get(j);
				if (tree.getHospitalID().longValue() == one.getHospitalID().longValue()
						&& tree.getDepartmentID().longValue() == one.getDepartmentID().longValue()
						&& tree.getExamineType().equals(one.getExamineType())
						&& tree.getTreeID().longValue() == one.getParentID().longValue()) {
					DJTree djTree = new DJTree();
					djTree.setTreeID(one.getTemplateClassID());
					djTree.setTreeName(one.getTemplateClassName());
					djTree.setTreeParentID(tree.getTreeID());
					djTree.setTreeParentName(tree.getTreeName());
					djTree.setHospitalID(one.getHospitalID());
					djTree.setDepartmentID(one.getDepartmentID());
					djTree.setExamineType(one.getExamineType());
					djTree.setSourceFlag("1");
					oneList.add(djTree);
				}
			}
			for (int j = 0; j < sysWriteTemplateList.size(); j++) {
				SysWriteTemplate template = sysWriteTemplateList.get(j);
				// A template joins when classRealtedID equals the class's treeID numerically and
				// hospital, department and examine type agree.
				if ("1".equals(tree.getSourceFlag()) && tree.getTreeID().longValue() == template.getClassRealtedID().longValue()
						&& tree.getHospitalID().longValue() == template.getHospitalID().longValue()
						&& tree.getDepartmentID().longValue() == template.getDepartmentID().longValue()
						&& tree.getExamineType().equals(template.getExamineType())) {
					DJTree djTree = new DJTree();
					djTree.setTreeID(template.getWriteTemplateID());
					djTree.setTreeName(template.getTemplateName());
					djTree.setTreeParentID(tree.getTreeID());
					djTree.setTreeParentName(tree.getTreeName());
					djTree.setHospitalID(tree.getHospitalID());
					djTree.setDepartmentID(tree.getDepartmentID());
					djTree.setExamineType(tree.getExamineType());
					djTree.setSourceFlag("2");
					oneList.add(djTree);
				}
			}
			// Classes first, then templates, in each root's list.
			tree.setChildList(oneList);
		}
		// Third level. Template leaves in the second-level lists also receive a child list here,
		// and the "1" test keeps templates from being hung under them.
		for (int i = 0; i < listTree.size(); i++) {
			DJTree tree = listTree.get(i);
			List<DJTree> oneList = tree.getChildList();
			for (int j = 0; j < oneList.size(); j++) {
				DJTree one = oneList.get(j);
				List<DJTree> twoList = Lists.newArrayList();
				for (int k = 0; k < sysTemplateClasseList.size(); k++) {
					SysTemplateClass two = sysTemplateClasseList.get(k);
					if (one.getHospitalID().longValue() == two.getHospitalID().longValue() 
							&& one.getDepartmentID().longValue() == two.getDepartmentID().longValue()
							&& one.getExamineType().equals(two.getExamineType())
							&& one.getTreeID().longValue() == two.getParentID().longValue()) {
						DJTree djTree = new DJTree();
						djTree.setTreeID(two.getTemplateClassID());
						djTree.setTreeName(two.getTemplateClassName());
						djTree.setTreeParentID(one.getTreeID());
						djTree.setTreeParentName(one.getTreeName());
						djTree.setHospitalID(two.getHospitalID());
						djTree.setDepartmentID(two.getDepartmentID());
						djTree.setExamineType(two.getExamineType());
						djTree.setSourceFlag("1");
						twoList.add(djTree);
					}
				}
				for (int k = 0; k < sysWriteTemplateList.size(); k++) {
					SysWriteTemplate template = sysWriteTemplateList.get(k);
					if ("1".equals(one.getSourceFlag()) &&
							one.getTreeID().longValue() == template.getClassRealtedID().longValue()
							&& one.getHospitalID().longValue() == template.getHospitalID().longValue()
							&& one.getDepartmentID().longValue() == template.getDepartmentID().longValue()
							&& one.getExamineType().equals(template.getExamineType())) {
						DJTree djTree = new DJTree();
						djTree.setTreeID(template.getWriteTemplateID());
						djTree.setTreeName(template.getTemplateName());
						djTree.setTreeParentID(one.getTreeID());
						djTree.setTreeParentName(one.getTreeName());
						djTree.setHospitalID(one.getHospitalID());
						djTree.setDepartmentID(one.getDepartmentID());
						djTree.setExamineType(one.getExamineType());
						djTree.setSourceFlag("2");
						twoList.add(djTree);
					}
				}
				one.setChildList(twoList);
			}
		}

		// Fourth level, built in the same class-then-template order.
		for (int i = 0; i < listTree.size(); i++) {
			DJTree tree = listTree.get(i);
			List<DJTree> oneList = tree.getChildList();
			for (int j = 0; j < oneList.size(); j++) {
				DJTree one = oneList.get(j);
				List<DJTree> twoList = one.getChildList();
				for (int k = 0; k < twoList.size(); k++) {
					DJTree two = twoList.get(k);
					List<DJTree> threeList = Lists.newArrayList();
					for (int l = 0; l < sysTemplateClasseList.size(); l++) {
						SysTemplateClass three = sysTemplateClasseList.get(l);
						if (two.getHospitalID().longValue() == three.getHospitalID().longValue()
								&& two.getDepartmentID().longValue() == three.getDepartmentID().longValue()
								&& two.getExamineType().equals(three.getExamineType())
								&& two.getTreeID().longValue() == three.getParentID().longValue()) {
							DJTree djTree = new DJTree();
							djTree.setTreeID(three.getTemplateClassID());
							djTree.setTreeName(three.getTemplateClassName());
							djTree.setTreeParentID(two.getTreeID());
							djTree.setTreeParentName(two.getTreeName());
							djTree.setHospitalID(three.getHospitalID());
							djTree.setDepartmentID(three.getDepartmentID());
							djTree.setExamineType(three.getExamineType());
							djTree.setSourceFlag("1");
							threeList.add(djTree);
						}
					}
					for (int l = 0; l < sysWriteTemplateList.size(); l++) {
						SysWriteTemplate template = sysWriteTemplateList.get(l);
						if ("1".equals(two.getSourceFlag()) &&
								two.getTreeID().longValue() == template.getClassRealtedID().longValue()
								&& two.getHospitalID().longValue() == template.getHospitalID().longValue()
								&& two.getDepartmentID().longValue() == template.getDepartmentID().longValue()
								&& two.getExamineType().equals(template.getExamineType())) {
							DJTree djTree = new DJTree();
							djTree.setTreeID(template.getWriteTemplateID());
							djTree.setTreeName(template.getTemplateName());
							djTree.setTreeParentID(two.getTreeID());
							djTree.setTreeParentName(two.getTreeName());
							djTree.setHospitalID(two.getHospitalID());
							djTree.setDepartmentID(two.getDepartmentID());
							djTree.setExamineType(two.getExamineType());
							djTree.setSourceFlag("2");
							threeList.add(djTree);
						}
					}
					two.setChildList(threeList);
				}
			}
		}

		// Fifth level: class nodes are created here, and templates linked to fourth-level classes
		// join the same lists. Nodes at this depth get no child lists.
		for (int i = 0; i < listTree.size(); i++) {
			DJTree tree = listTree.get(i);
			List<DJTree> oneList = tree.getChildList();
			for (int j = 0; j < oneList.size(); j++) {
				DJTree one = oneList.get(j);
				List<DJTree> twoList = one.getChildList();
				for (int k = 0; k < twoList.size(); k++) {
					DJTree two = twoList.get(k);
					List<DJTree> threeList = two.getChildList();
					for (int l = 0; l < threeList.size(); l++) {
						DJTree three = threeList.get(l);
						List<DJTree> fourList = Lists.newArrayList();
						for (int m = 0; m < sysTemplateClasseList.size(); m++) {
							SysTemplateClass four = sysTemplateClasseList.get(m);
							if (three.getHospitalID().longValue() == four.getHospitalID().longValue()
									&& three.getDepartmentID().longValue() == four.getDepartmentID().longValue()
									&& three.getExamineType().equals(four.getExamineType())
									&& three.getTreeID().longValue() == four.getParentID().longValue()) {
								DJTree djTree = new DJTree();
								djTree.setTreeID(four.getTemplateClassID());
								djTree.setTreeName(four.getTemplateClassName());
								djTree.setTreeParentID(three.getTreeID());
								djTree.setTreeParentName(three.getTreeName());
								djTree.setHospitalID(four.getHospitalID());
								djTree.setDepartmentID(four.getDepartmentID());
								djTree.setExamineType(four.getExamineType());
								djTree.setSourceFlag("1");
								fourList.add(djTree);
							}
						}
						for (int m = 0; m < sysWriteTemplateList.size(); m++) {
							SysWriteTemplate template = sysWriteTemplateList.get(m);
							if ("1".equals(three.getSourceFlag()) &&
									three.getTreeID().longValue() == template.getClassRealtedID().longValue()
									&& three.getHospitalID().longValue() == template.getHospitalID().longValue()
									&& three.getDepartmentID().longValue() == template.getDepartmentID().longValue()
									&& three.getExamineType().equals(template.getExamineType())) {
								DJTree djTree = new DJTree();
								djTree.setTreeID(template.getWriteTemplateID());
								djTree.setTreeName(template.getTemplateName());
								djTree.setTreeParentID(three.getTreeID());
								djTree.setTreeParentName(three.getTreeName());
								djTree.setHospitalID(three.getHospitalID());
								djTree.setDepartmentID(three.getDepartmentID());
								djTree.setExamineType(three.getExamineType());
								djTree.setSourceFlag("2");
								fourList.add(djTree);
							}
						}
						three.setChildList(fourList);
					}
				}
			}
		}
		// Returned as built, nested five class levels deep.
		return listTree;
	}
}
