/*
 * Read-only query over binlog server overview rows that collects host ids for a set of cluster
 * ids.
 */
package com.veldevel.ocp.core.metadb.repo.binlog.repo;

import com.veldevel.ocp.core.metadb.repo.binlog.entity.BinlogServerOverview;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface BinlogServerOverviewRepository extends JpaRepository<BinlogServerOverview, Long> {

    /**
     * Not distinct, so a host id repeats once for each matching overview row.
     */
    @Query("SELECT a.hostId FROM BinlogServerOverview a WHERE a.clusterId IN (:binlogClusterIds)")
    List<Long> findAllHostIdsByBinlogClusterIds(@Param("binlogClusterIds") List<Long> binlogClusterIds);

}
