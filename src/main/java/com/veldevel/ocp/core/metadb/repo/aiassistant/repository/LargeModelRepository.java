/*
 * Spring Data JPA repository for large model rows: derived finders by type, status, provider or id
 * set, plus a status update and a delete by name.
 */
package com.veldevel.ocp.core.metadb.repo.aiassistant.repository;

import com.veldevel.ocp.core.constant.ai.ModelType;
import com.veldevel.ocp.core.constant.ai.SystemModelStatus;
import com.veldevel.ocp.core.metadb.repo.aiassistant.entity.LargeModelEntity;

import java.util.Collection;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

public interface LargeModelRepository extends JpaRepository<LargeModelEntity, Long>,
        JpaSpecificationExecutor<LargeModelEntity> {

    List<LargeModelEntity> findAllByTypeAndSystemModel(ModelType modelType, SystemModelStatus systemModelStatus);

    /**
     * The underscore makes the derived query follow the provider association and match its id.
     */
    List<LargeModelEntity> findAllByProvider_id(Long providerId);

    List<LargeModelEntity> findAllBySystemModel(SystemModelStatus status);

    List<LargeModelEntity> findAllByIdIn(Collection<Long> ids);

    /**
     * Bulk update that returns the number of rows changed, which is 0 if the id is absent. Pending
     * changes are flushed first, but entities already loaded keep their old systemModel.
     */
    @Transactional
    @Modifying(flushAutomatically = true)
    @Query("update LargeModelEntity e set e.systemModel = ?2 where e.id = ?1")
    int updateSystemModelStatus(Long id, SystemModelStatus systemModel);

    /**
     * Deletes only the given provider's models whose name is in the collection.
     */
    @Transactional
    @Modifying(flushAutomatically = true)
    void deleteAllByProviderIdAndNameIn(Long providerId, Collection<String> modelNames);
}
