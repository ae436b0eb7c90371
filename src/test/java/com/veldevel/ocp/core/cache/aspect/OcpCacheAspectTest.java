/*
 * Runs against a full application context with resource caching switched on, plus a test-only bean
 * whose cached methods return a value that changes on each real run, so an unchanged result proves
 * a cache hit. @DirtiesContext discards this context afterwards so its cache state and settings do
 * not reach other test classes.
 */
package com.veldevel.ocp.core.cache.aspect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.veldevel.ocp.core.cache.annotation.OcpCache;
import com.veldevel.ocp.core.cache.constanst.Identifier;
import com.veldevel.ocp.core.cache.constanst.Namespace;
import com.veldevel.ocp.core.cache.event.CacheEventPublisher;
import com.veldevel.ocp.core.cache.helper.CachedQueryHelper;
import com.veldevel.ocp.core.cache.model.CacheKey;
import com.veldevel.ocp.core.metadb.repo.arbitration.ArbitrationServiceGroupEntity;
import com.veldevel.ocp.core.metadb.repo.arbitration.ArbitrationServiceGroupRepository;
import com.veldevel.ocp.core.metadb.repo.cache.CacheConfigEntity;
import com.veldevel.ocp.core.metadb.repo.cache.CacheConfigRepository;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.context.annotation.Bean;

/**
 * A cached method runs once until its cache is cleaned, a stale value is refreshed in the
 * background, and the entity caches load on a miss.
 */
@DirtiesContext
@SpringBootTest(properties = "ocp.ob.resource.cache.enable=true")
class OcpCacheAspectTest {

    @TestConfiguration
    static class Config {
        @Bean
        UnitLister unitLister() {
            return new UnitLister();
        }
    }

    static class UnitLister {
        /**
         * Counts real executions; listUnits embeds the count in its result, so each actual run
         * returns a different list.
         */
        private final AtomicInteger runs = new AtomicInteger();

        public int runs() {
            return runs.get();
        }

        /**
         * cachedUntilCleaned expects a clean under CLUSTER_UNIT keyed by the cluster id alone to
         * evict this entry.
         */
        @OcpCache(namespace = Namespace.CLUSTER_UNIT, identifier = Identifier.LIST_UNIT_BY_PARAM)
        public List<String> listUnits(Long clusterId, Long obTenantId, String zoneName) {
            return List.of(zoneName + "-" + runs.incrementAndGet());
        }

        /**
         * The identifier names the tenantId parameter, and nanoTime makes every real run return a
         * new value.
         */
        @OcpCache(namespace = Namespace.TENANT_UNIT, identifier = "#tenantId")
        public List<Long> listTenantUnits(Long tenantId) {
            return List.of(System.nanoTime());
        }
    }

    @Autowired
    private UnitLister unitLister;
    @Autowired
    private CacheEventPublisher cacheEventPublisher;
    @Autowired
    private CacheConfigRepository cacheConfigRepository;
    @Autowired
    private CachedQueryHelper cachedQueryHelper;
    @Autowired
    private ArbitrationServiceGroupRepository groupRepository;

    @Test
    void cachedUntilCleaned() {
        // A nanoTime cluster id gives a key that no earlier call has cached, so the first call
        // must really run.
        long clusterId = System.nanoTime();
        List<String> first = unitLister.listUnits(clusterId, null, "z1");
        assertEquals(first, unitLister.listUnits(clusterId, null, "z1"));
        // One run after two calls shows the second was served from the cache.
        assertEquals(1, unitLister.runs());

        // Cleans by namespace with the cluster id as identifier, the same value passed as the
        // first argument above.
        cacheEventPublisher.cleanCache(CacheKey.builder().namespace(Namespace.CLUSTER_UNIT)
                .identifier(String.valueOf(clusterId)).build());
        // The re-run returns "z1-2" where the cached value was "z1-1".
        assertNotEquals(first, unitLister.listUnits(clusterId, null, "z1"));
        assertEquals(2, unitLister.runs());
    }

    @Test
    void staleValueServedAndRefreshedInBackground() throws InterruptedException {
        CacheConfigEntity config = new CacheConfigEntity();
        config.setNamespace(Namespace.TENANT_UNIT);
        // An expiry of 0 seconds makes every entry in this namespace stale as soon as it is
        // stored.
        config.setExpireSeconds(0L);
        cacheConfigRepository.save(config);
        try {
            long tenantId = System.nanoTime();
            List<Long> first = unitLister.listTenantUnits(tenantId);
            // Though already stale, the immediate second call still returns the first value: the
            // stale entry is served while the refresh runs in the background.
            assertEquals(first, unitLister.listTenantUnits(tenantId));
            List<Long> later = first;
            // Polls at most 50 times with 100 ms sleeps, about 5 seconds, until the background
            // refresh replaces the value.
            for (int i = 0; i < 50 && later.equals(first); i++) {
                Thread.sleep(100);
                later = unitLister.listTenantUnits(tenantId);
            }
            assertNotEquals(first, later);
        } finally {
            // Removed in finally so the zero expiry cannot affect later tests in the same context,
            // even when an assertion fails.
            cacheConfigRepository.delete(config);
        }
    }

    @Test
    void entityCacheLoadsOnMiss() {
        ArbitrationServiceGroupEntity group = groupRepository.save(
                ArbitrationServiceGroupEntity.builder().name("cached-group").build());
        // The first lookup misses, loads the row from the repository and caches it.
        assertEquals("cached-group", cachedQueryHelper.findArbitrationServiceGroup(group.getId()).getName());
        groupRepository.delete(group);
        // The row is already deleted, so this name can only come from the cache.
        assertEquals("cached-group", cachedQueryHelper.findArbitrationServiceGroup(group.getId()).getName());
        // An id with no row yields null rather than an exception.
        assertNull(cachedQueryHelper.findArbitrationServiceGroup(-1L));
    }
}
