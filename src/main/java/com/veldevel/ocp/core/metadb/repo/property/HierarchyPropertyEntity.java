/*
 * Maps a row of config_hierarchy_properties, which holds one key and value for one object named by
 * type and targetIdentifier. The timestamps are managed by the database.
 */
package com.veldevel.ocp.core.metadb.repo.property;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.OffsetDateTime;

import lombok.Data;

/**
 * A property value set on one object: type is the object's entity class name and targetIdentifier
 * its id.
 */
@Data
@Entity
@Table(name = "config_hierarchy_properties")
public class HierarchyPropertyEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;

    @Column(name = "type", nullable = false)
    private String type;

    /**
     * A string, so a numeric id is stored as its text, for example id 42 as "42", and lookups must
     * pass it the same way.
     */
    @Column(name = "target_identifier", nullable = false)
    private String targetIdentifier;

    @Column(name = "key", nullable = false)
    private String key;

    /**
     * The length only shapes a schema that JPA generates; it sets no check on the values saved.
     */
    @Column(name = "value", length = 65536)
    private String value;

    @Column(name = "create_time", columnDefinition = "DATETIME DEFAULT CURRENT_TIMESTAMP", insertable = false,
            updatable = false)
    private OffsetDateTime createTime;

    @Column(name = "update_time", columnDefinition = "DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP",
            insertable = false, updatable = false)
    private OffsetDateTime updateTime;
}
