/*
 * OcpException subtype fixed to HTTP 409 Conflict. Each constructor forwards the error code,
 * optional message arguments and optional cause unchanged to the parent.
 */
package com.veldevel.ocp.core.exception;

import com.veldevel.ocp.core.i18n.ErrorCode;

import org.springframework.http.HttpStatus;

public class ConflictException extends com.veldevel.ocp.core.exception.OcpException {

    public ConflictException(ErrorCode errorCode) {
        super(HttpStatus.CONFLICT, errorCode);
    }

    public ConflictException(ErrorCode errorCode, Object... args) {
        super(HttpStatus.CONFLICT, errorCode, args);
    }

    public ConflictException(Throwable cause, ErrorCode errorCode, Object... args) {
        super(cause, HttpStatus.CONFLICT, errorCode, args);
    }
}
