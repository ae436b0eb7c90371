/*
 * Unchecked exception with a message and optional cause; the two-argument constructor takes the
 * cause first.
 */
package com.veldevel.ocp.core.exception;

public class ScriptException extends RuntimeException {

    public ScriptException(Throwable throwable, String message) {
        super(message, throwable);
    }

    public ScriptException(String message) {
        super(message);
    }
}
