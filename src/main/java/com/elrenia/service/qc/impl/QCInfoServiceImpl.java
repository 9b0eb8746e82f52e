/*
 * Stores quality-control scores and the report rows linked to each score through qCID. Adding
 * writes the QCInfo row and then each report with a fresh UUID. Updating either falls back to
 * adding when there is no id, or updates the score and upserts its reports. Reads come from the
 * mapper by example with PageHelper paging, or by looking up one score and loading its reports.
 * The report query is limited to the session user's assisted hospitals when no hospital is given.
 */
package com.elrenia.service.qc.impl;

import com.elrenia.bean.qc.QCInfo;
import com.elrenia.bean.qc.ReportInfoQC;
import com.elrenia.bean.qc.parame.QCInfoParame;
import com.elrenia.bean.qc.vo.QCInfoVo;
import com.elrenia.bean.systemmanagement.systemsetting.SysHospitalManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.qc.QCInfoMapper;
import com.elrenia.mapper.qc.ReportInfoQCMapper;
import com.elrenia.mapper.systemmanagement.systemsetting.SysHospitalManagerMapper;
import com.elrenia.service.qc.QCInfoService;
import com.elrenia.util.StringUtil;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import tk.mybatis.mapper.entity.Example;

@Service
public class QCInfoServiceImpl implements QCInfoService {

    /**
     * Supplies the session user for hospital filtering and the default page size for paging.
     */
    @Autowired
    private BaseService baseService;
    @Autowired
    private QCInfoMapper qcInfoMapper;
    @Autowired
    private ReportInfoQCMapper reportInfoQCMapper;
    @Autowired
    private SysHospitalManagerMapper sysHospitalManagerMapper;

    @Override
    public List<ReportInfoQC> queryQCInfo(Map<String, Object> params) {


        Map<String, Object> map = Maps.newHashMap();
        String hospitalID = MapUtils.getString(params, "hospitalID");
        // With no hospitalID, the query is limited to the hospitals the session user assists; if
        // that list is empty or null, params stay as they were and no hospital filter is added
        // here.
        if(StringUtils.isBlank(hospitalID)){
            SysUserInfo sessionUser = baseService.getSessionUser();
            map.put("userInfoID", sessionUser.getUserInfoID());
            List<SysHospitalManager> sysHospitalManagerList = sysHospitalManagerMapper.findAssistHospital(map);
            if (sysHospitalManagerList != null && !sysHospitalManagerList.isEmpty()) {
                List<Long> hospitalIDs = Lists.newArrayList();
                sysHospitalManagerList.forEach(s -> hospitalIDs.add(s.getHospitalID()));
                // Writes into the caller's params map, so the caller sees the added hospitalIDs
                // key after the call.
                params.put("hospitalIDs",hospitalIDs);
            }
        }

        List<ReportInfoQC> qcInfos = reportInfoQCMapper.queryQCInfo(params);
        return qcInfos;
    }

    @Override
    public QCInfoVo addQCInfo(QCInfoVo qcInfoVo) {
        // Creation fields are copied from the update fields, so the caller must fill updateTime,
        // updater and updaterName before calling, or the creation fields stay null.
        qcInfoVo.setId(StringUtil.generationUUID());
        qcInfoVo.setCreateTime(qcInfoVo.getUpdateTime());
        qcInfoVo.setCreator(qcInfoVo.getUpdater());
        qcInfoVo.setCreatorName((qcInfoVo.getUpdaterName()));
        QCInfo qcInfo = new QCInfo();
        BeanUtils.copyProperties(qcInfoVo,qcInfo);
        // The selective insert skips null properties, leaving those columns to their database
        // defaults.
        qcInfoMapper.insertSelective(qcInfo);
        List<ReportInfoQC> reportInfoQCList = qcInfoVo.getReportInfoQCList();
        if(reportInfoQCList != null && !reportInfoQCList.isEmpty()){
            // Each report gets its own UUID and is linked to the new score through qCID before it
            // is inserted.
            reportInfoQCList.forEach(r ->{
                r.setId(StringUtil.generationUUID());
                r.setQCID(qcInfoVo.getId());
                reportInfoQCMapper.insert(r);
            });
        }
        return qcInfoVo;
    }

