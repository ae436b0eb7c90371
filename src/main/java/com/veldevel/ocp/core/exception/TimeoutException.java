/*
 * OcpException subtype mapped to HTTP 408 Request Timeout; the constructors pass the error code,
 * optional format arguments and optional cause straight to the parent.
 */
package com.veldevel.ocp.core.exception;

import com.veldevel.ocp.core.i18n.ErrorCode;

import org.springframework.http.HttpStatus;

public class TimeoutException extends OcpException {

    public TimeoutException(ErrorCode errorCode) {
        super(HttpStatus.REQUEST_TIMEOUT, errorCode);
    }

    public TimeoutException(ErrorCode errorCode, Object... args) {
        super(HttpStatus.REQUEST_TIMEOUT, errorCode, args);
    }

    public TimeoutException(Throwable cause, ErrorCode errorCode, Object... args) {
        super(cause, HttpStatus.REQUEST_TIMEOUT, errorCode, args);
    }
}
