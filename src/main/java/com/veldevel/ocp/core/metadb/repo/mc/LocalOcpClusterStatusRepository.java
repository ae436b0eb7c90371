/*
 * Repository for local cluster status rows keyed by cluster id. It adds Specification-based
 * dynamic queries to the inherited CRUD methods.
 */
package com.veldevel.ocp.core.metadb.repo.mc;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface LocalOcpClusterStatusRepository extends
    JpaSpecificationExecutor<LocalOcpClusterStatusEntity>, JpaRepository<LocalOcpClusterStatusEntity, Long> {

}
