/*
 * Keeps six id-keyed concurrent maps of OB clusters, zones, servers, tenants, arbitration services
 * and arbitration service groups. They are loaded one after another when the bean is built.
 * Lookups by id, and by cluster plus name, read the maps and fall back to the MetaDB on a miss,
 * storing the found entity under its id. The per-cluster zone and tenant lists read only the maps.
 * No entry is evicted or reloaded here, so initCache is the only way to pick up rows changed since
 * they were cached.
 */
package com.veldevel.ocp.core.cache.helper;

import com.veldevel.ocp.core.metadb.repo.arbitration.ArbitrationServiceGroupEntity;
import com.veldevel.ocp.core.metadb.repo.arbitration.ArbitrationServiceGroupRepository;
import com.veldevel.ocp.core.metadb.repo.arbitration.ArbitrationServiceOverview;
import com.veldevel.ocp.core.metadb.repo.arbitration.ArbitrationServiceOverviewRepository;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObClusterOverviewEntity;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObServerOverview;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObTenantOverview;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObZoneOverview;
import com.veldevel.ocp.core.metadb.repo.ob.repository.ObClusterOverviewRepository;
import com.veldevel.ocp.core.metadb.repo.ob.repository.ObServerOverviewRepository;
import com.veldevel.ocp.core.metadb.repo.ob.repository.ObTenantOverviewRepository;
import com.veldevel.ocp.core.metadb.repo.ob.repository.ObZoneRepository;

import jakarta.annotation.PostConstruct;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * OB clusters, zones, servers, tenants and arbitration services, read in full at startup and
 * extended on lookup misses.
 */
@Slf4j
@Component
public class ObQueryCache implements QueryCache {

    @Autowired
    private ObClusterOverviewRepository obClusterOverviewRepository;

    @Autowired
    private ObZoneRepository obZoneRepository;

    @Autowired
    private ObServerOverviewRepository obServerOverviewRepository;

    @Autowired
    private ObTenantOverviewRepository obTenantOverviewRepository;

    @Autowired
    private ArbitrationServiceOverviewRepository arbitrationServiceOverviewRepository;

    @Autowired
    private ArbitrationServiceGroupRepository arbitrationServiceGroupRepository;

    private Map<Long, ObClusterOverviewEntity> clusterCache;

    private Map<Long, ObZoneOverview> zoneCache;

    private Map<Long, ObServerOverview> serverCache;

    private Map<Long, ObTenantOverview> tenantCache;

    private Map<Long, ArbitrationServiceOverview> arbitrationCache;

    private Map<Long, ArbitrationServiceGroupEntity> arbitrationGroupCache;

    @PostConstruct
    @Override
    public void initCache() {
        log.info("Init ob cache.");
        clusterCache = initCache(() -> obClusterOverviewRepository.findAll(), ObClusterOverviewEntity::getId);
        // Zones are loaded through findAllOverviews rather than findAll, so the map holds
        // ObZoneOverview views.
        zoneCache = initCache(() -> obZoneRepository.findAllOverviews(), ObZoneOverview::getId);
        serverCache = initCache(() -> obServerOverviewRepository.findAll(), ObServerOverview::getId);
        tenantCache = initCache(() -> obTenantOverviewRepository.findAll(), ObTenantOverview::getId);
        arbitrationCache = initCache(() -> arbitrationServiceOverviewRepository.findAll(),
                ArbitrationServiceOverview::getId);
        arbitrationGroupCache = initCache(() -> arbitrationServiceGroupRepository.findAll(),
                ArbitrationServiceGroupEntity::getId);
        // Reached only after all six maps are loaded. An exception from any repository propagates
        // out of this PostConstruct method, and the bean fails to initialize.
        log.info("Finish init ob cache.");
    }

    public Collection<ObTenantOverview> findAllObTenant() {
        return tenantCache.values();
    }

    public Collection<ObServerOverview> findAllObServer() {
        // This is a live view of the server map, including servers added by later misses.
        return serverCache.values();
    }

