package com.veldevel.ocp.core.metadb.repo.reportcenter;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

/**
 * Both methods run bulk or derived queries on report details. findByReportId expects at most one
 * detail per report, and more than one match raises an error. The JPQL delete skips entity
 * callbacks and leaves already-loaded entities in memory.
 */
public interface ReportCenterDetailRepository extends
        JpaRepository<ReportCenterDetailEntity, Long>, JpaSpecificationExecutor<ReportCenterDetailEntity> {

    /**
     * Delete list of details of report under some reportId
     *
     * @param id reportId
     * @return number of deleted lines
     */
    @Transactional
    @Modifying
    @Query("DELETE FROM ReportCenterDetailEntity o WHERE o.reportId=:reportId")
    int deleteByReportId(@Param("reportId") Long id);

    /**
     * find a report detail by a specific reportId
     *
     * @param reportId reportId
     * @return Optional<ReportCenterDetailEntity>
     */
    Optional<ReportCenterDetailEntity> findByReportId(Long reportId);
}
