/*
 * Looks up metric definitions by their string primary key, alone or with a type, by type, or in
 * bulk. Because metric is the key, each single-metric query matches at most one row, which is why
 * those return Optional.
 */
package com.veldevel.ocp.core.metadb.repo.monitor;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface MonitorMetricItemRepository extends JpaRepository<MonitorMetricItemEntity, String>,
        JpaSpecificationExecutor<MonitorMetricItemEntity> {

    @Query("SELECT o.expr FROM MonitorMetricItemEntity o WHERE o.metric =:metric")
    Optional<String> findExprByMetric(@Param("metric") String metric);

    @Query("SELECT o.dimension FROM MonitorMetricItemEntity o WHERE o.metric =:metric")
    Optional<String> findDimensionByMetric(@Param("metric") String metric);

    @Query("SELECT o FROM MonitorMetricItemEntity o WHERE o.metric =:metric")
    Optional<MonitorMetricItemEntity> findByMetric(@Param("metric") String metric);

    /**
     * Returns empty when the metric exists but with a different type.
     */
    @Query("SELECT o FROM MonitorMetricItemEntity o WHERE o.metric =:metric AND o.type =:type")
    Optional<MonitorMetricItemEntity> findByMetricAndType(@Param("metric") String metric,
            @Param("type") MonitorItemType type);

    List<MonitorMetricItemEntity> findByType(MonitorItemType type);

    /**
     * Metric names missing from the table are simply absent from the result, and repeating a name
     * does not repeat its row.
     */
    List<MonitorMetricItemEntity> findAllByMetricIn(Collection<String> metric);

}
