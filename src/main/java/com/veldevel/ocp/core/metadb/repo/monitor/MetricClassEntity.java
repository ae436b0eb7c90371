/*
 * Maps a row of the metric_class table to a JPA entity with Lombok-generated accessors. Scope and
 * type are stored as enum names, and the dimensions are kept as one comma-separated string that
 * getDimensions parses into MetricDimension values on every call. defaultDimension goes through a
 * converter. The deprecated getName and getDescription choose between the stored localized columns
 * using the current thread's locale from LocaleContextHolder, so their results depend on the
 * request context they run in.
 */
package com.veldevel.ocp.core.metadb.repo.monitor;

import com.github.houbb.opencc4j.util.ZhConverterUtil;
import com.google.common.base.MoreObjects;
import com.veldevel.ocp.common.util.StringUtils;
import com.veldevel.ocp.core.util.jpa.MetricDimensionConvert;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;
import lombok.extern.slf4j.Slf4j;

import org.springframework.context.i18n.LocaleContextHolder;

@Slf4j
@Entity
@Getter
@Setter
@Table(name = "metric_class")
public class MetricClassEntity implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;

    /**
     * Mapped to the column class, which cannot be used as a Java field name.
     */
    @Column(name = "class")
    private String key;

    @Deprecated
    @Column(name = "name")
    private String name;

    /**
     * No Lombok getter is generated, so the English name is reached only through getName; the
     * setter still exists.
     */
    @Deprecated
    @Getter(AccessLevel.NONE)
    @Column(name = "name_en")
    private String nameEn;

    @Deprecated
    @Column(name = "description")
    private String description;

    /**
     * Getter suppressed for the same reason as nameEn: the English description is read through
     * getDescription.
     */
    @Deprecated
    @Getter(AccessLevel.NONE)
    @Column(name = "description_en")
    private String descriptionEn;

    @Column(name = "name_i18n_key")
    private String nameI18nKey;

    @Column(name = "description_i18n_key")
    private String descriptionI18nKey;

    @Column(name = "scope", nullable = false)
    @Enumerated(EnumType.STRING)
    private MetricScope scope;

    @Column(name = "type", nullable = false)
    @Enumerated(EnumType.STRING)
    private MetricType type;

    /**
     * Raw text such as CLUSTER,HOST. Lombok generates no String getter because getDimensions
     * already exists with that name.
     */
    @Column(name = "dimensions")
    private String dimensions;

    @Column(name = "default_dimension")
    @Convert(converter = MetricDimensionConvert.class)
    private MetricDimension defaultDimension;

    @Deprecated
    public String getName() {
        // Any language code containing en, such as en from en_US, returns nameEn. zh_TW returns
        // name converted to Traditional Chinese. Japan, any other locale and a null locale all
        // return name as stored.
        Locale locale = LocaleContextHolder.getLocale();
        if (locale != null && locale.getLanguage().contains("en")) {
            return nameEn;
        } else if (Locale.JAPAN.equals(locale)) {
            return name;
        } else if (Locale.TAIWAN.equals(locale)) {
            return ZhConverterUtil.convertToTraditional(name);
        } else {
            return name;
        }
    }

    @Deprecated
    public String getDescription() {
        // Same locale selection as getName, applied to the two description columns.
        Locale locale = LocaleContextHolder.getLocale();
        if (locale != null && locale.getLanguage().contains("en")) {
            return descriptionEn;
        } else if (Locale.JAPAN.equals(locale)) {
            return description;
        } else if (Locale.TAIWAN.equals(locale)) {
            return ZhConverterUtil.convertToTraditional(description);
        } else {
            return description;
        }
    }

    @Override
    public String toString() {
        // Prints only the id, both name columns, scope and type; descriptions and dimensions are
        // left out.
        return MoreObjects.toStringHelper(this)
                .add("id", id)
                .add("name", name)
                .add("nameEn", nameEn)
                .add("scope", scope)
                .add("type", type)
                .toString();
    }

    public List<MetricDimension> getDimensions() {
        // An empty column yields an immutable one-element list holding EMPTY rather than an empty
        // list.
        if (StringUtils.isEmpty(dimensions)) {
            return Collections.singletonList(MetricDimension.EMPTY);
        } else {
            // Tokens are compared exactly to the enum values with no trimming, so CLUSTER,TENANT
            // gives [CLUSTER, TENANT]. A new mutable list is built on each call.
            String[] splits =dimensions.split(",");
            List<MetricDimension> dimensionList = new ArrayList<>();
            for (String s : splits) {
                MetricDimension dimension = MetricDimension.fromValue(s);
                dimensionList.add(dimension);
            }
            return dimensionList;
        }
    }

}
