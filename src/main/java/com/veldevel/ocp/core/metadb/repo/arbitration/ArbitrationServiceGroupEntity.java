/*
 * Maps arbitration_service_group rows: a named group with optional description and version text,
 * whose id and timestamps the database fills in.
 */
package com.veldevel.ocp.core.metadb.repo.arbitration;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.OffsetDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The Lombok builder serves new rows, and JPA uses the no-args constructor when loading.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "arbitration_service_group")
public class ArbitrationServiceGroupEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", insertable = false, nullable = false)
    private Long id;

    /**
     * insertable and updatable are false, so Hibernate never writes this column; the
     * MetaDbSchemaConfiguration integrator gives it a CURRENT_TIMESTAMP default.
     */
    @Column(name = "create_time", insertable = false, updatable = false)
    private OffsetDateTime createTime;

    /**
     * Also never written by Hibernate; the database default refreshes it on each update.
     */
    @Column(name = "update_time", insertable = false, updatable = false)
    private OffsetDateTime updateTime;

    @Column(name = "name", nullable = false)
    private String name;

    @Column(name = "description")
    private String description;

    @Column(name = "version")
    private String version;
}
