/*
 * Offers one entry point for cached metadata lookups by delegating each call to one of five
 * per-domain caches: hosts, obproxy, ob, binlog and log service. Most methods pass their arguments
 * straight to a findOrRecache method of the matching cache; findHosts is the only one with logic
 * of its own, filtering the host cache's full list.
 */
package com.veldevel.ocp.core.cache.helper;

import com.veldevel.ocp.core.metadb.repo.arbitration.ArbitrationServiceGroupEntity;
import com.veldevel.ocp.core.metadb.repo.arbitration.ArbitrationServiceOverview;
import com.veldevel.ocp.core.metadb.repo.binlog.entity.BinlogClusterEntity;
import com.veldevel.ocp.core.metadb.repo.binlog.entity.BinlogInstanceOverviewEntity;
import com.veldevel.ocp.core.metadb.repo.binlog.entity.BinlogServerEntity;
import com.veldevel.ocp.core.metadb.repo.binlog.entity.ObTenantBinlogServiceEntity;
import com.veldevel.ocp.core.metadb.repo.compute.host.entity.HostOverviewEntity;
import com.veldevel.ocp.core.metadb.repo.logservice.entity.LogServiceClusterEntity;
import com.veldevel.ocp.core.metadb.repo.logservice.entity.LogServiceServerEntity;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObClusterOverviewEntity;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObServerOverview;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObTenantOverview;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObZoneOverview;
import com.veldevel.ocp.core.metadb.repo.obproxy.entity.ObproxyClusterEntity;
import com.veldevel.ocp.core.metadb.repo.obproxy.entity.ObproxyServerEntity;

