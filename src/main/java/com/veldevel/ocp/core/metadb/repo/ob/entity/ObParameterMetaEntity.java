/*
 * Maps one row of the ob_parameter_meta table, which describes a parameter's name, section, scope,
 * type, allowed values, defaults and descriptions, as a JPA entity with Lombok-generated
 * accessors, builder and constructors. Second-level caching is turned off for it. Besides the
 * generated equals, which compares every field, valueSame gives a narrower comparison of the
 * parameter's definition that leaves out the row identity and timestamps.
 */
package com.veldevel.ocp.core.metadb.repo.ob.entity;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.veldevel.ocp.common.util.StringUtils;
import com.veldevel.ocp.core.constant.ob.cluster.ObParameterType;
import com.veldevel.ocp.obsdk.operator.parameter.model.ObParameterScope;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.OffsetDateTime;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Entity
@Table(name = "ob_parameter_meta")
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Cacheable(false)
public class ObParameterMetaEntity {

    /**
     * The database assigns this identity value on insert, so id stays null on a built entity until
     * it is persisted and flushed.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", insertable = false, nullable = false)
    private Long id;

    /**
     * JPA never writes either timestamp, so the database supplies them and a newly saved entity
     * holds null here until it is reloaded.
     */
    @Column(name = "create_time", insertable = false, updatable = false)
    private OffsetDateTime createTime;

    @Column(name = "update_time", insertable = false, updatable = false)
    private OffsetDateTime updateTime;

    // parameter name
    @Column(name = "name", nullable = false)
    private String name;

    @Column(name = "section", nullable = false)
    private String section;

    /**
     * EnumType.STRING stores the constant's name, so renaming a constant in ObParameterScope,
     * EditionCompatibleType or ObParameterType leaves existing rows that hold the old name
     * unmappable.
     */
    @Column(name = "scope", nullable = false)
    @Enumerated(EnumType.STRING)
    private ObParameterScope scope;

    @Column(name = "edition_compatible_type", nullable = false)
    @Enumerated(EnumType.STRING)
    private EditionCompatibleType editionCompatibleType;

    @Column(name = "type", nullable = false)
    @Enumerated(EnumType.STRING)
    private ObParameterType type;

    @Column(name = "allowed_string_values")
    private String allowedStringValues;

    @Column(name = "default_value")
    private String defaultValue;

    /**
     * The column names maxValue and minValue are used exactly as written, unlike the snake_case
     * columns around them.
     */
    @Column(name = "maxValue")
    private String maxValue;

    @Column(name = "minValue")
    private String minValue;

    @Column(name = "range")
    private String range;

    /**
     * JsonAlias lets JSON input carry this flag under is_need_restart as well as under the
     * property name needRestart.
     */
    @Column(name = "is_need_restart")
    @JsonAlias("is_need_restart")
    private Boolean needRestart;

    @Column(name = "is_readonly", nullable = false)
    private Boolean readonly;

    @Column(name = "description_en")
    private String descriptionEn;

    @Column(name = "description_local")
    private String descriptionLocal;

    /**
     * Only the English text is returned, so valueSame, which compares through this getter, never
     * looks at descriptionLocal.
     */
    public String getDescription() {
        return descriptionEn;
    }

    /**
     * Ignores id, both timestamps, editionCompatibleType, maxValue, minValue and descriptionLocal,
     * so two rows that differ only in minValue, for example "0" and "1", still count as the same.
     * A null argument throws NullPointerException at its first getter call.
     */
    public boolean valueSame(ObParameterMetaEntity obParameterMetaEntity) {
        boolean nameEquals = StringUtils.equals(this.getName(), obParameterMetaEntity.getName());
        boolean sectionEquals = StringUtils.equals(this.getSection(), obParameterMetaEntity.getSection());
        boolean scopeEquals = Objects.equals(this.getScope(), obParameterMetaEntity.getScope());
        boolean defaultValueEquals = StringUtils.equals(this.getDefaultValue(),
                obParameterMetaEntity.getDefaultValue());
        boolean descriptionEquals = StringUtils.equals(this.getDescription(), obParameterMetaEntity.getDescription());
        boolean typeEquals = Objects.equals(this.getType(), obParameterMetaEntity.getType());
        boolean needRestartEquals = Objects.equals(this.getNeedRestart(), obParameterMetaEntity.getNeedRestart());
        // Objects.equals treats two nulls as equal, so two parameters that both have no allowed
        // values match.
        boolean allowedStringValuesEquals = Objects.equals(this.getAllowedStringValues(),
                obParameterMetaEntity.getAllowedStringValues());
        boolean rangeEquals = Objects.equals(this.getRange(), obParameterMetaEntity.getRange());
        boolean readonlyEquals = Objects.equals(this.getReadonly(), obParameterMetaEntity.getReadonly());
        // Each flag must be true, so a mismatch in any one of the ten compared fields makes the
        // result false.
        return nameEquals && sectionEquals && scopeEquals && defaultValueEquals && descriptionEquals && typeEquals
                && needRestartEquals && allowedStringValuesEquals && readonlyEquals && rangeEquals;
    }
}
