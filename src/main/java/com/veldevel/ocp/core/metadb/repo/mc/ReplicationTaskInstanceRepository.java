/*
 * Spring Data repository for replication task instances, with CRUD and Specification queries keyed
 * by Long id.
 */
package com.veldevel.ocp.core.metadb.repo.mc;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface ReplicationTaskInstanceRepository extends
    JpaSpecificationExecutor<ReplicationTaskInstanceEntity>, JpaRepository<ReplicationTaskInstanceEntity, Long> {

}
