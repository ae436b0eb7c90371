/*
 * Runs four periodic jobs for a multi-cluster deployment: reporting this cluster's heartbeat to
 * the leader cluster, checking heartbeats on the leader cluster, keeping replication task
 * definitions in line with configuration, and pointing the remote call engine at the leader's
 * metadb. init wraps each job in a MultiClusterTask, adds all four to a MultiClusterTaskScheduler
 * built over the injected ThreadPoolTaskScheduler, then starts it, and onDestroy stops it. The
 * heartbeat and replication jobs act only when the local "MC_MANAGER" distributed service is
 * leader, while the remote call engine job runs on every node. Replication maintenance picks a
 * source cluster, waits for tasks it is about to drop to record a successful run, disables them,
 * and creates or resubmits definitions from ReplicationConfig.
 */
package com.veldevel.ocp.core.mc.scheduler;

import com.veldevel.ocp.core.distributed.service.DistributedService;
import com.veldevel.ocp.core.distributed.service.DistributedServiceManager;
import com.veldevel.ocp.core.mc.OcpClusterManager;
import com.veldevel.ocp.core.mc.config.HeartbeatConfig;
import com.veldevel.ocp.core.mc.config.ReplicationConfig;
import com.veldevel.ocp.core.mc.connection.OcpMetadbConnectProperties;
import com.veldevel.ocp.core.mc.enums.OcpClusterHeartbeatStatus;
import com.veldevel.ocp.core.mc.enums.OcpClusterRole;
import com.veldevel.ocp.core.mc.enums.ReplicationStatus;
import com.veldevel.ocp.core.mc.management.OcpClusterOperationManager;
import com.veldevel.ocp.core.mc.management.OcpMultiClusterManagementManagers;
import com.veldevel.ocp.core.mc.management.model.OcpCluster;
import com.veldevel.ocp.core.mc.operation.RemoteCallEngine;
import com.veldevel.ocp.core.mc.replication.manager.ReplicationTaskManager;
import com.veldevel.ocp.core.mc.replication.manager.ReplicationTaskRunner;
import com.veldevel.ocp.core.mc.replication.model.CreateReplicationTaskDefinitionParam;
import com.veldevel.ocp.core.mc.replication.model.ReplicationTaskDefinition;
import com.veldevel.ocp.core.metadb.repo.mc.LocalOcpClusterStatusEntity;
import com.veldevel.ocp.core.metadb.repo.mc.LocalOcpClusterStatusRepository;
import com.veldevel.ocp.core.metadb.repo.mc.ReplicationTaskInstanceEntity;
import com.veldevel.ocp.core.metadb.repo.mc.ReplicationTaskInstanceRepository;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;
import jakarta.persistence.criteria.Predicate;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import lombok.Data;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;

@Slf4j
@Data
public class MultiClusterScheduleTaskManager {

    @Autowired
    private RemoteCallEngine remoteCallEngine;

    @Autowired
    private ReplicationTaskInstanceRepository replicationTaskInstanceRepository;

    @Autowired
    private ReplicationTaskManager replicationTaskManager;

    @Autowired
    private ReplicationTaskRunner replicationTaskRunner;

    @Autowired
    private LocalOcpClusterStatusRepository statusRepository;

    @Autowired
    private DistributedServiceManager serviceManager;

    @Autowired
    private HeartbeatConfig heartbeatConfig;

    @Autowired
    private ReplicationConfig replicationConfig;

    @Autowired
    private OcpClusterManager ocpClusterManager;

    /**
     * Name of the distributed service whose leadership gates the heartbeat and replication jobs.
     */
    private final String SERVICE_NAME_OF_MC_MANAGER = "MC_MANAGER";

    /**
     * Poll period, in seconds, passed to waitReplicationTasksSync by both stop paths.
     */
    private static final long CHECK_REPLICATION_INTERVAL_SECONDS = 5;

    /**
     * Upper bound on how long replication tasks are given to sync before being disabled; the
     * leader-unreachable path in refreshReplicationConfig passes 0 instead.
     */
    private static final long STOP_REPLICATION_MAX_WAIT_SECONDS = 120;

    /**
     * Built once in the constructor; tasks are added to it in init and it is stopped in onDestroy.
     */
    private MultiClusterTaskScheduler multiClusterTaskScheduler;

