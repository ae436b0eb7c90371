/*
 * OcpException fixed to HTTP 501 with the common not-implemented error code, so callers supply
 * only an optional cause or message arguments.
 */
package com.veldevel.ocp.core.exception;

import com.veldevel.ocp.core.i18n.ErrorCodes;

import org.springframework.http.HttpStatus;

public class NotImplementedException extends OcpException {

    public NotImplementedException() {
        super(HttpStatus.NOT_IMPLEMENTED, ErrorCodes.COMMON_NOT_IMPLEMENTED);
    }

    public NotImplementedException(final Throwable cause) {
        super(cause, HttpStatus.NOT_IMPLEMENTED, ErrorCodes.COMMON_NOT_IMPLEMENTED);
    }

    /**
     * A call with a single Throwable argument binds to the cause constructor instead, because that
     * overload is more specific than Object varargs.
     */
    public NotImplementedException(final Object... args) {
        super(HttpStatus.NOT_IMPLEMENTED, ErrorCodes.COMMON_NOT_IMPLEMENTED, args);
    }
}
