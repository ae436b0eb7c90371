/*
 * A second entity over the ob_server table that reads cluster_id as a plain Long and maps no
 * relations, so loading it joins nothing. It maps install_path, which ObServerEntity does not, and
 * has no builder, only the two Lombok constructors. Within a persistence context its instances are
 * not kept in step with ObServerEntity objects for the same row.
 */
package com.veldevel.ocp.core.metadb.repo.ob.entity;

import com.veldevel.ocp.core.constant.ob.cluster.ObServerStatus;
import com.veldevel.ocp.obsdk.operator.cluster.model.ObServerInnerStatus;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Flat view of the ob_server row, with the cluster as a plain id.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "ob_server")
public class ObServerOverview {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", insertable = false, nullable = false)
    private Long id;

    /**
     * The same cluster_id column that ObServerEntity reaches through its cluster relation, read
     * here without loading the cluster.
     */
    @Column(name = "cluster_id")
    private Long clusterId;

    @Column(name = "host_id")
    private Long hostId;

    @Column(name = "ip")
    private String ip;

    @Column(name = "port")
    private Integer port;

    @Column(name = "sql_port")
    private Integer sqlPort;

    @Column(name = "install_path")
    private String installPath;

    @Column(name = "run_path")
    private String runPath;

    @Column(name = "run_user")
    private String runUser;

    @Column(name = "version")
    private String version;

    @Column(name = "zone_name")
    private String zoneName;

    @Column(name = "status")
    @Enumerated(EnumType.STRING)
    private ObServerStatus status;

    @Column(name = "inner_status")
    @Enumerated(EnumType.STRING)
    private ObServerInnerStatus innerStatus;
}
