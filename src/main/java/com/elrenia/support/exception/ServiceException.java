/*
 * Runtime exception for service errors that can carry an HTTP code; ResponseBuilder returns that
 * code and message and falls back to its default when the code is null.
 */
package com.elrenia.support.exception;

import com.elrenia.support.RestResponse;

/**
 * @Description:服务层异常
 *
 */
public class ServiceException extends RuntimeException {

    private static final long serialVersionUID = 4254178937452786544L;

    /**
     * Set only by the two-argument constructor; otherwise null.
     */
    private RestResponse.HttpCode httpCode;

    public ServiceException(String message) {
        super(message);
    }

    public ServiceException(Throwable cause) {
        // The message is copied from cause, so a null cause throws here.
        super(cause.getMessage(), cause);
    }

    public ServiceException(RestResponse.HttpCode httpCode, String message) {
        super(message);
        this.httpCode = httpCode;
    }

    public RestResponse.HttpCode getHttpCode() {
        return httpCode;
    }
}
