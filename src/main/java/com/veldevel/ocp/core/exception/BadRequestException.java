/*
 * An exception for invalid requests; both constructors pass BAD_REQUEST to OcpException.
 */
package com.veldevel.ocp.core.exception;

import com.veldevel.ocp.core.i18n.ErrorCode;

import org.springframework.http.HttpStatus;

/**
 * Always carries HTTP 400 Bad Request.
 */
public class BadRequestException extends OcpException {

    public BadRequestException(ErrorCode errorCode) {
        super(HttpStatus.BAD_REQUEST, errorCode);
    }

    /**
     * The arguments fill the error code's message and follow its key in the exception text.
     */
    public BadRequestException(ErrorCode errorCode, Object... args) {
        super(HttpStatus.BAD_REQUEST, errorCode, args);
    }
}
