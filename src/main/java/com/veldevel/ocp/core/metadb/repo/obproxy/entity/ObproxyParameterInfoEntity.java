/*
 * Maps a row of obproxy_parameter_info, which describes one proxy parameter for one proxy version.
 * It records the parameter's type, limits and default, whether changing it needs a restart, and
 * whether it is read-only. The version is split into four integer parts so that rows can be
 * matched on each part separately.
 */
package com.veldevel.ocp.core.metadb.repo.obproxy.entity;

import com.veldevel.ocp.core.constant.obproxy.ObproxyParameterType;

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

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "obproxy_parameter_info")
public class ObproxyParameterInfoEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", insertable = false, nullable = false)
    private Long id;

    @Column(name = "create_time", insertable = false, updatable = false)
    private OffsetDateTime createTime;

    @Column(name = "update_time", insertable = false, updatable = false)
    private OffsetDateTime updateTime;

    @Column(name = "name", nullable = false)
    private String name;

    @Column(name = "major_version")
    private Integer majorVersion;

    @Column(name = "minor_version")
    private Integer minorVersion;

    @Column(name = "patch_version")
    private Integer patchVersion;

    @Column(name = "incr_version")
    private Integer incrVersion;

    @Column(name = "type")
    @Enumerated(EnumType.STRING)
    private ObproxyParameterType type;

    @Column(name = "allowed_string_values", columnDefinition = "TEXT")
    private String allowedStringValues;

    /**
     * The limits are text so that one column serves every parameter type. Convert them for the
     * parameter's type before comparing.
     */
    @Column(name = "max_value")
    private String maxValue;

    @Column(name = "min_value")
    private String minValue;

    @Column(name = "default_value", columnDefinition = "TEXT")
    private String defaultValue;

    /**
     * Boolean wrappers, so null is possible, and unboxing a null to boolean throws
     * NullPointerException.
     */
    @Column(name = "is_need_restart")
    private Boolean needRestart;

    @Column(name = "description", columnDefinition = "TEXT")
    private String description;

    @Column(name = "is_readonly")
    private Boolean readonly;
}
