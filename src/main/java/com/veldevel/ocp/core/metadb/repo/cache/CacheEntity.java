package com.veldevel.ocp.core.metadb.repo.cache;

import com.veldevel.ocp.core.cache.constanst.CacheStatus;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Table;

import java.time.OffsetDateTime;

import lombok.Data;

/**
 * One cached value (ocp_cache_info), keyed by namespace and identifier.
 */
@Data
@Entity
@Table(name = "ocp_cache_info")
public class CacheEntity {

    @EmbeddedId
    private CacheId id;

    @Column(name = "value", columnDefinition = "LONGTEXT")
    private String value;

    @Column(name = "status", nullable = false)
    @Enumerated(EnumType.STRING)
    private CacheStatus status;

    @Column(name = "expired_time")
    private OffsetDateTime expiredTime;

    /**
     * End of the lease of a running refresh; null while the value is not being refreshed.
     */
    @Column(name = "refresh_expired_time")
    private OffsetDateTime refreshExpiredTime;
}
