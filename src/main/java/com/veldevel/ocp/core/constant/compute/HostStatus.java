/*
 * Status of a host: NEW, AVAILABLE, ONLINE or OFFLINE.
 */
package com.veldevel.ocp.core.constant.compute;

public enum HostStatus {
    NEW,
    AVAILABLE,
    ONLINE,
    OFFLINE
}
