package com.veldevel.ocp.core.metadb.repo.reportcenter;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * An unknown report type yields an empty list. The key query loads only the key column, not whole
 * entities.
 */
public interface ReportCenterFieldRepository extends JpaRepository<ReportCenterFieldEntity, Long>,
        JpaSpecificationExecutor<ReportCenterFieldEntity> {

    /**
     * Find all fields of some report type
     *
     * @param reportType the report type
     * @return list of fields
     */
    List<ReportCenterFieldEntity> findByReportType(ReportType reportType);

    /**
     * Find all keys of some report type
     *
     * @param type the report type
     */
    @Query("SELECT o.key FROM ReportCenterFieldEntity o WHERE o.reportType=:reportType")
    List<String> findAllKeysByReportType(@Param("reportType") ReportType type);
}
