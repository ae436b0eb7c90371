/*
 * Maps a chosen subset of the ob_cluster columns as a separate entity with no associations, so
 * loading one reads a single table and pulls in no other rows. Writes through it touch only the
 * columns listed here.
 */
package com.veldevel.ocp.core.metadb.repo.ob.entity;

import com.veldevel.ocp.core.constant.ob.cluster.ObClusterStatus;
import com.veldevel.ocp.core.constant.ob.cluster.ObClusterType;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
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
 * Flat view of the ob_cluster row, without associations, for caches and lookups.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "ob_cluster")
public class ObClusterOverviewEntity {

    /**
     * With IDENTITY the database assigns the key during insert and JPA copies it back, so the
     * field stays null on a new object until it is saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", insertable = false, nullable = false)
    private Long id;

    /**
     * Left out of INSERT and UPDATE statements alike, so the value comes only from the database
     * and shows up on a later read, not right after save.
     */
    @Column(name = "create_time", insertable = false, updatable = false)
    private OffsetDateTime createTime;

    @Column(name = "creator")
    private String creator;

    @Column(name = "name", nullable = false)
    private String name;

    @Column(name = "ob_cluster_id")
    private Long obClusterId;

    /**
     * Stored as the constant's name, so renaming a constant of ObClusterType or ObClusterStatus
     * leaves existing rows that hold the old name unreadable.
     */
    @Column(name = "type")
    @Enumerated(EnumType.STRING)
    private ObClusterType type;

    @Column(name = "status")
    @Enumerated(EnumType.STRING)
    private ObClusterStatus status;

    @Column(name = "ob_version")
    private String obVersion;

    @Column(name = "vpc_id")
    private Long vpcId;

    @Column(name = "arbitration_service_id")
    private Long arbitrationServiceId;
}
