package com.elrenia.service.qc;

import com.elrenia.bean.qc.QCInfo;
import com.elrenia.bean.qc.ReportInfoQC;
import com.elrenia.bean.qc.parame.QCInfoParame;
import com.elrenia.bean.qc.vo.QCInfoVo;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

/**
 * Scoring records plus the report rows linked to each one through qCID.
 */
public interface QCInfoService {

    /**
     * If params has no hospitalID, the implementation may add a hospitalIDs entry to the caller's
     * map.
     */
    List<ReportInfoQC> queryQCInfo(Map<String, Object> params);

    /**
     * 添加评分
     * @param qcInfoVo
     * @return
     */
    QCInfoVo addQCInfo(QCInfoVo qcInfoVo);

    /**
     * 修改评分
     * @param qcInfoVo
     * @return
     */
    QCInfoVo updateQCInfo(QCInfoVo qcInfoVo);

    /**
     * 删除评分
     * @param id
     */
    void deleteQCInfo(String id);

    /**
     * 分页查询
     * @param qcInfoParame
     * @return
     */
    PageInfo<QCInfo> selectQCInfo(QCInfoParame qcInfoParame);

    /**
     * 获取评分详情
     * @param qcInfoVo
     * @return
     */
    QCInfoVo getQCInfo(QCInfoVo qcInfoVo);

    /**
     * 查询评分下的报告信息
     * @param qCID
     * @return
     */
    List<ReportInfoQC> selectReportInfoQC(String qCID);
}
