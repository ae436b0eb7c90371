/*
 * Persists replication task definitions and instances through two repositories, converting between
 * entities and models with ReplicationTaskConvertHelper in both directions. Create methods
 * validate the parameter, convert it to an entity, save it and return a model built from the saved
 * entity. Update loads the stored definition through nullSafeGet, copies only the fields the
 * parameter supplies, then saves and flushes. disableReplicationTask reuses that update path with
 * only the enabled flag set. Cluster ids are passed to the repository as decimal strings, so 42 is
 * queried as "42".
 */
package com.veldevel.ocp.core.mc.replication.manager;

import com.veldevel.ocp.common.util.StringUtils;
import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.mc.replication.helper.ReplicationTaskConvertHelper;
import com.veldevel.ocp.core.mc.replication.model.CreateReplicationTaskDefinitionParam;
import com.veldevel.ocp.core.mc.replication.model.CreateReplicationTaskInstanceParam;
import com.veldevel.ocp.core.mc.replication.model.ReplicationTaskDefinition;
import com.veldevel.ocp.core.mc.replication.model.ReplicationTaskInstance;
import com.veldevel.ocp.core.mc.replication.model.UpdateReplicationTaskDefinitionParam;
import com.veldevel.ocp.core.metadb.repo.mc.ReplicationTaskDefinitionEntity;
import com.veldevel.ocp.core.metadb.repo.mc.ReplicationTaskDefinitionRepository;
import com.veldevel.ocp.core.metadb.repo.mc.ReplicationTaskInstanceEntity;
import com.veldevel.ocp.core.metadb.repo.mc.ReplicationTaskInstanceRepository;
import com.veldevel.ocp.core.util.ExceptionUtils;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.transaction.annotation.Transactional;

@Slf4j
public class ReplicationTaskManagerImpl implements ReplicationTaskManager {
    private final ReplicationTaskDefinitionRepository taskDefinitionRepository;
    private final ReplicationTaskInstanceRepository taskInstanceRepository;

    public ReplicationTaskManagerImpl(ReplicationTaskDefinitionRepository taskDefinitionRepository,
                                      ReplicationTaskInstanceRepository taskInstanceRepository) {
        this.taskDefinitionRepository = taskDefinitionRepository;
        this.taskInstanceRepository = taskInstanceRepository;
    }

