/*
 * Handles scoring-rule (ScoreNorm) maintenance under "qc", each endpoint forwarding its JSON body
 * or id parameter to ScoreNormService. Reads and writes all use POST with a ScoreNorm body, delete
 * uses DELETE with an id query parameter, and moving takes a free-form map whose keys only the
 * service interprets.
 */
package com.elrenia.controller.qc;

import com.elrenia.bean.qc.ScoreNorm;
import com.elrenia.service.qc.ScoreNormService;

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
 * 评分细则 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("qc")
@Api(tags = "质控评分模板")
public class ScoreNormController {

    @Autowired
    private ScoreNormService scoreNormService;

    /*****
     * @param  [scoreNorm]
     * @return java.util.List<com.elrenia.bean.qc.ScoreNorm>
     * 描述：查询评分细则
     */
    @PostMapping("queryScoreNormList")
    public List<ScoreNorm> queryScoreNormList(@RequestBody ScoreNorm scoreNorm) {
        // The whole ScoreNorm body serves as the filter for the list query.
        return scoreNormService.queryScoreNormList(scoreNorm);
    }

    /*****
     * @param  [scoreNorm]
     * @return com.elrenia.bean.qc.ScoreNorm
     * 描述：查询评分细则(根据id)
     */
    @PostMapping("getScoreNorm")
    public ScoreNorm getScoreNorm(@RequestBody ScoreNorm scoreNorm) {
        // The lookup key travels inside a JSON body rather than as a query parameter, so the
        // client must POST.
        return scoreNormService.getScoreNorm(scoreNorm);
    }

    /*****
     * @param  [scoreNorm]
     * @return void
     * 描述：新增评分细则
     */
    @PostMapping("addScoreNorm")
    public void addScoreNorm(@RequestBody ScoreNorm scoreNorm) {
        scoreNormService.addScoreNorm(scoreNorm);
    }

    /*****
     * @param  [scoreNorm]
     * @return void
     * 描述：修改评分细则
     */
    @PostMapping("updateScoreNorm")
    public void updateScoreNorm(@RequestBody ScoreNorm scoreNorm) {
        scoreNormService.updateScoreNorm(scoreNorm);
    }


    /*****
     * @param  [id]
     * @return void
     * 描述：删除评分细则
     */
    @DeleteMapping("deleteScoreNorm")
    public void deleteScoreNorm(@RequestParam String id) {
        // The id is required and kept as a String; a missing value is rejected by Spring before
        // the service runs.
        scoreNormService.deleteScoreNorm(id);
    }

    /*****
     * @param  [params]
     * @return void
     * 描述：移动版块目录
     */
    @PostMapping("moveScoreNorm")
    public void moveScoreNorm(@RequestBody Map<String, Object> params) {
        // No keys are checked here; the map reaches the service exactly as deserialized from the
        // JSON.
        scoreNormService.moveScoreNorm(params);
    }

}
