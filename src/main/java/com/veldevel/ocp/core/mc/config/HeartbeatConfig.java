package com.veldevel.ocp.core.mc.config;

import lombok.Data;

/**
 * Heartbeat settings (ocp.multi-cluster.heartbeat): how often a cluster reports to the leader,
 * and how old its last report may get before the leader marks it OFFLINE.
 */
@Data
public class HeartbeatConfig {

    private Long intervalSeconds = 10L;

    private Long expireSeconds = 60L;
}
