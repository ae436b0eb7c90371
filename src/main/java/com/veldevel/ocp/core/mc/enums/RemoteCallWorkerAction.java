/*
 * Actions a remote call worker can take, each paired with a lowercase string returned by getValue.
 */
package com.veldevel.ocp.core.mc.enums;

public enum RemoteCallWorkerAction {
    START("start"),
    RETRY("retry"),
    SKIP("skip"),
    ROLLBACK("rollback"),
    UPDATE("update"),
    FINISH("finish");

    private String value;

    RemoteCallWorkerAction(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
