/*
 * Two property-bound settings objects are created here: heartbeat and replication.
 * OcpClusterManager is built only after the cluster's identity rows have been seeded from
 * properties into mc_ocp_cluster_config. It is then the shared dependency of the registrar, the
 * replication runner and its JdbcTableReplicator, and the remote call engine. Replication tasks
 * flow from the repository-backed ReplicationTaskManager into ReplicationTaskRunner, which also
 * uses the local status repository and the distributed server manager. The multi-cluster scheduler
 * gets its own named task scheduler from the ThreadPoolManager.
 */
package com.veldevel.ocp.core.mc.config;

import com.veldevel.ocp.core.distributed.lock.LockManager;
import com.veldevel.ocp.core.distributed.server.DistributedServerManager;
import com.veldevel.ocp.core.mc.OcpClusterManager;
import com.veldevel.ocp.core.mc.connection.OcpMetadbConnectProperties;
import com.veldevel.ocp.core.mc.constants.OcpClusterConfigName;
import com.veldevel.ocp.core.mc.management.OcpClusterRegistrar;
import com.veldevel.ocp.core.mc.operation.RemoteCallEngine;
import com.veldevel.ocp.core.mc.operation.configuration.RemoteCallDependency;
import com.veldevel.ocp.core.mc.replication.manager.ReplicationTaskManager;
import com.veldevel.ocp.core.mc.replication.manager.ReplicationTaskManagerImpl;
import com.veldevel.ocp.core.mc.replication.manager.ReplicationTaskRunner;
import com.veldevel.ocp.core.mc.replication.replicator.JdbcTableReplicator;
import com.veldevel.ocp.core.mc.scheduler.MultiClusterScheduleTaskManager;
import com.veldevel.ocp.core.metadb.repo.mc.LocalOcpClusterStatusRepository;
import com.veldevel.ocp.core.metadb.repo.mc.OcpClusterConfigEntity;
import com.veldevel.ocp.core.metadb.repo.mc.OcpClusterConfigRepository;
import com.veldevel.ocp.core.metadb.repo.mc.ReplicationTaskDefinitionRepository;
import com.veldevel.ocp.core.metadb.repo.mc.ReplicationTaskInstanceRepository;
import com.veldevel.ocp.core.metadb.repo.task.TaskInstanceOverviewRepository;
import com.veldevel.ocp.core.task.engine.manager.TaskInstanceManager;
import com.veldevel.ocp.core.thread.ThreadPoolManager;
import com.veldevel.ocp.core.thread.ThreadPoolName;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.boot.sql.init.dependency.DependsOnDatabaseInitialization;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.core.env.Environment;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Creates the multi-cluster parts from the ocp.multi-cluster settings when
 * ocp.multi-cluster.enabled is true.
 */
@Slf4j
@Configuration
@ConditionalOnProperty(name = OcpClusterConfigName.OCP_MULTI_CLUSTER_ENABLED, havingValue = "true")
public class MultiClusterConfiguration {

    @Bean
    @ConfigurationProperties(prefix = "ocp.multi-cluster.heartbeat")
    public HeartbeatConfig heartbeatConfig() {
        return new HeartbeatConfig();
    }

    /**
     * Binds ocp.multi-cluster.replication.* onto the returned object in the same way, keeping
     * ReplicationConfig's own defaults for any key that is not set.
     */
    @Bean
    @ConfigurationProperties(prefix = "ocp.multi-cluster.replication")
    public ReplicationConfig replicationConfig() {
        return new ReplicationConfig();
    }