    public Collection<ArbitrationServiceOverview> findAllArbiService() {
        return arbitrationCache.values();
    }

    public ObClusterOverviewEntity findOrRecacheObCluster(Long clusterId) {
        return findOrRecache(clusterCache::get,
                () -> obClusterOverviewRepository.findById(clusterId),
                (id, obj) -> clusterCache.put(id, obj),
                clusterId);
    }

    public ObClusterOverviewEntity findOrRecacheObClusterByObClusterIdAndName(Long obClusterId, String name) {
        // obClusterId is matched against getObClusterId, which is a different field from the map
        // key getId. Both it and the name must match.
        Function<String, ObClusterOverviewEntity> findFunc = s -> clusterCache.values().stream()
                .filter(e -> Objects.equals(obClusterId, e.getObClusterId()) && s.equals(e.getName()))
                .findFirst().orElse(null);
        return findOrRecache(findFunc,
                () -> Optional.ofNullable(obClusterOverviewRepository.findByObClusterIdAndName(obClusterId, name)),
                (n, obj) -> clusterCache.put(obj.getId(), obj),
                name);
    }

    public ObZoneOverview findOrRecacheObZone(Long clusterId, String zoneName) {
        // A zone is identified by its cluster id and its name. Only the name goes through
        // findOrRecache; the cluster id is captured by both lambdas.
        Function<String, ObZoneOverview> findFunc = s -> zoneCache.values().stream()
                .filter(e -> Objects.equals(clusterId, e.getClusterId()) && s.equals(e.getName()))
                .findFirst().orElse(null);
        return findOrRecache(findFunc,
                () -> obZoneRepository.findOverviewByClusterIdAndName(clusterId, zoneName),
                (n, obj) -> zoneCache.put(obj.getId(), obj),
                zoneName);
    }

    /**
     * The cached zones of one cluster.
     */
    public List<ObZoneOverview> findObZonesByClusterId(Long clusterId) {
        // Only zones already in the map are listed; a zone added to the MetaDB after startup is
        // absent until a findOrRecacheObZone miss fetches it.
        return zoneCache.values().stream()
                .filter(e -> Objects.equals(clusterId, e.getClusterId()))
                .collect(Collectors.toList());
    }

    public ObServerOverview findOrRecacheObServer(Long serverId) {
        return findOrRecache(serverCache::get,
                () -> obServerOverviewRepository.findById(serverId),
                (id, obj) -> serverCache.put(id, obj),
                serverId);
    }

    public ObTenantOverview findOrRecacheObTenant(Long tenantId) {
        return findOrRecache(tenantCache::get,
                () -> obTenantOverviewRepository.findById(tenantId),
                (id, obj) -> tenantCache.put(id, obj),
                tenantId);
    }

    /**
     * The cached tenants of one cluster.
     */
    public List<ObTenantOverview> findObTenantsByClusterId(Long clusterId) {
        // Like the zone list, this reads only tenants already in the map.
        return tenantCache.values().stream()
                .filter(e -> Objects.equals(clusterId, e.getClusterId()))
                .collect(Collectors.toList());
    }

    public ArbitrationServiceOverview findOrRecacheArbitration(Long serviceId) {
        // An arbitration service found on a miss is also added to the map behind
        // findAllArbiService.
        return findOrRecache(arbitrationCache::get,
                () -> arbitrationServiceOverviewRepository.findById(serviceId),
                (id, obj) -> arbitrationCache.put(id, obj),
                serviceId);
    }

    public ArbitrationServiceGroupEntity findOrRecacheArbitrationGroup(Long groupId) {
        // An arbitration service group is looked up only by id; there is no list or name lookup
        // for groups.
        return findOrRecache(arbitrationGroupCache::get,
                () -> arbitrationServiceGroupRepository.findById(groupId),
                (id, obj) -> arbitrationGroupCache.put(id, obj),
                groupId);
    }

}
