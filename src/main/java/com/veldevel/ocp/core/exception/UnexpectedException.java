package com.veldevel.ocp.core.exception;

import com.veldevel.ocp.core.i18n.ErrorCode;
import com.veldevel.ocp.core.i18n.ErrorCodes;

import org.springframework.http.HttpStatus;

/**
 * Always carries HTTP 500 Internal Server Error; without an error code it reports
 * COMMON_UNEXPECTED.
 */
public class UnexpectedException extends OcpException {

    public UnexpectedException() {
        super(HttpStatus.INTERNAL_SERVER_ERROR, ErrorCodes.COMMON_UNEXPECTED);
    }

    /**
     * The cause's class name and message fill the two arguments of COMMON_UNEXPECTED.
     */
    public UnexpectedException(Throwable cause) {
        super(cause, HttpStatus.INTERNAL_SERVER_ERROR, ErrorCodes.COMMON_UNEXPECTED,
                cause.getClass().getSimpleName(), cause.getMessage());
    }

    public UnexpectedException(ErrorCode errorCode) {
        super(HttpStatus.INTERNAL_SERVER_ERROR, errorCode);
    }

    public UnexpectedException(ErrorCode errorCode, Object... args) {
        super(HttpStatus.INTERNAL_SERVER_ERROR, errorCode, args);
    }
}
