/*
 * Serves quality-control scoring under the "qc" path, passing each request's JSON body or query
 * parameter to QCInfoService and returning its result. queryQCInfo and selectQCInfo read report
 * scores and paged QC records, and add, update and get work on a QCInfoVo. getReportInfoQCExcel
 * turns the report scores of one QC id into an Excel download sent through the response.
 * ScoreNormController and ScoreTemplateController also map under "qc", so a new endpoint name here
 * must not repeat one of theirs, or Spring rejects the ambiguous mapping at startup.
 */
package com.elrenia.controller.qc;

import com.elrenia.bean.qc.QCInfo;
import com.elrenia.bean.qc.ReportInfoQC;
import com.elrenia.bean.qc.parame.QCInfoParame;
import com.elrenia.bean.qc.vo.QCInfoVo;
import com.elrenia.service.qc.QCInfoService;
import com.elrenia.util.ExcelUtils;
import com.github.pagehelper.PageInfo;

import io.swagger.annotations.Api;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 质控评分 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("qc")
@Api(tags = "质控评分")
public class QCInfoControler {

    /**
     * Sole dependency: every handler delegates to it.
     */
    @Autowired
    private QCInfoService qcInfoService;

    /*****
     * @param  [parames]
     * @return java.util.List<com.elrenia.bean.qc.ReportInfoQC>
     * 描述：查询报告评分
     */
    @PostMapping("queryQCInfo")
    public List<ReportInfoQC> queryQCInfo(@RequestBody Map<String, Object> parames) {
        // The map is passed through without any checks; which keys matter is decided by the
        // service.
        return qcInfoService.queryQCInfo(parames);
    }

    /*****
     * @param  [qcInfoVo]
     * @return com.elrenia.bean.qc.vo.QCInfoVo
     * 描述：新增质控报告
     */
    @PostMapping("addQCInfo")
    public QCInfoVo addQCInfo(@RequestBody QCInfoVo qcInfoVo) {
        // Returns whatever QCInfoVo the service gives back rather than echoing the request body.
        return qcInfoService.addQCInfo(qcInfoVo);
    }

    /*****
     * @param  [qcInfoVo]
     * @return com.elrenia.bean.qc.vo.QCInfoVo
     * 描述：修改质控报告
     */
    @PostMapping("updateQCInfo")
    public QCInfoVo updateQCInfo(@RequestBody QCInfoVo qcInfoVo) {
        return qcInfoService.updateQCInfo(qcInfoVo);
    }

    /*****
     * @param  [id]
     * @return void
     * 描述：删除质控
     */
    @DeleteMapping("deleteQCInfo")
    public void deleteQCInfo(@RequestParam("id") String id) {
        // The query parameter is bound by the explicit name "id" and kept as a String.
        qcInfoService.deleteQCInfo(id);
    }

    /*****
     * @param  [qcInfoParame]
     * @return com.github.pagehelper.PageInfo<com.elrenia.bean.qc.QCInfo>
     * 描述：查询质控
     */
    @PostMapping("selectQCInfo")
    public PageInfo<QCInfo> selectQCInfo(@RequestBody QCInfoParame qcInfoParame) {
        // Paging values travel inside QCInfoParame, and the PageInfo wrapper carries the page data
        // back.
        return qcInfoService.selectQCInfo(qcInfoParame);
    }

    /*****
     * @param  [qcInfoVo]
     * @return com.elrenia.bean.qc.vo.QCInfoVo
     * 描述：获得质控对象
     */
    @PostMapping("getQCInfo")
    public QCInfoVo getQCInfo(@RequestBody QCInfoVo qcInfoVo) {
        return qcInfoService.getQCInfo(qcInfoVo);
    }

    /*****
     * @param  [qCID, response]
     * @return void
     * 描述：获得质控excel
     */
    @GetMapping("getReportInfoQCExcel")
    public void getReportInfoQCExcel(@RequestParam String qCID, HttpServletResponse response) throws IOException {
        // Rows are selected by the qCID query parameter, which is required.
        List<ReportInfoQC> reportInfoQCList = qcInfoService.selectReportInfoQC(qCID);
        // The same label is given for all three text arguments. With a void return, the
        // spreadsheet reaches the client only through the response, and an IOException propagates
        // to Spring.
        ExcelUtils.exportExcel(reportInfoQCList, "质控报告", "质控报告", ReportInfoQC.class, "质控报告", response);
    }

}
