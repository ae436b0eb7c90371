/*
 * An exception for missing resources; both constructors pass NOT_FOUND to OcpException.
 */
package com.veldevel.ocp.core.exception;

import com.veldevel.ocp.core.i18n.ErrorCode;

import org.springframework.http.HttpStatus;

/**
 * Always carries HTTP 404 Not Found.
 */
public class NotFoundException extends OcpException {

    public NotFoundException(ErrorCode errorCode) {
        super(HttpStatus.NOT_FOUND, errorCode);
    }

    /**
     * The arguments fill the error code's message and follow its key in the exception text.
     */
    public NotFoundException(ErrorCode errorCode, Object... args) {
        super(HttpStatus.NOT_FOUND, errorCode, args);
    }
}
