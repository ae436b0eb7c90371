/*
 * JPA entity for one row of config_properties_meta_info, describing a single named configuration
 * property: its service, parameter type, module and value type (each stored as the enum's name),
 * its bounds, default and unit, its localized text, and whether a change needs a restart. Lombok's
 * @Data generates the accessors except getDescription, which is declared here and chooses text by
 * the request locale. needRestart turns the nullable flag into a plain boolean.
 */
package com.veldevel.ocp.core.metadb.repo.property;

import com.github.houbb.opencc4j.util.ZhConverterUtil;
import com.veldevel.ocp.core.constant.parameter.ModuleName;
import com.veldevel.ocp.core.constant.parameter.ParameterDataType;
import com.veldevel.ocp.core.constant.parameter.ParameterType;
import com.veldevel.ocp.core.constant.parameter.ServiceType;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.UniqueConstraint;

import java.util.Locale;

import lombok.Data;

import org.springframework.context.i18n.LocaleContextHolder;

@Data
@Entity
@Table(name = "config_properties_meta_info", uniqueConstraints = @UniqueConstraint(columnNames = "name"))
public class PropertyMetaInfoEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    private Long id;

    /**
     * Each name can appear only once in the table, because of the table's unique constraint.
     */
    @Column(name = "name", length = 128, nullable = false)
    private String name;

    @Column(name = "service_type", length = 128, nullable = false)
    @Enumerated(EnumType.STRING)
    private ServiceType serviceType;

    @Column(name = "parameter_type", length = 128, nullable = false)
    @Enumerated(EnumType.STRING)
    private ParameterType parameterType;

    @Column(name = "module_name", length = 128, nullable = false)
    @Enumerated(EnumType.STRING)
    private ModuleName moduleName;

    @Column(name = "value_type", length = 128, nullable = false)
    @Enumerated(EnumType.STRING)
    private ParameterDataType valueType;

    /**
     * Bounds are kept as text up to 128 characters, whatever valueType says.
     */
    @Column(name = "max_value", length = 128)
    private String maxValue;

    @Column(name = "min_value", length = 128)
    private String minValue;

    @Column(name = "default_value", length = 65536)
    private String defaultValue;

    @Column(name = "unit", length = 128)
    private String unit;

    @Deprecated
    @Column(name = "description", length = 65536, nullable = false)
    private String description;

    @Deprecated
    @Column(name = "description_en", length = 65536, nullable = false)
    private String descriptionEn;

    /**
     * With no length given, the JPA default column length of 255 applies to both i18n key columns.
     */
    @Column(name = "description_i18n_key")
    private String descriptionI18nKey;

    @Deprecated
    @Column(name = "explanation", length = 65536)
    private String explanation;

    @Deprecated
    @Column(name = "explanation_en", length = 65536)
    private String explanationEn;

    @Column(name = "explanation_i18n_key")
    private String explanationI18nKey;

    /**
     * Nullable; needRestart reads null as false.
     */
    @Column(name = "need_restart")
    private Boolean needRestart;

    /**
     * Picks the description matching the current request locale; Taiwan gets a traditional Chinese conversion.
     */
    @Deprecated
    public String getDescription() {
        // The locale comes from the calling thread's Spring locale context, so the same entity can
        // return different text on different threads.
        Locale locale = LocaleContextHolder.getLocale();
        // Any English locale, such as en_US or en_GB, returns descriptionEn.
        if (locale.getLanguage().contains("en")) {
            return descriptionEn;
        }
        // ja_JP gets the stored description unchanged, the same as the final fallback.
        if (Locale.JAPAN.equals(locale)) {
            return description;
        }
        // Only an exact zh_TW match is converted to traditional Chinese; zh_CN and all other
        // locales fall through.
        if (Locale.TAIWAN.equals(locale)) {
            return ZhConverterUtil.convertToTraditional(description);
        }
        return description;
    }

    public boolean needRestart() {
        // A null flag gives false, and so does Boolean.FALSE.
        return getNeedRestart() != null && getNeedRestart();
    }
}
