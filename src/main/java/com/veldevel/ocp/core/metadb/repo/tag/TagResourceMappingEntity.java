/*
 * JPA entity linking a tag id to a resource id and resource type. Both ids are plain Long columns
 * with no JPA relation, so loading a mapping never loads the tag or the resource.
 */
package com.veldevel.ocp.core.metadb.repo.tag;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.OffsetDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Attaches one tag to one resource of a type.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "tag_resource_mapping")
public class TagResourceMappingEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;

    /**
     * Holds a TagEntity id; no foreign key mapping is declared here.
     */
    @Column(name = "tag_id", nullable = false)
    private Long tagId;

    @Column(name = "resource_id", nullable = false)
    private Long resourceId;

    /**
     * A resource is identified by resourceId together with this type, which is stored as the
     * constant's name.
     */
    @Column(name = "resource_type", nullable = false)
    @Enumerated(EnumType.STRING)
    private TagResourceType resourceType;

    @Column(name = "create_time", columnDefinition = "DATETIME DEFAULT CURRENT_TIMESTAMP", insertable = false,
            updatable = false)
    private OffsetDateTime createTime;
}
