/*
 * Wraps every controller result in com.elrenia as a RestResponse before it is written, unless the
 * request path starts with a listed prefix. Results that are already RestResponse pass through
 * unchanged. A String result becomes JSON text of a success RestResponse, because the converter
 * picked for a String body writes text and cannot write an object.
 */
package com.elrenia.advice;

import com.alibaba.fastjson.JSONObject;
import com.elrenia.support.RestResponse;
import com.google.common.collect.Lists;

import java.util.List;

import org.springframework.core.MethodParameter;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyAdvice;

/**
 * 将响应体统一包装为RestResponse格式
 */
@RestControllerAdvice(basePackages = "com.elrenia")
public class JsonResponseBodyAdvice implements ResponseBodyAdvice<Object> {

    /**
     * 不做包装的Url请求地址前缀
     */
    List<String> stringList = Lists.newArrayList(
            "/v2","/swagger","/actuator","/dateView","/view","/api",
            "/endpointWisely");

    /**
     * 判断哪种对象执行结果需要进行beforeBodyWrite拦截处理
     * 全部拦截
     * @param methodParameter
     * @param aClass
     * @return
     */
    @Override
    public boolean supports(MethodParameter methodParameter, Class<? extends HttpMessageConverter<?>> aClass) {
        // Returning true sends every return type and converter through beforeBodyWrite, so the
        // path filter there is the only opt-out.
        return true;
    }
    /**
     *
     * @param body  返回的数据
     * @param methodParameter
     * @param mediaType  response的 Content-Type
     * @param aClass
     * @param serverHttpRequest
     * @param serverHttpResponse
     * @return
     */
    @Override
    public Object beforeBodyWrite(Object body, MethodParameter methodParameter, MediaType mediaType, Class<? extends HttpMessageConverter<?>> aClass, ServerHttpRequest serverHttpRequest, ServerHttpResponse serverHttpResponse) {
        // 过滤的Uri请求
        String path = serverHttpRequest.getURI().getPath();
        // The test is a plain prefix match on the raw path, so "/viewer" is skipped as well
        // because it starts with "/view".
        if(stringList.stream().anyMatch(prefix -> path.startsWith(prefix))) {
            // Skipped paths keep their original body, such as API docs and actuator output.
            return body;
        }
        // 如果是RestResponse类型的话，就直接返回，不用进行转换处理
        if(body instanceof RestResponse) return body;
        // 如果是String类型，就包装后转成JSON字符串返回
        if(body instanceof String) return JSONObject.toJSONString(RestResponse.success(body));
        // 将Body包装成RestResponse格式（data参数就是原来的值）
        return new RestResponse<>(body);
    }

}
