/*
 * Unchecked exception with no message, cause or fields; only its type carries meaning.
 */
package com.veldevel.ocp.core.exception;

public class OcpFormLoginNotSupportedException extends RuntimeException {

}
