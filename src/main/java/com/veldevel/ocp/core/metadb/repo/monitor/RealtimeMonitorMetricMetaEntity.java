/*
 * Maps one row of the metric_meta_realtime table to a realtime monitoring metric definition: its
 * scope, metric identifier, display texts, i18n keys, unit, sort order and supported version
 * range. Lombok generates the accessors, builder and constructors. The display name and
 * description are read through getName and getDescription, which choose a language variant from
 * the locale bound to the current thread.
 */
package com.veldevel.ocp.core.metadb.repo.monitor;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

import jakarta.persistence.Column;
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
import lombok.experimental.FieldDefaults;
import lombok.extern.slf4j.Slf4j;

import org.springframework.context.i18n.LocaleContextHolder;

@FieldDefaults(level = AccessLevel.PRIVATE)
@Entity
@Table(name = "metric_meta_realtime")
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Slf4j
public class RealtimeMonitorMetricMetaEntity {

    /**
     * The database generates the key on insert, so the value stays null until the entity is
     * persisted.
     */
    @Id
    @Getter
    @Setter
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    Long id;

    /**
     * Stored as the enum constant name, so renaming a RealtimeMonitorMetricScope constant breaks
     * the reading of existing rows.
     */
    @Getter
    @Setter
    @Column(name = "scope", nullable = false)
    @Enumerated(EnumType.STRING)
    RealtimeMonitorMetricScope scope;

    @Getter
    @Setter
    @Column(name = "metric", nullable = false)
    String metric;

    /**
     * @deprecated for now, the real logic is getName and getDescription auto-switch the i18n value.
     *
     */
    @Deprecated
    @Setter
    @Column(name = "name")
    String name;

    /**
     * @deprecated for now, the real logic is getName and getDescription auto-switch the i18n value.
     *
     */
    @Deprecated
    @Setter
    @Column(name = "name_en")
    String nameEn;

    /**
     * @deprecated for now, the real logic is getName and getDescription auto-switch the i18n value.
     *
     */
    @Deprecated
    @Setter
    @Column(name = "description")
    String description;

    /**
     * @deprecated for now, the real logic is getName and getDescription auto-switch the i18n value.
     *
     */
    @Deprecated
    @Setter
    @Column(name = "description_en")
    String descriptionEn;

    /**
     * Message keys for the name and description; getName and getDescription below do not read
     * them.
     */
    @Getter
    @Setter
    @Column(name = "name_i18n_key")
    String nameI18nKey;

    @Getter
    @Setter
    @Column(name = "description_i18n_key")
    String descriptionI18nKey;

    @Getter
    @Setter
    @Column(name = "unit")
    String unit;

    /**
     * A primitive int, so a builder call that never sets it stores 0.
     */
    @Getter
    @Setter
    @Column(name = "order")
    int order;

    /**
     * Version bounds are kept as plain strings, and this class never compares them.
     */
    @Getter
    @Setter
    @Column(name = "min_version")
    String minVersion;

    @Getter
    @Setter
    @Column(name = "max_version")
    String maxVersion;

    /**
     * The variant is chosen by the current thread's locale. A language code containing "en" (for
     * example en_US) returns nameEn. zh_TW returns name converted from simplified to traditional
     * Chinese by opencc4j. Japan, zh_CN and every other locale return name unchanged. The result
     * is null when the chosen column is empty.
     */
    @Deprecated
    public String getName() {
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

    /**
     * Uses the same locale selection as getName, applied to description and descriptionEn instead.
     */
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

}
