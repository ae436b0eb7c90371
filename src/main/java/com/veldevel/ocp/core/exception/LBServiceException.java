/*
 * OcpException fixed to HTTP 503 Service Unavailable that can also carry the id of the object the
 * failed operation concerned.
 */
package com.veldevel.ocp.core.exception;

import com.veldevel.ocp.core.i18n.ErrorCode;

import org.springframework.http.HttpStatus;

public class LBServiceException extends com.veldevel.ocp.core.exception.OcpException {

    /**
     * Set only by the three-argument constructor; the other constructors leave it null, so callers
     * of getObjectId must handle null.
     */
    private Long objectId;

    public LBServiceException(ErrorCode errorCode) {
        super(HttpStatus.SERVICE_UNAVAILABLE, errorCode);
    }

    public LBServiceException(ErrorCode errorCode, Object... args) {
        super(HttpStatus.SERVICE_UNAVAILABLE, errorCode, args);
    }

    public LBServiceException(Long objectId, ErrorCode errorCode, Object... args) {
        super(HttpStatus.SERVICE_UNAVAILABLE, errorCode, args);
        this.objectId = objectId;
    }

    public Long getObjectId() {
        return objectId;
    }
}
