/*
 * Five host monitor target kinds, with no attached values or methods.
 */
package com.veldevel.ocp.core.constant.compute;

public enum HostMonitorTargetType {
    OBLB_SERVER,
    OBDNS_SERVER,
    OBLB_ETCD,
    OBDNS_ETCD,
    KEEPALIVED
}
