/*
 * Maps one row of the obproxy_server table to a mutable JPA entity for a single proxy server: its
 * owning proxy cluster, host, address, ports, install and run locations, version and two status
 * fields. Lombok generates the accessors, equals/hashCode, toString, an all-field constructor and
 * the empty constructor that JPA needs.
 */
package com.veldevel.ocp.core.metadb.repo.obproxy.entity;

import com.veldevel.ocp.core.constant.obproxy.ObproxyServerStatus;
import com.veldevel.ocp.core.constant.operation.OperateStatus;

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

@Entity
@Table(name = "obproxy_server")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ObproxyServerOverview {

    /**
     * The database assigns the key from an identity column, and insertable = false keeps id out of
     * the INSERT, so any value set before the first save is not written.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false, insertable = false)
    private Long id;

    @Column(name = "obproxy_id")
    private Long obproxyId;

    /**
     * Of the non-key columns, only this one is declared non-nullable, so every saved server must
     * name its proxy cluster.
     */
    @Column(name = "obproxy_cluster_id", nullable = false)
    private Long obproxyClusterId;

    @Column(name = "host_id")
    private Long hostId;

    @Column(name = "ip")
    private String ip;

    @Column(name = "sql_port")
    private Integer sqlPort;

    @Column(name = "exporter_port")
    private Integer exporterPort;

    @Column(name = "rpc_port")
    private Integer rpcPort;

    @Column(name = "install_path")
    private String installPath;

    @Column(name = "run_path")
    private String runPath;

    @Column(name = "run_user")
    private String runUser;

    @Column(name = "version")
    private String version;

    /**
     * EnumType.STRING stores the constant name, so reordering ObproxyServerStatus constants is
     * harmless but renaming one leaves existing rows unreadable; the same holds for operateStatus
     * below.
     */
    @Column(name = "status")
    @Enumerated(EnumType.STRING)
    private ObproxyServerStatus status;

    @Column(name = "operate_status")
    @Enumerated(EnumType.STRING)
    private OperateStatus operateStatus;

}
