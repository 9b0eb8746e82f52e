/*
 * Serves REST endpoints for measure-value records, each limited to the session user's hospital and
 * department. Every handler gets those IDs through BaseService and passes the work to
 * MeasureValueService. The lookup endpoints (findTree, insertReady, updateQuery) also load
 * dictionary lists for the editing form. Insert and update reject duplicate measure names and,
 * when a type is given or changed, duplicate measure types by throwing ControllerException. Update
 * compares the incoming record with the stored one, so it checks and logs only when a field
 * changed, and delete writes a server log entry afterwards.
 */
package com.elrenia.controller.systemmanagement.othersetting;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.systemmanagement.othersetting.MeasureValueManage;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.service.systemmanagement.othersetting.MeasureValueService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.util.LogHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Maps;

import io.swagger.annotations.Api;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/systemmanagement/othersetting/measureValue")
@Api(tags = "系统设置-其他设置-测值管理")
public class MeasureValueController {

    @Autowired
    private MeasureValueService measureValueService;

    /**
     * Supplies the session user, the page size, dictionary lookups and the logging calls used by
     * every handler here.
     */
    @Autowired
    private BaseService baseService;

    /**
     * 标签查询
     */
    @GetMapping("/findTree")
    public List<DJTree> findPage() {
        // The tree is built from the session user's hospital and department IDs plus the
        // "ExamineType" code, so each department sees only its own categories.
        SysUserInfo sessionUser = baseService.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();

        List<DJTree> djTree = this.measureValueService.findTree(hospitalID, departmentID, "ExamineType");//标签查询
        return djTree;
    }
    /**
     * 分页查询
     *
     * @param pageStart pageStart
     * @param examineType 检验分类
     */
    @GetMapping("/findPage")
    public Map<String, Object> findPage(@RequestParam Integer pageStart , @RequestParam String examineType) {
        // The same map is the query parameter set and the response body, so the response also
        // echoes hospitalID, departmentID, pageSize and examineType.
        Map<String, Object> map = Maps.newHashMap();

        SysUserInfo sessionUser = baseService.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        // Page size comes from BaseService rather than the request, so clients cannot choose it.
        int pageSize  = baseService.getPageSize();

        map.put("hospitalID" , hospitalID); //医院内码
        map.put("departmentID" , departmentID); //科室内码
        map.put("pageStart" , pageStart);
        map.put("pageSize" , pageSize);
        map.put("examineType" , examineType); //检验分类

        PageInfo<MeasureValueManage> pageInfo = this.measureValueService.findPage(map);

        // pageStart is overwritten with PageInfo's page number minus one; for example, if PageInfo
        // reports page 1 the response carries 0.
        map.put("pageStart" , pageInfo.getPageNum() -1);
        map.put("totalCount" , pageInfo.getTotal());
        map.put("measureValueManageList" , pageInfo.getList());

        return map;
    }

    /**
     * 点击新增按钮时查询需要之前数据
     */
    @GetMapping("/insertReady")
    public Map<String, Object> insertReady(@RequestParam String examineType) {
        Map<String, Object> map = Maps.newHashMap();

        SysUserInfo sessionUser = baseService.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();

        //因为界面上检验分类是由树点击获取过来的，所以直接由检验分类内码查出检验分类名称即可
        String examineTypeName =  baseService.getSysDepDataDicContent(sessionUser.getHospitalID(),
                sessionUser.getDepartmentID(), "ExamineType",examineType);

        // Examine items are filtered by the chosen examine type within the session's hospital and
        // department, while measure types below come from a dictionary code with no hospital or
        // department filter.
        List<SysDepDataDic> examineItemList = baseService.findSysDepDataDicList(
                hospitalID,departmentID,"ExamineItem",examineType);//检验项目

        List<SysDataDic> measureTypeList = baseService.findByDataDicCode("MeasureType");//测值类型

        map.put("examineItemList" , examineItemList);
        map.put("measureTypeList" , measureTypeList);
        map.put("examineTypeName" , examineTypeName);

        return map;
    }

