/*
 * An exception for authentication failures; both constructors pass UNAUTHORIZED to OcpException.
 */
package com.veldevel.ocp.core.exception;

import com.veldevel.ocp.core.i18n.ErrorCode;

import org.springframework.http.HttpStatus;

/**
 * Always carries HTTP 401 Unauthorized.
 */
public class AuthenticationException extends OcpException {

    public AuthenticationException(ErrorCode errorCode) {
        super(HttpStatus.UNAUTHORIZED, errorCode);
    }

    /**
     * The arguments fill the error code's message and follow its key in the exception text.
     */
    public AuthenticationException(ErrorCode errorCode, Object... args) {
        super(HttpStatus.UNAUTHORIZED, errorCode, args);
    }
}
