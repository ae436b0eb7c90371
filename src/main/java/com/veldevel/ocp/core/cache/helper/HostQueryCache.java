/*
 * Keeps hosts keyed by id in a concurrent map, filled from HostOverviewRepository once the bean is
 * built. Lookups by id or by inner IP check the map first; on a miss they query the MetaDB and add
 * what they find under the host's id. Entries are never removed or reloaded here, so a changed row
 * stays as first cached until initCache runs again.
 */
package com.veldevel.ocp.core.cache.helper;

import com.veldevel.ocp.core.metadb.repo.compute.host.entity.HostOverviewEntity;
import com.veldevel.ocp.core.metadb.repo.compute.host.repository.HostOverviewRepository;

import jakarta.annotation.PostConstruct;

import java.util.Collection;
import java.util.Map;
import java.util.function.Function;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.stereotype.Component;

/**
 * Hosts, read in full at startup and extended on lookup misses.
 */
@Slf4j
@Component
public class HostQueryCache implements QueryCache {

    @Autowired
    private HostOverviewRepository hostOverviewRepository;

    private Map<Long, HostOverviewEntity> hostCache;

    @PostConstruct
    @Override
    public void initCache() {
        log.info("Init host cache.");
        hostCache = initCache(() -> hostOverviewRepository.findAll(), HostOverviewEntity::getId);
    }

    public Collection<HostOverviewEntity> findAll() {
        // This is a live view of the map, so hosts added by later misses show up in it.
        return hostCache.values();
    }

    public HostOverviewEntity findOrRecacheHost(Long hostId) {
        return findOrRecache(hostCache::get,
                () -> hostOverviewRepository.findById(hostId),
                (id, obj) -> hostCache.put(id, obj),
                hostId);
    }

    /**
     * Matches the inner IP address; the first match wins.
     */
    public HostOverviewEntity findOrRecacheHostByIp(String hostIp) {
        // Each call scans the cached hosts linearly.
        Function<String, HostOverviewEntity> findFunc = ip -> hostCache.values().stream()
                .filter(e -> ip.equals(e.getInnerIpAddress())).findFirst().orElse(null);
        // The probe has only the IP set, so the Example query matches hosts by that IP.
        HostOverviewEntity probe = new HostOverviewEntity();
        probe.setInnerIpAddress(hostIp);
        return findOrRecache(findFunc,
                () -> hostOverviewRepository.findAll(Example.of(probe)).stream().findFirst(),
                (ip, obj) -> hostCache.put(obj.getId(), obj),
                hostIp);
    }

}
