/*
 * Exposes an examination's scan-file records through ScanInfoMapper, with each method passing its
 * argument straight to the mapper method of the same name.
 */
package com.elrenia.service.casesquery.impl;

import com.elrenia.bean.report.ScanInfo;
import com.elrenia.mapper.casesquery.ScanInfoMapper;
import com.elrenia.service.casesquery.ScanInfoService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ScanInfoServiceImpl implements ScanInfoService {

    @Autowired
    private ScanInfoMapper scanInfoMapper;

    /**
     * Only the insert declares a transaction; the delete and the reads declare none here.
     */
    @Override
    @Transactional
    public void insertScanInfo(ScanInfo RisStudyinfoScan) {
        scanInfoMapper.insertScanInfo(RisStudyinfoScan);
    }

    @Override
    public void deleteScanInfo(String ID) {
        scanInfoMapper.deleteScanInfo(ID);
    }

    @Override
    public List<ScanInfo> getScanInfos(String examineID) {
        return scanInfoMapper.getScanInfos(examineID);
    }

    @Override
    public ScanInfo getOneScanInfo(String ID) {
        return scanInfoMapper.getOneScanInfo(ID);
    }

    /**
     * Takes examineID as a Long, while getScanInfos takes it as a String.
     */
    @Override
    public List<ScanInfo> getScanFileList(Long examineID) {
        return  scanInfoMapper.getScanFileList(examineID);
    }


}
