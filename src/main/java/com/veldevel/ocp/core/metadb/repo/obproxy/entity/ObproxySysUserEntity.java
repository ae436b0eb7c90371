/*
 * Maps a row of obproxy_sys_user: one username of a proxy cluster at one version. The cluster is
 * referenced by plain id, and this entity has no password column.
 */
package com.veldevel.ocp.core.metadb.repo.obproxy.entity;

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
@Table(name = "obproxy_sys_user")
public class ObproxySysUserEntity {

    /**
     * Assigned by the database on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", insertable = false, nullable = false)
    private Long id;

    @Column(name = "create_time", insertable = false, updatable = false)
    private OffsetDateTime createTime;

    @Column(name = "update_time", insertable = false, updatable = false)
    private OffsetDateTime updateTime;

    /**
     * Required plain id with no JPA relation, so the cluster is not loaded with the user.
     */
    @Column(name = "obproxy_cluster_id", nullable = false)
    private Long obproxyClusterId;

    @Column(name = "username", nullable = false)
    private String username;

    /**
     * Grows with each password change; the newest row of a user is the current one.
     */
    @Column(name = "version", nullable = false)
    private Long version;
}
