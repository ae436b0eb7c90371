/*
 * Lifecycle states of a single proxy server, including moving-out, taking-over and refreshing
 * states that the cluster status does not have. In JSON each state is its string value, which
 * equals the constant name.
 */
package com.veldevel.ocp.core.constant.obproxy;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum ObproxyServerStatus {

    CREATING("CREATING"),

    RUNNING("RUNNING"),

    RESTARTING("RESTARTING"),
    STARTING("STARTING"),
    STOPPING("STOPPING"),
    STOPPED("STOPPED"),
    UPGRADING("UPGRADING"),
    REFRESHING("REFRESHING"),
    DELETING("DELETING"),
    UNAVAILABLE("UNAVAILABLE"),
    MOVINGOUT("MOVINGOUT"),
    TAKINGOVER("TAKINGOVER"),

    SSL_ENABLING("SSL_ENABLING"),
    SSL_UPDATING("SSL_UPDATING"),
    SSL_DISABLING("SSL_DISABLING");

    private String value;

    ObproxyServerStatus(String value) {
        this.value = value;
    }

    @JsonValue
    @Override
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Exact, case-sensitive lookup, so "running" or null matches nothing and returns null rather
     * than throwing.
     */
    @JsonCreator
    public static ObproxyServerStatus fromValue(String text) {
        for (ObproxyServerStatus b : ObproxyServerStatus.values()) {
            if (String.valueOf(b.value).equals(text)) {
                return b;
            }
        }
        return null;
    }
}
