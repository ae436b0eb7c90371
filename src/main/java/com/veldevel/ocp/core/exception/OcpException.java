package com.veldevel.ocp.core.exception;

import com.veldevel.ocp.core.i18n.ErrorCode;

import java.util.Arrays;

import lombok.Getter;

import org.springframework.http.HttpStatus;

/**
 * Base of the program's exceptions: an HTTP status, an error code and the arguments of the code's
 * message. The exception message is the code's message key followed by the arguments.
 */
@Getter
public class OcpException extends RuntimeException {

    private final HttpStatus status;
    private final ErrorCode errorCode;
    private final Object[] args;

    public OcpException(HttpStatus status, ErrorCode errorCode, Object... args) {
        this(null, status, errorCode, args);
    }

    public OcpException(Throwable cause, HttpStatus status, ErrorCode errorCode, Object... args) {
        super(errorCode.getKey() + Arrays.toString(args), cause);
        this.status = status;
        this.errorCode = errorCode;
        this.args = args;
    }
}
