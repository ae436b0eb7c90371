/*
 * JPA entity for a row of the metric_meta table, describing one metric: its key, group and class,
 * unit, dimension, interval, labels, alarm flag, version range, order, app and version target.
 * Lombok generates the constructors, the builder and most accessors, but the hand-written name and
 * description getters take the place of the generated ones. The locale-aware getters read the
 * request locale from LocaleContextHolder. They return the English column for English-language
 * locales, convert the stored text to traditional Chinese for Taiwan, and otherwise return the
 * stored text unchanged.
 */
package com.veldevel.ocp.core.metadb.repo.monitor;

import com.github.houbb.opencc4j.util.ZhConverterUtil;
import com.google.common.base.MoreObjects;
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

import java.util.Locale;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.extern.slf4j.Slf4j;

import org.springframework.context.i18n.LocaleContextHolder;

@Slf4j
@Entity
@Getter
@Setter
@Table(name = "metric_meta")
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class MetricMetaEntity {

    /**
     * Filled in by the database identity column on insert, so it stays null until the entity is
     * saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;

    /**
     * The native query in MetricMetaRepository quotes this column as `key`, and other finders
     * match on it exactly.
     */
    @Column(name = "key", nullable = false)
    private String key;

    @Deprecated
    @Column(name = "name")
    private String name;

    @Column(name = "group_name")
    private String groupName;

    @Column(name = "class_name")
    private String className;

    @Deprecated
    @Column(name = "name_en")
    private String nameEn;

    @Deprecated
    @Column(name = "description")
    private String description;

    @Deprecated
    @Column(name = "description_en")
    private String descriptionEn;

    @Column(name = "name_i18n_key")
    private String nameI18nKey;

    @Column(name = "description_i18n_key")
    private String descriptionI18nKey;

    @Column(name = "unit")
    private String unit;

    @Column(name = "display_by_default")
    private boolean displayByDefault;

    /**
     * Stored through MetricDimensionConvert; the repository finders match on this converted value
     * together with group and class name.
     */
    @Column(name = "dimension")
    @Convert(converter = MetricDimensionConvert.class)
    private MetricDimension dimension;

    @Column(name = "interval")
    private Long interval;

    @Column(name = "labels")
    private String labels;

    @Column(name = "group_by")
    private String groupBy;

    /**
     * Boxed, so it can be null; the native alarm queries select only rows whose alarm_enabled
     * column equals 1.
     */
    @Column(name = "alarm_enabled")
    private Boolean alarmEnabled;

    // write-only: no getter is exposed
    @Getter(AccessLevel.NONE)
    @Column(name = "is_built_in")
    private Boolean isBuiltIn;

    @Column(name = "min_version")
    private String minVersion;

    @Column(name = "max_version")
    private String maxVersion;

    @Column(name = "order")
    private int order;

    @Column(name = "app")
    private String app;

    /**
     * Builder.Default makes builder-created entities start with OBCLUSTER; without it the builder
     * would leave the field null. The no-arg constructor uses the field initializer.
     */
    @Builder.Default
    @Enumerated(EnumType.STRING)
    @Column(name = "version_target")
    private VersionTarget versionTarget = VersionTarget.OBCLUSTER;

    /**
     * Checks are made in order: a language containing "en" (en_US gives "en") returns nameEn.
     * Japan and any other locale, including a null one, return name. zh_TW returns name converted
     * to traditional characters.
     */
    @Deprecated
    public String getName() {
        Locale locale = LocaleContextHolder.getLocale();
        if (locale != null && locale.getLanguage().contains("en")) {
            return nameEn;
        }
        // This branch returns the same value as the final fallback.
        if (Locale.JAPAN.equals(locale)) {
            return name;
        }
        if (Locale.TAIWAN.equals(locale)) {
            return ZhConverterUtil.convertToTraditional(name);
        }
        return name;
    }

    @Deprecated
    public String getNameZH() {
        return name;
    }

    @Deprecated
    public String getNameEn() {
        return nameEn;
    }

    /**
     * Converts regardless of the current locale, unlike getName.
     */
    @Deprecated
    public String getNameTW() {
        return ZhConverterUtil.convertToTraditional(name);
    }

    /**
     * Uses the same locale order as getName, applied to the description columns: English gives
     * descriptionEn, Taiwan converts description, and all others return description.
     */
    @Deprecated
    public String getDescription() {
        Locale locale = LocaleContextHolder.getLocale();
        if (locale != null && locale.getLanguage().contains("en")) {
            return descriptionEn;
        }
        if (Locale.JAPAN.equals(locale)) {
            return description;
        }
        if (Locale.TAIWAN.equals(locale)) {
            return ZhConverterUtil.convertToTraditional(description);
        }
        return description;
    }

    @Deprecated
    public String getDescriptionZH() {
        return description;
    }

    @Deprecated
    public String getDescriptionEn() {
        return descriptionEn;
    }

    @Deprecated
    public String getDescriptionTW() {
        return ZhConverterUtil.convertToTraditional(description);
    }



    /**
     * Reads the fields directly, so the output does not depend on the locale and does no
     * conversion.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("id", id)
                .add("name", name)
                .add("nameEn", nameEn)
                .add("displayByDefault", displayByDefault)
                .toString();
    }
}