    /*
    * 修改评分
    * */
    @Override
    public QCInfoVo updateQCInfo(QCInfoVo qcInfoVo) {
        // A missing update time defaults to now; this also gives a new record its create time,
        // because addQCInfo copies it.
        if(qcInfoVo.getUpdateTime() == null){
            qcInfoVo.setUpdateTime(new Date());
        }
        if(StringUtils.isBlank(qcInfoVo.getId())){
            // A blank id goes to addQCInfo, which inserts the score and its reports and then
            // returns, so the report loop below runs only for existing scores.
            return addQCInfo(qcInfoVo);
        }else{
            qcInfoMapper.updateByPrimaryKeySelective(qcInfoVo);
        }

        List<ReportInfoQC> reportInfoQCList = qcInfoVo.getReportInfoQCList();

        if(reportInfoQCList != null && !reportInfoQCList.isEmpty()){
            reportInfoQCList.forEach(r ->{
                // A report with no id is matched on the pair (qCID, examineID). For example, if
                // score A already has a row for examine 7, that row is updated; if no row matches,
                // count is 0 and a new row is inserted under A.
                if(StringUtils.isBlank(r.getId())){
                    Example example = new Example(ReportInfoQC.class);
                    example.createCriteria().andEqualTo("qCID",qcInfoVo.getId()).andEqualTo("examineID", r.getExamineID());
                    int count = reportInfoQCMapper.updateByExampleSelective(r, example);
                    if(count == 0){
                        r.setId(StringUtil.generationUUID());
                        r.setQCID(qcInfoVo.getId());
                        reportInfoQCMapper.insert(r);
                    }

                }else {
                    // A report with an id is fully updated by primary key, so its null properties
                    // overwrite the stored columns with null.
                    reportInfoQCMapper.updateByPrimaryKey(r);
                }
            });
        }
        return qcInfoVo;
    }

    /*
    * 删除评分
    * */
    @Override
    public void deleteQCInfo(String id) {
        QCInfo qcInfo = new QCInfo();
        qcInfo.setId(id);
        // Only the score row is deleted by key; its linked report rows are not touched here.
        qcInfoMapper.deleteByPrimaryKey(qcInfo);
    }

    /*
    * 分页查询评分
    * */
    @Override
    public PageInfo<QCInfo> selectQCInfo(QCInfoParame qcInfoParame) {
        Integer pageNum = qcInfoParame.getPageNum();
        Integer pageSize = qcInfoParame.getPageSize();
        // Missing paging values default to page 1 and the configured page size.
        if (pageSize == null) {
            pageSize = baseService.getPageSize();
        }

        if (pageNum == null) {
            pageNum = 1;
        }
        // PageHelper applies the page to the next query on this thread, so selectByExample must be
        // the very next mapper call.
        PageHelper.startPage(pageNum, pageSize);
        Example example = new Example(QCInfo.class);
        Example.Criteria criteria = example.createCriteria();
        if(StringUtils.isNotBlank(qcInfoParame.getName())){
            // The name filter wraps the text in % on both sides, so it matches anywhere in the
            // name.
            criteria.andLike("name","%" + qcInfoParame.getName() +"%");
        }
        // The date range is applied only when both ends are given; it is half-open, so rows
        // updated exactly at endDate are excluded.
        if(StringUtils.isNotBlank(qcInfoParame.getBeginDate()) && StringUtils.isNotBlank(qcInfoParame.getEndDate())){
            criteria.andGreaterThanOrEqualTo("updateTime", qcInfoParame.getBeginDate());
            criteria.andLessThan("updateTime", qcInfoParame.getEndDate());
        }
        List<QCInfo> list = qcInfoMapper.selectByExample(example);
        PageInfo<QCInfo> pageInfo = new PageInfo<>(list);
        return pageInfo;
    }

    /*
    * 获取评分详情
    * */
    @Override
    public QCInfoVo getQCInfo(QCInfoVo qcInfoVo) {
        // selectOne uses every non-null property of qcInfoVo as an equality condition. It returns
        // null when nothing matches, and MyBatis raises an error when more than one row matches.
        QCInfo qcInfo = qcInfoMapper.selectOne(qcInfoVo);
        if(qcInfo == null){
            return null;
        }
        // Copies the stored values onto the passed object and returns that same instance with its
        // reports attached.
        BeanUtils.copyProperties(qcInfo, qcInfoVo);
        qcInfoVo.setReportInfoQCList(selectReportInfoQC(qcInfoVo.getId()));
        return qcInfoVo;
    }

    /*
    * 查询评分下的报告信息
    * */
    @Override
    public List<ReportInfoQC> selectReportInfoQC(String qCID) {
        // Returns every report linked to the score, in no explicit order.
        Example example = new Example(ReportInfoQC.class);
        example.createCriteria().andEqualTo("qCID",qCID);
        List<ReportInfoQC> list = reportInfoQCMapper.selectByExample(example);
        return list;
    }
}
