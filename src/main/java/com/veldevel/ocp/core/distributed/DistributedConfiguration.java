/*
 * The bean parameters set the startup order. The server manager is built and initialised first.
 * The event manager and the service manager take it as a parameter and read the local server's
 * name or id from it while they are being built. The lock beans stand apart and share only the
 * DataSource and the transaction manager: a DefaultLockRepository backs a JdbcLockRegistry, which
 * LockManager wraps. Timings come from properties with defaults of 5 and 30 seconds for the server
 * heartbeat and 2 and 60 seconds for events. Per-service timings are bound as maps instead.
 */
package com.veldevel.ocp.core.distributed;

import com.veldevel.ocp.core.distributed.event.DistributedEventManager;
import com.veldevel.ocp.core.distributed.event.DistributedEventManagerConfig;
import com.veldevel.ocp.core.distributed.lock.LockManager;
import com.veldevel.ocp.core.distributed.server.DistributedServerDeletedEvent;
import com.veldevel.ocp.core.distributed.server.DistributedServerManager;
import com.veldevel.ocp.core.distributed.server.DistributedServerManagerConfig;
import com.veldevel.ocp.core.distributed.server.LocalServer;
import com.veldevel.ocp.core.distributed.service.DistributedServiceManager;
import com.veldevel.ocp.core.info.OcpBuildInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.properties.bind.Bindable;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.boot.sql.init.dependency.DependsOnDatabaseInitialization;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;
import org.springframework.integration.jdbc.lock.DefaultLockRepository;
import org.springframework.integration.jdbc.lock.JdbcLockRegistry;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Creates and starts the distributed runtime on the MetaDB from the ocp.distributed settings:
 * server heartbeat, events, service leadership and locks.
 */
@Configuration
public class DistributedConfiguration {

    /**
     * The server name doubles as its id; blank means host name and port.
     */
    @Bean
    @DependsOnDatabaseInitialization
    public DistributedServerManager distributedServerManager(DataSource dataSource,
            ApplicationEventPublisher applicationEventPublisher, OcpBuildInfo ocpBuildInfo,
            @Value("${ocp.distributed.server.name:}") String name,
            @Value("${server.port:8080}") int port,
            @Value("${ocp.distributed.server.update.seconds:5}") int updateInSeconds,
            @Value("${ocp.distributed.server.expire.seconds:30}") int expireInSeconds) throws UnknownHostException {
        // For a blank or whitespace-only name, host app1 on the default port gives app1:8080. The
        // same string becomes both the id and the name of LocalServer, so two processes on one
        // host and port get the same id. UnknownHostException from getLocalHost propagates and
        // fails bean creation.
        String serverName = StringUtils.isBlank(name) ? InetAddress.getLocalHost().getHostName() + ":" + port : name;
        // The onServerDeleted callback republishes a deleted server as a local Spring
        // DistributedServerDeletedEvent, so listeners in this application hear of it. The second
        // argument, local, is not used.
        DistributedServerManager manager = new DistributedServerManager(DistributedServerManagerConfig.builder()
                .localServer(new LocalServer(serverName, serverName, ocpBuildInfo.getBuildVersion()))
                .applicationEventPublisher(applicationEventPublisher)
                .dataSource(dataSource)
                .updateInSeconds(updateInSeconds)
                .expireInSeconds(expireInSeconds)
                .onServerDeleted((deleted, local) ->
                        applicationEventPublisher.publishEvent(new DistributedServerDeletedEvent(deleted)))
                .build());
        // Nothing here compares auth hashes between servers, so none is written.
        manager.init("");
        // The manager is returned only after init, so every bean that takes it as a parameter
        // receives an initialised manager.
        return manager;
    }

    /**
     * Started by its own @PostConstruct init.
     */
    @Bean
    @DependsOnDatabaseInitialization
    public DistributedEventManager distributedEventManager(DistributedServerManager distributedServerManager,
            DataSource dataSource, ApplicationEventPublisher applicationEventPublisher,
            @Value("${ocp.distributed.event.update.seconds:2}") int updateInSeconds,
            @Value("${ocp.distributed.event.expire.seconds:60}") int expireInSeconds) {
        // The event manager identifies itself by the local server's name. Because the id and the
        // name are built from the same string, this equals the id the service manager below uses.
        return new DistributedEventManager(DistributedEventManagerConfig.builder()
                .serverName(distributedServerManager.getLocalServer().getName())
                .applicationEventPublisher(applicationEventPublisher)
                .dataSource(dataSource)
                .updateInSeconds(updateInSeconds)
                .expireInSeconds(expireInSeconds)
                .build());
    }

    /**
     * One leader election per service named under ocp.distributed.service.update.seconds; started
     * by its own @PostConstruct init, and close gives up leadership on shutdown.
     */
    @Bean
    @DependsOnDatabaseInitialization
    public DistributedServiceManager distributedServiceManager(DistributedServerManager distributedServerManager,
            DataSource dataSource, Environment environment) {
        // Binder reads the nested keys under a prefix as a map from service name to seconds. For
        // example, ocp.distributed.service.update.seconds.foo=10 binds to {foo=10}.
        Binder binder = Binder.get(environment);
        Bindable<Map<String, Integer>> seconds = Bindable.mapOf(String.class, Integer.class);
        // The two maps are bound independently, so a service can have an update time without an
        // expire time. When a prefix is absent, its map is empty and binding does not fail.
        return new DistributedServiceManager(dataSource, distributedServerManager.getLocalServer().getId(),
                binder.bind("ocp.distributed.service.update.seconds", seconds).orElse(Collections.emptyMap()),
                binder.bind("ocp.distributed.service.expire.seconds", seconds).orElse(Collections.emptyMap()));
    }

    @Bean
    public DefaultLockRepository lockRepository(DataSource dataSource, PlatformTransactionManager transactionManager) {
        // No table prefix or region is set, so the library's defaults apply. Every server using
        // this DataSource therefore shares one lock namespace.
        DefaultLockRepository lockRepository = new DefaultLockRepository(dataSource);
        // ready before @PostConstruct jobs lock, not only once all singletons exist
        lockRepository.setTransactionManager(transactionManager);
        // This is called by hand, whereas the container would otherwise call it only after every
        // singleton exists. The transaction manager must already be set, which the line above
        // does.
        lockRepository.afterSingletonsInstantiated();
        return lockRepository;
    }

    @Bean
    public LockManager lockManager(DefaultLockRepository lockRepository) {
        // LockManager only delegates obtain, so every lock name it hands out maps onto rows in the
        // shared repository table.
        return new LockManager(new JdbcLockRegistry(lockRepository));
    }
}
