/*
 * Serves the valid-examine-room screen under /computerroommanagement/roomValidExaminRoom. It
 * offers only a tree, a paged query and an update, with no insert or delete endpoints. Each
 * handler forwards its input to RoomValidExaminRoomService and returns the service's result
 * unchanged.
 */
package com.elrenia.controller.computerroommanagement;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.computerroommanagement.RoomValidExaminRoom;
import com.elrenia.service.computerroommanagement.RoomValidExaminRoomService;

import io.swagger.annotations.Api;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "机房管理-有效机房")
@RestController
@RequestMapping("/computerroommanagement/roomValidExaminRoom")
public class RoomValidExaminRoomController {

    @Autowired
    private RoomValidExaminRoomService roomValidExaminRoomService;

    @GetMapping("/findTree")
    public List<DJTree> findTree() {
        return roomValidExaminRoomService.findTree();
    }

    /**
     * 查询
     *
     * @param examineType 检查类型
     * @param pageStart   页数
     * @return
     */
    @GetMapping("/findPage")
    public Map<String, Object> findPage(@RequestParam String examineType, @RequestParam Integer pageStart) {
        // Both parameters are required; pageStart is passed through without a range check.
        return roomValidExaminRoomService.findPage(examineType, pageStart);
    }

    /**
     * 修改
     *
     * @param roomValidExaminRoom
     */
    @PutMapping("/update")
    public void update(@RequestBody RoomValidExaminRoom roomValidExaminRoom) {
        // The JSON body is bound to RoomValidExaminRoom and handed over whole; what is saved
        // depends on the service.
        roomValidExaminRoomService.update(roomValidExaminRoom);
    }
}
