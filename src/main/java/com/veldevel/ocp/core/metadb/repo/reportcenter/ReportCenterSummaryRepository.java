package com.veldevel.ocp.core.metadb.repo.reportcenter;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

/**
 * findNotTerminated compares against the literal 'SUCCESSFUL', so FAILED and CREATING reports both
 * count as not terminated. Renaming that constant silently changes the result. The status update
 * runs as a bulk update, so loaded entities keep their old status, and an unknown id changes
 * nothing without an error.
 */
public interface ReportCenterSummaryRepository extends
        JpaRepository<ReportCenterSummaryEntity, Long>, JpaSpecificationExecutor<ReportCenterSummaryEntity> {

    /**
     * find a report by userId and reportName
     *
     * @param userId userId
     * @param reportName reportName
     */
    Optional<ReportCenterSummaryEntity> findByUserIdAndReportName(Long userId, String reportName);

    /**
     * Update report status to certain status
     *
     * @param id the reportId
     * @param reportStatus the changing status
     */
    @Modifying
    @Transactional
    @Query("UPDATE ReportCenterSummaryEntity o SET o.status=:status WHERE o.id=:id")
    void updateStatusById(@Param("id") Long id, @Param("status") ReportStatus reportStatus);

    /**
     * Find all report whose status != 'SUCCESSFUL'
     *
     * @return list of reports
     */
    @Query("select o from ReportCenterSummaryEntity o where o.status != 'SUCCESSFUL'")
    List<ReportCenterSummaryEntity> findNotTerminated();
}