    public MultiClusterScheduleTaskManager(ThreadPoolTaskScheduler multiClusterScheduler) {
        // The scheduler is wrapped here, so tasks are only registered later, in init.
        multiClusterTaskScheduler = new MultiClusterTaskScheduler(multiClusterScheduler);
    }

    public MultiClusterTask getMultiClusterHeartbeatTask() {
        // The interval is given in milliseconds, for example a 10 second heartbeat setting becomes
        // 10000.
        return new MultiClusterTask(
            "mc-heartbeat-report",
            () -> {
                // Exceptions are caught and logged inside the runnable so none propagates out of a
                // task run.
                try {
                    reportHeartbeat();
                } catch (Exception e) {
                    log.info("heartbeat task got exception:", e);
                }
            },
            heartbeatConfig.getIntervalSeconds() * 1000, // interval
            0L);
    }

    public MultiClusterTask getMultiClusterHeartbeatCheckTask() {
        // Uses the same heartbeat interval as the report task, so each period has one report and
        // one check.
        return new MultiClusterTask(
            "mc-heartbeat-check",
            () -> {
                try {
                    checkHeartbeat();
                } catch (Exception e) {
                    log.info("heartbeat check task got exception:", e);
                }
            },
            heartbeatConfig.getIntervalSeconds() * 1000, // interval
            0L);
    }

    public MultiClusterTask getMultiClusterReplicationMaintainTask() {
        // Uses the replication interval, unlike the heartbeat tasks.
        return new MultiClusterTask(
            "mc-replication-task-maintain",
            () -> {
                try {
                    maintainReplicationTasks();
                } catch (Exception e) {
                    log.info("heartbeat check task got exception:", e);
                }
            },
            replicationConfig.getIntervalSeconds() * 1000, // interval
            0L);
    }

    public MultiClusterTask getMultiClusterRemoteCallEngineMaintainTask() {
        // Shares the replication interval with the replication maintain task.
        return new MultiClusterTask(
            "mc-remote-call-engine-maintain",
            () -> {
                try {
                    maintainRemoteCallEngine();
                } catch (Exception e) {
                    log.info("remote call engine check task got exception:", e);
                }
            },
            replicationConfig.getIntervalSeconds() * 1000, // interval
            0L);
    }

    /**
     * Reports this cluster's heartbeat to the leader cluster and records the outcome in this
     * cluster's local status row.
     */
    public void reportHeartbeat() {
        if (isMcManagerServiceLeader()) {
            log.info("current ocp is leader of mc manager, start report heartbeat");
            OcpCluster leaderOcpCluster = ocpClusterManager.getLeaderOcpCluster();
            OcpCluster currentOcpCluster = ocpClusterManager.getCurrentOcpCluster();
            if (null == leaderOcpCluster) {
                log.info("leader ocp cluster not found, no need to report");
            } else {
                log.info("report heartbeat from current ocp cluster {} to leader ocp cluster {}",
                    currentOcpCluster.getId(), leaderOcpCluster.getId());
                // Starts as OK and drops to BAD if building the operator or the remote report
                // throws.
                OcpClusterHeartbeatStatus heartbeatStatus = OcpClusterHeartbeatStatus.OK;
                try {
                    OcpClusterOperationManager ocpClusterOperator =
                        OcpMultiClusterManagementManagers.getOcpClusterOperationManager(
                            leaderOcpCluster);
                    ocpClusterOperator.reportHeartbeat(currentOcpCluster);
                } catch (Exception e) {
                    log.error("report heartbeat got exception:", e);
                    heartbeatStatus = OcpClusterHeartbeatStatus.BAD;
                }

                // The status row is keyed by the current cluster id; with no row the outcome is
                // only logged and nothing is saved.
                Optional<LocalOcpClusterStatusEntity> optional =
                    statusRepository.findById(currentOcpCluster.getId());
                if (!optional.isPresent()) {
                    log.warn("ocp cluster status entity not found, ocp cluster id:{}",
                        currentOcpCluster.getId());
                } else {
                    LocalOcpClusterStatusEntity entity = optional.get();
                    entity.setHeartbeatStatus(heartbeatStatus);
                    // Only a successful report advances lastHeartbeatTime, so after BAD reports
                    // the row keeps the time of the last good one.
                    if (OcpClusterHeartbeatStatus.OK.equals(heartbeatStatus)) {
                        entity.setLastHeartbeatTime(OffsetDateTime.now());
                    }
                    // saveAndFlush writes the change at once rather than at the end of a
                    // transaction.
                    statusRepository.saveAndFlush(entity);
                }
            }
        } else {
            log.info("current ocp is not leader of mc manager, skip report heartbeat");
        }
    }

