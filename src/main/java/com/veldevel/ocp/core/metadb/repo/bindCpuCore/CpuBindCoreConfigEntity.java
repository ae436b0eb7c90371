/*
 * Maps cpu_bind_core_config rows, each tied to a cluster id with an optional zone name and target
 * type.
 */
package com.veldevel.ocp.core.metadb.repo.bindCpuCore;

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

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "cpu_bind_core_config")
public class CpuBindCoreConfigEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", insertable = false, nullable = false)
    private Long id;

    /**
     * Written only by the database default, never by Hibernate.
     */
    @Column(name = "create_time", insertable = false, updatable = false)
    private OffsetDateTime createTime;

    @Column(name = "update_time", insertable = false, updatable = false)
    private OffsetDateTime updateTime;

    /**
     * A plain id rather than a relation, so nothing about the cluster loads with the row.
     */
    @Column(name = "cluster_id", nullable = false)
    private Long clusterId;

    @Column(name = "zone_name")
    private String zoneName;

    /**
     * Free text; the mapping puts no limit on its values.
     */
    @Column(name = "target_type")
    private String targetType;
}
