/*
 * Maps a template row keyed by module and event, both required. It also holds a local description,
 * a TEXT message template and a version split into three separate nullable integer columns.
 */
package com.veldevel.ocp.core.metadb.repo.ob.entity;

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
@Table(name = "ob_cluster_system_event_template")
public class ObClusterSystemEventTemplateEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", insertable = false, nullable = false)
    private Long id;

    @Column(name = "create_time", insertable = false, updatable = false)
    private OffsetDateTime createTime;

    @Column(name = "update_time", insertable = false, updatable = false)
    private OffsetDateTime updateTime;

    @Column(name = "module", nullable = false)
    private String module;

    @Column(name = "event", nullable = false)
    private String event;

    @Column(name = "description_local")
    private String descriptionLocal;

    /**
     * TEXT in a generated schema, so a long template is not cut to the default VARCHAR length.
     */
    @Column(name = "message_template_local", columnDefinition = "TEXT")
    private String messageTemplateLocal;

    /**
     * Kept as separate Integer columns rather than one string, so queries can compare each part
     * numerically; any of the three may be null on its own.
     */
    @Column(name = "ob_version_major")
    private Integer obVersionMajor;

    @Column(name = "ob_version_minor")
    private Integer obVersionMinor;

    @Column(name = "ob_version_patch")
    private Integer obVersionPatch;
}
