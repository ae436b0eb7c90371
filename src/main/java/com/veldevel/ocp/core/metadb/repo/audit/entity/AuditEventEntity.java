/*
 * Maps audit_event, one row per recorded action, naming the resource by type and id.
 */
package com.veldevel.ocp.core.metadb.repo.audit.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.OffsetDateTime;

import lombok.Data;

/**
 * One audited action on a resource.
 */
@Data
@Entity
@Table(name = "audit_event")
public class AuditEventEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;

    @Column(name = "resource_type")
    private String resourceType;

    @Column(name = "resource_id")
    private Long resourceId;

    @Column(name = "action")
    private String action;

    /**
     * The columnDefinition carries the default itself, so the schema integrator skips this column;
     * the value appears only once the row is read back.
     */
    @Column(name = "create_time", columnDefinition = "DATETIME DEFAULT CURRENT_TIMESTAMP", insertable = false,
            updatable = false)
    private OffsetDateTime createTime;
}