    /**
     * Requires both leadership of the MC_MANAGER service and that the current cluster's role is
     * LEADER before expiring stale heartbeats.
     */
    public void checkHeartbeat() {
        if (isMcManagerServiceLeader()) {
            log.info("current ocp is leader of mc manager, start check heartbeat");
            OcpCluster currentOcpCluster = ocpClusterManager.getCurrentOcpCluster();
            if (OcpClusterRole.LEADER.equals(currentOcpCluster.getRole())) {
                log.info("current ocp cluster {} is leader, start check heartbeat",
                    currentOcpCluster.getId());
                OcpClusterOperationManager ocpClusterOperator =
                    OcpMultiClusterManagementManagers.getOcpClusterOperationManager(
                        currentOcpCluster);
                // The operator is built for the current cluster, so status updates are applied
                // against this cluster's own records, using the configured expiry in seconds.
                ocpClusterOperator.checkHeartbeatAndUpdateStatus(heartbeatConfig.getExpireSeconds());
            } else {
                log.info("current ocp cluster {} is not leader, skip check heartbeat",
                    currentOcpCluster.getId());
            }
        } else {
            log.info("current ocp is not leader of mc manager, skip check heartbeat");
        }
    }

    public void maintainReplicationTasks() {
        // Definitions are refreshed before due tasks are run, so the runner sees tasks disabled or
        // created in this same pass.
        if (isMcManagerServiceLeader()) {
            refreshReplicationConfig();
            replicationTaskRunner.runDueReplicationTasks();
        } else {
            log.info("current ocp is not leader of mc manager, no need to do replication maintain task");
        }
    }

    /**
     * Chooses a source cluster: with a candidate, the leader stays the source while connectable,
     * otherwise all tasks stop and the candidate becomes the source; with no candidate, the leader
     * is the source, or everything stops if there is no leader.
     */
    public void refreshReplicationConfig() {
        log.info("current ocp is leader of mc manager, start check and maintain replication tasks");
        OcpCluster leaderOcpCluster = ocpClusterManager.getLeaderOcpCluster();
        OcpCluster candidateOcpCluster = ocpClusterManager.getCandidateOcpCluster();
        OcpCluster currentOcpCluster = ocpClusterManager.getCurrentOcpCluster();

        if (null != candidateOcpCluster) {
            // leader切换流程
            log.info("found candidate ocp cluster");
            if (null != leaderOcpCluster && leaderOcpCluster.connectable()) {
                // don't need switch until leader is not connectable
                log.info("leader is still connectable, just do normal check");
                checkAndModifyReplicationTasks(leaderOcpCluster);
            } else {
                // When current leader is un-connectable, stop all replication task
                log.info("current leader is unavailable, stop all replication tasks");
                // A wait of 0 still queries once and may sleep one 5 second interval before the
                // deadline check ends the wait, so the switch to the candidate is delayed by at
                // most about one poll.
                stopAllReplicationTasks(0L);
                log.info("check and switch replication tasks from candidate ocp cluster {} "
                        + "to current ocp cluster {}}",
                    candidateOcpCluster.getId(), currentOcpCluster.getId());
                checkAndModifyReplicationTasks(candidateOcpCluster);
            }
        } else {
            if (null == leaderOcpCluster) {
                log.info("no leader or candidate ocp cluster, should stop all replication tasks");
                stopAllReplicationTasks(STOP_REPLICATION_MAX_WAIT_SECONDS);
            } else {
                log.info("still has leader, just do normal check");
                checkAndModifyReplicationTasks(leaderOcpCluster);
            }
        }
    }

    /**
     * Disables every enabled definition of the current cluster straight away, without the sync
     * wait used in stopAllReplicationTasks.
     */
    public void disableAllReplicationTask() {
        List<ReplicationTaskDefinition> enabledReplicationTasks =
            replicationTaskManager.findTaskDefinitionsByLocalOcpClusterId(
                    ocpClusterManager.getCurrentOcpCluster().getId())
                .stream().filter(e -> e.getEnabled()).collect(Collectors.toList());
        for (ReplicationTaskDefinition task : enabledReplicationTasks) {
            log.info("disable replication task: {}", task);
            replicationTaskManager.disableReplicationTask(task.getId());
        }
    }

