/*
 * Maps two watched cluster scenarios to string codes that serve as their JSON form: toString
 * writes the code and fromValue reads it back.
 */
package com.veldevel.ocp.core.constant.ob.cluster;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum WatchedScenario {
    UPGRADE("UPGRADE"),

    DELETE_SERVER("DELETE_SERVER");

    private final String value;

    WatchedScenario(String value) {
        this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
        return String.valueOf(value);
    }

    @JsonCreator
    public static WatchedScenario fromValue(String text) {
        // The match is exact and case-sensitive, so any other text, including null, throws instead
        // of giving a default.
        for (WatchedScenario b : WatchedScenario.values()) {
            if (String.valueOf(b.value).equals(text)) {
                return b;
            }
        }
        throw new IllegalArgumentException("wrong watch scenario: " + text);
    }
}
