/*
 * OcpException subtype that fixes the HTTP status to 403 Forbidden. Its three constructors differ
 * only in whether format arguments and a cause are passed on to the parent along with the error
 * code.
 */
package com.veldevel.ocp.core.exception;

import com.veldevel.ocp.core.i18n.ErrorCode;

import org.springframework.http.HttpStatus;

public class AuthorizationException extends com.veldevel.ocp.core.exception.OcpException {

    public AuthorizationException(ErrorCode errorCode) {
        super(HttpStatus.FORBIDDEN, errorCode);
    }

    public AuthorizationException(ErrorCode errorCode, Object... args) {
        super(HttpStatus.FORBIDDEN, errorCode, args);
    }

    public AuthorizationException(Throwable cause, ErrorCode errorCode, Object... args) {
        super(cause, HttpStatus.FORBIDDEN, errorCode, args);
    }
}
