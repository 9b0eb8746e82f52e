/*
 * Unchecked exception that carries an optional RestResponse code with its message. The
 * one-argument constructor leaves the code null, so getHttpCode must be checked for null before it
 * is used.
 */
package com.elrenia.support.exception;

import com.elrenia.support.RestResponse;

/**
 * @Description:客户端异常，包括前后端
 *
 */
public class ControllerException extends RuntimeException {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -6052940822174227867L;

    private RestResponse.HttpCode httpCode;

    public ControllerException(String message) {
        super(message);
    }

    public ControllerException(RestResponse.HttpCode httpCode, String message) {
        super(message);
        this.httpCode = httpCode;
    }

    public RestResponse.HttpCode getHttpCode() {
        return httpCode;
    }
}
