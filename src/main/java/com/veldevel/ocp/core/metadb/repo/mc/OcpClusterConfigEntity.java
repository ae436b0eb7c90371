/*
 * Maps one name and value pair of mc_ocp_cluster_config. The name is unique, and the value is a
 * string of up to 4096 characters. @Data gives accessors and all-field equality but no builder, so
 * instances are made with the no-argument constructor and setters. The database defaults fill the
 * create and update times; JPA never writes them.
 */
package com.veldevel.ocp.core.metadb.repo.mc;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.OffsetDateTime;

import lombok.Data;

/**
 * One named setting of this OCP cluster in the multi-cluster setup (mc_ocp_cluster_config).
 */
@Data
@Entity
@Table(name = "mc_ocp_cluster_config")
public class OcpClusterConfigEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;

    @Column(name = "name", nullable = false, unique = true)
    private String name;

    @Column(name = "current_value", length = 4096)
    private String currentValue;

    @Column(name = "create_time", columnDefinition = "DATETIME DEFAULT CURRENT_TIMESTAMP", insertable = false,
            updatable = false)
    private OffsetDateTime createTime;

    @Column(name = "update_time", columnDefinition = "DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP",
            insertable = false, updatable = false)
    private OffsetDateTime updateTime;
}
