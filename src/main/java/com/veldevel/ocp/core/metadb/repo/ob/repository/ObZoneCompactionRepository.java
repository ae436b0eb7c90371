/*
 * Keeps per-zone compaction records of a cluster: reads them by cluster and version, fills in the
 * performance JSON of one record, and removes all records of a cluster.
 */
package com.veldevel.ocp.core.metadb.repo.ob.repository;

import com.veldevel.ocp.core.metadb.repo.ob.entity.ObZoneCompactionEntity;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

public interface ObZoneCompactionRepository extends JpaRepository<ObZoneCompactionEntity, Long>,
        JpaSpecificationExecutor<ObZoneCompactionEntity> {

    List<ObZoneCompactionEntity> findByClusterIdAndVersion(Long clusterId, Long version);

    /**
     * Placeholders do not follow parameter order: ?4 is the JSON, while ?1 to ?3 pick the record
     * by cluster, zone and version. Zero means no such record.
     */
    @Transactional
    @Modifying(flushAutomatically = true)
    @Query("update ObZoneCompactionEntity e set e.performanceTopJson = ?4 where e.clusterId = ?1 "
            + "AND e.zoneName =?2 AND e.version = ?3")
    int updatePerformanceTopJson(Long clusterId, String zoneName, Long version, String performanceTopJson);

    /**
     * A derived delete that removes each record of the cluster inside one transaction.
     */
    @Transactional
    void deleteAllByClusterId(Long clusterId);
}
