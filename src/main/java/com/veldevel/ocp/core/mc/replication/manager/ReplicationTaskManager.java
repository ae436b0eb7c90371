package com.veldevel.ocp.core.mc.replication.manager;

import com.veldevel.ocp.core.mc.replication.model.CreateReplicationTaskDefinitionParam;
import com.veldevel.ocp.core.mc.replication.model.CreateReplicationTaskInstanceParam;
import com.veldevel.ocp.core.mc.replication.model.ReplicationTaskDefinition;
import com.veldevel.ocp.core.mc.replication.model.ReplicationTaskInstance;
import com.veldevel.ocp.core.mc.replication.model.UpdateReplicationTaskDefinitionParam;

import java.util.List;

/**
 * Manages replication task definitions and the task instances created from them. Lookups by id or
 * cluster id expect a positive value, and the implementation rejects anything else as an illegal
 * argument. Every read returns converted models rather than stored entities.
 */
public interface ReplicationTaskManager {

    /**
     * Create replication task definition
     *
     * @param param replication task definition parameter
     * @return replication task definition
     */
    ReplicationTaskDefinition createReplicationTaskDefinition(CreateReplicationTaskDefinitionParam param);

    /**
     * Disable/Stop replication task(s) by local OCP cluster Id
     *
     * @param ocpClusterId local OCP cluster Id
     */
    void stopAllReplicationTasksByLocalOcpClusterId(Long ocpClusterId);

    /**
     * Update replication task definition
     *
     * @param param replication task definition parameter
     * @return replication task definition
     */
    ReplicationTaskDefinition updateReplicationTaskDefinition(
            UpdateReplicationTaskDefinitionParam param
    );

    /**
     * Turns off one task definition by id and leaves all its other settings as stored. Fails with
     * not-found when no definition has this id.
     */
    void disableReplicationTask(Long id);

    /**
     * find replication task definition(s) by table name
     *
     * @param tableName replication table name
     * @return replication task definition(s)
     */
    List<ReplicationTaskDefinition> findTaskDefinitionsByTableName(String tableName);

    /**
     * Find replication task definition by Id
     *
     * @param id replication task definition id
     * @return replication task definition
     */
    ReplicationTaskDefinition findTaskDefinitionById(Long id);

    /**
     * find replication task definition(s) by local OCP cluster id
     *
     * @param id local OCP cluster id
     * @return replication task definition(s)
     */
    List<ReplicationTaskDefinition> findTaskDefinitionsByLocalOcpClusterId(Long id);

    /**
     * find replication task definition(s) by remote OCP cluster id
     *
     * @param id remote OCP cluster id
     * @return replication task definition(s)
     */
    List<ReplicationTaskDefinition> findTaskDefinitionsByRemoteOcpClusterId(Long id);

    /**
     * find all replication task definition(s)
     *
     * @return replication task definition(s)
     */
    List<ReplicationTaskDefinition> findAllTaskDefinitions();

    /**
     * Create replication task instance
     *
     * @param param replication task instance parameter
     * @return replication task instance
     */
    ReplicationTaskInstance createReplicationTaskInstance(CreateReplicationTaskInstanceParam param);
}
