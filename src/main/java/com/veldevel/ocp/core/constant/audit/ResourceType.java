/*
 * Enumerates audit resource kinds, each with a single string value that Lombok's getValue exposes,
 * toString writes and fromValue parses.
 */
package com.veldevel.ocp.core.constant.audit;

import com.fasterxml.jackson.annotation.JsonCreator;

import lombok.Getter;

@Getter
public enum ResourceType {

    COMPUTE_HOST("COMPUTE_HOST"),
    OB_TENANT("OB_TENANT"),
    OB_CLUSTER("OB_CLUSTER"),
    OB_PROXY_CLUSTER("OB_PROXY_CLUSTER"),
    OCP_USER("OCP_USER"),
    OCP_ROLE("OCP_ROLE"),
    OCP_CLUSTER("OCP_CLUSTER"),
    SOFTWARE_PACKAGE("SOFTWARE_PACKAGE"),
    ARBITRATION_SERVICE("ARBITRATION_SERVICE"),
    ARBITRATION_SERVICE_GROUP("ARBITRATION_SERVICE_GROUP"),
    CREDENTIAL("CREDENTIAL"),
    PROFILE("PROFILE"),
    BINLOG_SERVICE("BINLOG_SERVICE"),
    LOG_SERVICE("LOG_SERVICE"),
    INSPECTION_ITEM("INSPECTION_ITEM"),
    MONITOR_DASHBOARD("MONITOR_DASHBOARD"),
    TAG("TAG"),
    ORGANIZATION("ORGANIZATION"),
    CONTINGENCY_PLAN("CONTINGENCY_PLAN"),
    /**
     * REPORT_CENTER and REPORTCENTER are distinct constants; because matching is exact, each
     * string parses only to its own constant.
     */
    REPORT_CENTER("REPORT_CENTER"),
    CERTIFICATE("CERTIFICATE"),
    REPORTCENTER("REPORTCENTER"),
    PROPERTY("PROPERTY"),
    LARGE_MODEL("LARGE_MODEL"),
    INTEGRATION("INTEGRATION"),
    SCHEDULE_TASK("SCHEDULE_TASK"),
    NOT_RESOURCE("NOT_RESOURCE"),
    PLATFORM_MONITOR("PLATFORM_MONITOR"),
    SOP_TASK("SOP_TASK");

    /**
     * Never null, since every constant passes a string literal, so toString's String.valueOf
     * always returns this exact text.
     */
    private final String value;

    ResourceType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    @JsonCreator
    public static ResourceType fromValue(String value) {
        for (ResourceType type : ResourceType.values()) {
            if (String.valueOf(type.value).equals(value)) {
                return type;
            }
        }
        return null;
    }

}
