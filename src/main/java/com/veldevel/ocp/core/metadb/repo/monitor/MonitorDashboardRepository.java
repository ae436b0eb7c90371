/*
 * Queries dashboards scoped to one owner: every finder declared here filters on userId, so an id,
 * uid or title belonging to another user returns empty.
 */
package com.veldevel.ocp.core.metadb.repo.monitor;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;

public interface MonitorDashboardRepository extends JpaRepository<MonitorDashboardEntity, Long>,
        JpaSpecificationExecutor<MonitorDashboardEntity> {

    List<MonitorDashboardEntity> findByUserId(Long userId);

    Optional<MonitorDashboardEntity> findByIdAndUserId(Long id, Long userId);

    Optional<MonitorDashboardEntity> findByUserIdAndUid(Long userId, String uid);

    /**
     * After compiles to a strict greater-than, so order 3 returns the user's dashboards with order
     * 4 and up but not 3.
     */
    List<MonitorDashboardEntity> findByUserIdAndOrderAfter(Long userId, Integer order);

    /**
     * Builds MonitorDashboardOverview rows through a constructor expression that leaves out the
     * data column, and pages the result by the given Pageable.
     */
    @Query("SELECT new com.veldevel.ocp.core.metadb.repo.monitor.MonitorDashboardOverview(e.id, e.uid, e.userId,"
            + " e.title, e.description, e.order, e.createTime, e.updateTime) from MonitorDashboardEntity e WHERE"
            + " e.userId = ?1")
    Page<MonitorDashboardOverview> findAllDashboardOverviewByUserId(Long userId, Pageable pageable);

    Optional<MonitorDashboardEntity> findByUserIdAndTitle(Long userId, String title);
}
