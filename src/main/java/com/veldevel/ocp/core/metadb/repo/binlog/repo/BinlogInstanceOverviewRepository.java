/*
 * Repository for binlog instance overview rows, adding a derived lookup by the pair of binlog
 * cluster id and instance name that returns empty when no row matches.
 */
package com.veldevel.ocp.core.metadb.repo.binlog.repo;

import com.veldevel.ocp.core.metadb.repo.binlog.entity.BinlogInstanceOverviewEntity;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BinlogInstanceOverviewRepository extends JpaRepository<BinlogInstanceOverviewEntity, Long> {
    Optional<BinlogInstanceOverviewEntity> findByBinlogClusterIdAndInstanceName(Long binlogClusterId,
            String instanceName);
}
