/*
 * Kinds of request on a remote call, each with a string value equal to its constant name.
 */
package com.veldevel.ocp.core.mc.operation.enums;

public enum RemoteCallRequestType {
    EXECUTE("EXECUTE"),
    RETRY("RETRY"),
    ROLLBACK("ROLLBACK"),
    SKIP("SKIP"),
    CANCEL("CANCEL");

    private String value;

    RemoteCallRequestType(String type) {
        this.value = type;
    }

    public String getValue() {
        return value;
    }
}
