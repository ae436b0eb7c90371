package com.veldevel.ocp.core.mc.cache;

import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.benmanes.caffeine.cache.LoadingCache;
import com.veldevel.ocp.core.mc.enums.OcpClusterRole;
import com.veldevel.ocp.core.mc.management.OcpMultiClusterManagementManagers;
import com.veldevel.ocp.core.mc.management.model.OcpCluster;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import lombok.extern.slf4j.Slf4j;

/**
 * All known OCP clusters, read from the leader's mc_ocp_cluster (the local one when no leader is
 * reachable). Reloaded on refresh, and at the latest after EXPIRE_SECONDS, since changes made by
 * other clusters raise no local event.
 */
@Slf4j
public class OcpClusterCache {

    private static final long EXPIRE_SECONDS = 30;

    private static final String KEY = "ocp-clusters";

    private final LoadingCache<String, List<OcpCluster>> cache = Caffeine.newBuilder()
            .expireAfterWrite(EXPIRE_SECONDS, TimeUnit.SECONDS)
            .build(key -> OcpMultiClusterManagementManagers.getOcpClusterOperationManagerPreferLeader()
                    .getOcpClusters());

    public List<OcpCluster> getOcpClusters() {
        return cache.get(KEY);
    }

    public OcpCluster getOcpCluster(Long ocpClusterId) {
        return getOcpClusters().stream().filter(c -> Objects.equals(c.getId(), ocpClusterId))
                .findFirst().orElse(null);
    }

    public OcpCluster getOcpClusterByRole(OcpClusterRole role) {
        return getOcpClusters().stream().filter(c -> role == c.getRole()).findFirst().orElse(null);
    }

    public OcpCluster getLeaderOcpCluster() {
        return getOcpClusterByRole(OcpClusterRole.LEADER);
    }

    public void refreshOcpClusterCache() {
        cache.invalidate(KEY);
        log.info("ocp cluster cache refreshed, clusters: {}", getOcpClusters());
    }
}
