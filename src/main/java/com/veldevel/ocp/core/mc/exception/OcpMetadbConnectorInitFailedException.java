/*
 * Unchecked exception that carries a message and an underlying cause.
 */
package com.veldevel.ocp.core.mc.exception;

public class OcpMetadbConnectorInitFailedException extends RuntimeException {

    public OcpMetadbConnectorInitFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
