/*
 * Plain unchecked exception with the standard message and cause constructors; unlike the
 * OcpException subtypes it carries no HTTP status or error code.
 */
package com.veldevel.ocp.core.exception;

public class ObClusterOpsException extends RuntimeException {

    public ObClusterOpsException() {}

    public ObClusterOpsException(String message) {
        super(message);
    }

    public ObClusterOpsException(String message, Throwable cause) {
        super(message, cause);
    }
}
