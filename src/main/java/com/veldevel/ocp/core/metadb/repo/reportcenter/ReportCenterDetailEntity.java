/*
 * Maps a row of report_center_detail, which holds a report's body as LONGTEXT and is linked to its
 * summary by the plain reportId rather than a JPA relation.
 */
package com.veldevel.ocp.core.metadb.repo.reportcenter;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.Data;

/**
 * The content of one report.
 */
@Data
@Entity
@Table(name = "report_center_detail")
public class ReportCenterDetailEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    private Long id;

    /**
     * Required. No relation is mapped, so loading a summary does not load this body.
     */
    @Column(name = "report_id", nullable = false)
    private Long reportId;

    @Column(name = "content", columnDefinition = "LONGTEXT")
    private String content;
}
