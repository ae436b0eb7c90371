/*
 * Jackson serializer for String fields whose localized text is packed as pipe-separated parts,
 * choosing a part for the request locale from LocaleContextHolder. createContextual binds it only
 * to String properties annotated with InternationalizationParse and hands any other property to
 * the provider's serializer for its type. In the pipe format, the first part serves zh_CN and,
 * converted to traditional characters, zh_TW; the second part serves every other locale.
 * parseI18nJson reads a separate JSON-map format keyed by field name plus locale suffix and falls
 * back to EnUS, then ZhCN.
 */
package com.veldevel.ocp.core.i18n;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.ContextualSerializer;
import com.github.houbb.opencc4j.util.ZhConverterUtil;
import com.veldevel.ocp.common.json.JsonUtils;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.i18n.LocaleContextHolder;

/**
 * 国际化自定义序列化器
 */
public class InternationalizationParser extends JsonSerializer<String> implements ContextualSerializer {

    @Override
    public void serialize(String value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        // Empty values are written as an empty JSON string without being split.
        if (StringUtils.isEmpty(value)) {
            gen.writeString("");
            return;
        }
        String content = getContentByLocale(value);
        gen.writeString(content);
    }

    public static String getContentByLocale(String value) {
        return getContentByLocale(value, LocaleContextHolder.getLocale());
    }

    public static String getContentByLocale(String value, Locale locale) {
        // split drops trailing empty parts, so "a|" yields one part and returns "a", while "|b"
        // yields two parts with an empty first part.
        String[] textList = value.split("\\|");
        // A value without a pipe is not localized and is returned as is for any locale.
        if (textList.length == 1) {
            return textList[0];
        } else {
            // An explicit null locale falls back to the request locale.
            if (locale == null) {
                locale = LocaleContextHolder.getLocale();
            }
            // Locale.equals is exact, so plain zh or any locale other than zh_CN, zh_TW and ja_JP
            // takes the default branch and gets the second part.
            if (Locale.PRC.equals(locale)) {
                return getContentCn(textList);
            } else if (Locale.TAIWAN.equals(locale)) {
                return getContentTw(textList);
            } else if (Locale.JAPAN.equals(locale)) {
                // Japan gets the same part as the default branch.
                return getContentEn(textList);
            } else {
                return getContentDefault(textList);
            }
        }
    }

    public static String getContentCn(String value) {
        String[] textList = value.split("\\|");
        return getContentCn(textList);
    }

    public static String getContentTw(String value) {
        String[] textList = value.split("\\|");
        return getContentTw(textList);
    }

    public static String getContentEn(String value) {
        String[] textList = value.split("\\|");
        return getContentEn(textList);
    }

    public static String getContentDefault(String value) {
        return getContentEn(value);
    }

    /**
     * Returns the first part regardless of how many parts there are.
     */
    public static String getContentCn(String[] value) {
        return value[0];
    }

    /**
     * Runs the first part through OpenCC's simplified-to-traditional conversion.
     */
    public static String getContentTw(String[] value) {
        return ZhConverterUtil.convertToTraditional(value[0]);
    }

    /**
     * Returns the second part when there is one and otherwise the only part, e.g. "x|y" gives "y"
     * and "x" gives "x"; parts after the second are ignored.
     */
    public static String getContentEn(String[] value) {
        if (value.length == 1) {
            return value[0];
        } else {
            return value[1];
        }
    }

    public static String getContentDefault(String[] value) {
        return getContentEn(value);
    }

    /**
     * Get default content from i18n field: the only part if there is one, the second (en) part if
     * there are two, otherwise an empty string.
     *
     * @param value i18n formatted string
     * @return i18n content for default language
     */
    public static String getDefaultContent(String value) {
        // For "a|b|c", split gives three parts, so the result is "" where getContentEn would
        // return "b".
        String[] textList = value.split("\\|");
        if (textList.length == 1) {
            return textList[0];
        } else if (textList.length == 2) {
            return textList[1];
        }
        return "";
    }

    /**
     * Parse i18n JSON string by field name and current locale.
     * 解析 i18n JSON 字符串，根据字段名和当前 locale 返回对应国际化内容。
     *
     * @param i18nJsonString i18n JSON string (e.g. "{\"descriptionZhCN\":\"部分成功\",\"descriptionEnUS\":\"Partial Success\"}")
     * @param fieldName      field name prefix (e.g. "description", "title")
     * @return the localized content, or null if not found
     */
    public static String parseI18nJson(String i18nJsonString, String fieldName) {
        // Blank input and the literal empty object return null without parsing.
        if (StringUtils.isEmpty(i18nJsonString) || "{}".equals(i18nJsonString)) {
            return null;
        }
        @SuppressWarnings("unchecked")
        Map<String, String> i18nMap = JsonUtils.fromJsonToType(i18nJsonString, Map.class);
        if (i18nMap == null || i18nMap.isEmpty()) {
            return null;
        }
        Locale locale = LocaleContextHolder.getLocale();
        String suffix;
        // Matching is exact: zh_CN selects ZhCN, zh_TW selects ZhTW and ja_JP selects JaJP, while
        // every other locale, including plain zh, uses EnUS.
        if (Locale.CHINA.equals(locale) || Locale.SIMPLIFIED_CHINESE.equals(locale)) {
            suffix = "ZhCN";
        } else if (Locale.TAIWAN.equals(locale) || Locale.TRADITIONAL_CHINESE.equals(locale)) {
            suffix = "ZhTW";
        } else if (Locale.JAPAN.equals(locale)) {
            suffix = "JaJP";
        } else {
            suffix = "EnUS";
        }
        // A null fieldName gives bare suffix keys such as "EnUS". With "description" and zh_TW,
        // the keys are tried in the order descriptionZhTW, descriptionEnUS, descriptionZhCN.
        String key = (fieldName != null ? fieldName : "") + suffix;
        String result = i18nMap.get(key);
        // fallback to en-US
        if (StringUtils.isEmpty(result) && !"EnUS".equals(suffix)) {
            String enKey = (fieldName != null ? fieldName : "") + "EnUS";
            result = i18nMap.get(enKey);
        }
        // fallback to zh-CN
        if (StringUtils.isEmpty(result) && !"ZhCN".equals(suffix)) {
            String cnKey = (fieldName != null ? fieldName : "") + "ZhCN";
            result = i18nMap.get(cnKey);
        }
        // Null when none of the keys tried has a value; an empty string found at the last key
        // tried is returned as is.
        return result;
    }

    /**
     * Jackson calls this once per property. The type check keeps this serializer off non-String
     * properties even when they carry the annotation, and delegates them to the provider's
     * serializer for their declared type.
     */
    @Override
    public JsonSerializer<?> createContextual(final SerializerProvider prov,
            final BeanProperty property) throws JsonMappingException {
        if (property != null) {
            if (Objects.equals(property.getType().getRawClass(), String.class)) {
                InternationalizationParse locale =
                        property.getAnnotation(InternationalizationParse.class);
                if (locale != null) {
                    return this;
                }
            }
            return prov.findValueSerializer(property.getType(), property);
        }
        // Without a property, for example for a root value, the provider's null-value serializer
        // is used.
        return prov.findNullValueSerializer(null);
    }
}