    /**
     * 新增时保存功能
     *
     * @param measureValueManage
     */
    @PostMapping("/insert")
    public void insert(@RequestBody MeasureValueManage measureValueManage) {

        // Both duplicate checks run on the record as received, before the session's hospital and
        // department IDs are written onto it below.
        boolean result = this.measureValueService.findIsExisted(measureValueManage);
        if (result) {
            throw new ControllerException("已存在一条相应记录!");
        } // 测值名称查找出是否有存在一条相应的记录

        //新增时候如果有输入测值类型也要判断是否存在
        if(null!=measureValueManage.getMeasureType() && !"".equals(measureValueManage.getMeasureType())){
            // This check runs only when a non-null, non-empty measure type was supplied, so
            // records without a type skip it.
            boolean measureTypeResult =  this.measureValueService.findMeasureTypeIsExisted(measureValueManage);
            if (measureTypeResult) {
                throw new ControllerException("测值类型已存在一条相应记录!");
            }
        }

        SysUserInfo sessionUser = baseService.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();

        // Hospital and department are always taken from the session, replacing whatever the
        // request body held.
        measureValueManage.setDepartmentID(departmentID);
        measureValueManage.setHospitalID(hospitalID);
        this.measureValueService.insert(measureValueManage);
    }

    /**
     * 修改时候，根据内码查询数据
     *
     * @param measureID
     */
    @GetMapping("/updateQuery")
    public Map<String, Object> updateQuery(@RequestParam Long measureID) {
        Map<String, Object> map = Maps.newHashMap();

        /* 查询主表数据 */
        MeasureValueManage measureValueManage = this.measureValueService.findByMeasureID(measureID);
        // A null result falls through to the exception at the end instead of returning an empty
        // map.
        if (measureValueManage != null) {
            SysUserInfo sessionUser = baseService.getSessionUser();
            Long hospitalID = sessionUser.getHospitalID();
            Long departmentID = sessionUser.getDepartmentID();

            // Here the examine type comes from the stored record, not from the request, and it
            // drives both the name lookup and the item list.
            String examineType = measureValueManage.getExamineType();
            //由检验分类内码查出检验分类名称
            String examineTypeName =  baseService.getSysDepDataDicContent(sessionUser.getHospitalID(),
                    sessionUser.getDepartmentID(), "ExamineType",examineType);

            List<SysDepDataDic> examineItemList = baseService.findSysDepDataDicList(
                    hospitalID,departmentID,"ExamineItem",examineType);//检验项目

            List<SysDataDic> measureTypeList = baseService.findByDataDicCode("MeasureType");//测值类型

            map.put("examineTypeName" , examineTypeName);
            map.put("measureValueManage", measureValueManage);
            map.put("examineItemList" , examineItemList);
            map.put("measureTypeList" , measureTypeList);
            return map;
        }
        throw new ControllerException("原记录不存在或数据异常，请联系管理员!");
    }

