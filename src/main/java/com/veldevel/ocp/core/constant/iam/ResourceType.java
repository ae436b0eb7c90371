/*
 * Resource kinds used by the access-control layer, each carrying a string value that matches its
 * constant name. fromValue reads that string case-insensitively, and toString and getValue both
 * return it. Because the lookup falls back to UNKNOWN instead of failing, unexpected input never
 * raises an error here.
 */
package com.veldevel.ocp.core.constant.iam;

import com.fasterxml.jackson.annotation.JsonCreator;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public enum ResourceType {

    CLUSTER("CLUSTER"),
    TENANT("TENANT"),

    OBPROXY("OBPROXY"),

    ARBITRATION("ARBITRATION"),
    BINLOG("BINLOG"),

    LOG_SERVICE("LOG_SERVICE"),

    HOST("HOST"),
    TASK("TASK"),
    USER("USER"),
    ROLE("ROLE"),
    ALARM("ALARM"),
    PACKAGE("PACKAGE"),
    AUDIT("AUDIT"),
    INSPECTION("INSPECTION"),
    SELFCURE("SELFCURE"),

    CREDENTIAL("CREDENTIAL"),
    TAG("TAG"),

    PROPERTY("PROPERTY"),

    ORGANIZATION("ORGANIZATION"),

    CERTIFICATE("CERTIFICATE"),

    REPORTCENTER("REPORTCENTER"),

    ASSISTANT("ASSISTANT"),

    SCHEDULE_TASK("SCHEDULE_TASK"),

    SOP_TASK("SOP_TASK"),

    UNKNOWN("UNKNOWN");

    private final String value;

    ResourceType(String value) {
        this.value = value;
    }

    /**
     * Compares each stored value ignoring case, so "tenant" resolves to TENANT. Null or any
     * unmatched text yields UNKNOWN, because equalsIgnoreCase(null) is false.
     */
    @JsonCreator
    public static ResourceType fromValue(String text) {
        for (ResourceType b : values()) {
            if (String.valueOf(b.value).equalsIgnoreCase(text)) {
                return b;
            }
        }
        return UNKNOWN;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Returns the stored value, which equals name() for every constant here, so text from toString
     * is accepted by fromValue.
     */
    @Override
    public String toString() {
        return this.value;
    }
}
