/*
 * Implements ReportInfoAssistService as the Spring bean named reportInfoAssistService. Each call
 * is passed straight to the injected ReportInfoAssistMapper with no checks or changes of its own,
 * and each return value comes back from the mapper unchanged.
 */
package com.elrenia.service.reportwrite.impl;

import com.elrenia.bean.report.ReportInfoAssist;
import com.elrenia.mapper.reportwrite.ReportInfoAssistMapper;
import com.elrenia.service.reportwrite.ReportInfoAssistService;

import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service("reportInfoAssistService")
public class ReportInfoAssistServiceImpl implements ReportInfoAssistService {

    @Resource
    private ReportInfoAssistMapper reportInfoAssistMapper;

    @Override
    public ReportInfoAssist findIsExistedByExamineID(Long examineID) {
        return reportInfoAssistMapper.findIsExistedByExamineID(examineID);
    }

    @Override
    public Map<String, Object> getPayOrderID(Map<String, Object> map) {
        return reportInfoAssistMapper.getPayOrderID(map);
    }

    @Override
    public int updatePayOrderIDByExamineID(Map<String, Object> map) {
        // Returns the mapper's int exactly as given.
        return reportInfoAssistMapper.updatePayOrderIDByExamineID(map);
    }

    @Override
    public void update(ReportInfoAssist reportInfoAssist) {
        reportInfoAssistMapper.update(reportInfoAssist);
    }

    @Override
    public void insert(ReportInfoAssist reportInfoAssist) {
        reportInfoAssistMapper.insert(reportInfoAssist);
    }
}
