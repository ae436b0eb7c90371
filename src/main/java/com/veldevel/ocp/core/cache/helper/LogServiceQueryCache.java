/*
 * Keeps log service clusters and servers in two concurrent maps keyed by entity id, each filled
 * from its repository after injection. Lookups by id, by name, or by inner cluster id plus name
 * scan the matching map first. On a miss they query the MetaDB and store the result under the
 * entity's id, so later id and name lookups both hit. Nothing here evicts or reloads an entry.
 */
package com.veldevel.ocp.core.cache.helper;

import com.veldevel.ocp.core.metadb.repo.logservice.entity.LogServiceClusterEntity;
import com.veldevel.ocp.core.metadb.repo.logservice.entity.LogServiceServerEntity;
import com.veldevel.ocp.core.metadb.repo.logservice.repository.LogServiceClusterRepository;
import com.veldevel.ocp.core.metadb.repo.logservice.repository.LogServiceServerRepository;

import jakarta.annotation.PostConstruct;

import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Log service clusters and servers, read in full at startup and extended on lookup misses.
 */
@Slf4j
@Component
public class LogServiceQueryCache implements QueryCache {

    @Autowired
    private LogServiceClusterRepository logServiceClusterRepository;

    @Autowired
    private LogServiceServerRepository logServiceServerRepository;

    private Map<Long, LogServiceClusterEntity> clusterCache;

    private Map<Long, LogServiceServerEntity> serverCache;

    @PostConstruct
    @Override
    public void initCache() {
        log.info("Init log service cache.");
        clusterCache = initCache(() -> logServiceClusterRepository.findAll(), LogServiceClusterEntity::getId);
        serverCache = initCache(() -> logServiceServerRepository.findAll(), LogServiceServerEntity::getId);
    }

    public Collection<LogServiceServerEntity> findAllLogServiceServers() {
        // This is a live view of the server map, including servers added by later misses.
        return serverCache.values();
    }

    public LogServiceClusterEntity findOrRecacheLogServiceCluster(Long logServiceClusterId) {
        return findOrRecache(clusterCache::get,
                () -> logServiceClusterRepository.findById(logServiceClusterId),
                (id, obj) -> clusterCache.put(id, obj),
                logServiceClusterId);
    }

    public LogServiceServerEntity findOrRecacheLogServiceServer(Long logServiceServerId) {
        return findOrRecache(serverCache::get,
                () -> logServiceServerRepository.findById(logServiceServerId),
                (id, obj) -> serverCache.put(id, obj),
                logServiceServerId);
    }

    public LogServiceClusterEntity findOrRecacheLogServiceClusterByName(String name) {
        // This returns the first cached cluster with the name. The map's iteration order is not
        // defined, so if several clusters share a name, any of them may come back.
        Function<String, LogServiceClusterEntity> findFunc = s -> clusterCache.values().stream()
                .filter(e -> s.equals(e.getName())).findFirst().orElse(null);
        return findOrRecache(findFunc,
                () -> logServiceClusterRepository.findByName(name),
                (n, obj) -> clusterCache.put(obj.getId(), obj),
                name);
    }

    /**
     * logServiceClusterId is the cluster's own id inside the log service (innerClusterId).
     */
    public LogServiceClusterEntity findOrRecacheLogServiceClusterByClusterIdAndName(Long logServiceClusterId,
            String name) {
        // Both the inner cluster id and the name must match. Objects.equals lets a null
        // logServiceClusterId match only clusters whose innerClusterId is null.
        Function<String, LogServiceClusterEntity> findFunc = s -> clusterCache.values().stream()
                .filter(e -> Objects.equals(logServiceClusterId, e.getInnerClusterId()) && s.equals(e.getName()))
                .findFirst().orElse(null);
        return findOrRecache(findFunc,
                () -> Optional.ofNullable(
                        logServiceClusterRepository.findByInnerClusterIdAndName(logServiceClusterId, name)),
                (n, obj) -> clusterCache.put(obj.getId(), obj),
                name);
    }

}
