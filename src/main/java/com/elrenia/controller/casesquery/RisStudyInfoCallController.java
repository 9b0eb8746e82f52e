/*
 * Exposes three call-record endpoints under /call: insert from a JSON map, delete by examineID,
 * and look up one record by properties. Each endpoint hands its service call to the shared
 * ResponseBuilder inside a lambda. Every endpoint first registers ERR_CREATE with its own message
 * as the builder's default error. It then lets buildResponseNoData or buildResponse turn the
 * lambda's outcome into a RestResponse.
 */
package com.elrenia.controller.casesquery;

import static com.elrenia.support.ResponseBuilder.create;
import static com.elrenia.support.RestResponse.HttpCode.ERR_CREATE;
import static org.springframework.web.bind.annotation.RequestMethod.GET;
import static org.springframework.web.bind.annotation.RequestMethod.POST;

import com.elrenia.bean.casesquery.RisStudyInfoCall;
import com.elrenia.common.base.BaseService;
import com.elrenia.service.casesquery.RisStudyInfoCallService;
import com.elrenia.support.RestResponse;

import io.swagger.annotations.Api;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description: 呼叫控制层
 */
@RestController
@RequestMapping("/call")
@Api(tags = "呼叫信息相关")
public class RisStudyInfoCallController {

    /**
     * Logs one line each time the insert or delete lambda runs.
     */
    private static final Log logger = LogFactory.getLog(RisStudyInfoCallController.class);

    @Autowired
    private RisStudyInfoCallService risStudyInfoCallService;
    @Autowired
    private BaseService baseService;

    @RequestMapping(value = "/insertCallInfo", method = POST)
    public RestResponse<Void> insertCallInfo(@RequestBody Map<String, Object> map){
        // Insert passes the request map to the service unchanged, and no fields are checked here.
        return create().defaultError(ERR_CREATE, "新增失败！")
                .buildResponseNoData(() -> {
                    logger.info("新增叫号信息");
                    risStudyInfoCallService.insertCallInfo(map);
                });
    }

    @RequestMapping(value = "/deleteCallInfo", method = GET)
    public RestResponse<Void> deleteCallInfo(@RequestParam("examineID") String examineID){
        // Delete is bound to GET and takes examineID as a required query parameter, so Spring
        // rejects a request without it before the lambda runs.
        return create().defaultError(ERR_CREATE, "删除失败！")
                .buildResponseNoData(() -> {
                    logger.info("删除叫号信息");
                    risStudyInfoCallService.deleteCallInfo(examineID);
                });
    }

    @RequestMapping(value = "/getCallInfoByProp", method = POST)
    public RestResponse<RisStudyInfoCall> getCallInfoByProp(@RequestBody Map<String, Object> map){
        // Lookup returns the service result as the response data and reuses ERR_CREATE with the
        // fetch message.
        return create().defaultError(ERR_CREATE, "获取失败！")
                .buildResponse(() -> {
                    RisStudyInfoCall risStudyInfoCall = risStudyInfoCallService.getCallInfoByProp(map);
                    return risStudyInfoCall;
                });
    }

}