    /**
     * Restarts the remote call engine whenever the leader's connect properties differ from the
     * ones the engine is using.
     */
    public void maintainRemoteCallEngine() {
        log.info("start check remote call engine");
        OcpCluster leaderOcpCluster = ocpClusterManager.getLeaderOcpCluster();
        OcpMetadbConnectProperties remoteEngineConnectProperties = remoteCallEngine
            .getLeaderConnectProperties();
        if (null == leaderOcpCluster) {
            log.info("no leader ocp cluster, should stop remote call engine");
        } else {
            log.info("found leader ocp cluster, compare connect properties");
            // Equality is checked through the leader properties' equals, so the comparison is as
            // strict as that class defines it.
            if (!leaderOcpCluster.getConnectProperties().equals(remoteEngineConnectProperties)) {
                log.info("connect properties not match, restart remote call engine with leader's "
                    + "connect properties");
                try {
                    // A failed restart is only logged; the next run compares the properties again
                    // and retries if they still differ.
                    remoteCallEngine.restart(leaderOcpCluster.getConnectProperties());
                } catch (Exception e) {
                    log.info("restart remote call engine failed, got exception", e);
                }
            } else {
                log.info("connect properties match, need to do nothing");
            }
        }
    }

    /**
     * Returns false when no local service is registered under the name, so a node without the
     * service never runs the gated jobs.
     */
    private boolean isMcManagerServiceLeader() {
        DistributedService localService = serviceManager.getLocalService(SERVICE_NAME_OF_MC_MANAGER);
        if (localService == null) {
            return false;
        }
        return localService.isLeader();
    }

    /**
     * Builds a filter over task instances; each null argument drops its condition, and with all
     * three null the conjunction has no predicates and matches every row.
     */
    private Specification<ReplicationTaskInstanceEntity> buildCheckTaskSyncSpecification(
        Set<Long> taskDefinitionIds, ReplicationStatus status, OffsetDateTime startTime) {

        return (root, query, criteriaBuilder) -> {
            List<Predicate> predicatesList = new ArrayList<>();

            if (null != startTime) {
                // Strictly later than startTime, so an instance that started at exactly the check
                // start does not count.
                predicatesList.add(
                    criteriaBuilder.greaterThan(root.<OffsetDateTime>get("startTime"), startTime));
            }

            if (null != status) {
                predicatesList.add(criteriaBuilder.equal(root.get("status"), status));
            }

            if (null != taskDefinitionIds) {
                // Matches on the id of the linked task definition entity, so the ids must be
                // definition ids, not instance ids.
                predicatesList.add(root.get("replicationTaskDefinitionEntity").get("id")
                    .in(taskDefinitionIds));
            }

            Predicate[] predicates = new Predicate[predicatesList.size()];
            return criteriaBuilder.and(predicatesList.toArray(predicates));
        };
    }

    /**
     * Blocks until every listed task has a SUCCESSFUL instance that started after this call, or
     * until maxWaitSeconds has passed. Both outcomes return normally, and only an interrupt raises
     * an exception.
     */
    public void waitReplicationTasksSync(List<ReplicationTaskDefinition> replicationTasks,
        Long checkIntervalSeconds,
        Long maxWaitSeconds) {
        // Taking the time before the first query means runs already in flight when the wait began
        // cannot satisfy it.
        OffsetDateTime startCheckTime = OffsetDateTime.now();
        // With an empty task list this set is empty and the method returns right after the first
        // query.
        Set<Long> taskIdsToCheck = replicationTasks.stream().map(e -> e.getId())
            .collect(Collectors.toSet());
        while (true) {
            List<ReplicationTaskInstanceEntity> replicationTaskInstances =
                replicationTaskInstanceRepository
                    .findAll(
                        buildCheckTaskSyncSpecification(taskIdsToCheck, ReplicationStatus.SUCCESSFUL,
                            startCheckTime));
            for (ReplicationTaskInstanceEntity entity : replicationTaskInstances) {
                // Confirmed ids are removed, so later queries only look for the tasks still
                // pending.
                taskIdsToCheck.remove(entity.getReplicationTaskDefinitionEntity().getId());
            }
            if (0 == taskIdsToCheck.size()) {
                log.info("all task successfully finished at least once");
                return;
            }

            // An interrupted sleep keeps the interrupt flag and ends the wait with an exception.
            try {
                TimeUnit.SECONDS.sleep(checkIntervalSeconds);
            } catch (InterruptedException e) {
                log.error("got exception while sleep:", e);
                Thread.currentThread().interrupt();
                throw new IllegalStateException("interrupted while waiting for replication tasks to sync", e);
            }

            OffsetDateTime now = OffsetDateTime.now();
            // The deadline is checked after sleeping, for example 120 seconds at 5 second polls
            // allows about 24 sleeps before giving up with a warning.
            if (now.isAfter(startCheckTime.plusSeconds(maxWaitSeconds))) {
                log.warn("replication task still not sync within max wait time");
                return;
            }

        }
    }

