/*
 * Cluster lifecycle states, written to JSON as their value and read back by exact match. Two
 * static lists drive the classification helpers: canBeConnected consults the connectable list, and
 * isInOperation consults the not-operating list. Adding a state means deciding whether it belongs
 * in either list.
 */
package com.veldevel.ocp.core.constant.ob.cluster;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.Getter;

@Getter
public enum ObClusterStatus {

    RUNNING("RUNNING"),

    UNAVAILABLE("UNAVAILABLE"),

    STOPPED("STOPPED"),

    CREATING("CREATING"),

    TAKINGOVER("TAKINGOVER"),

    DELETING("DELETING"),

    MOVINGOUT("MOVINGOUT"),

    RESTARTING("RESTARTING"),

    STARTING("STARTING"),

    STOPPING("STOPPING"),

    SWITCHOVER("SWITCHOVER"),

    FAILOVER("FAILOVER"),

    UPGRADING("UPGRADING"),

    OPERATING("OPERATING"),

    ABANDONED("ABANDONED"),

    DISCONNECTING("DISCONNECTING"),

    STARTING_IN_READ_ONLY("STARTING_IN_READ_ONLY"),

    MOVED_OUT("MOVED_OUT"),

    SSL_ENABLING("SSL_ENABLING"),

    SSL_UPDATING("SSL_UPDATING"),

    SSL_DISABLING("SSL_DISABLING"),

    JVM_ENV_ENABLING("JVM_ENV_ENABLING"),

    JVM_ENV_DISABLING("JVM_ENV_DISABLING"),

    JVM_ENV_MODIFYING("JVM_ENV_MODIFYING"),

    AK_ROTATING("AK_ROTATING");

    private final String value;

    ObClusterStatus(String value) {
        this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
        return String.valueOf(this.value);
    }

    /**
     * Returns null rather than a fallback for unmatched or differently cased text, for example
     * "running".
     */
    @JsonCreator
    public static ObClusterStatus fromValue(String text) {
        for (ObClusterStatus b : ObClusterStatus.values()) {
            if (String.valueOf(b.value).equals(text)) {
                return b;
            }
        }
        return null;
    }

    /**
     * UNAVAILABLE is accepted here on top of the list. STOPPED, CREATING, TAKINGOVER, DELETING,
     * STARTING and MOVED_OUT all return false.
     */
    public boolean canBeConnected() {
        return CAN_BE_CONNECTED_STATUSES.contains(this) || this == ObClusterStatus.UNAVAILABLE;
    }

    public boolean isUnavailable() {
        return this == ObClusterStatus.UNAVAILABLE;
    }

    public boolean isRunning() {
        return this == ObClusterStatus.RUNNING;
    }

    public boolean isAbandoned() {
        return this == ObClusterStatus.ABANDONED;
    }

    /**
     * Only these four states count as idle. Every other state, including CREATING, DELETING and
     * MOVED_OUT, makes isInOperation return true.
     */
    static final List<ObClusterStatus> NOT_OPERATING_STATUS = new ArrayList<>(
            Arrays.asList(RUNNING, UNAVAILABLE, STOPPED, ABANDONED));

    public boolean isInOperation() {
        return !NOT_OPERATING_STATUS.contains(this);
    }

    /**
     * A fixed-size list, so adding to it throws. It omits UNAVAILABLE, which canBeConnected adds
     * separately.
     */
    public static final List<ObClusterStatus> CAN_BE_CONNECTED_STATUSES = Arrays.asList(
            RUNNING, OPERATING, UPGRADING, RESTARTING, SWITCHOVER, FAILOVER, DISCONNECTING,
            SSL_ENABLING, SSL_UPDATING, SSL_DISABLING, JVM_ENV_ENABLING, JVM_ENV_DISABLING, JVM_ENV_MODIFYING,
            AK_ROTATING);

}
