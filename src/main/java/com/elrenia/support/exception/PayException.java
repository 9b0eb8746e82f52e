/*
 * Unchecked exception carrying an optional RestResponse code with its message. When it is built
 * from the message alone, getHttpCode returns null.
 */
package com.elrenia.support.exception;

import com.elrenia.support.RestResponse;

public class PayException extends RuntimeException {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	private RestResponse.HttpCode httpCode;

    public PayException(String message) {
        super(message);
    }

    public PayException(RestResponse.HttpCode httpCode, String message) {
        super(message);
        this.httpCode = httpCode;
    }

    public RestResponse.HttpCode getHttpCode() {
        return httpCode;
    }
}