    /**
     * Waits for the current cluster's enabled tasks to sync, up to maxWaitTime seconds, then
     * disables them; they are disabled even when the wait times out.
     */
    public void stopAllReplicationTasks(Long maxWaitTime) {
        List<ReplicationTaskDefinition> enabledReplicationTasks =
            replicationTaskManager.findTaskDefinitionsByLocalOcpClusterId(
                    ocpClusterManager.getCurrentOcpCluster().getId())
                .stream().filter(e -> e.getEnabled()).collect(Collectors.toList());
        waitReplicationTasksSync(
            enabledReplicationTasks,
            CHECK_REPLICATION_INTERVAL_SECONDS,
            maxWaitTime);

        for (ReplicationTaskDefinition task : enabledReplicationTasks) {
            log.info("disable replication task: {}", task);
            replicationTaskManager.disableReplicationTask(task.getId());
        }
    }

    /**
     * Aligns this cluster's enabled tasks with source: tasks pulling from another cluster are
     * waited on and disabled, and each configured table gets a task from source that is kept,
     * resubmitted if changed, or created if missing. If source is this cluster, everything stops
     * instead. Tasks from source whose table is not in the config are left as they are.
     */
    public void checkAndModifyReplicationTasks(final OcpCluster source) {

        OcpCluster currentOcpCluster = ocpClusterManager.getCurrentOcpCluster();
        if (source.getId().equals(currentOcpCluster.getId())) {
            log.info("source is current ocp cluster {}, should stop replication tasks",
                currentOcpCluster.getId());
            stopAllReplicationTasks(STOP_REPLICATION_MAX_WAIT_SECONDS);
            return;
        }

        List<ReplicationTaskDefinition> enabledReplicationTasks =
            replicationTaskManager.findTaskDefinitionsByLocalOcpClusterId(currentOcpCluster.getId())
                .stream().filter(e -> e.getEnabled()).collect(Collectors.toList());
        List<ReplicationTaskDefinition> replicationTasksFromOtherSource =
            enabledReplicationTasks.stream()
                .filter(e -> Long.parseLong(e.getRemote()) != source.getId())
                .collect(Collectors.toList());
        List<ReplicationTaskDefinition> replicationTasksFromCurrentSource =
            enabledReplicationTasks.stream()
                .filter(e -> Long.parseLong(e.getRemote()) == source.getId())
                .collect(Collectors.toList());

        List<CreateReplicationTaskDefinitionParam> desiredReplicationTasks =
            replicationConfig.getReplicationTasks();
        // Keyed by table name; two enabled tasks from the same source for one table would make
        // toMap throw IllegalStateException.
        Map<String, ReplicationTaskDefinition> currentReplicationTasks =
            replicationTasksFromCurrentSource.stream()
                .collect(Collectors.toMap(e -> e.getTableName(), e -> e));

        // Waiting before disabling gives tasks from the old source a chance to finish one
        // successful run, bounded by the 120 second limit.
        waitReplicationTasksSync(
            replicationTasksFromOtherSource,
            CHECK_REPLICATION_INTERVAL_SECONDS,
            STOP_REPLICATION_MAX_WAIT_SECONDS);
        for (ReplicationTaskDefinition task : replicationTasksFromOtherSource) {
            log.info("disable replication task: {}", task);
            replicationTaskManager.disableReplicationTask(task.getId());
        }

        for (CreateReplicationTaskDefinitionParam param : desiredReplicationTasks) {
            // Matching is by table name only; the other fields are compared by
            // verifyReplicationTaskDefinition.
            if (currentReplicationTasks.keySet().contains(param.getTableName())) {
                log.info("replication task for table {} from {} to {} already exists, "
                        + "check if config has changed",
                    param.getTableName(), source.getId(), currentOcpCluster.getId());
                if (verifyReplicationTaskDefinition(param,
                    currentReplicationTasks.get(param.getTableName()))) {
                    log.info("replication task for table {} from {} to {} did not change",
                        param.getTableName(), source.getId(), currentOcpCluster.getId());
                } else {
                    log.info(
                        "replication task for table {} from {} to {} has changed, resubmit task",
                        param.getTableName(), source.getId(), currentOcpCluster.getId());
                    // The old definition is disabled before the new one is created, so the table
                    // briefly has no enabled task rather than two.
                    replicationTaskManager.disableReplicationTask(
                        currentReplicationTasks.get(param.getTableName()).getId());
                    // remote and local are written onto the config object itself, so the entries
                    // returned by getReplicationTasks carry these ids afterwards.
                    param.setRemote(source.getId().toString());
                    param.setLocal(currentOcpCluster.getId().toString());
                    replicationTaskManager.createReplicationTaskDefinition(param);
                }
            } else {
                log.info("create replication task for table {} from {} to {}",
                    param.getTableName(), source.getId(), currentOcpCluster.getId());
                // New tasks always pull from source into the current cluster, with ids stored as
                // decimal strings.
                param.setRemote(source.getId().toString());
                param.setLocal(currentOcpCluster.getId().toString());
                replicationTaskManager.createReplicationTaskDefinition(param);
            }
        }
    }


