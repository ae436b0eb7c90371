/*
 * Repository for cluster config entities with Long ids, supporting CRUD plus Specification-based
 * dynamic queries.
 */
package com.veldevel.ocp.core.metadb.repo.mc;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface OcpClusterConfigRepository
    extends JpaRepository<OcpClusterConfigEntity, Long>, JpaSpecificationExecutor<OcpClusterConfigEntity> {

}
