/*
 * Maps ocp_cache_config; because namespace is unique, each namespace has at most one row.
 */
package com.veldevel.ocp.core.metadb.repo.cache;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.Data;

/**
 * How long the values of one cache namespace stay fresh.
 */
@Data
@Entity
@Table(name = "ocp_cache_config")
public class CacheConfigEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;

    @Column(name = "namespace", nullable = false, unique = true)
    private String namespace;

    /**
     * Nullable, and the mapping gives no default when it is absent.
     */
    @Column(name = "expire_seconds")
    private Long expireSeconds;
}