    /**
     * Returns true only if every compared scalar field is equal under Objects.equals and both
     * parameter templates hold the same keys with equal values. Both template maps must be
     * non-null.
     */
    public boolean verifyReplicationTaskDefinition(final CreateReplicationTaskDefinitionParam param,
        final ReplicationTaskDefinition definition) {
        log.info("compare param and definition, param: {}, definition: {}", param, definition);
        if (!Objects.equals(param.getTableName(), definition.getTableName())) {
            return false;
        }

        if (!Objects.equals(param.getMode(), definition.getMode())) {
            return false;
        }

        if (!Objects.equals(param.getQuerySql(), definition.getQuerySql())) {
            return false;
        }

        if (!Objects.equals(param.getLimit(), definition.getLimit())) {
            return false;
        }

        if (!Objects.equals(param.getQueryMaxRecordSql(), definition.getQueryMaxRecordSql())) {
            return false;
        }

        if (!Objects.equals(param.getWriteSql(), definition.getWriteSql())) {
            return false;
        }

        if (!Objects.equals(param.getBatchWriteEnabled(), definition.getBatchWriteEnabled())) {
            return false;
        }

        if (!Objects.equals(param.getBatchSize(), definition.getBatchSize())) {
            return false;
        }

        if (!Objects.equals(param.getInterval(), definition.getInterval())) {
            return false;
        }

        Map<String, String> paramParameterTemplate = param.getParameterTemplate();
        Map<String, String> definitionParameterTemplate = definition.getParameterTemplate();

        // The two loops form a two-way check, for example param {a=1} against definition {a=1,
        // b=2} passes this loop but fails the next on b. A null value stored under a shared key
        // throws NullPointerException from equals.
        for (Entry<String, String> paramEntry : paramParameterTemplate.entrySet()) {
            if (!definitionParameterTemplate.keySet().contains(paramEntry.getKey())
                ||
                !definitionParameterTemplate.get(paramEntry.getKey()).equals(paramEntry.getValue())) {
                return false;
            }
        }
        for (Entry<String, String> definitionEntry : definitionParameterTemplate
            .entrySet()) {
            if (!paramParameterTemplate.keySet().contains(definitionEntry.getKey())
                ||
                !paramParameterTemplate.get(definitionEntry.getKey()).equals(definitionEntry
                    .getValue())) {
                return false;
            }
        }

        return true;
    }

    @PreDestroy
    public void onDestroy() {
        log.info("Start to shutdown multi cluster scheduler...");
        multiClusterTaskScheduler.stop();
        log.info("multi cluster scheduler successfully shutdown");
    }

    @PostConstruct
    public void init() {
        try {
            multiClusterTaskScheduler.addTask(getMultiClusterHeartbeatTask());
            multiClusterTaskScheduler.addTask(getMultiClusterHeartbeatCheckTask());
            multiClusterTaskScheduler.addTask(getMultiClusterReplicationMaintainTask());
            multiClusterTaskScheduler.addTask(getMultiClusterRemoteCallEngineMaintainTask());
            multiClusterTaskScheduler.start();
            log.info("MultiClusterScheduleTaskManager initialized");
        } catch (Exception e) {
            log.warn("init multi cluster schedule task manager got exception:", e);
        }
    }

}