    /**
     * rollbackFor = Exception.class makes Spring roll back on checked exceptions too, not only on
     * runtime ones.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ReplicationTaskDefinition createReplicationTaskDefinition(CreateReplicationTaskDefinitionParam param) {
        log.info("[createReplicationTaskDefinition] begin to create replication task definition...");
        // Validation runs before conversion, so an invalid parameter never reaches the helper or
        // the repository.
        param.validate();

        ReplicationTaskDefinitionEntity entity = ReplicationTaskConvertHelper.convertToEntity(param);
        entity = taskDefinitionRepository.save(entity);

        // The model is built from the entity returned by save, not from the one passed in, so it
        // reflects whatever the save produced.
        return ReplicationTaskConvertHelper.convertToModel(entity);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void stopAllReplicationTasksByLocalOcpClusterId(Long ocpClusterId) {
        // The Long is unboxed for the comparison, so a null id throws NullPointerException before
        // illegalArgs is reached, and 0 or a negative id is rejected.
        ExceptionUtils.illegalArgs(ocpClusterId > 0,
                ErrorCodes.COMMON_ILLEGAL_ARGUMENT,
                new Object[] {"ocpClusterId"});
        List<ReplicationTaskDefinitionEntity> tasks =
                taskDefinitionRepository.findAllByLocal(String.valueOf(ocpClusterId));
        // Only the enabled flag changes, so the definitions keep their other settings. When no
        // definition matches, saveAll receives an empty list and writes nothing.
        tasks.forEach(task -> task.setEnabled(false));
        taskDefinitionRepository.saveAll(tasks);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public ReplicationTaskDefinition updateReplicationTaskDefinition(UpdateReplicationTaskDefinitionParam param) {
        log.info("[createReplicationTaskDefinition] begin to update replication task definition...");
        param.validate();

        // The definition must already exist; a missing id fails here, before any field is copied.
        ReplicationTaskDefinitionEntity taskEntity = nullSafeGet(param.getId());
        // A null field means "leave unchanged", so update cannot clear a value. For example, a
        // parameter carrying only batchSize = 500 changes batchSize and keeps every other stored
        // value.
        if (param.getBatchWriteEnabled() != null) {
            taskEntity.setBatchWriteEnabled(param.getBatchWriteEnabled());
        }
        if (param.getEnabled() != null) {
            taskEntity.setEnabled(param.getEnabled());
        }
        if (param.getBatchSize() != null) {
            taskEntity.setBatchSize(param.getBatchSize());
        }
        if (param.getInterval() != null) {
            taskEntity.setInterval(param.getInterval());
        }
        if (param.getNextScheduleTime() != null) {
            taskEntity.setNextScheduleTime(param.getNextScheduleTime());
        }
        if (param.getLimit() != null) {
            taskEntity.setLimit(param.getLimit());
        }
        if (param.getParameterTemplate() != null) {
            taskEntity.setParameterTemplate(param.getParameterTemplate());
        }
        // The three SQL fields use isNotEmpty, so an empty string is also ignored, whereas the
        // non-SQL fields above, including parameterTemplate, only skip null.
        if (StringUtils.isNotEmpty(param.getQueryMaxRecordSql())) {
            taskEntity.setQueryMaxRecordSql(param.getQueryMaxRecordSql());
        }
        if (StringUtils.isNotEmpty(param.getQuerySql())) {
            taskEntity.setQuerySql(param.getQuerySql());
        }
        if (StringUtils.isNotEmpty(param.getWriteSql())) {
            taskEntity.setWriteSql(param.getWriteSql());
        }
        // saveAndFlush writes the changes to the database immediately, inside the surrounding
        // transaction, before the model is built.
        return ReplicationTaskConvertHelper.convertToModel(taskDefinitionRepository.saveAndFlush(taskEntity));
    }

    @Override
    public void disableReplicationTask(Long id) {
        // Only id and enabled are set, so the null checks in the update leave all other fields
        // intact. The call still goes through param.validate and the not-found check.
        UpdateReplicationTaskDefinitionParam updateReplicationTaskDefinitionParam =
                UpdateReplicationTaskDefinitionParam.builder()
                .id(id)
                .enabled(false)
                .build();
        updateReplicationTaskDefinition(updateReplicationTaskDefinitionParam);
    }

    @Override
    public List<ReplicationTaskDefinition> findTaskDefinitionsByTableName(String tableName) {
        // Rejects both a null and an empty table name before querying.
        ExceptionUtils.illegalArgs(StringUtils.isNotEmpty(tableName),
                ErrorCodes.COMMON_ILLEGAL_ARGUMENT,
                new Object[] {"tableName"});
        return taskDefinitionRepository.findAllByTableName(tableName).stream().map(
                ReplicationTaskConvertHelper::convertToModel).collect(Collectors.toList());
    }

    @Override
    public ReplicationTaskDefinition findTaskDefinitionById(Long id) {
        // An id of 0 or below is an illegal argument, while a positive id with no stored row is
        // reported as not found by nullSafeGet.
        ExceptionUtils.illegalArgs(id > 0,
                ErrorCodes.COMMON_ILLEGAL_ARGUMENT,
                new Object[] {"id"});
        return ReplicationTaskConvertHelper.convertToModel(nullSafeGet(id));
    }

    @Override
    public List<ReplicationTaskDefinition> findTaskDefinitionsByLocalOcpClusterId(Long id) {
        ExceptionUtils.illegalArgs(id > 0,
                ErrorCodes.COMMON_ILLEGAL_ARGUMENT,
                new Object[] {"id"});
        // Returns an empty list when the cluster owns no definitions, rather than failing.
        return taskDefinitionRepository.findAllByLocal(String.valueOf(id)).stream()
                .map(ReplicationTaskConvertHelper::convertToModel)
                .collect(Collectors.toList());
    }

    @Override
    public List<ReplicationTaskDefinition> findTaskDefinitionsByRemoteOcpClusterId(Long id) {
        ExceptionUtils.illegalArgs(id > 0,
                ErrorCodes.COMMON_ILLEGAL_ARGUMENT,
                new Object[] {"id"});
        return taskDefinitionRepository.findAllByRemote(String.valueOf(id)).stream()
                .map(ReplicationTaskConvertHelper::convertToModel)
                .collect(Collectors.toList());
    }

    @Override
    public List<ReplicationTaskDefinition> findAllTaskDefinitions() {
        // Applies no filter, so every stored definition is loaded and converted in one pass.
        return taskDefinitionRepository.findAll()
                .stream()
                .map(ReplicationTaskConvertHelper::convertToModel)
                .collect(Collectors.toList());
    }

    @Override
    public ReplicationTaskInstance createReplicationTaskInstance(CreateReplicationTaskInstanceParam param) {
        log.info("[createReplicationTaskDefinition] begin to create replication task instance...");
        param.validate();

        ReplicationTaskInstanceEntity entity = ReplicationTaskConvertHelper.convertToEntity(param);
        // Unlike definition creation, which uses save, this uses saveAndFlush, so the instance row
        // is written as soon as this call returns.
        entity = taskInstanceRepository.saveAndFlush(entity);

        return ReplicationTaskConvertHelper.convertToModel(entity);
    }

    /**
     * Shared lookup for the update and find-by-id paths. The entity class and id are passed to the
     * not-found check as its message arguments. The assert only runs when assertions are enabled;
     * if the check did not stop an absent value, Optional.get would throw NoSuchElementException.
     */
    private ReplicationTaskDefinitionEntity nullSafeGet(Long id) {
        Optional<ReplicationTaskDefinitionEntity> optional = taskDefinitionRepository.findById(id);
        ExceptionUtils.notFound(optional.isPresent(),
                ErrorCodes.COMMON_NOT_FOUND,
                new Object[] {ReplicationTaskDefinitionEntity.class, id});
        assert optional.isPresent();
        return optional.get();
    }
}
