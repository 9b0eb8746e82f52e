/*
 * Wraps an API result as a status code, a message and a payload. The no-argument constructor, the
 * data constructor and success() all default to OK with a fixed success message. The (code,
 * message) constructor leaves data null for error replies.
 */
package com.elrenia.support;

public class RestResponse<T> {

	/**
	 * Each code carries its own number, and some numbers are not standard HTTP statuses, such as
	 * ERR_LICENSE_SIZE 41101 and NEED_FRONT_PROCESS 801.
	 */
	public enum HttpCode {
		OK(200),
		MULTI_STATUS(207),
		LOGIN_FAIL(303),
		BAD_REQUEST(400),
		UNAUTHORIZED(401),
		FORBIDDEN(403),
		NOT_FOUND(404),
		REQUEST_TIMEOUT(408),
		CONFLICT(409),
		GONE(410),
		ERR_LICENSE(411),
		ERR_LICENSE_SIZE(41101),
		LOCKED(423),
		INTERNAL_SERVER_ERROR(500),
		ERR_UNKNOWN(501),
		ERR_VALIDATE(502),
		ERR_CREATE(503),
		ERR_DATA_FORMAT(504),
		ERR_LOADING(505),
		ERR_DELETE(506),
		ERR_UPDATE(507),
		//需要前段进行处理并返回
		NEED_FRONT_PROCESS(801);

		private final Integer value;

		private HttpCode(Integer value) {
			this.value = value;
		}

		/**
		 * Returns the number given at construction, for example 404 for NOT_FOUND.
		 */
		public Integer value() {
			return this.value;
		}
	}

	private HttpCode httpCode;
	private String message;
	private T data;

	public RestResponse() {
		httpCode = HttpCode.OK;
		message = "请求成功！";
	}

	public RestResponse(RestResponse.HttpCode httpCode, String message) {
		this.httpCode = httpCode;
		this.message = message;
	}

	public RestResponse(T data) {
		httpCode = HttpCode.OK;
		message = "请求成功！";
		this.data = data;
	}

	/**
	 * Always produces a RestResponse<Object> whatever the payload type, with the code and message
	 * set to the same values as the default constructor.
	 */
	public static RestResponse<Object> success(Object data) {
		RestResponse<Object> resp = new RestResponse<Object>();
		resp.httpCode = RestResponse.HttpCode.OK;
		resp.message = "请求成功！";
		resp.data = data;
		return resp;
	}

	public RestResponse.HttpCode getHttpCode() {
		return httpCode;
	}

	public void setHttpCode(RestResponse.HttpCode httpCode) {
		this.httpCode = httpCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
