/*
 * OcpException subtype mapped to HTTP 400 Bad Request. It shares its simple name with
 * java.lang.IllegalArgumentException, so a file that imports this class shadows the JDK one.
 */
package com.veldevel.ocp.core.exception;

import com.veldevel.ocp.core.i18n.ErrorCode;

import org.springframework.http.HttpStatus;

public class IllegalArgumentException extends OcpException {

    public IllegalArgumentException(ErrorCode errorCode) {
        super(HttpStatus.BAD_REQUEST, errorCode);
    }

    public IllegalArgumentException(ErrorCode errorCode, Object... args) {
        super(HttpStatus.BAD_REQUEST, errorCode, args);
    }

    public IllegalArgumentException(Throwable cause, ErrorCode errorCode, Object... args) {
        super(cause, HttpStatus.BAD_REQUEST, errorCode, args);
    }
}
