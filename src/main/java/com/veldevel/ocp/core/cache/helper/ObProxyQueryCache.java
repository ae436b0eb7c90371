/*
 * Keeps OBProxy clusters and servers in two concurrent maps keyed by entity id, loaded from their
 * repositories after injection. Lookups by id or by cluster name read the map and fall back to the
 * MetaDB on a miss, caching what they find under its id. Listing a cluster's servers reads only
 * the cache. Finding the clusters linked to an OB cluster always queries the MetaDB.
 */
package com.veldevel.ocp.core.cache.helper;

import com.veldevel.ocp.core.metadb.repo.obproxy.entity.ObproxyClusterEntity;
import com.veldevel.ocp.core.metadb.repo.obproxy.entity.ObproxyServerEntity;
import com.veldevel.ocp.core.metadb.repo.obproxy.repository.ObproxyClusterRepository;
import com.veldevel.ocp.core.metadb.repo.obproxy.repository.ObproxyServerRepository;

import jakarta.annotation.PostConstruct;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * OBProxy clusters and servers, read in full at startup and extended on lookup misses.
 */
@Slf4j
@Component
public class ObProxyQueryCache implements QueryCache {

    @Autowired
    private ObproxyClusterRepository obproxyClusterRepository;

    @Autowired
    private ObproxyServerRepository obproxyServerRepository;

    private Map<Long, ObproxyClusterEntity> clusterCache;

    private Map<Long, ObproxyServerEntity> serverCache;

    @PostConstruct
    @Override
    public void initCache() {
        log.info("Init obproxy cache.");
        clusterCache = initCache(() -> obproxyClusterRepository.findAll(), ObproxyClusterEntity::getId);
        serverCache = initCache(() -> obproxyServerRepository.findAll(), ObproxyServerEntity::getId);
    }

    public Collection<ObproxyServerEntity> findAllObproxyServers() {
        // This is a live view, so servers added by later misses are included.
        return serverCache.values();
    }

    public ObproxyServerEntity findOrRecacheObproxyServer(Long obproxyServerId) {
        return findOrRecache(serverCache::get,
                () -> obproxyServerRepository.findById(obproxyServerId),
                (id, obj) -> serverCache.put(id, obj),
                obproxyServerId);
    }

    public ObproxyClusterEntity findOrRecacheObproxyCluster(Long obproxyClusterId) {
        return findOrRecache(clusterCache::get,
                () -> obproxyClusterRepository.findById(obproxyClusterId),
                (id, obj) -> clusterCache.put(id, obj),
                obproxyClusterId);
    }

    public ObproxyClusterEntity findOrRecacheObproxyClusterByName(String obproxyClusterName) {
        // This returns the first cached cluster with the name; if names repeat, the map's order
        // decides which one.
        Function<String, ObproxyClusterEntity> findFunc = s -> clusterCache.values().stream()
                .filter(e -> s.equals(e.getName())).findFirst().orElse(null);
        return findOrRecache(findFunc,
                () -> obproxyClusterRepository.findByName(obproxyClusterName),
                (name, obj) -> clusterCache.put(obj.getId(), obj),
                obproxyClusterName);
    }

    /**
     * The clusters linked to an OB cluster; the links are not cached, so this reads the MetaDB.
     */
    public List<ObproxyClusterEntity> findObproxyClustersByObCluster(Long obClusterId, String obClusterName) {
        // The repository takes the name first, then the id, which is the reverse of this method's
        // parameters.
        return obproxyClusterRepository.findByObClusterNameAndObClusterId(obClusterName, obClusterId);
    }

    /**
     * The cached servers of one cluster.
     */
    public List<ObproxyServerEntity> findObproxyServers(Long obproxyClusterId) {
        // Servers with no cluster are skipped. A server that exists in the MetaDB but was neither
        // loaded at startup nor fetched by a miss does not appear here.
        return serverCache.values().stream()
                .filter(e -> e.getCluster() != null && Objects.equals(obproxyClusterId, e.getCluster().getId()))
                .collect(Collectors.toList());
    }

}