    /**
     * The cluster's identity lives in mc_ocp_cluster_config; rows missing there are taken from
     * ocp.multi-cluster.cluster (id, name, role), while rows already there are kept. Its startup
     * publishes distributed events through BeanUtils, hence the two beans it depends on.
     */
    @Bean
    @DependsOnDatabaseInitialization
    @DependsOn({"beanUtils", "distributedEventManager"})
    public OcpClusterManager ocpClusterManager(OcpClusterConfigRepository configRepository, Environment environment) {
        // LinkedHashMap keeps the order id, name, role, so missing rows are saved and logged in
        // that order.
        Map<String, String> identity = new LinkedHashMap<>();
        // getProperty returns null when a property is unset, and the loop below skips such
        // entries.
        identity.put(OcpClusterConfigName.OCP_CLUSTER_ID, environment.getProperty("ocp.multi-cluster.cluster.id"));
        identity.put(OcpClusterConfigName.OCP_CLUSTER_NAME,
                environment.getProperty("ocp.multi-cluster.cluster.name"));
        identity.put(OcpClusterConfigName.OCP_CLUSTER_ROLE,
                environment.getProperty("ocp.multi-cluster.cluster.role"));
        // These are the names already stored. A stored row is never overwritten, so a stored id is
        // kept even when ocp.multi-cluster.cluster.id now says otherwise.
        Set<String> present = configRepository.findAll().stream().map(OcpClusterConfigEntity::getName)
                .collect(Collectors.toSet());
        identity.forEach((name, value) -> {
            // Both conditions must hold. An unset property leaves its row absent instead of
            // writing a null value.
            if (!present.contains(name) && value != null) {
                OcpClusterConfigEntity entity = new OcpClusterConfigEntity();
                entity.setName(name);
                entity.setCurrentValue(value);
                // saveAndFlush writes each row immediately, so all seeded rows are in the table
                // before OcpClusterManager is constructed below.
                configRepository.saveAndFlush(entity);
                log.info("init ocp cluster config {}={}", name, value);
            }
        });
        // The manager is constructed without arguments, and only after the seeding loop has
        // finished.
        return new OcpClusterManager();
    }

    /**
     * Joins the leader named by ocp.multi-cluster.leader-metadb (host, port, username, password,
     * database), if set.
     */
    @Bean
    public OcpClusterRegistrar ocpClusterRegistrar(OcpClusterManager ocpClusterManager, Environment environment) {
        // Binding yields null when no key under ocp.multi-cluster.leader-metadb exists, and that
        // null is passed to the registrar unchanged.
        OcpMetadbConnectProperties leaderConnectProperties = Binder.get(environment)
                .bind("ocp.multi-cluster.leader-metadb", OcpMetadbConnectProperties.class)
                .orElse(null);
        return new OcpClusterRegistrar(ocpClusterManager, leaderConnectProperties);
    }

    @Bean
    public ReplicationTaskManager replicationTaskManager(ReplicationTaskDefinitionRepository taskDefinitionRepository,
            ReplicationTaskInstanceRepository taskInstanceRepository) {
        // Other beans receive this repository-backed implementation only through the
        // ReplicationTaskManager interface.
        return new ReplicationTaskManagerImpl(taskDefinitionRepository, taskInstanceRepository);
    }

    @Bean
    public ReplicationTaskRunner replicationTaskRunner(ReplicationTaskManager replicationTaskManager,
            OcpClusterManager ocpClusterManager, LocalOcpClusterStatusRepository statusRepository,
            DistributedServerManager serverManager) {
        // JdbcTableReplicator is created here rather than as a bean, so only this runner uses it.
        // It shares the same OcpClusterManager as the runner.
        return new ReplicationTaskRunner(replicationTaskManager, ocpClusterManager,
                new JdbcTableReplicator(ocpClusterManager), statusRepository, serverManager);
    }

    /**
     * Created without a leader; the scheduler's upkeep starts it with the leader's metadb once a
     * leader is known.
     */
    @Bean
    public RemoteCallEngine remoteCallEngine(OcpClusterManager ocpClusterManager,
            TaskInstanceManager taskInstanceManager, TaskInstanceOverviewRepository taskInstanceOverviewRepository,
            PlatformTransactionManager transactionManager, LockManager lockManager,
            ThreadPoolManager threadPoolManager) {
        // The TransactionTemplate wraps the shared transaction manager with default settings,
        // which gives the engine programmatic transactions. Locks come from the same LockManager
        // the distributed configuration creates.
        return new RemoteCallEngine(RemoteCallDependency.builder()
                .ocpClusterManager(ocpClusterManager)
                .taskInstanceManager(taskInstanceManager)
                .taskInstanceOverviewRepository(taskInstanceOverviewRepository)
                .transactionTemplate(new TransactionTemplate(transactionManager))
                .lockManager(lockManager)
                .threadPoolManager(threadPoolManager)
                .build());
    }

    @Bean
    public MultiClusterScheduleTaskManager multiClusterScheduleTaskManager(ThreadPoolManager threadPoolManager) {
        // The scheduler is taken from the shared ThreadPoolManager under the
        // MULTI_CLUSTER_TASK_SCHEDULER name rather than built here.
        return new MultiClusterScheduleTaskManager(
                threadPoolManager.newTaskScheduler(ThreadPoolName.MULTI_CLUSTER_TASK_SCHEDULER, 4));
    }
}
