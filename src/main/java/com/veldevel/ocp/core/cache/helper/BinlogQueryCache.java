/*
 * Keeps four in-memory, id-keyed maps of binlog clusters, servers, tenant binlog services and
 * instances, each filled at startup with a repository's findAll through QueryCache's initCache
 * helper. Lookups check a map first and, on a miss, query the repository and write the found
 * entity back, either through QueryCache's findOrRecache helper or, for instances, inline. Entries
 * are only added or overwritten here, never removed, and a map stays null until initCache has run.
 */
package com.veldevel.ocp.core.cache.helper;

import com.veldevel.ocp.common.util.StringUtils;
import com.veldevel.ocp.core.metadb.repo.binlog.entity.BinlogClusterEntity;
import com.veldevel.ocp.core.metadb.repo.binlog.entity.BinlogInstanceOverviewEntity;
import com.veldevel.ocp.core.metadb.repo.binlog.entity.BinlogServerEntity;
import com.veldevel.ocp.core.metadb.repo.binlog.entity.ObTenantBinlogServiceEntity;
import com.veldevel.ocp.core.metadb.repo.binlog.repo.BinlogClusterRepository;
import com.veldevel.ocp.core.metadb.repo.binlog.repo.BinlogInstanceOverviewRepository;
import com.veldevel.ocp.core.metadb.repo.binlog.repo.BinlogServerRepository;
import com.veldevel.ocp.core.metadb.repo.binlog.repo.ObTenantBinlogServiceRepository;

import jakarta.annotation.PostConstruct;

import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class BinlogQueryCache implements QueryCache {

    @Autowired
    private BinlogClusterRepository binlogClusterRepository;

    @Autowired
    private BinlogServerRepository binlogServerRepository;

    @Autowired
    private ObTenantBinlogServiceRepository obTenantBinlogServiceRepository;

    @Autowired
    private BinlogInstanceOverviewRepository binlogInstanceOverviewRepository;

    /**
     * Each map is assigned by its init method and afterwards only gains or overwrites entries
     * through the findOrRecache methods.
     */
    private Map<Long, BinlogClusterEntity> binlogClusterCache;

    private Map<Long, BinlogServerEntity> binlogServerCache;

    private Map<Long, ObTenantBinlogServiceEntity> obTenantBinlogServiceCache;

    private Map<Long, BinlogInstanceOverviewEntity> binlogInstanceCache;

    @PostConstruct
    @Override
    public void initCache() {
        log.info("Init binlog cache.");
        initBinlogClusterCache();
        initBinlogServerCache();
        initObTenantBinlogServiceCache();
        initBinlogInstanceCache();
        log.info("Finish init binlog cache.");
    }

    private void initBinlogClusterCache() {
        // initCache receives the full-table query and the id getter that becomes each entity's map
        // key.
        binlogClusterCache = initCache(() -> binlogClusterRepository.findAll(),
                BinlogClusterEntity::getId);
    }

    private void initBinlogServerCache() {
        binlogServerCache = initCache(() -> binlogServerRepository.findAll(),
                BinlogServerEntity::getId);
    }

    private void initObTenantBinlogServiceCache() {
        obTenantBinlogServiceCache = initCache(() -> obTenantBinlogServiceRepository.findAll(),
                ObTenantBinlogServiceEntity::getId);
    }

    private void initBinlogInstanceCache() {
        binlogInstanceCache = initCache(() -> binlogInstanceOverviewRepository.findAll(),
                BinlogInstanceOverviewEntity::getId);
    }

    private BinlogClusterEntity findBinlogCluster(long binlogClusterId) {
        return binlogClusterCache.get(binlogClusterId);
    }

    private BinlogServerEntity findBinlogServer(long binlogServerId) {
        return binlogServerCache.get(binlogServerId);
    }

    private ObTenantBinlogServiceEntity findObTenantBinlogService(Long tenantBinlogServiceId) {
        return obTenantBinlogServiceCache.get(tenantBinlogServiceId);
    }

    private BinlogInstanceOverviewEntity findBinlogInstance(Long binlogInstanceId) {
        return binlogInstanceCache.get(binlogInstanceId);
    }

    /**
     * Map.values() is a view backed by the map, so callers see live contents, including entries
     * recached later, rather than a snapshot.
     */
    public Collection<BinlogServerEntity> findAllBinlogServers() {
        return binlogServerCache.values();
    }

    public BinlogClusterEntity findOrRecacheBinlogCluster(long binlogClusterId) {
        // The long id is boxed to match the map key; the last callback stores a repository hit
        // under that same id.
        return findOrRecache(this::findBinlogCluster,
                () -> binlogClusterRepository.findById(binlogClusterId),
                (id, obj) -> binlogClusterCache.put(id, obj),
                binlogClusterId);
    }

    public BinlogClusterEntity findOrRecacheBinlogClusterByName(String binlogClusterName) {
        // Name lookup is a linear scan over cached clusters that returns the first exact match,
        // because the map is keyed by id.
        Function<String, BinlogClusterEntity> findFunc = s -> binlogClusterCache.values().stream()
                .filter(e -> e.getName().equals(s)).findFirst().orElse(null);
        // The write-back ignores its name argument and keys the entity by its own id, keeping the
        // map id-keyed.
        return findOrRecache(findFunc,
                () -> binlogClusterRepository.findByName(binlogClusterName),
                (name, obj) -> binlogClusterCache.put(obj.getId(), obj),
                binlogClusterName);
    }

    public BinlogServerEntity findOrRecacheBinlogServer(long binlogServerId) {
        return findOrRecache(this::findBinlogServer,
                () -> binlogServerRepository.findById(binlogServerId),
                (id, obj) -> binlogServerCache.put(id, obj),
                binlogServerId);
    }

    public ObTenantBinlogServiceEntity findOrRecacheObTenantBinlogService(Long tenantBinlogServiceId) {
        return findOrRecache(this::findObTenantBinlogService,
                () -> obTenantBinlogServiceRepository.findById(tenantBinlogServiceId),
                (id, obj) -> obTenantBinlogServiceCache.put(id, obj),
                tenantBinlogServiceId);
    }

    public BinlogInstanceOverviewEntity findOrRecacheBinlogInstance(Long binlogClusterId, String binlogInstanceName) {
        // Scans cached instances for one whose cluster id (compared null-safely with
        // Objects.equals) and instance name both match, because no map is keyed by this pair.
        Optional<BinlogInstanceOverviewEntity> cacheInstance = binlogInstanceCache.values().stream()
                .filter(instance -> {
                    boolean binlogClusterIdSame = Objects.equals(binlogClusterId, instance.getBinlogClusterId());
                    boolean binlogInstanceNameSame = StringUtils.equals(binlogInstanceName, instance.getInstanceName());
                    return binlogClusterIdSame && binlogInstanceNameSame;
                }).findFirst();

        if (cacheInstance.isPresent()) {
            return cacheInstance.get();
        } else {
            // On a cache miss the repository is queried by the same pair; a hit is stored under
            // its id so the next scan finds it, and a miss returns null with nothing cached.
            Optional<BinlogInstanceOverviewEntity> instanceEntity =
                    binlogInstanceOverviewRepository.findByBinlogClusterIdAndInstanceName(binlogClusterId,
                            binlogInstanceName);
            if (instanceEntity.isPresent()) {
                this.binlogInstanceCache.put(instanceEntity.get().getId(), instanceEntity.get());
                return instanceEntity.get();
            } else {
                return null;
            }
        }
    }

}
