package com.veldevel.ocp.core.i18n;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.context.NoSuchMessageException;
import org.springframework.stereotype.Component;

/**
 * 数据库多语字段解析器
 * <p>
 * 功能：根据语言，跳转到国际化文件中，获取到对应字段内容
 */
@Component
public class I18nFieldResolver {

    private final MessageSource messageSource;

    @Autowired
    public I18nFieldResolver(MessageSource messageSource) {
        this.messageSource = messageSource;
    }

    /**
     * 解析数据库多语字段，返回指定 locale 下的文案。
     *
     * @param i18nKey  数据库多语字段值（如 i18nName），可为 null
     * @param locale   指定用户 locale，为 null 时使用 en_US
     * @param fallback 找不到时的兜底值
     * @return 当前 locale 对应的文案
     */
    public String resolve(String i18nKey, Locale locale, String fallback) {
        // Blank keys (null, empty or whitespace) skip every lookup and return fallback directly.
        if (StringUtils.isBlank(i18nKey)) {
            return fallback;
        }
        // A null locale is treated as en_US.
        Locale effective = (locale != null) ? locale : Locale.US;
        try {
            // getMessage without a default throws on a missing key, so the miss is caught and the
            // lookup moves on.
            return messageSource.getMessage(i18nKey, null, effective);
        } catch (NoSuchMessageException ignored) {
        }
        // 回退到 en_US
        if (!Locale.US.equals(effective)) {
            try {
                return messageSource.getMessage(i18nKey, null, Locale.US);
            } catch (NoSuchMessageException ignored) {
            }
        }
        return fallback;
    }

    /**
     * 解析数据库多语字段，返回指定 locale 下的文案。
     *
     * @param i18nKey 数据库多语字段值（如 i18nDescription），可为 null
     * @param locale  指定用户 locale
     * @return 当前 locale 对应的文案，找不到时返回空字符串
     */
    public String resolve(String i18nKey, Locale locale) {
        // Same lookup order as the three-argument resolve, but blank keys and misses yield ""
        // instead of a fallback.
        if (StringUtils.isBlank(i18nKey)) {
            return "";
        }
        Locale effective = (locale != null) ? locale : Locale.US;
        try {
            return messageSource.getMessage(i18nKey, null, effective);
        } catch (NoSuchMessageException ignored) {
        }
        if (!Locale.US.equals(effective)) {
            try {
                return messageSource.getMessage(i18nKey, null, Locale.US);
            } catch (NoSuchMessageException ignored) {
            }
        }
        return "";
    }

    /**
     * Resolve an i18n field for the given locale, falling back to en_US.
     *
     * @param i18nKey  the i18n message key, may be null
     * @param locale   the target locale, may be null
     * @return the localized message or null if not found
     */
    public String resolveOrNull(String i18nKey, Locale locale) {
        // A null fallback turns blank keys and misses into null.
        return resolve(i18nKey, locale, null);
    }
}
