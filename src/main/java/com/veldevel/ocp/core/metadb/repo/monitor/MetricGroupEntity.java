/*
 * Maps a row of the metric_group table to a JPA entity. Each row has a key in the group column,
 * along with a class name, one dimension, a display order and a monitor item type. Like the class
 * entity, its deprecated getName and getDescription choose between stored localized columns based
 * on the thread's current locale, while the i18n key columns are plain fields. Creation and
 * modification timestamps are read from the database and are never written by JPA.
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

import java.io.Serializable;
import java.time.OffsetDateTime;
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
@Table(name = "metric_group")
public class MetricGroupEntity implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;

    @Column(name = "class_name")
    private String className;

    /**
     * Stored in the column group, an SQL reserved word; the repository's native query quotes it
     * with backticks.
     */
    @Column(name = "group")
    private String key;

    @Deprecated
    @Column(name = "name")
    private String name;

    /**
     * Getter suppressed, so the English name is reachable only through getName.
     */
    @Deprecated
    @Getter(AccessLevel.NONE)
    @Column(name = "name_en")
    private String nameEn;

    @Deprecated
    @Column(name = "description")
    private String description;

    /**
     * Getter suppressed, so the English description is reachable only through getDescription.
     */
    @Deprecated
    @Getter(AccessLevel.NONE)
    @Column(name = "description_en")
    private String descriptionEn;

    @Column(name = "name_i18n_key")
    private String nameI18nKey;

    @Column(name = "description_i18n_key")
    private String descriptionI18nKey;

    @Column(name = "with_label")
    private Boolean withLabel;

    @Column(name = "dimension")
    @Convert(converter = MetricDimensionConvert.class)
    private MetricDimension dimension;

    /**
     * A primitive int, so a newly created entity has order 0 until it is set.
     */
    @Column(name = "order")
    private int order;

    @Column(name = "type")
    @Enumerated(EnumType.STRING)
    private MonitorItemType type;

    /**
     * Because insertable and updatable are false, JPA leaves both timestamp columns out of its
     * INSERT and UPDATE statements. Their values come only from the database when a row is loaded.
     */
    @Column(name = "gmt_create", columnDefinition = "DATETIME", insertable = false, updatable = false)
    private OffsetDateTime gmtCreate;

    @Column(name = "gmt_modified", columnDefinition = "DATETIME", insertable = false, updatable = false)
    private OffsetDateTime gmtModified;

    @Deprecated
    public String getName() {
        // Locales whose language contains en get nameEn, and zh_TW gets name converted to
        // Traditional Chinese. Every other locale, including a null one, gets name as stored.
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
        // Logs identity, key, both names and withLabel only.
        return MoreObjects.toStringHelper(this)
                .add("id", id)
                .add("key", key)
                .add("name", name)
                .add("nameEn", nameEn)
                .add("withLabel", withLabel)
                .toString();
    }
}
