package com.elrenia.advice;

import com.elrenia.support.RestResponse;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.support.exception.PayException;
import com.elrenia.support.exception.ServiceException;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * Every handler below answers with HTTP 200. The failure is carried only in the RestResponse code
 * and message, so callers must inspect the body, not the status.
 */
@RestControllerAdvice(basePackages = "com.elrenia")
public class BaseControllerAdvice {

    private static final Logger log = LoggerFactory.getLogger(BaseControllerAdvice.class);

    /**
     * 默认的错误码及消息
     */
    private RestResponse.HttpCode defaultCode = RestResponse.HttpCode.ERR_UNKNOWN;
    /**
     * Used for any exception without a more specific handler; the client gets this fixed text
     * instead of the exception message.
     */
    private String defaultMessage = "请求失败！";

    /**
     * 处理一般异常
     *
     * @param e 异常
     * @param response 响应
     * @return RestResponse 错误信息
     */
    @ResponseStatus(HttpStatus.OK)  //设置返回给请求方的状态
    @ExceptionHandler(Exception.class)
    public RestResponse<Void> exceptionHandler(Exception e, HttpServletResponse response) {
        // The real cause goes only to the log, at info level; the client sees just the default
        // code and message.
        log.info(defaultMessage, e);
        return new RestResponse<>(this.defaultCode, this.defaultMessage);
    }

    /**
     * 处理Controller层异常
     *
     * @param e 异常
     * @param response 响应
     * @return RestResponse 错误信息
     */
    @ResponseStatus(HttpStatus.OK)  //设置返回给请求方的状态
    @ExceptionHandler(ControllerException.class)
    public RestResponse<Void> controllerExceptionHandler(ControllerException e, HttpServletResponse response) {
        log.info(e.getMessage(), e);
        // A null code on the exception falls back to ERR_UNKNOWN, while the exception's own
        // message is still returned to the client.
        return new RestResponse<>(e.getHttpCode() == null ? this.defaultCode : e.getHttpCode(), e.getMessage());
    }

    /**
     * 处理Service层异常
     *
     * @param e 异常
     * @param response 响应
     * @return RestResponse 错误信息
     */
    @ResponseStatus(HttpStatus.OK)  //设置返回给请求方的状态
    @ExceptionHandler(ServiceException.class)
    public RestResponse<Void> serviceExceptionHandler(ServiceException e, HttpServletResponse response) {
        log.info(e.getMessage(), e);
        return new RestResponse<>(e.getHttpCode() == null ? this.defaultCode : e.getHttpCode(), e.getMessage());
    }

    /**
     * 处理支付异常
     *
     * @param e 异常
     * @param response 响应
     * @return RestResponse 错误信息
     */
    @ResponseStatus(HttpStatus.OK)  //设置返回给请求方的状态
    @ExceptionHandler(PayException.class)
    public RestResponse<Void> payExceptionHandler(PayException e, HttpServletResponse response) {
        log.info(e.getMessage(), e);
        return new RestResponse<>(e.getHttpCode() == null ? this.defaultCode : e.getHttpCode(), e.getMessage());
    }

    /**
     * 处理非法状态异常
     *
     * @param e 异常
     * @param response 响应
     * @return RestResponse 错误信息
     */
    @ResponseStatus(HttpStatus.OK)  //设置返回给请求方的状态
    @ExceptionHandler(IllegalStateException.class)
    public RestResponse<Void> illegalStateExceptionHandler(IllegalStateException e, HttpServletResponse response) {
        log.info(e.getMessage(), e);
        // Spring picks the most specific matching handler, so IllegalStateException lands here
        // rather than in the Exception handler, and its message reaches the client.
        return new RestResponse<>(this.defaultCode, e.getMessage());
    }

    /**
     * 处理非法参数异常
     *
     * @param e 异常
     * @param response 响应
     * @return RestResponse 错误信息
     */
    @ResponseStatus(HttpStatus.OK)  //设置返回给请求方的状态
    @ExceptionHandler(IllegalArgumentException.class)
    public RestResponse<Void> illegalArgumentExceptionHandler(IllegalArgumentException e, HttpServletResponse response) {
        log.info(e.getMessage(), e);
        return new RestResponse<>(this.defaultCode, e.getMessage());
    }

}