import java.util.List;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class CachedQueryHelper {

    /**
     * Five caches are injected by field, and this helper keeps no state of its own.
     */
    @Autowired
    private HostQueryCache hostQueryCache;

    @Autowired
    private ObProxyQueryCache obProxyQueryCache;

    @Autowired
    private ObQueryCache obQueryCache;

    @Autowired
    private BinlogQueryCache binlogQueryCache;

    @Autowired
    private LogServiceQueryCache logServiceQueryCache;

    public HostOverviewEntity findHost(Long hostId) {
        return hostQueryCache.findOrRecacheHost(hostId);
    }

    public HostOverviewEntity findHostByIp(String hostIp) {
        return hostQueryCache.findOrRecacheHostByIp(hostIp);
    }

    public ObproxyServerEntity findObproxyServer(Long obproxyServerId) {
        return obProxyQueryCache.findOrRecacheObproxyServer(obproxyServerId);
    }

    public ObproxyClusterEntity findObproxyCluster(Long obproxyClusterId) {
        return obProxyQueryCache.findOrRecacheObproxyCluster(obproxyClusterId);
    }

    public ObproxyClusterEntity findObproxyClusterByName(String obproxyClusterName) {
        return obProxyQueryCache.findOrRecacheObproxyClusterByName(obproxyClusterName);
    }

    /**
     * Unlike the single-entity lookups, this method and the next three list methods call the
     * caches' plain find methods rather than a findOrRecache variant.
     */
    public List<ObproxyClusterEntity> findObProxyClustersByObCluster(Long obClusterId, String obClusterName) {
        return obProxyQueryCache.findObproxyClustersByObCluster(obClusterId, obClusterName);
    }

    public List<ObproxyServerEntity> findObproxyServers(Long obproxyClusterId) {
        return obProxyQueryCache.findObproxyServers(obproxyClusterId);
    }

    public ObServerOverview findObServer(Long serverId) {
        return obQueryCache.findOrRecacheObServer(serverId);
    }

    public List<ObZoneOverview> findObZonesByClusterId(Long clusterId) {
        return obQueryCache.findObZonesByClusterId(clusterId);
    }

    public List<ObTenantOverview> findObTenantsByClusterId(Long clusterId) {
        return obQueryCache.findObTenantsByClusterId(clusterId);
    }

    /**
     * Filters the whole host cache by membership in hostIds, with no repository fallback: an id
     * that is not cached is left out, duplicates in hostIds do not repeat hosts, and results
     * follow the order findAll returns. For hostIds [5, 2] and cached hosts 2, 5, 9 in that order,
     * the result is hosts 2 and 5. List.contains is linear, so the cost grows with the number of
     * hosts times the number of ids.
     */
    public List<HostOverviewEntity> findHosts(List<Long> hostIds) {
        return hostQueryCache.findAll().stream()
                .filter(host -> hostIds.contains(host.getId()))
                .collect(Collectors.toList());
    }

    public ObTenantOverview findObTenant(Long tenantId) {
        return obQueryCache.findOrRecacheObTenant(tenantId);
    }

    public ObZoneOverview findObZone(Long clusterId, String zoneName) {
        return obQueryCache.findOrRecacheObZone(clusterId, zoneName);
    }

    public ObClusterOverviewEntity findObCluster(Long clusterId) {
        return obQueryCache.findOrRecacheObCluster(clusterId);
    }

    public ObClusterOverviewEntity findObClusterByObClusterIdAndName(Long obClusterId, String name) {
        return obQueryCache.findOrRecacheObClusterByObClusterIdAndName(obClusterId, name);
    }

    public ArbitrationServiceOverview findArbitrationService(Long serviceId) {
        return obQueryCache.findOrRecacheArbitration(serviceId);
    }

    public ArbitrationServiceGroupEntity findArbitrationServiceGroup(Long groupId) {
        return obQueryCache.findOrRecacheArbitrationGroup(groupId);
    }

    /**
     * The Long id is unboxed into findOrRecacheBinlogCluster's long parameter, so a null id throws
     * NullPointerException before the cache is read.
     */
    public BinlogClusterEntity findBinlogCluster(Long binlogClusterId) {
        return binlogQueryCache.findOrRecacheBinlogCluster(binlogClusterId);
    }

    /**
     * The id is unboxed into a long parameter the same way as in findBinlogCluster.
     */
    public BinlogServerEntity findBinlogServer(Long binlogServerId) {
        return binlogQueryCache.findOrRecacheBinlogServer(binlogServerId);
    }

    /**
     * Scans cached clusters by exact name; a repository hit is cached under its id, not its name.
     */
    public BinlogClusterEntity findBinlogClusterByName(String name) {
        return binlogQueryCache.findOrRecacheBinlogClusterByName(name);
    }

    /**
     * The id stays boxed here, because the target method takes a Long.
     */
    public ObTenantBinlogServiceEntity findTenantBinlogService(Long tenantBinlogServiceId) {
        return binlogQueryCache.findOrRecacheObTenantBinlogService(tenantBinlogServiceId);
    }

    /**
     * Matches on both cluster id and instance name, and returns null when neither the cache nor
     * the repository has that pair.
     */
    public BinlogInstanceOverviewEntity findBinlogInstance(Long binlogClusterId, String instanceName) {
        return binlogQueryCache.findOrRecacheBinlogInstance(binlogClusterId, instanceName);
    }

    public LogServiceClusterEntity findLogServiceCluster(Long logServiceClusterId) {
        return logServiceQueryCache.findOrRecacheLogServiceCluster(logServiceClusterId);
    }

    public LogServiceServerEntity findLogServiceServer(Long logServiceServerId) {
        return logServiceQueryCache.findOrRecacheLogServiceServer(logServiceServerId);
    }

    public LogServiceClusterEntity findLogServiceClusterByName(String name) {
        return logServiceQueryCache.findOrRecacheLogServiceClusterByName(name);
    }

    /**
     * Despite its name, this delegates to the log-service cluster lookup by cluster id and name.
     */
    public LogServiceClusterEntity findLogServiceByClusterIdAndName(Long logserviceClusterId, String name) {
        return logServiceQueryCache.findOrRecacheLogServiceClusterByClusterIdAndName(logserviceClusterId,
                name);
    }

}