    /**
     * 修改时候保存功能
     *
     * @param measureValueManage
     */
    @PutMapping("/update")
    public void update(@RequestBody MeasureValueManage measureValueManage) {
        // The ID check must come first because the stored record is loaded next and its fields are
        // dereferenced in the comparison.
        boolean result = this.measureValueService.findIsIdExisted(measureValueManage);
        if (!result) {
            throw new ControllerException("原记录不存在!"); //测值内码查找是否存在改记录,不存在,抛出异常
        }
        MeasureValueManage oldMeasureValueManage = this.measureValueService.findByMeasureID(measureValueManage
                .getMeasureID());
        // The measure type is compared with Objects.equals so a null type on either side counts as
        // equal only to null; when all six fields match, the duplicate checks and the change log
        // are skipped.
        if (oldMeasureValueManage.getExamineType().equals(measureValueManage.getExamineType()) //检验分类一样
                && oldMeasureValueManage.getDepartmentID().longValue() == measureValueManage.getDepartmentID().longValue() //科室内码一样
                && oldMeasureValueManage.getHospitalID().longValue() == measureValueManage.getHospitalID().longValue() //医院内码内码一样
                && oldMeasureValueManage.getExamineItem().equals(measureValueManage.getExamineItem()) //检验项目一样
                && oldMeasureValueManage.getMeasureName().equals(measureValueManage.getMeasureName()) //名称一样
                && Objects.equals(oldMeasureValueManage.getMeasureType(), measureValueManage.getMeasureType()) //类型一样
                ) {
            this.measureValueService.update(measureValueManage);//数据未变化,直接保存
        } else {
            /*
            * 当修改的值与原数据不一样时，才需要校验修改的值
            * 分别为不一样时 判断测值名称是否存在
            * 类型是否存在
            *
            * */
            if (!oldMeasureValueManage.getMeasureName().equals(measureValueManage.getMeasureName())) {
                // The name check runs only when the name changed, so an unchanged record is not
                // rejected as a duplicate of itself.
                boolean result2 = this.measureValueService.findIsExisted(measureValueManage);
                if (result2) {
                    throw new ControllerException("已存在一条相应记录!"); //测值名称查找出是否有存在一条相应的记录
                }
            }
            // Any difference triggers the type check, including going from null to a value; for
            // example, old type null and new type set calls findMeasureTypeIsExisted.
            if (!Objects.equals(oldMeasureValueManage.getMeasureType(), measureValueManage.getMeasureType())) {
                boolean measureTypeResult =  this.measureValueService.findMeasureTypeIsExisted(measureValueManage);
                if (measureTypeResult) {
                    throw new ControllerException("测值类型已存在一条相应记录!");
                }
            }
            this.measureValueService.update(measureValueManage); //校验通过,保存修改

            //修改记录
            String logMsg = makeLogUpdate(oldMeasureValueManage, measureValueManage);
            // makeLogUpdate returns null when LogHelper finds nothing to report, and then no log
            // entry is written.
            if (logMsg != null) {
                baseService.LogAddOrUpdate(oldMeasureValueManage,measureValueManage, logMsg, null);
            }
        }
    }

    /**
     * 点击删除事件
     *
     * @param measureID
     */
    @DeleteMapping("/delete")
    public void delete(@RequestParam Long measureID) {
        // The server log is written only after delete returns, so a delete that throws leaves no
        // log entry; 3 is passed as given.
        this.measureValueService.delete(measureID);
        this.baseService.addServerLog(3, "删除测值管理测值内码为" + measureID + "的记录", null);
    }

    /**
     * Builds the change message by choosing a title from which records are null and appending
     * LogHelper's output for the pair. It returns null when nothing was appended after the title.
     * For example, with ID 5 and no differences, the builder holds only "修改测值管理测值内码为5的记录", which
     * ends with the title, so null is returned.
     */
    private String makeLogUpdate(MeasureValueManage oldMeasureValueManage, MeasureValueManage measureValueManage) {

        StringBuilder builder = new StringBuilder();
        // The title stays empty when the new record is null, whatever the old record is.
        String title = "";
        if (oldMeasureValueManage == null && measureValueManage != null) {
            title = "新增测值管理信息:";
        } else if (oldMeasureValueManage != null && measureValueManage != null) {
            title = "修改测值管理测值内码为" + oldMeasureValueManage.getMeasureID() + "的记录";
        }
        builder.append(title);
        builder.append(LogHelper.generateLogMsg(oldMeasureValueManage,
                measureValueManage));
        // With an empty title this test is always true, because every string ends with the empty
        // string, so such calls always return null.
        if (builder.toString().endsWith(title)) {
            return null;
        }
        return builder.toString();
    }
}
