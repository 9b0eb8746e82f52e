/*
 * Runs caller code and wraps the outcome in a RestResponse: the result with the success message,
 * or an error code and message. Settings are chained from create, and exceptions are logged at
 * info level.
 */
package com.elrenia.support;

import com.elrenia.support.exception.ControllerException;
import com.elrenia.support.exception.ServiceException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 构建统一的RestResponse：执行业务代码，成功返回数据，异常返回错误码及消息
 */
public class ResponseBuilder {

    private static final Logger log = LoggerFactory.getLogger(ResponseBuilder.class);

    /**
     * Defaults used when a call fails without its own code, or fails with an exception outside the
     * two custom types.
     */
    private RestResponse.HttpCode errorCode = RestResponse.HttpCode.ERR_UNKNOWN;
    private String errorMessage = "请求失败！";
    private String successMessage = "请求成功！";

    @FunctionalInterface
    public interface DataSupplier<T> {
        T get() throws Exception;
    }

    @FunctionalInterface
    public interface Action {
        void run() throws Exception;
    }

    public static ResponseBuilder create() {
        return new ResponseBuilder();
    }

    public ResponseBuilder defaultError(RestResponse.HttpCode httpCode, String message) {
        this.errorCode = httpCode;
        this.errorMessage = message;
        return this;
    }

    public ResponseBuilder successMessage(String message) {
        this.successMessage = message;
        return this;
    }

    public <T> RestResponse<T> buildResponse(DataSupplier<T> supplier) {
        try {
            // Success path: the returned data, null included, is wrapped and given the success
            // message.
            RestResponse<T> response = new RestResponse<>(supplier.get());
            response.setMessage(successMessage);
            return response;
        } catch (ControllerException e) {
            log.info(e.getMessage(), e);
            // The exception's own code wins; when it is null, such as after the message-only
            // constructor, errorCode is used.
            return new RestResponse<>(e.getHttpCode() == null ? errorCode : e.getHttpCode(), e.getMessage());
        } catch (ServiceException e) {
            log.info(e.getMessage(), e);
            return new RestResponse<>(e.getHttpCode() == null ? errorCode : e.getHttpCode(), e.getMessage());
        } catch (Exception e) {
            // Other exceptions never expose their message; the client sees only errorMessage.
            log.info(errorMessage, e);
            return new RestResponse<>(errorCode, errorMessage);
        }
    }

    public RestResponse<Void> buildResponseNoData(Action action) {
        // Adapts a no-result action to the data path, yielding a RestResponse carrying null data
        // on success.
        return buildResponse(() -> {
            action.run();
            return null;
        });
    }
}
