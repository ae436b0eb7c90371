/*
 * Repository with only inherited JPA CRUD and paging for binlog instance parameter info rows keyed
 * by Long ids.
 */
package com.veldevel.ocp.core.metadb.repo.binlog.repo;

import com.veldevel.ocp.core.metadb.repo.binlog.entity.BinlogInstanceParameterInfoEntity;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BinlogInstanceParameterInfoRepository extends JpaRepository<BinlogInstanceParameterInfoEntity, Long> {
}
