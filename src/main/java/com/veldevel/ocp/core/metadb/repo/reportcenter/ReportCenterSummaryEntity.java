/*
 * Maps a row of report_center_summary: who asked for a report, its name, type and status, and when
 * the database recorded it.
 */
package com.veldevel.ocp.core.metadb.repo.reportcenter;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.OffsetDateTime;

import lombok.Data;

/**
 * A report a user asked for; its body is the ReportCenterDetailEntity with the same report id.
 */
@Data
@Entity
@Table(name = "report_center_summary")
public class ReportCenterSummaryEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    private Long id;

    @Column(name = "user_id", nullable = false)
    private Long userId;

    @Column(name = "report_name", nullable = false)
    private String reportName;

    /**
     * Nullable, unlike status, so a report may have no type.
     */
    @Column(name = "report_type")
    @Enumerated(EnumType.STRING)
    private ReportType reportType;

    /**
     * Declared not null and stored by constant name, so a status must be set before saving.
     */
    @Column(name = "status", nullable = false)
    @Enumerated(EnumType.STRING)
    private ReportStatus status;

    /**
     * Filled by the column default on insert, and JPA never writes it. A freshly saved entity
     * therefore shows null here until it is reloaded.
     */
    @Column(name = "create_time", columnDefinition = "DATETIME DEFAULT CURRENT_TIMESTAMP", insertable = false,
            updatable = false)
    private OffsetDateTime createTime;
}
