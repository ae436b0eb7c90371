/*
 * Lists the lifecycle states of a proxy cluster. Each state carries a string equal to its constant
 * name. Jackson writes a state out through toString and reads it back through fromValue.
 */
package com.veldevel.ocp.core.constant.obproxy;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.Getter;

public enum ObproxyClusterStatus {

    CREATING("CREATING"),

    RUNNING("RUNNING"),

    RESTARTING("RESTARTING"),
    STARTING("STARTING"),
    STOPPING("STOPPING"),
    STOPPED("STOPPED"),
    UPGRADING("UPGRADING"),
    DELETING("DELETING"),
    UNAVAILABLE("UNAVAILABLE"),
    OPERATING("OPERATING"),
    EMPTY("EMPTY"),
    NODE_CRASH("NODE_CRASH"),

    SSL_ENABLING("SSL_ENABLING"),
    SSL_UPDATING("SSL_UPDATING"),
    SSL_DISABLING("SSL_DISABLING");

    @Getter
    private final String value;

    ObproxyClusterStatus(String value) {
        this.value = value;
    }

    /**
     * Jackson writes this string, so the JSON form is the bare value, such as "RUNNING".
     */
    @JsonValue
    @Override
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Does an exact, case-sensitive match against each value. Unknown text, lowercase text or null
     * yields null instead of an exception, so callers must handle a null status.
     */
    @JsonCreator
    public static ObproxyClusterStatus fromValue(String text) {
        for (ObproxyClusterStatus b : ObproxyClusterStatus.values()) {
            if (String.valueOf(b.value).equals(text)) {
                return b;
            }
        }
        return null;
    }
}
