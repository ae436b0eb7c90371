/*
 * Maps a metric definition in ocp_metric_expr_config, keyed by the metric name itself rather than
 * a generated id, so saving an entity whose metric already exists updates that row. Each metric
 * carries an expression, its mode, the collect items it draws on and version bounds held as
 * strings. Lombok supplies a builder, an all-arguments constructor and the no-arguments
 * constructor JPA needs to load rows.
 */
package com.veldevel.ocp.core.metadb.repo.monitor;

import com.github.houbb.opencc4j.util.ZhConverterUtil;
import com.veldevel.ocp.core.util.jpa.MonitorItemDimensionConverter;
import com.veldevel.ocp.core.util.jpa.StringCollectionConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.time.OffsetDateTime;
import java.util.Collection;
import java.util.Locale;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.extern.slf4j.Slf4j;

import org.springframework.context.i18n.LocaleContextHolder;

@Slf4j
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Entity
@Table(name = "ocp_metric_expr_config")
public class MonitorMetricItemEntity implements Serializable {

    @Id
    @Column(name = "metric", nullable = false)
    @Getter
    @Setter
    private String metric;

    @Column(name = "expr")
    @Getter
    @Setter
    private String expr;

    @Column(name = "type")
    @Enumerated(EnumType.STRING)
    @Getter
    @Setter
    private MonitorItemType type;

    @Column(name = "expr_mode")
    @Enumerated(EnumType.STRING)
    @Getter
    @Setter
    private MetricItemExprMode exprMode;

    /**
     * The collection is stored in one column through StringCollectionConverter rather than a join
     * table.
     */
    @Column(name = "collect_items")
    @Convert(converter = StringCollectionConverter.class)
    @Getter
    @Setter
    private Collection<String> collectItems;

    /**
     * Unlike type and exprMode, dimension goes through MonitorItemDimensionConverter instead of
     * being stored by enum name.
     */
    @Column(name = "dimension")
    @Convert(converter = MonitorItemDimensionConverter.class)
    @Getter
    @Setter
    private MonitorItemDimension dimension;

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

    @Getter
    @Column(name = "unit")
    @Setter
    private String unit;

    @Getter
    @Column(name = "min_ob_version")
    @Setter
    private String minObVersion;

    @Getter
    @Column(name = "max_ob_version")
    @Setter
    private String maxObVersion;

    /**
     * Not insertable or updatable: the database sets both timestamps, and values given through the
     * builder or setters are not written.
     */
    @Getter
    @Column(name = "gmt_create", columnDefinition = "DATETIME", insertable = false, updatable = false)
    @Setter
    private OffsetDateTime gmtCreate;

    @Getter
    @Column(name = "gmt_modified", columnDefinition = "DATETIME", insertable = false, updatable = false)
    @Setter
    private OffsetDateTime gmtModified;

    /**
     * Same choice as the collect item entity: a language containing en returns descriptionEn,
     * zh_TW returns description in traditional characters, and ja_JP or any other locale returns
     * description as is.
     */
    @Deprecated
    public String getDescription() {
        Locale locale = LocaleContextHolder.getLocale();
        if (locale.getLanguage().contains(new Locale("en").getLanguage())) {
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

}
