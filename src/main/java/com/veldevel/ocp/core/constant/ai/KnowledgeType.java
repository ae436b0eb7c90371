/*
 * Enumerates knowledge origins and converts each to and from its string form for JSON.
 */
package com.veldevel.ocp.core.constant.ai;

import com.fasterxml.jackson.annotation.JsonCreator;

public enum KnowledgeType {

    SYSTEM("SYSTEM"),
    CUSTOM("CUSTOM"),
    UNKNOWN("UNKNOWN");

    private final String value;

    KnowledgeType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    @JsonCreator
    public static KnowledgeType fromValue(String value) {
        for (KnowledgeType status : KnowledgeType.values()) {
            if (String.valueOf(status.value).equals(value)) {
                return status;
            }
        }
        return UNKNOWN;
    }

}
