/*
 * Spring Data repository for realtime metric metadata, offering CRUD by Long id and
 * specification-based queries.
 */
package com.veldevel.ocp.core.metadb.repo.monitor;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface RealtimeMonitorMetricMetaRepository
    extends JpaRepository<RealtimeMonitorMetricMetaEntity, Long>, JpaSpecificationExecutor<RealtimeMonitorMetricMetaEntity> {

    /**
     * Derived query: returns entities whose scope is any of the given values, limited and sorted
     * by the page request.
     */
    List<RealtimeMonitorMetricMetaEntity> findByScopeIn(List<RealtimeMonitorMetricScope> scope, Pageable pageable);
}
