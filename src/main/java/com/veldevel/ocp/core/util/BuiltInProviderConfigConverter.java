/*
 * Spring Converter that turns a JSON array string into a BuiltInProviderConfig: the array is
 * parsed into ProviderConfig entries, and each one is passed in list order to putConfig on a new
 * holder, which is then returned.
 */
package com.veldevel.ocp.core.util;

import com.veldevel.ocp.common.json.JsonUtils;
import com.veldevel.ocp.core.property.model.BuiltInProviderConfig;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.springframework.core.convert.converter.Converter;

public class BuiltInProviderConfigConverter implements Converter<String, BuiltInProviderConfig> {

    @NotNull
    @Override
    public BuiltInProviderConfig convert(@NotNull String json) {
        List<BuiltInProviderConfig.ProviderConfig> configs =
                JsonUtils.fromJsonList(json, BuiltInProviderConfig.ProviderConfig.class);
        BuiltInProviderConfig providerConfig = new BuiltInProviderConfig();
        configs.forEach(providerConfig::putConfig);
        return providerConfig;
    }
}
