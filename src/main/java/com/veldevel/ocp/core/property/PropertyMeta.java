package com.veldevel.ocp.core.property;

import com.veldevel.ocp.core.metadb.repo.property.PropertyType;
import com.veldevel.ocp.core.metadb.repo.property.VisibleLevel;

import java.time.OffsetDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A config_properties row as shown to a reader: the effective value and the description in the
 * current locale.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PropertyMeta {

    private Long id;
    private String key;
    private String application;
    private String profile;
    private String label;
    private String value;
    private Boolean needRestart;
    private VisibleLevel visibleLevel;
    private String description;
    private PropertyType type;
    private OffsetDateTime createTime;
    private OffsetDateTime updateTime;
}
