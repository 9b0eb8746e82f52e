/*
 * Exposes the examine-arrangement rule screens under
 * /computerroommanagement/roomExamineArrangeRule as a thin REST layer. Each handler passes its
 * query parameter or JSON body straight to RoomExamineArrangeRuleService and returns whatever the
 * service produces, so all checks and persistence happen there. Rules are listed per examineType
 * with a page number, and single rules are loaded, updated and deleted by arrangeRuleID. The
 * injected service is the only state.
 */
package com.elrenia.controller.computerroommanagement;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.computerroommanagement.RoomExamineArrangeRule;
import com.elrenia.service.computerroommanagement.RoomExamineArrangeRuleService;

import io.swagger.annotations.Api;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "机房管理-机房设置")
@RestController
@RequestMapping("/computerroommanagement/roomExamineArrangeRule")
public class RoomExamineArrangeRuleController {

    /**
     * Field injection by Spring; every endpoint in this controller delegates to this one bean.
     */
    @Autowired
    private RoomExamineArrangeRuleService roomExamineArrangeRuleService;

    /**
     * Takes no parameters, so the tree depends only on what the service reads for itself.
     */
    @GetMapping("/findTree")
    public List<DJTree> findTree() {
        return roomExamineArrangeRuleService.findTree();
    }

    /**
     * 新增页面加载
     *
     * @param examineType 检查类型
     * @return
     */
    @GetMapping("/insertReady")
    public Map<String, Object> insertReady(@RequestParam String examineType) {
        // examineType is a required @RequestParam, so Spring rejects a request without it before
        // the service is reached.
        return roomExamineArrangeRuleService.insertReady(examineType);
    }

    /**
     * 分页查询
     *
     * @param examineType 检查类型
     * @param pageStart   页数
     * @return
     */
    @GetMapping("/findPage")
    public Map<String, Object> findPage(@RequestParam String examineType, @RequestParam Integer pageStart) {
        // Both parameters are required; pageStart is forwarded as sent, with no range or sign
        // check at this layer.
        return roomExamineArrangeRuleService.findPage(examineType, pageStart);
    }

    /**
     * 修改页面加载
     *
     * @param arrangeRuleID 主键ID
     * @return
     */
    @GetMapping("/updateQuery")
    public Map<String, Object> updateQuery(@RequestParam Long arrangeRuleID) {
        // A missing or non-numeric arrangeRuleID fails binding to Long and never reaches the
        // service.
        return roomExamineArrangeRuleService.updateQuery(arrangeRuleID);
    }

    /**
     * 添加
     *
     * @param roomExamineArrangeRule
     */
    @PostMapping("/insert")
    public void insert(@RequestBody RoomExamineArrangeRule roomExamineArrangeRule) {
        // Returns void, so success yields an empty response body; exceptions from the service
        // propagate to Spring's error handling.
        roomExamineArrangeRuleService.insert(roomExamineArrangeRule);
    }

    /**
     * 修改
     *
     * @param roomExamineArrangeRule
     */
    @PutMapping("/update")
    public void update(@RequestBody RoomExamineArrangeRule roomExamineArrangeRule) {
        roomExamineArrangeRuleService.update(roomExamineArrangeRule);
    }

    /**
     * 删除
     *
     * @param arrangeRuleID 主键ID
     */
    @DeleteMapping("/delete")
    public void delete(@RequestParam Long arrangeRuleID) {
        // Deletion is keyed only by the ID from the query string; no body is read.
        roomExamineArrangeRuleService.delete(arrangeRuleID);
    }
}
