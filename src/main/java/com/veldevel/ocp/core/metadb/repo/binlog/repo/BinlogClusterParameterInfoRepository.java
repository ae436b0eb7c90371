/*
 * Spring Data JPA repository with only inherited CRUD and paging for cluster parameter info rows
 * keyed by Long ids.
 */
package com.veldevel.ocp.core.metadb.repo.binlog.repo;

import com.veldevel.ocp.core.metadb.repo.binlog.entity.BinlogClusterParameterInfoEntity;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BinlogClusterParameterInfoRepository extends JpaRepository<BinlogClusterParameterInfoEntity, Long> {
}
