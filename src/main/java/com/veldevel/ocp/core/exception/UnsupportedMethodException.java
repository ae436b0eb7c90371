/*
 * OcpException with a fixed HTTP 400 status and the common unsupported-method error code; the only
 * choice left to callers is whether to attach a cause.
 */
package com.veldevel.ocp.core.exception;

import com.veldevel.ocp.core.i18n.ErrorCodes;

import org.springframework.http.HttpStatus;

public class UnsupportedMethodException extends com.veldevel.ocp.core.exception.OcpException {

    public UnsupportedMethodException() {
        super(HttpStatus.BAD_REQUEST, ErrorCodes.COMMON_UNSUPPORTED_METHOD);
    }

    public UnsupportedMethodException(final Throwable cause) {
        super(cause, HttpStatus.BAD_REQUEST, ErrorCodes.COMMON_UNSUPPORTED_METHOD);
    }
}
