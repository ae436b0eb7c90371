/*
 * Looks up expression templates by the feature they belong to.
 */
package com.veldevel.ocp.core.metadb.repo.monitor;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface MonitorMetricExprTemplateRepository
        extends JpaRepository<MonitorMetricExprTemplateEntity, Long>,
        JpaSpecificationExecutor<MonitorMetricExprTemplateEntity> {

    /**
     * Projects only the template column, so callers get plain strings; the feature is matched by
     * its stored constant name and a feature with no rows yields an empty list.
     */
    @Query("SELECT o.template FROM MonitorMetricExprTemplateEntity o WHERE o.feature =:feature")
    List<String> findTemplatesByFeature(@Param("feature") CollectItemFeature feature);

}
