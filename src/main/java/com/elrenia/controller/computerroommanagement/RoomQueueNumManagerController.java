/*
 * Serves the queue-number settings screens under /computerroommanagement/roomQueueNumManager. Most
 * handlers forward their parameters or JSON body unchanged to RoomQueueNumManagerService.
 * insertReady instead reads the "RuleID" data dictionary through the shared BaseService, which
 * gives the rule choices used by the new-record form. updateState is the one handler that does its
 * own work: it pulls a state and an ID out of a loose JSON map instead of binding a bean, so it
 * must cope with missing keys itself.
 */
package com.elrenia.controller.computerroommanagement;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.computerroommanagement.RoomQueueNum;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.common.base.BaseService;
import com.elrenia.service.computerroommanagement.RoomQueueNumManagerService;

import io.swagger.annotations.Api;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "机房管理-排队号设置")
@RestController
@RequestMapping("/computerroommanagement/roomQueueNumManager")
public class RoomQueueNumManagerController {

    @Autowired
    private RoomQueueNumManagerService roomQueueNumManagerService;

    /**
     * Used only by insertReady, for the data-dictionary lookup that the queue-number service does
     * not provide.
     */
    @Autowired
    private BaseService baseService;

    @GetMapping("/findTree")
    public List<DJTree> findTree() {
        return roomQueueNumManagerService.findTree();
    }

    /**
     * 新增页面加载
     *
     * @return
     */
    @GetMapping("/insertReady")
    public List<SysDataDic> insertReady() {
        // The dictionary code is fixed, so this endpoint takes no parameters and returns the same
        // list for every caller that BaseService resolves alike.
        return baseService.findByDataDicCode("RuleID");
    }

    /**
     * 加载检查类型
     *
     * @param examineType 检查类型
     * @param ruleID      排队规则
     * @return
     */
    @GetMapping("/loadExamineType")
    public List<SysDepDataDic> loadExamineType(@RequestParam String examineType, @RequestParam String ruleID) {
        // Both examineType and ruleID are required; the service receives them as raw strings.
        return roomQueueNumManagerService.loadExamineType(examineType, ruleID);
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
        // pageStart is forwarded without validation; any paging rules live in the service.
        return roomQueueNumManagerService.findPage(examineType, pageStart);
    }

    /**
     * 修改页面加载
     *
     * @param queueNoManagerID 排队号管理主键ID
     * @return
     */
    @GetMapping("/updateQuery")
    public Map<String, Object> updateQuery(@RequestParam Long queueNoManagerID) {
        // The ID must bind to Long, so a non-numeric value is rejected by Spring before the
        // lookup.
        return roomQueueNumManagerService.updateQuery(queueNoManagerID);
    }

    /**
     * 添加
     *
     * @param roomQueueNum
     */
    @PostMapping("/insert")
    public void insert(@RequestBody RoomQueueNum roomQueueNum) {
        // Returns void, so a successful insert answers with an empty body.
        roomQueueNumManagerService.insert(roomQueueNum);
    }

    /**
     * 修改
     *
     * @param roomQueueNum
     */
    @PutMapping("/update")
    public void update(@RequestBody RoomQueueNum roomQueueNum) {
        roomQueueNumManagerService.update(roomQueueNum);
    }

    /**
     * 修改状态
     *
     * @param update
     */
    @PutMapping("/updateState")
    public void updateState(@RequestBody Map<String, Object> update) {
        // MapUtils.getInteger falls back to 1 when "state" is absent or cannot be converted, so a
        // body of {"queueNoManagerID":5} sets state 1 on record 5.
        Integer state = MapUtils.getInteger(update, "state", 1);
        // This overload has no default, so a body without "queueNoManagerID" passes null on to the
        // service.
        Long queueNoManagerID = MapUtils.getLong(update, "queueNoManagerID");
        roomQueueNumManagerService.updateState(queueNoManagerID, state);
    }

    /**
     * 删除
     *
     * @param queueNoManagerID 主键ID
     */
    @DeleteMapping("/delete")
    public void delete(@RequestParam Long queueNoManagerID) {
        // Deletes by the ID in the query string only.
        roomQueueNumManagerService.delete(queueNoManagerID);
    }
}
