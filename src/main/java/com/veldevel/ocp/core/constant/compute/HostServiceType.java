/*
 * Host service types, each holding a text equal to its constant name, exposed through a
 * Lombok-generated getValue.
 */
package com.veldevel.ocp.core.constant.compute;

import lombok.Getter;

@Getter
public enum HostServiceType {
    OB_CLUSTER("OB_CLUSTER"),
    OB_PROXY("OB_PROXY"),
    BACKUP_AGENT("BACKUP_AGENT"),
    RESTORE_AGENT("RESTORE_AGENT"),
    BACKUP_RESTORE_AGENT("BACKUP_RESTORE_AGENT"),
    ARBITRATION("ARBITRATION"),
    BINLOG_SERVICE("BINLOG_SERVICE"),
    OBLB("OBLB"),
    OBDNS("OBDNS"),
    LOG_SERVICE("LOG_SERVICE");

    private final String value;

    HostServiceType(String value) {
        this.value = value;
    }

    /**
     * Exact, case-sensitive match: "OB_PROXY" gives OB_PROXY, but "ob_proxy" or null throws
     * IllegalArgumentException.
     */
    public static HostServiceType fromValue(String value) {
        for (HostServiceType type : HostServiceType.values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        throw new IllegalArgumentException("Invalid HostServiceType: " + value);
    }
}
