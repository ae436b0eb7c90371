/*
 * Builds the cache stack as Spring beans: a JDBC-backed CacheStore over CacheRepository, a
 * DefaultCacheManager combining that store with CacheConfigRepository, and two consumers of that
 * manager, the OcpCacheAspect and the CacheEventListener. The aspect also receives a dedicated
 * refresh thread pool, created through ThreadPoolManager from three tunable properties.
 */
package com.veldevel.ocp.core.cache.configuration;

import com.veldevel.ocp.core.cache.aspect.OcpCacheAspect;
import com.veldevel.ocp.core.cache.event.CacheEventListener;
import com.veldevel.ocp.core.cache.manager.CacheManager;
import com.veldevel.ocp.core.cache.manager.DefaultCacheManager;
import com.veldevel.ocp.core.cache.store.CacheStore;
import com.veldevel.ocp.core.cache.store.JdbcCacheStore;
import com.veldevel.ocp.core.metadb.repo.cache.CacheConfigRepository;
import com.veldevel.ocp.core.metadb.repo.cache.CacheRepository;
import com.veldevel.ocp.core.property.PropertyManager;
import com.veldevel.ocp.core.thread.ThreadPoolManager;
import com.veldevel.ocp.core.thread.ThreadPoolName;
import com.veldevel.ocp.core.thread.model.TaskExecutorConfig;

import jakarta.annotation.Resource;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

@Slf4j
@Configuration
@ConditionalOnProperty(name = "ocp.ob.resource.cache.enable", havingValue = "true")
public class CacheConfiguration {

    /**
     * The core, max and queue settings feed only cacheRefreshTaskExecutor; the defaults are 20
     * core threads, 200 max threads and a queue capacity of 0.
     */
    @Value("${ocp.ob.resource.cache.refresh.thread-core-size:20}")
    private Integer refreshCorePoolSize;

    @Value("${ocp.ob.resource.cache.refresh.thread-max-size:200}")
    private Integer refreshMaxPoolSize;

    @Value("${ocp.ob.resource.cache.refresh.queue-capacity:0}")
    private Integer refreshQueueCapacity;

    @Resource
    private PropertyManager propertyManager;

    @Resource
    private ThreadPoolManager threadPoolManager;

    @Bean
    public CacheStore cacheStore(CacheRepository repository) {
        log.info("Init cache store");
        return new JdbcCacheStore(repository);
    }

    @Bean
    public CacheManager cacheManager(CacheStore cacheStore, CacheConfigRepository repository) {
        log.info("Init cache manager");
        return new DefaultCacheManager(cacheStore, repository);
    }

    @Bean("cacheRefreshTaskExecutor")
    public ThreadPoolTaskExecutor cacheRefreshTaskExecutor() {
        // The rejection handler only logs a warning, so a refresh task the pool refuses is dropped
        // without running.
        TaskExecutorConfig config = TaskExecutorConfig.builder()
                .name(ThreadPoolName.REFRESH_CACHE_EXECUTOR)
                .corePoolSize(refreshCorePoolSize)
                .maxPoolSize(refreshMaxPoolSize)
                .queueCapacity(refreshQueueCapacity)
                .rejectedExecutionHandler(
                        (r, executor) -> log.warn("Reject task {}, rejected from {}", r.toString(), executor.toString()))
                .build();
        return threadPoolManager.newTaskExecutor(config);
    }

    @Bean
    public OcpCacheAspect jdbcCacheAspect(CacheManager cacheManager) {
        log.info("Init ocp cache aspect");
        // Calling cacheRefreshTaskExecutor() here goes through Spring's proxied @Configuration
        // class, so the aspect gets the same singleton executor bean rather than a second pool.
        return new OcpCacheAspect(propertyManager, cacheManager, cacheRefreshTaskExecutor());
    }

    @Bean
    public CacheEventListener cacheEventListener(CacheManager cacheManager) {
        log.info("Init cache event listener");
        return new CacheEventListener(cacheManager);
    }

}
