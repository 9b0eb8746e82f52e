/*
 * Builds and edits structured report templates made of columns, rows and item cells, plus the
 * values saved for each examination. Column lists are turned into trees by walking from the
 * deepest level to level 1, attaching each column to its parent one level up, then removing the
 * attached ones so only top-level columns remain, sorted. querySysStructureList fills cells either
 * with defaults derived from option lists, when nothing is saved for the examination, or with
 * saved values, and marks the structures named in the report's structureIDs. getStudyInfoStructure
 * flattens saved values into a map keyed by structure, column and row, and
 * updateStudyInfoStructure inserts or updates them in one transaction. Moving a structure swaps
 * its sort value with a neighbour's.
 */
package com.elrenia.service.sys.impl;

import com.elrenia.bean.report.ReportInfo;
import com.elrenia.bean.sys.SysStructure;
import com.elrenia.bean.sys.SysStructureOptionValue;
import com.elrenia.bean.sys.vo.StudyInfoStructureVo;
import com.elrenia.bean.sys.vo.SysStructureColVo;
import com.elrenia.bean.sys.vo.SysStructureItemVo;
import com.elrenia.bean.sys.vo.SysStructureRowVo;
import com.elrenia.bean.sys.vo.SysStructureVo;
import com.elrenia.mapper.sys.SysReportInfo;
import com.elrenia.mapper.sys.SysStructureColMapper;
import com.elrenia.mapper.sys.SysStructureMapper;
import com.elrenia.service.sys.SysStructureService;
import com.elrenia.support.exception.ServiceException;
import com.elrenia.util.StringUtil;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SysStructureServiceImpl implements SysStructureService {

	@Resource
	private SysStructureMapper sysStructureMapper;
	@Resource
	private SysStructureColMapper sysStructureColMapper;
	
	/**
	 * Report info supplies the comma-separated list of structure IDs shown on a report.
	 */
	@Resource
	private SysReportInfo sysReportInfo;

	/**
	 * 添加结构
	 */
	@Override
	public void addSysStructure(SysStructure sysStructure) {
		sysStructureMapper.addSysStructure(sysStructure);
	}

	/**
	 * 调出某个科室，某个检查项目
	 */
	@Override
	public List<SysStructure> querySysStructure(long examineTypeID, Long[] examineItemIDs) {
		return sysStructureMapper.querySysStructure(examineTypeID, examineItemIDs);
	}
	
	@Override
	public List<SysStructureVo> querySysStructureList(SysStructureVo sysStructureVo) {
		//从数据库中查出检查小项的数据
		ReportInfo reportInfo = sysReportInfo.getReportInfoByID(sysStructureVo.getExamineID());//检查报告的单
		String structureIDs = reportInfo.getStructureIDs();//检查报告单所显示检查项目的ID
		List<String> structureID = Lists.newArrayList();
		if(StringUtils.isNotBlank(structureIDs)){
			// Example: "a,b" becomes [a, b]; a blank or null string leaves the empty list, which
			// later marks every structure as checked.
			structureID = Arrays.asList(structureIDs.split(","));
		}
		// Copied into a final variable because the lambda below can only capture effectively final
		// locals.
		final List<String> structureIDList = structureID;//把string类型转为list
		List<SysStructureVo> sysStructureList = sysStructureMapper.querySysStructureList(sysStructureVo);//得到小项内容
		Long examineID = sysStructureVo.getExamineID(); //检查报告单的ID
		// The count returned here decides the cell source for every structure: 0 means nothing is
		// saved yet, so defaults are built from the options.
		int flag = sysStructureMapper.getStudyInfoStructureByExamineID(examineID);//根据报告ID查出数据
		if(sysStructureList != null && sysStructureList.size() != 0){
			//根据具体的检查小项去查找内容
			sysStructureList.forEach(vo->{
				List<SysStructureColVo> childList = Lists.newArrayList();
				List<SysStructureColVo> cols = sysStructureMapper.getSysStructureCol(vo.getId());//根据小项ID去查找列
				if(cols != null && cols.size() != 0){//防止空指针的出现
					//列的最大层级
					int level = sysStructureColMapper.getMaxLevel(vo.getId());
					// Going from the deepest level upward attaches each column to its parent one
					// level up. Example: A (level 1), B (level 2, parent A), C (level 3, parent
					// B): i=3 puts C under B, i=2 puts B under A, childList holds B and C, and
					// only A remains.
					for(int i=level;i>0;i--){
						// l copies i because the stream lambdas need an effectively final value.
						int l = i;
						//查出当前层级的所有列
						cols.stream().filter(r->r.getLevel()==l).forEach(c->{
							//挂到上一层级的父列下
							cols.stream().filter(r->r.getLevel()==l-1).forEach(k->{
								if(k.getId().equals(c.getParentID())){
									k.addChild(c);
									childList.add(c);
								}
							});
						});
					}
					//移除子列，只保留顶层列
					cols.removeAll(childList);
					// Sorting uses the column type's own compareTo and runs after the children are
					// removed, so only top-level order is set here.
					cols.sort((a,b)-> a.compareTo(b));
				}
				List<SysStructureRowVo> rows = sysStructureMapper.getSysStructureRow(vo.getId());//查出小项的所有行
				if(flag == 0){//flag：0表示没有已保存的数据
					// Only cells of field type 2 or 3 that have options get a computed default;
					// all other cells keep the default from the mapper.
					List<SysStructureItemVo> items = sysStructureMapper.getSysStructureItem(vo.getId());//得到行和列的结构
					//对操作数据录入
					items.stream().filter(r-> (r.getFieldType()==2 || r.getFieldType()==3) && r.getValues()!= null && r.getValues().size()>0).forEach(k->{
						// Type 2 takes the first option, and each later option flagged 1 replaces
						// it, so the last flagged one wins. Type 3 starts with the first option if
						// flagged, otherwise "", then appends each later flagged option after a
						// comma. Example: options x(1), y(0), z(1) give "z" for type 2 and "x,z"
						// for type 3.
						List<SysStructureOptionValue> values = k.getValues();//取出选项值
						for (int i = 0; i < values.size(); i++) {
							SysStructureOptionValue value = values.get(i);//取出选项的值
							if(i==0){//第一个选项
								//判断他是否为多选以及是否为勾选
								if(k.getFieldType() == 2){
									k.setDefaultValue(value.getOptionValue());
								}else{
									if(value.getDefaultValue() == 1){
										k.setDefaultValue(value.getOptionValue());
									}else{
										k.setDefaultValue("");
									}
								}
							}else{
								if(value.getDefaultValue() == 1){
									if(k.getFieldType() == 2){
										k.setDefaultValue(value.getOptionValue());
									}else{
										if("".equals(k.getDefaultValue())){
											k.setDefaultValue(value.getOptionValue());
										}else{
											k.setDefaultValue(k.getDefaultValue()+","+value.getOptionValue());
										}
									}
								}
							}
						}
					});
					vo.setItems(items);
				}else{
					// With saved data, cells come from the stored values for this structure and
					// examination instead of the template defaults.
					vo.setItems(sysStructureMapper.getStudyInfoStructure(vo.getId(),examineID,null));
				}
				vo.setCols(cols);
				vo.setRows(rows);
				//是否为选择的检查项
				if(structureIDList==null || structureIDList.size()==0 || structureIDList.contains(vo.getId())){
					vo.setChecked(1);
				}
			});
		}
		return sysStructureList;
	}

	/**
	 * 用报告的ID查数据
	 */
	@Override
	public Map<String, Object> getStudyInfoStructure(Long examineID) {
		Map<String, Object> map = Maps.newHashMap();
		ReportInfo reportInfo = sysReportInfo.getReportInfoByID(examineID);//根据检查报告ID去查找数据
		String structureID = reportInfo.getStructureIDs();//根据报告的ID去找检查项目的ID
		List<String> structureIDs = Lists.newArrayList();
		if(StringUtils.isNotBlank(structureID)){//判断是否为空
			structureIDs = Arrays.asList(structureID.split(","));
		}
		// Saved values are fetched for the examination across the selected structure IDs rather
		// than for one structure.
		List<SysStructureItemVo> vos = sysStructureMapper.getStudyInfoStructure(null, examineID, structureIDs);
		//遍历数据
		if(vos != null && vos.size()>0){
			vos.forEach(r->{
				String value = r.getDefaultValue();//项目默认值
				// Text matching the tag pattern is stripped, the two ballot-box characters become
				// √ and □, &lt; and &gt; are unescaped and @ is removed. Tags are stripped before
				// unescaping, so escaped tags survive as literal text. Example: "<p>☑ ok</p>"
				// becomes "√ ok".
				if(StringUtil.isValid(value)){//判断有无值
					//去掉html标签并替换勾选符号
					value = value.replaceAll("<((?![<|>]).)+?>", "")
							.replaceAll("\u2611", "√").replaceAll("\u2610", "□")
							.replaceAll("&lt;", "<").replaceAll("&gt;", ">")
							.replaceAll("@","");
				}else{
					// Cells without a valid value still get a key, mapped to "".
					value = "";
				}
				//键为 结构ID_列号_行号
				map.put(r.getStructureID()+"_"+r.getColIndex()+"_"+r.getRowIndex(), value);
			});
		}
		
		//选中的结构ID标记为1
		structureIDs.stream().forEach(r->{
			// Selected structure IDs share the map with the cell keys and map to the number 1,
			// while cell values are strings.
			map.put(r, 1);
		});
		return map;
	}
	
	@Override
	@Transactional(rollbackFor = Exception.class)
	public void updateStudyInfoStructure(List<StudyInfoStructureVo> studyInfoStructureVos) {
		// The examination ID comes from the first element only, so an empty list throws
		// IndexOutOfBoundsException and every element is treated as belonging to that examination.
		Long examineID = studyInfoStructureVos.get(0).getExamineID();//检查结果ID
		// One count check picks insert or update for the whole batch.
		int flag = sysStructureMapper.getStudyInfoStructureByExamineID(examineID);
		//遍历插入数据
		if(flag == 0){//说明这个检查结果在表中没有数据
			//插入
			studyInfoStructureVos.forEach(r->{
				
				// The new ID is also written into each option value as its structureItemID,
				// linking the values to this record.
				String id = StringUtil.generationUUID();
				r.setId(id);
				//插入
				sysStructureMapper.addStudyInfoStructureVo(r);
				
				if(r.getValues() != null && r.getValues().size() != 0){
					r.getValues().forEach(v->{
						v.setId(StringUtil.generationUUID());
						v.setStructureItemID(id);
						sysStructureMapper.addStudyInfoValue(v);
					});
				}
			});
		}else{//反正存在数据清空重新添加
			studyInfoStructureVos.forEach(r->{
				// The update path relies on IDs the caller already holds. Old option values are
				// deleted and rewritten only when new ones are supplied, so an empty list keeps
				// the old values.
				String id = r.getId();
				sysStructureMapper.updateStudyInfoStructureVo(r);
				//有选项值时清空后重新写入
				if(r.getValues() != null && r.getValues().size() != 0){
					sysStructureMapper.deleteStudyInfoValue(id);
					r.getValues().forEach(v->{
						v.setId(StringUtil.generationUUID());
						v.setStructureItemID(id);
						sysStructureMapper.addStudyInfoValue(v);
					});
				}
			});
		}
	}

	/**
	 * 查询结构类型,科室以及检查类型是否相同
	 */
	@Override
	public boolean checkSysStructure(SysStructure sysStructure) {
		SysStructure structure = sysStructureMapper.checkSysStructure(sysStructure);
		if (structure != null) {
			return true;
		}
		return false;
	}

	/**
	 * 查结构及其列、行和单元格
	 */
	@Override
	public SysStructureVo getSysStructure(String id) {
		List<SysStructureColVo> childList = Lists.newArrayList();
		SysStructureVo vo = sysStructureMapper.getSysStructure(id);//查出结构
		List<SysStructureColVo> cols = sysStructureMapper.getSysStructureCol(id);
		if(cols != null && cols.size() != 0){
			//得到列的最大层级
			int level = sysStructureColMapper.getMaxLevel(id);
			// Same deepest-level-first tree build as in querySysStructureList.
			for(int i=level;i>0;i--){
				int l = i;
				cols.stream().filter(r->r.getLevel()==l).forEach(c->{
					cols.stream().filter(r->r.getLevel()==l-1).forEach(k->{
						if(k.getId().equals(c.getParentID())){
							k.addChild(c);
							childList.add(c);
						}
					});
				});
			}
			//移除子列，只保留顶层列
			cols.removeAll(childList);
			cols.sort((a,b)-> a.compareTo(b));
		}
		List<SysStructureRowVo> rows = sysStructureMapper.getSysStructureRow(id);//查行的数据
		List<SysStructureItemVo> items = sysStructureMapper.getSysStructureItem(id);//查出单元格
		
		vo.setCols(cols);
		vo.setRows(rows);
		vo.setItems(items);
		return vo;
	}

	/**
	 * 编辑
	 */
	@Override
	public void updateSysStructure(SysStructure sysStructure) {
		sysStructureMapper.updateSysStructure(sysStructure);
	}

	/**
	 * 上移或下移，与相邻的结构交换排序
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public void updateSysStructureSort(String id, int type) {
		SysStructureVo structureVo = sysStructureMapper.getSysStructure(id);//得到的内容
		if (structureVo == null) {
			throw new ServiceException("您选择的数据不存在！");
		}
		structureVo.setType(type);//确定要干什么
		// The type is carried on the VO so the mapper query can choose the neighbour in the
		// requested direction; null means there is no neighbour that way.
		SysStructureVo structure = sysStructureMapper.getSysStructureBySort(structureVo);
		if(structure == null){
			throw new ServiceException("已经在同一检查项目最上面或者最下面，不能上移或下移！");
		}
		// Example: sorts 3 and 5 become 5 and 3. Both updates share the transaction, so a failure
		// leaves neither changed.
		int sort = structureVo.getSort();
		structureVo.setSort(structure.getSort());
		structure.setSort(sort);
		sysStructureMapper.updateSysStructureSort(structure);//另一个内容改变
		sysStructureMapper.updateSysStructureSort(structureVo);//原理想要改的内容
	}

	/**
	 * 删除
	 */
	@Override
	public void deleteSysStructure(String id) {
		sysStructureMapper.deleteSysStructure(id);
	}

}
