/*
 * JPA entity for one key/value tag with database-maintained timestamps; it has no builder, so it
 * is filled through Lombok setters.
 */
package com.veldevel.ocp.core.metadb.repo.tag;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.OffsetDateTime;

import lombok.Data;

/**
 * A key/value tag; resources are attached through TagResourceMappingEntity.
 */
@Data
@Entity
@Table(name = "tag")
public class TagEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;

    @Column(name = "key", nullable = false)
    private String key;

    @Column(name = "value", nullable = false)
    private String value;

    /**
     * The DDL default fills create_time at insert, and with insertable and updatable false JPA
     * never overwrites it.
     */
    @Column(name = "create_time", columnDefinition = "DATETIME DEFAULT CURRENT_TIMESTAMP", insertable = false,
            updatable = false)
    private OffsetDateTime createTime;

    /**
     * ON UPDATE CURRENT_TIMESTAMP makes the database refresh update_time on every row change, so
     * the entity's copy can be stale until it is reloaded.
     */
    @Column(name = "update_time", columnDefinition = "DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP",
            insertable = false, updatable = false)
    private OffsetDateTime updateTime;
}
