package com.elrenia.service.casesquery;

import com.elrenia.bean.report.ScanInfo;

import java.util.List;

public interface ScanInfoService {

    /**
     * 添加扫描文件信息到RisStudyInfoScan表中
     * @param RisStudyinfoScan
     */
    void insertScanInfo(ScanInfo RisStudyinfoScan);

    /**
     * 从RisStudyInfoScan表中删除扫描文件信息
     * @param id
     */
    void deleteScanInfo(String id);

    /**
     * 从RisStudyInfoScan表中查询出检查的所有扫描文件信息
     * @return List<ScanInfo>
     */
    List<ScanInfo> getScanInfos(String examineID);

    /**
     * 根据ID 从RisStudyInfoScan表中取扫描文件信息
     * @return ScanInfo
     */
    ScanInfo getOneScanInfo(String id);

    /**
     * Takes a Long examine ID, while getScanInfos takes the same ID as a String.
     */
    List<ScanInfo> getScanFileList(Long examineID);
}
