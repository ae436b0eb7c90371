/*
 * Load-balancer states: settled online or offline, plus the two transitional setting states.
 */
package com.veldevel.ocp.core.constant.obproxy;

public enum ObproxyLBStatus {
    ONLINE_SETTING,
    OFFLINE_SETTING,
    ONLINE,
    OFFLINE;
}
