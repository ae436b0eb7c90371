/*
 * Reads binlog_server rows with no join, as the id, the cluster id and the host id only.
 */
package com.veldevel.ocp.core.metadb.repo.binlog.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Flat view of the binlog_server row, with the cluster as a plain id.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "binlog_server")
public class BinlogServerOverview {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", insertable = false, nullable = false)
    private Long id;

    /**
     * The same column that BinlogServerEntity maps as its required cluster relation; here it is
     * not marked required.
     */
    @Column(name = "cluster_id")
    private Long clusterId;

    @Column(name = "host_id")
    private Long hostId;
}
