/*
 * Maps one ob_cluster_obproxy row: a required, lazily loaded OBProxy cluster relation, with the OB
 * side kept as plain columns, a required name and an optional id, plus a username.
 */
package com.veldevel.ocp.core.metadb.repo.obproxy.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.time.OffsetDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Link from an OBProxy cluster to an OB cluster it can connect to.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "ob_cluster_obproxy")
public class ObLinkEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", insertable = false, nullable = false)
    private Long id;

    @Column(name = "create_time", insertable = false, updatable = false)
    private OffsetDateTime createTime;

    @Column(name = "update_time", insertable = false, updatable = false)
    private OffsetDateTime updateTime;

    /**
     * Lazy and left out of equals, hashCode and toString, so comparing or printing a link never
     * loads the proxy cluster. obproxy_cluster_id is NOT NULL, so it must be set before save.
     */
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "obproxy_cluster_id", nullable = false)
    private ObproxyClusterEntity obproxyCluster;

    /**
     * The OB cluster name is required while ob_cluster_id may be null, so a row can carry a name
     * with no id.
     */
    @Column(name = "ob_cluster_name", nullable = false)
    private String obClusterName;

    @Column(name = "ob_cluster_id")
    private Long obClusterId;

    @Column(name = "username")
    private String username;
}
