/*
 * Serves HTTP endpoints under /sys for reading, querying, creating, editing, reordering and
 * deleting structured-report list entries, and for reading and updating the structure items of one
 * examination. Each handler hands its work to SysStructureService and returns the result directly.
 * Only creation and update add checks of their own. Creation fills in a new UUID, state 1, and the
 * session user's hospital and department before it validates the measure name. Update runs the
 * duplicate-name check and nothing else.
 */
package com.elrenia.controller.sys;

import com.elrenia.bean.sys.SysStructure;
import com.elrenia.bean.sys.vo.StudyInfoStructureVo;
import com.elrenia.bean.sys.vo.SysStructureVo;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.service.sys.SysStructureService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.util.StringUtil;

import io.swagger.annotations.Api;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 结构化报告-列表 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/sys")
@Api(tags = "结构化报告-列表")
public class SysStructureController {
	/**
	 * Receives every request this controller handles, so nearly all behaviour comes from the
	 * service.
	 */
	@Autowired
    private SysStructureService sysStructureService;
	
	/**
	 * Used only by addSysStructure, to read the current session user.
	 */
	@Autowired
    private BaseService baseService;

	
	/**
	 * @描述：获取结构化报告-列表实体对象
	 * @param ID
	 */
	@RequestMapping(value = "/getSysStructure", method = RequestMethod.GET)
	public SysStructureVo getSysStructure(@RequestParam(value = "id") String ID) {
        return sysStructureService.getSysStructure(ID);
	}
	

	/**
	 * @描述：返回指定检查类型和检查项目的结构化报告-列表条目
     * @param examineTypeID(检查类型)
     * @param examineItemIDs(检查项目,多选)
	 */
	@RequestMapping(value = "/querySysStructure", method = RequestMethod.GET)
	public List<SysStructure> querySysStructure(@RequestParam(value = "examineTypeID") long examineTypeID,
                                                @RequestParam(value = "examineItemIDs[]", required = false) Long[] examineItemIDs) {
        // examineItemIDs is optional and binds from the bracketed name "examineItemIDs[]", so it
        // may be null when the client sends none; it is passed on unchanged.
        return sysStructureService.querySysStructure(examineTypeID,examineItemIDs);
	}

    /**
     * description 按条件查询结构化报告-列表
     * @param sysStructureVo(查询条件)
     */
    @RequestMapping(value = "/querySysStructureList", method = RequestMethod.POST)
    public List<SysStructureVo> querySysStructureList(@RequestBody SysStructureVo sysStructureVo) {
        return sysStructureService.querySysStructureList(sysStructureVo);
    }

    /**
     * description 更新结构化报告模板条目，列表为空时拒绝
     * @param studyInfoStructureVos(结构化报告项目-列表)
     */
    @RequestMapping(value = "/updateStudyInfoStructure", method = RequestMethod.POST)
    public void updateStudyInfoStructure(@RequestBody List<StudyInfoStructureVo> studyInfoStructureVos) {
        // Rejects a null or empty list before the service is reached, so the service always gets
        // at least one element.
        if(studyInfoStructureVos == null || studyInfoStructureVos.size() == 0){
            throw new ControllerException("参数为空或长度为0");
        }
        sysStructureService.updateStudyInfoStructure(studyInfoStructureVos);
    }

    /**
     * description 获取结构化报告项目信息详情
     * @param examineID(检查ID)
     */
    @RequestMapping(value = "/getStudyInfoStructure", method = RequestMethod.GET)
    public Map<String, Object> getStudyInfoStructure(@RequestParam(value = "examineID") Long examineID) {
        return sysStructureService.getStudyInfoStructure(examineID);
    }

	/**
	 * @描述：添加结构化报告-列表实体对象
	 * @param sysStructure
	 */
	@RequestMapping(value = "/addSysStructure", method = RequestMethod.POST)
	public void addSysStructure(@RequestBody SysStructure sysStructure) {
	    // Hospital and department come from the session user and overwrite any values sent in the
	    // body.
	    SysUserInfo sessionUser = baseService.getSessionUser();
	    Long hospitalID = sessionUser.getHospitalID();
	    Long departmentID = sessionUser.getDepartmentID();
        // These fields are filled in before the checks below, so checkSysStructure sees the entry
        // with its new id, state 1 and the session's hospital and department.
        sysStructure.setId(StringUtil.generationUUID());
        sysStructure.setState(1);
        sysStructure.setHospitalID(hospitalID);
        sysStructure.setDepartmentID(departmentID);
        // An empty measure name is rejected first, before the duplicate check runs.
        if(StringUtil.isEmpty(sysStructure.getMeasureName())){
            throw new ControllerException("测值名称不允许为空!");
        }
		// A true result from checkSysStructure means the measure name counts as a duplicate, and
		// nothing is saved.
		if(sysStructureService.checkSysStructure(sysStructure)) {
			throw new ControllerException("测值名称不允许重复!");
		}
        sysStructureService.addSysStructure(sysStructure);
	}
	

	/**
	 * @描述：修改结构化报告-列表实体对象
	 * @param sysStructure
	 */
	@RequestMapping(value = "/updateSysStructure", method = RequestMethod.POST)
	public void updateSysStructure(@RequestBody SysStructure sysStructure) {
        // Unlike add, this runs no empty-name check and no session stamping, so the id, hospital
        // and department in the body are used as sent.
        if(sysStructureService.checkSysStructure(sysStructure)) {
            throw new ControllerException("测值名称不允许重复!");
        }
		sysStructureService.updateSysStructure(sysStructure);
	}

    /**
     * description 调整结构化报告表顺序
     * @param id（结构化报告id）type (调整顺序类型)
     */
    @RequestMapping(value = "/updateSysStructureSort", method = RequestMethod.GET)
    public void updateSysStructureSort(@RequestParam(value = "id") String id, @RequestParam(value = "type") int type) {
        // The integer type selects the kind of move for this entry, and the service interprets it.
        sysStructureService.updateSysStructureSort(id, type);
    }

	/**
	 * @描述：删除结构化报告-列表实体对象
	 * @param ID
     */
    @RequestMapping(value = "/deleteSysStructure", method = RequestMethod.GET)
    public void deleteSysStructure(@RequestParam(value = "id") String ID) {
	    sysStructureService.deleteSysStructure(ID);
    }
}
