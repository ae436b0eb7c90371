/*
 * Maps iam_action_group: a row that names a list of action strings for one resource type under a
 * unique key, with internal and read-only flags and three name columns.
 */
package com.veldevel.ocp.core.metadb.repo.iam;

import com.veldevel.ocp.core.constant.iam.ResourceType;
import com.veldevel.ocp.core.util.jpa.CommaSeparatedStringListConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.util.List;

import lombok.Data;

/**
 * A named group of actions on one resource type, granted to roles by its key.
 */
@Data
@Entity
@Table(name = "iam_action_group")
public class ActionGroupEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;

    /**
     * Declared unique and not null, so two groups cannot share a key.
     */
    @Column(name = "key", nullable = false, unique = true)
    private String key;

    @Column(name = "resource_type")
    @Enumerated(EnumType.STRING)
    private ResourceType resourceType;

    /**
     * Both flags are boxed and declared not null, so they must be set before saving; a null fails
     * the insert.
     */
    @Column(name = "internal", nullable = false)
    private Boolean internal;

    @Column(name = "read_only", nullable = false)
    private Boolean readOnly;

    /**
     * Converted into one column of length 4096, so the converted value of the whole list must fit
     * in that column.
     */
    @Column(name = "actions", length = 4096)
    @Convert(converter = CommaSeparatedStringListConverter.class)
    private List<String> actions;

    @Column(name = "name_zh")
    private String nameZh;

    @Column(name = "name_en")
    private String nameEn;

    @Column(name = "name_tw")
    private String nameTw;
}
