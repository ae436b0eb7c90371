/*
 * Maps a row of config_properties with its key, current and default values, and restart flag. It
 * also holds the application, profile and label, the visibility, the value type and an i18n key
 * for the description.
 */
package com.veldevel.ocp.core.metadb.repo.property;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.OffsetDateTime;

import lombok.Data;

/**
 * A global property row of config_properties; value wins over defaultValue when set.
 */
@Data
@Entity
@Table(name = "config_properties")
public class PropertyEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;

    /**
     * Unique; this is the column PropertyRepository looks rows up by.
     */
    @Column(name = "key", nullable = false, unique = true)
    private String key;

    @Column(name = "value", length = 65536)
    private String value;

    @Column(name = "default_value", length = 65536)
    private String defaultValue;

    /**
     * A Boolean wrapper, so a null here throws NullPointerException if unboxed.
     */
    @Column(name = "need_restart")
    private Boolean needRestart;

    @Column(name = "application")
    private String application;

    @Column(name = "profile")
    private String profile;

    @Column(name = "label")
    private String label;

    /**
     * Both enums are stored by constant name, so renaming a constant breaks reading existing rows.
     */
    @Column(name = "visible_level")
    @Enumerated(EnumType.STRING)
    private VisibleLevel visibleLevel;

    @Column(name = "type")
    @Enumerated(EnumType.STRING)
    private PropertyType type;

    @Column(name = "description_i18n_key")
    private String descriptionI18nKey;

    @Column(name = "create_time", columnDefinition = "DATETIME DEFAULT CURRENT_TIMESTAMP", insertable = false,
            updatable = false)
    private OffsetDateTime createTime;

    /**
     * Set only by the database: updatable = false keeps JPA from writing it, and ON UPDATE
     * refreshes it on each row change.
     */
    @Column(name = "update_time", columnDefinition = "DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP",
            insertable = false, updatable = false)
    private OffsetDateTime updateTime;
}
