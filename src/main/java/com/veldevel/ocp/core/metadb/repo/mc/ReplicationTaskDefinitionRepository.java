/*
 * Spring Data repository for replication task definitions, giving CRUD, paging and Specification
 * queries by Long id.
 */
package com.veldevel.ocp.core.metadb.repo.mc;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface ReplicationTaskDefinitionRepository extends
    JpaSpecificationExecutor<ReplicationTaskDefinitionEntity>, JpaRepository<ReplicationTaskDefinitionEntity, Long> {

    /**
     * Spring Data derives each query from the method name, returning an empty list when nothing
     * matches.
     */
    List<ReplicationTaskDefinitionEntity> findAllByTableName(String tableName);

    List<ReplicationTaskDefinitionEntity> findAllByRemote(String remote);

    List<ReplicationTaskDefinitionEntity> findAllByLocal(String local);
}
