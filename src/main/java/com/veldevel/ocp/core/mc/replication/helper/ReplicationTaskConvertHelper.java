/*
 * Maps between the create params, entities and builder-made models of replication task definitions
 * and instances. The toward-entity conversions set no id, next schedule time or timestamps, and
 * the definition conversion always sets enabled to true. Definition parameter maps are copied into
 * new HashMaps in both directions, so changing one map leaves the other unchanged. An instance
 * model nests a full definition model converted from the instance's definition entity.
 */
package com.veldevel.ocp.core.mc.replication.helper;

import com.veldevel.ocp.core.mc.replication.model.CreateReplicationTaskDefinitionParam;
import com.veldevel.ocp.core.mc.replication.model.CreateReplicationTaskInstanceParam;
import com.veldevel.ocp.core.mc.replication.model.ReplicationTaskDefinition;
import com.veldevel.ocp.core.mc.replication.model.ReplicationTaskInstance;
import com.veldevel.ocp.core.metadb.repo.mc.ReplicationTaskDefinitionEntity;
import com.veldevel.ocp.core.metadb.repo.mc.ReplicationTaskInstanceEntity;

import java.util.HashMap;

/**
 * Converts replication task parameters to entities and entities to models.
 */
public final class ReplicationTaskConvertHelper {

    private ReplicationTaskConvertHelper() {
    }

    /**
     * A new definition is enabled and due at once.
     */
    public static ReplicationTaskDefinitionEntity convertToEntity(CreateReplicationTaskDefinitionParam param) {
        ReplicationTaskDefinitionEntity entity = new ReplicationTaskDefinitionEntity();
        entity.setType(param.getType());
        entity.setRemote(param.getRemote());
        entity.setLocal(param.getLocal());
        entity.setTableName(param.getTableName());
        entity.setMode(param.getMode());
        entity.setQuerySql(param.getQuerySql());
        entity.setLimit(param.getLimit());
        entity.setQueryMaxRecordSql(param.getQueryMaxRecordSql());
        entity.setWriteSql(param.getWriteSql());
        entity.setBatchWriteEnabled(param.getBatchWriteEnabled());
        entity.setBatchSize(param.getBatchSize());
        // The param must carry a non-null template, because new HashMap(null) throws
        // NullPointerException; convertToModel instead turns a null template into an empty map.
        entity.setParameterTemplate(new HashMap<>(param.getParameterTemplate()));
        entity.setInterval(param.getInterval());
        // Set true whatever the param holds.
        entity.setEnabled(true);
        return entity;
    }

    public static ReplicationTaskDefinition convertToModel(ReplicationTaskDefinitionEntity entity) {
        // A null stored template becomes an empty map; every other field, including enabled and
        // the batch settings, is copied as stored, nulls included.
        return ReplicationTaskDefinition.builder()
                .id(entity.getId())
                .type(entity.getType())
                .remote(entity.getRemote())
                .local(entity.getLocal())
                .tableName(entity.getTableName())
                .mode(entity.getMode())
                .querySql(entity.getQuerySql())
                .limit(entity.getLimit())
                .queryMaxRecordSql(entity.getQueryMaxRecordSql())
                .writeSql(entity.getWriteSql())
                .batchWriteEnabled(entity.getBatchWriteEnabled())
                .batchSize(entity.getBatchSize())
                .parameterTemplate(entity.getParameterTemplate() == null ? new HashMap<>()
                        : new HashMap<>(entity.getParameterTemplate()))
                .interval(entity.getInterval())
                .nextScheduleTime(entity.getNextScheduleTime())
                .enabled(entity.getEnabled())
                .createTime(entity.getCreateTime())
                .updateTime(entity.getUpdateTime())
                .build();
    }

    /**
     * The instance refers to its definition by id only.
     */
    public static ReplicationTaskInstanceEntity convertToEntity(CreateReplicationTaskInstanceParam param) {
        // Only the id is set on this definition entity, so it links the instance to an existing
        // definition row; its other getters return null.
        ReplicationTaskDefinitionEntity definition = new ReplicationTaskDefinitionEntity();
        definition.setId(param.getReplicationTaskDefinitionId());
        ReplicationTaskInstanceEntity entity = new ReplicationTaskInstanceEntity();
        entity.setReplicationTaskDefinitionEntity(definition);
        entity.setStatus(param.getStatus());
        entity.setStartTime(param.getStartTime());
        entity.setFinishTime(param.getFinishTime());
        entity.setServerId(param.getServerId());
        entity.setParameters(param.getParameters());
        entity.setRecordSize(param.getRecordSize());
        return entity;
    }

    public static ReplicationTaskInstance convertToModel(ReplicationTaskInstanceEntity entity) {
        // The nested definition is converted field by field, so the instance's definition entity
        // must be non-null.
        return ReplicationTaskInstance.builder()
                .id(entity.getId())
                .replicationTaskDefinition(convertToModel(entity.getReplicationTaskDefinitionEntity()))
                .status(entity.getStatus())
                .startTime(entity.getStartTime())
                .finishTime(entity.getFinishTime())
                .serverId(entity.getServerId())
                .parameters(entity.getParameters())
                .recordSize(entity.getRecordSize())
                .createTime(entity.getCreateTime())
                .updateTime(entity.getUpdateTime())
                .build();
    }
}
