/*
 * Handles score-template maintenance under "qc" in the same shape as ScoreNormController. List,
 * get, add and update take a ScoreTemplate JSON body via POST, delete takes an id query parameter
 * via DELETE, and move takes a free-form map. Every handler delegates directly to
 * ScoreTemplateService. Its Swagger tag is the same as ScoreNormController's, so both appear under
 * one group in the API docs.
 */
package com.elrenia.controller.qc;

import com.elrenia.bean.qc.ScoreTemplate;
import com.elrenia.service.qc.ScoreTemplateService;

import io.swagger.annotations.Api;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 评分模板 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("qc")
@Api(tags = "质控评分模板")
public class ScoreTemplateController {

    /**
     * Sole dependency: every handler delegates to it.
     */
    @Autowired
    private ScoreTemplateService scoreTemplateService;

    /*****
     * @param  [scoreTemplate]
     * @return java.util.List<com.elrenia.bean.qc.ScoreTemplate>
     * 描述：查询报告评分
     */
    @PostMapping("queryScoreTemplateList")
    public List<ScoreTemplate> queryScoreTemplateList(@RequestBody ScoreTemplate scoreTemplate) {
        // The ScoreTemplate body acts as the query filter, and the result list comes back as JSON.
        return scoreTemplateService.queryScoreTemplateList(scoreTemplate);
    }

    /*****
     * @param  [scoreTemplate]
     * @return com.elrenia.bean.qc.ScoreTemplate
     * 描述：查询报告评分(根据id)
     */
    @PostMapping("getScoreTemplate")
    public ScoreTemplate getScoreTemplate(@RequestBody ScoreTemplate scoreTemplate) {
        // The id is sent inside the body, not as a URL parameter.
        return scoreTemplateService.getScoreTemplate(scoreTemplate);
    }

    /*****
     * @param  [scoreTemplate]
     * @return void
     * 描述：新增
     */
    @PostMapping("addScoreTemplate")
    public void addScoreTemplate(@RequestBody ScoreTemplate scoreTemplate) {
        // Void return: a successful insert gives an empty body, and errors appear only as
        // exceptions from the service.
        scoreTemplateService.addScoreTemplate(scoreTemplate);
    }

    /*****
     * @param  [scoreTemplate]
     * @return void
     * 描述：修改评分模版
     */
    @PostMapping("updateScoreTemplate")
    public void updateScoreTemplate(@RequestBody ScoreTemplate scoreTemplate) {
        scoreTemplateService.updateScoreTemplate(scoreTemplate);
    }


    /*****
     * @param  [id]
     * @return void
     * 描述：删除评分模板
     */
    @DeleteMapping("deleteScoreTemplate")
    public void deleteScoreTemplate(@RequestParam String id) {
        // The id is a required query parameter kept as a String.
        scoreTemplateService.deleteScoreTemplate(id);
    }

    /*****
     * @param  [params]
     * @return void
     * 描述：移动版块目录
     */
    @PostMapping("moveScoreTemplate")
    public void moveScoreTemplate(@RequestBody Map<String, Object> params) {
        // Map keys are interpreted only by the service; nothing is validated here.
        scoreTemplateService.moveScoreTemplate(params);
    }


}
