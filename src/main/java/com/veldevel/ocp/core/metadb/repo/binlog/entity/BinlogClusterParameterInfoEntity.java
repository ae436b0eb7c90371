/*
 * JPA entity for one binlog cluster parameter row, with its name, default value, version and
 * restart flag. Lombok generates the accessors, builder and constructors. The one hand-written
 * getter picks a description for the current request's locale.
 */
package com.veldevel.ocp.core.metadb.repo.binlog.entity;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.OffsetDateTime;
import java.util.Locale;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.context.i18n.LocaleContextHolder;

/**
 * 集群变量描述信息
 */
@Data
@Table(name = "binlog_cluster_parameter_info")
@Entity
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class BinlogClusterParameterInfoEntity {

    /**
     * The database generates the key through its identity column, so inserts leave the id out and
     * it is filled after saving.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", insertable = false, nullable = false)
    private Long id;

    /**
     * Both timestamps are excluded from inserts and updates, so only the database sets them.
     */
    @Column(name = "create_time", insertable = false, updatable = false)
    private OffsetDateTime createTime;


    @Column(name = "update_time", insertable = false, updatable = false)
    private OffsetDateTime updateTime;

    @Column(name = "name", nullable = false)
    private String name;

    @Column(name = "default_value")
    private String defaultValue;

    @Column(name = "version", nullable = false)
    private String version;

    @Column(name = "is_need_restart")
    private Boolean needRestart;

    @Deprecated
    @Column(name = "description_local")
    private String descriptionLocal;

    @Deprecated
    @Column(name = "description_en")
    private String descriptionEn;

    @Column(name = "description_i18n_key")
    private String descriptionI18nKey;

    /**
     * Picks the description text by locale. For en_US the language "en" matches and the English
     * column is returned. For zh_TW the local text is converted to Traditional Chinese. Any other
     * locale, including a null one, gets the local text unchanged.
     */
    public String getDescription() {
        Locale locale = LocaleContextHolder.getLocale();
        if (locale != null && locale.getLanguage().contains("en")) {
            return descriptionEn;
        }
        if (Locale.TAIWAN.equals(locale)) {
            return ZhConverterUtil.convertToTraditional(descriptionLocal);
        }
        return descriptionLocal;
    }
}
