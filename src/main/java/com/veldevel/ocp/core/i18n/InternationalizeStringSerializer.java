/*
 * Jackson serializer that treats a String field as a message key and writes the MessageSource text
 * for the request locale taken from LocaleContextHolder. For zh_TW it always reads the PRC bundle
 * and converts the result to traditional characters. createContextual applies it only to String
 * properties marked with Internationalize and delegates all others to the provider.
 */
package com.veldevel.ocp.core.i18n;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.ContextualSerializer;
import com.github.houbb.opencc4j.util.ZhConverterUtil;
import com.veldevel.ocp.core.util.BeanUtils;

import java.io.IOException;
import java.util.Locale;
import java.util.Objects;

import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;

public class InternationalizeStringSerializer extends JsonSerializer<String> implements ContextualSerializer {

    private final MessageSource messageSource;

    public InternationalizeStringSerializer() {
        // The MessageSource is fetched from the application context in the no-arg constructor that
        // Jackson uses, so the context must already be available when Jackson creates this
        // serializer.
        this.messageSource = BeanUtils.getBean(MessageSource.class);
    }

    @Override
    public void serialize(String s, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        String message;
        // Unlike I18nService, zh_TW never consults a Taiwan bundle; a key missing from the PRC
        // bundle makes getMessage throw during serialization.
        if (Locale.TAIWAN.equals(LocaleContextHolder.getLocale())) {
            message = messageSource.getMessage(s, null, Locale.PRC);
            message = ZhConverterUtil.convertToTraditional(message);
        } else {
            message = messageSource.getMessage(s, null, LocaleContextHolder.getLocale());
        }
        jsonGenerator.writeString(message);
    }

    @Override
    public JsonSerializer<?> createContextual(SerializerProvider serializerProvider, BeanProperty beanProperty)
            throws JsonMappingException {
        // Only String properties annotated with Internationalize keep this serializer; any other
        // property gets the provider's serializer for its type, and a call without a property gets
        // the null-value serializer.
        if (beanProperty != null) {
            if (Objects.equals(beanProperty.getType().getRawClass(), String.class)) {
                Internationalize locale = beanProperty.getAnnotation(Internationalize.class);
                if (locale != null) {
                    return this;
                }
            }
            return serializerProvider.findValueSerializer(beanProperty.getType(), beanProperty);
        }
        return serializerProvider.findNullValueSerializer(null);
    }
}
