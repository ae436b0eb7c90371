/*
 * Operations a log service can go through. JSON writes the constant name, and fromValue reads it
 * back ignoring case.
 */
package com.veldevel.ocp.core.constant.logservice;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum LogServiceOperateMode {

    CREATE,

    UPGRADE,

    ADD_ZONE,

    UNKNOWN;

    @Override
    @JsonValue
    public String toString() {
        return this.name();
    }

    /**
     * "upgrade" resolves to UPGRADE, while null or unlisted text falls through the loop and yields
     * UNKNOWN.
     */
    @JsonCreator
    public static LogServiceOperateMode fromValue(String text) {
        for (LogServiceOperateMode b : LogServiceOperateMode.values()) {
            if (!b.name().equalsIgnoreCase(text)) {
                continue;
            }
            return b;
        }
        return UNKNOWN;
    }
}
