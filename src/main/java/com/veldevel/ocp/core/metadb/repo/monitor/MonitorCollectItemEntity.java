/*
 * Maps one row of monitor_collect_item to a JPA entity whose id the database generates on insert.
 * Enum fields are stored by constant name, so renaming an enum constant breaks reading existing
 * rows. getDescription resolves the description for the current request locale by choosing between
 * the two stored text columns.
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

import java.io.Serializable;
import java.util.Locale;

import lombok.Getter;
import lombok.Setter;
import lombok.extern.slf4j.Slf4j;

import org.springframework.context.i18n.LocaleContextHolder;

@Slf4j
@Entity
@Table(name = "monitor_collect_item")
public class MonitorCollectItemEntity implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    @Getter
    @Setter
    private Long id;

    @Column(name = "name")
    @Setter
    @Getter
    private String name;

    @Column(name = "feature")
    @Enumerated(EnumType.STRING)
    @Setter
    @Getter
    private CollectItemFeature feature;

    /**
     * Both description columns are read only through getDescription, since no getter is generated
     * for either.
     */
    @Setter
    @Deprecated
    @Column(name = "description")
    private String description;

    @Setter
    @Deprecated
    @Column(name = "description_en")
    private String descriptionEn;

    @Column(name = "description_i18n_key")
    @Getter
    @Setter
    private String descriptionI18nKey;

    @Column(name = "collect_interval")
    @Enumerated(EnumType.STRING)
    @Getter
    @Setter
    private CollectInterval collectInterval;

    @Column(name = "unit")
    @Setter
    @Getter
    private String unit;

    @Column(name = "label")
    @Setter
    @Getter
    private String label;

    /**
     * Picks the text from the current locale: an English locale such as en_US returns
     * descriptionEn, zh_TW returns description converted to traditional characters, and every
     * other locale, including ja_JP, zh_CN and a null locale, returns description unchanged.
     */
    @Deprecated
    public String getDescription() {
        Locale locale = LocaleContextHolder.getLocale();
        if (locale != null && locale.getLanguage().contains("en")) {
            return this.descriptionEn;
        }
        if (Locale.JAPAN.equals(locale)) {
            return this.description;
        }
        if (Locale.TAIWAN.equals(locale)) {
            return ZhConverterUtil.convertToTraditional(description);
        }
        return this.description;
    }

    @Column(name = "dimension")
    @Enumerated(EnumType.STRING)
    @Getter
    @Setter
    private MonitorItemDimension dimension;

    @Column(name = "type")
    @Enumerated(EnumType.STRING)
    @Getter
    @Setter
    private MonitorItemType type;

    /**
     * Primitive, so it is false on a new instance until set.
     */
    @Column(name = "has_sql_detail")
    @Getter
    @Setter
    private boolean hasSqlDetail;
}
