/*
 * Manages the rows of a structure grid and the item cells that belong to each row. Adding or
 * inserting a row reads the structure's current maximum row number from getMaxRow and writes one
 * item cell per column with that number and the row's field type. It then saves the row with
 * parent "0" and row type 1. Inserting also calls updateSysStructureRowSort with the new row's
 * rowSort and 1 before saving, and deleting calls it with -1 after removing the row's cells. The
 * add, insert and delete methods roll back on any Exception, so cell writes and row writes commit
 * or fail together.
 */
package com.elrenia.service.sys.impl;

import com.elrenia.bean.sys.SysStructureCol;
import com.elrenia.bean.sys.SysStructureItem;
import com.elrenia.bean.sys.SysStructureRow;
import com.elrenia.mapper.sys.SysStructureColMapper;
import com.elrenia.mapper.sys.SysStructureItemMapper;
import com.elrenia.mapper.sys.SysStructureRowMapper;
import com.elrenia.service.sys.SysStructureRowService;
import com.elrenia.util.StringUtil;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 检查项目行中实现类
 */
@Service
public class SysStructureRowServiceImpl implements SysStructureRowService {

    /**
     * Three mappers cover the row records, the column definitions (read to learn how many cells a
     * new row needs) and the item cells themselves.
     */
    @Resource
    private SysStructureRowMapper sysStructureRowMapper;
    @Resource
    private SysStructureColMapper sysStructureColMapper;
    @Resource
    private SysStructureItemMapper sysStructureItemMapper;

    /**
     * 在检查项目里面添加一行
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void addSysStructureRow(SysStructureRow sysStructureRow) {
        String structureID = sysStructureRow.getStructureID();
        // The maximum row number read here becomes the row number of every cell created below.
        int row = sysStructureRowMapper.getMaxRow(structureID);//获取最大行号
        String rowId = StringUtil.generationUUID();
        // The UUID is assigned before saving, so the row record is written with this key.
        sysStructureRow.setId(rowId);//行的ID
        //根据sysStructureID查询此结构有多少列
        List<SysStructureCol> cols = sysStructureColMapper.getSysStructureCol(structureID);
        // A structure with no columns gets no cells, but the row itself is still saved.
        if(cols!=null && cols.size()!=0){
            cols.forEach(r->{
                // Example: columns at indexes 0, 1 and 2 with getMaxRow returning 4 produce three
                // cells (0,4), (1,4) and (2,4), each carrying the row's field type.
                sysStructureItemMapper.addSysStructureItem(new SysStructureItem(structureID,r.getColIndex(),row,sysStructureRow.getFieldType()));
            });
        }
        // Both values are forced here and override whatever the caller passed in.
        sysStructureRow.setParentID("0");
        sysStructureRow.setRowType(1);
        //添加检查项目行
        sysStructureRowMapper.addSysStructureRow(sysStructureRow);
    }

    /**
     * 查询行是否有在当前位置添加
     */
    @Override
    public boolean checkSysStructureRow(SysStructureRow sysStructureRow) {
        // Returns true when the mapper finds a matching row and false when it returns null; the
        // matching criteria are in the mapper query.
        SysStructureRow structure = sysStructureRowMapper.checkSysStructureRow(sysStructureRow);
        if (structure != null) {
            return true;
        }
        return false;
    }

    /**
     * 在当前位置添加一行
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void insertSysStructureRow(SysStructureRow sysStructureRow) {
        String structureID = sysStructureRow.getStructureID();
        // As in addSysStructureRow, this maximum is used as the row number of the new cells.
        int rowIndex = sysStructureRowMapper.getMaxRow(structureID);
        String rowId = StringUtil.generationUUID();
        sysStructureRow.setId(rowId);
        //根据sysStructureID查询此结构有多少列
        List<SysStructureCol> cols = sysStructureColMapper.getSysStructureCol(structureID);
        if(cols!=null && cols.size()!=0){
            cols.forEach(r->{
                sysStructureItemMapper.addSysStructureItem(new SysStructureItem(structureID,r.getColIndex(),rowIndex,sysStructureRow.getFieldType()));
            });
        }
        // 将项目里面的行数据更新一遍
		sysStructureRowMapper.updateSysStructureRowSort(structureID, sysStructureRow.getRowSort(), 1);
		// The sort update above runs before the insert, so the other rows' sort values are
		// adjusted with this row's rowSort and 1 first; parent and type are then forced as in
		// addSysStructureRow.
		sysStructureRow.setRowType(1);
		sysStructureRow.setParentID("0");
		sysStructureRowMapper.insertSysStructureRow(sysStructureRow);
    }

    /**
     * 删除一个检查项目的一行的内容
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteSysStructureRow(String id) {
        // The row is read first because its structure ID, rowIndex and rowSort are needed to
        // remove its cells and adjust sorting; for an unknown ID those steps are skipped but the
        // delete below still runs.
        SysStructureRow row = sysStructureRowMapper.getSysStructureRowByID(id);
		if (row != null) {
	        //删除此行的内容
			sysStructureItemMapper.deleteValueByRowIndex(row.getStructureID(), row.getRowIndex());
			// The -1 here mirrors the 1 passed when a row is inserted.
			sysStructureRowMapper.updateSysStructureRowSort(row.getStructureID(), row.getRowSort(), -1);
		}
		sysStructureRowMapper.deleteSysStructureRow(id);
    }

    /**
     * 编辑行
     */
    @Override
    public void updateSysStructureRow(SysStructureRow sysStructureRow) {
        sysStructureRowMapper.updateSysStructureRow(sysStructureRow);
    }

    /**
     * 查出检查项目的行
     */
    @Override
    public SysStructureRow getSysStructureRowByID(String id) {
        return sysStructureRowMapper.getSysStructureRowByID(id);
    }

}
