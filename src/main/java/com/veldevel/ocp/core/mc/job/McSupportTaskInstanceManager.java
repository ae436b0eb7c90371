/*
 * Intercepts manual task submission so that tasks whose template name maps to an
 * ObOperationTaskType are checked against the OCP cluster state and wrapped in lock and unlock
 * subtasks before the parent class submits them. submitManualTask runs the status check and the
 * version check, then attachMcLockTask. That method reads the cluster id from the context and
 * loads the cluster entity. It then calls attachMcLockContext, which writes the cluster name and
 * the ids to lock into the context, and attachMcLockTask0, which rewires the template graph. Every
 * change is made to the template and context passed in, before super.submitManualTask, so what
 * gets submitted is the wrapped template.
 */
package com.veldevel.ocp.core.mc.job;

import com.google.common.collect.Lists;
import com.veldevel.ocp.common.util.StringUtils;
import com.veldevel.ocp.core.constant.ob.cluster.ObClusterStatus;
import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.mc.OcpClusterManager;
import com.veldevel.ocp.core.mc.enums.OcpClusterStatus;
import com.veldevel.ocp.core.mc.management.model.OcpCluster;
import com.veldevel.ocp.core.mc.operation.McObClusterOperationManager;
import com.veldevel.ocp.core.mc.operation.OcpMultiClusterOperationManagers;
import com.veldevel.ocp.core.mc.operation.model.McObCluster;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObClusterEntity;
import com.veldevel.ocp.core.metadb.repo.ob.repository.ObClusterRepository;
import com.veldevel.ocp.core.metadb.repo.task.TaskInstanceRepository;
import com.veldevel.ocp.core.task.common.Context;
import com.veldevel.ocp.core.task.common.ContextKey;
import com.veldevel.ocp.core.task.common.TaskTag;
import com.veldevel.ocp.core.task.engine.constants.ObOperationTaskType;
import com.veldevel.ocp.core.task.engine.coordinator.TaskCoordinator;
import com.veldevel.ocp.core.task.engine.manager.TaskInstanceManagerImpl;
import com.veldevel.ocp.core.task.engine.model.TaskInstance;
import com.veldevel.ocp.core.task.runtime.Node;
import com.veldevel.ocp.core.task.runtime.Subtask;
import com.veldevel.ocp.core.task.runtime.Template;
import com.veldevel.ocp.core.util.BeanUtils;
import com.veldevel.ocp.core.util.ExceptionUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class McSupportTaskInstanceManager extends TaskInstanceManagerImpl {

    /**
     * Instantiated through its no-arg constructor as the node placed in front of every entry node
     * of a wrapped template.
     */
    private final Class<? extends Subtask> mcLockTaskClass;
    /**
     * Instantiated through its no-arg constructor as the node placed after every exit node of a
     * wrapped template.
     */
    private final Class<? extends Subtask> mcUnlockTaskClass;

    /**
     * For these operations the primary cluster sharing the target's name is locked too, not only
     * the target.
     */
    private static final List<ObOperationTaskType> LOCK_WITH_PRIMARY_TASKS = Arrays.asList(
            ObOperationTaskType.SWITCHOVER_OB_CLUSTER,
            ObOperationTaskType.CREATE_STANDBY_OB_CLUSTER,
            ObOperationTaskType.FAILOVER_OB_CLUSTER,
            ObOperationTaskType.DISCONNECT_STANDBY_OB_CLUSTER,
            ObOperationTaskType.MC_SWITCHOVER_OB_CLUSTER,
            ObOperationTaskType.MC_FAILOVER_OB_CLUSTER,
            ObOperationTaskType.MC_DISCONNECT_STANDBY_OB_CLUSTER);

    /**
     * For these operations every cluster sharing the target's name is locked.
     */
    private static final List<ObOperationTaskType> LOCK_ALL_CLUSTERS_TASKS = Arrays.asList(
            ObOperationTaskType.SUBMIT_UPGRADE_OB_CLUSTER_DAG,
            ObOperationTaskType.UPGRADE_OB_CLUSTER);

    public McSupportTaskInstanceManager(TaskInstanceRepository taskInstanceRepository,
            TaskCoordinator taskCoordinator,
            Supplier<String> creatorSupplier,
            Class<? extends Subtask> mcLockTaskClass,
            Class<? extends Subtask> mcUnlockTaskClass,
            BiConsumer<TaskInstance, List<TaskTag>> postSubmitConsumer) {
        super(taskInstanceRepository, taskCoordinator, creatorSupplier, postSubmitConsumer);
        this.mcLockTaskClass = mcLockTaskClass;
        this.mcUnlockTaskClass = mcUnlockTaskClass;
    }

    /**
     * Only templates whose name resolves to a task type get checks and locking, and others go
     * straight to the parent.
     */
    @Override
    public TaskInstance submitManualTask(Template template, Context context) {
        String taskName = template.getName();
        ObOperationTaskType taskType = ObOperationTaskType.fromTaskName(taskName);
        if (Objects.nonNull(taskType)) {
            // Both checks run before the template or context is touched.
            checkOcpClusterStatus();
            checkOcpClusterVersion();
            attachMcLockTask(template, context);
        }
        return super.submitManualTask(template, context);
    }

    private void attachMcLockTask(Template template, Context context) {
        String clusterIdStr = context.get(ContextKey.CLUSTER_ID);
        // Without a cluster id no lock is attached, but the checks above have still run.
        if (StringUtils.isEmpty(clusterIdStr)) {
            log.info("[McSupportTaskInstanceManager]: cluster id is not in task context, taskName:{}", template.getName());
            return;
        }
        // A non-numeric id makes parseLong throw NumberFormatException.
        Long clusterId = Long.parseLong(clusterIdStr);
        ObClusterRepository repository = BeanUtils.getBean(ObClusterRepository.class);
        Optional<ObClusterEntity> optional = repository.findById(clusterId);
        assert optional.isPresent();
        ObClusterEntity entity = optional.get();
        // An abandoned cluster is submitted without lock context or lock nodes.
        if (entity.getStatus() == ObClusterStatus.ABANDONED) {
            log.info("[McSupportTaskInstanceManager]: cluster status is ABANDONED, "
                    + "need not to add mc lock, cluster:{}:{}", entity.getName(), entity.getObClusterId());
            return;
        }
        // The lock context is written before the graph is rewired, and both use the same template
        // and context.
        attachMcLockContext(entity, ObOperationTaskType.fromTaskName(template.getName()), context);
        attachMcLockTask0(template, context);
    }

    private void attachMcLockTask0(Template template, Context context) {
        // Entry nodes have no upstreams and exit nodes no downstreams, and an isolated node lands
        // in both sets. For example, with A->B and A->C, firstSet is {A} and lastSet is {B, C},
        // giving lock->A, B->unlock and C->unlock.
        Set<Node> firstSet = new HashSet<>();
        Set<Node> lastSet = new HashSet<>();
        Set<Node> nodes = template.getNodes();
        for (Node node : nodes) {
            if (node.getDownstreams().size() == 0) {
                lastSet.add(node);
            }
            if (node.getUpstreams().size() == 0) {
                firstSet.add(node);
            }
        }
        try {
            // One lock node feeds every original entry node, so it runs before any of them.
            template.addEdges(new Node(mcLockTaskClass.newInstance()), firstSet);
            // A single unlock node shared by all exit nodes, so it waits for every branch.
            Node unlockNode = new Node(mcUnlockTaskClass.newInstance());
            lastSet.forEach(node -> template.addEdge(node, unlockNode));
        } catch (Exception ex) {
            log.error("[McSupportTaskInstanceManager]:failed to attached mc lock Task, cause:{}, errorMsg:{}",
                    ex.getCause(), ex.getMessage());
            ExceptionUtils.unExpected(false, ErrorCodes.COMMON_UNEXPECTED, ex.getCause(), ex.getMessage());
        }
        // firstSet still holds only the original entry nodes, so the lock node is not recorded
        // here. Only those with an empty split key are listed, by subtask class name joined with
        // commas, and an empty list stores an empty string.
        List<String> firstNodesClass = Lists.newArrayList();
        firstSet.stream().filter(node -> StringUtils.isEmpty(node.getSplitKey()))
                .forEach(node -> firstNodesClass.add(node.getSubtask().getClass().getName()));
        context.put(ContextKey.MC_OPERATION_NEED_ROLLBACK_TASK, String.join(",", firstNodesClass));
    }

    private void attachMcLockContext(ObClusterEntity entity, ObOperationTaskType taskType, Context context) {
        String clusterName = entity.getName();
        Long obClusterId = entity.getObClusterId();
        context.put(ContextKey.CLUSTER_NAME, clusterName);
        // The target's own obClusterId always comes first in the lock list.
        List<String> shouldLock = Lists.newArrayList(String.valueOf(obClusterId));
        McObClusterOperationManager obClusterOperationManager =
                OcpMultiClusterOperationManagers.getLeaderMcObClusterOperationManager();
        // Example: a switchover on a cluster with obClusterId 2 whose primary has id 1 stores
        // ["2","1"].
        if (LOCK_WITH_PRIMARY_TASKS.contains(taskType)) {
            McObCluster primary = obClusterOperationManager.getPrimaryMcObClusterByName(clusterName);
            shouldLock.add(String.valueOf(primary.getObClusterId()));
        } else if (LOCK_ALL_CLUSTERS_TASKS.contains(taskType)) {
            List<McObCluster> allClusters = obClusterOperationManager.getAllMcObClustersByName(clusterName);
            shouldLock.addAll(allClusters.stream()
                    .filter(cluster -> !obClusterId.equals(cluster.getObClusterId()))
                    .map(cluster -> String.valueOf(cluster.getObClusterId()))
                    .collect(Collectors.toList()));
        }
        // Any other task type locks only the target cluster.
        context.putList(ContextKey.MC_OPERATION_WILL_LOCK_OB_CLUSTER_IDS, shouldLock);
    }

    /**
     * Requires the current OCP cluster to be NORMAL and a leader OCP cluster to exist and be
     * connectable, using a different error code for each failure.
     */
    private void checkOcpClusterStatus() {
        OcpClusterManager ocpClusterManager = BeanUtils.getBean(OcpClusterManager.class);
        OcpCluster ocpCluster = ocpClusterManager.getCurrentOcpCluster();
        OcpClusterStatus status = ocpCluster.getStatus();
        ExceptionUtils.unExpected(OcpClusterStatus.NORMAL.equals(status),
                ErrorCodes.MC_OCP_CLUSTER_INVALID_STATUS, ocpCluster.getId(), status);
        OcpCluster leaderOcpCluster = ocpClusterManager.getLeaderOcpCluster();
        // The null check comes first, because the next call dereferences the leader.
        ExceptionUtils.require(leaderOcpCluster != null, ErrorCodes.MC_OCP_CLUSTER_LEADER_NOT_FOUND);
        ExceptionUtils.unExpected(leaderOcpCluster.connectable(),
                ErrorCodes.MC_OCP_CLUSTER_SWITCHOVER_LEADER_NOT_CONNECTABLE, leaderOcpCluster.getId());
    }

    /**
     * Every known OCP cluster must report exactly the version of the current one. The current
     * cluster is also in the list, and it matches itself.
     */
    private void checkOcpClusterVersion() {
        OcpClusterManager ocpClusterManager = BeanUtils.getBean(OcpClusterManager.class);
        List<OcpCluster> allOcpClusters = ocpClusterManager.getAllOcpClusters();
        OcpCluster currentOcpCluster = ocpClusterManager.getCurrentOcpCluster();
        String requiredVersion = currentOcpCluster.getVersion();
        for (OcpCluster cluster : allOcpClusters) {
            String version = cluster.getVersion();
            if (!StringUtils.equals(requiredVersion, cluster.getVersion())) {
                // The error names both cluster ids and both versions.
                ExceptionUtils.unExpected(false, ErrorCodes.MC_OCP_CLUSTER_VERSION_NOT_MATCH,
                        currentOcpCluster.getId(), requiredVersion, cluster.getId(), version);
            }
        }
    }
}
