/*
 * Enumerates AI assistant states and maps each to and from its string form, with toString for
 * output and fromValue as the JSON creator.
 */
package com.veldevel.ocp.core.constant.ai;

import com.fasterxml.jackson.annotation.JsonCreator;

public enum AiAssistantStatus {

    ENABLED("ENABLED"),
    DISABLED("DISABLED"),
    INITIALIZING("INITIALIZING"),
    UNKNOWN("UNKNOWN");

    private final String value;

    AiAssistantStatus(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    @JsonCreator
    public static AiAssistantStatus fromValue(String value) {
        for (AiAssistantStatus status : AiAssistantStatus.values()) {
            if (String.valueOf(status.value).equals(value)) {
                return status;
            }
        }
        return UNKNOWN;
    }

}
