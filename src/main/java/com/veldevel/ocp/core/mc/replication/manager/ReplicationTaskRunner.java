/*
 * Runs one replication round for the local cluster, one definition after another, through
 * TableReplicator. Each run catches the replicator's failure and still stores an instance with its
 * times, the local server id, the parameters and the record count, then moves the definition's
 * next schedule time forward. After all runs, the round writes OK or BAD into the local cluster's
 * status row.
 */
package com.veldevel.ocp.core.mc.replication.manager;

import com.veldevel.ocp.core.distributed.server.DistributedServerManager;
import com.veldevel.ocp.core.mc.OcpClusterManager;
import com.veldevel.ocp.core.mc.enums.OcpClusterReplicationStatus;
import com.veldevel.ocp.core.mc.enums.ReplicationStatus;
import com.veldevel.ocp.core.mc.replication.model.CreateReplicationTaskInstanceParam;
import com.veldevel.ocp.core.mc.replication.model.ReplicationTaskDefinition;
import com.veldevel.ocp.core.mc.replication.model.UpdateReplicationTaskDefinitionParam;
import com.veldevel.ocp.core.mc.replication.replicator.TableReplicator;
import com.veldevel.ocp.core.metadb.repo.mc.LocalOcpClusterStatusRepository;

import java.time.OffsetDateTime;
import java.util.List;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

/**
 * Runs the local cluster's enabled replication task definitions whose next schedule time (epoch
 * milliseconds) has come, records an instance of each run and schedules the next one interval
 * seconds later.
 */
@Slf4j
public class ReplicationTaskRunner {

    private final ReplicationTaskManager replicationTaskManager;
    private final OcpClusterManager ocpClusterManager;
    private final TableReplicator tableReplicator;
    private final LocalOcpClusterStatusRepository statusRepository;
    private final DistributedServerManager serverManager;

    public ReplicationTaskRunner(ReplicationTaskManager replicationTaskManager, OcpClusterManager ocpClusterManager,
            TableReplicator tableReplicator, LocalOcpClusterStatusRepository statusRepository,
            DistributedServerManager serverManager) {
        this.replicationTaskManager = replicationTaskManager;
        this.ocpClusterManager = ocpClusterManager;
        this.tableReplicator = tableReplicator;
        this.statusRepository = statusRepository;
        this.serverManager = serverManager;
    }

    /**
     * The local status records whether every run of this round succeeded; a round that runs
     * nothing leaves it alone.
     */
    public void runDueReplicationTasks() {
        // Definitions are looked up with this id as their local side.
        Long currentOcpClusterId = ocpClusterManager.getCurrentOcpCluster().getId();
        // One timestamp is taken for the whole round, so a definition that comes due while others
        // run waits for the next round.
        long now = System.currentTimeMillis();
        List<ReplicationTaskDefinition> dueTasks =
                replicationTaskManager.findTaskDefinitionsByLocalOcpClusterId(currentOcpClusterId).stream()
                        .filter(e -> Boolean.TRUE.equals(e.getEnabled()))
                        .filter(e -> e.getNextScheduleTime() == null || e.getNextScheduleTime() <= now)
                        .collect(Collectors.toList());
        if (dueTasks.isEmpty()) {
            return;
        }
        // The filter between map and count makes the stream call run for every due task; count
        // over a plain map may skip the mapping. If 3 tasks are due and 1 fails, failed is 1.
        long failed = dueTasks.stream().map(this::run).filter(s -> s != ReplicationStatus.SUCCESSFUL).count();
        // Without a status row for this cluster, the outcome of the round is not recorded.
        statusRepository.findById(currentOcpClusterId).ifPresent(entity -> {
            entity.setReplicationStatus(failed == 0 ? OcpClusterReplicationStatus.OK : OcpClusterReplicationStatus.BAD);
            // For example, a round with one failed run sets BAD and keeps the old replication
            // time.
            if (failed == 0) {
                entity.setLastReplicationTime(OffsetDateTime.now());
            }
            // saveAndFlush writes the change at once instead of at a later flush.
            statusRepository.saveAndFlush(entity);
        });
    }

    private ReplicationStatus run(ReplicationTaskDefinition task) {
        log.info("start replication task {} of table {} from {} to {}", task.getId(), task.getTableName(),
                task.getRemote(), task.getLocal());
        OffsetDateTime startTime = OffsetDateTime.now();
        ReplicationStatus status = ReplicationStatus.SUCCESSFUL;
        long recordSize = 0;
        // recordSize stays 0 when the replicator throws.
        try {
            recordSize = tableReplicator.startReplicate(task);
        } catch (Exception e) {
            log.warn("replication task {} of table {} failed:", task.getId(), task.getTableName(), e);
            status = ReplicationStatus.FAILED;
        }
        // An exception from here or from the update below is not caught; it ends the round before
        // the status row is written.
        replicationTaskManager.createReplicationTaskInstance(CreateReplicationTaskInstanceParam.builder()
                .replicationTaskDefinitionId(task.getId())
                .status(status)
                .startTime(startTime)
                .finishTime(OffsetDateTime.now())
                .serverId(serverManager.getLocalServer().getId())
                .parameters(task.getParameterTemplate())
                .recordSize(recordSize)
                .build());
        // The next run is measured from this moment rather than from the old schedule: interval 30
        // gives now + 30000 ms, so a long run pushes later runs back. interval must be non-null,
        // since it is unboxed.
        replicationTaskManager.updateReplicationTaskDefinition(UpdateReplicationTaskDefinitionParam.builder()
                .id(task.getId())
                .nextScheduleTime(System.currentTimeMillis() + task.getInterval() * 1000)
                .build());
        log.info("replication task {} of table {} finished, status={}, records={}", task.getId(),
                task.getTableName(), status, recordSize);
        // The caller counts every status other than SUCCESSFUL as a failure.
        return status;
    }
}
