/*
 * Proxy work modes, each paired with a camel-case string such as "rsList" that getValue exposes.
 */
package com.veldevel.ocp.core.constant.obproxy;

public enum ObproxyWorkMode {
    RS_LIST("rsList"),
    CONFIG_URL("configUrl"),
    OB_SHARDING("obSharding"),
    ;

    private String value;

    ObproxyWorkMode(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
