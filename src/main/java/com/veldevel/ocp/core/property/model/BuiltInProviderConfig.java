/*
 * Keeps model settings for each provider, keyed by provider name, and answers lookups for model
 * names, token limits and URLs. Entries come in through putConfig, and inside each provider the
 * model lists are grouped under the lowercased name of the model type. The name and token queries
 * share the private getModels lookup. They fall back to an empty set or null when the provider,
 * its model map or the requested type is missing.
 */
package com.veldevel.ocp.core.property.model;

import com.veldevel.ocp.core.constant.ai.ModelType;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.Data;

import org.apache.commons.collections4.CollectionUtils;

@Data
public class BuiltInProviderConfig {

    private final Map<String, ProviderConfig> builtInModelMap = new HashMap<>();

    /**
     * Duplicate model names in the list collapse into one set entry. A missing provider or type
     * gives an empty set rather than null.
     */
    public Set<String> getModelNames(String provider, ModelType type) {
        List<Model> models = getModels(provider, type);

        if (CollectionUtils.isEmpty(models)) {
            return Collections.emptySet();
        }
        return models.stream().map(Model::getName).collect(Collectors.toSet());
    }

    /**
     * The first model whose name matches wins if names repeat. The result is null when nothing
     * matches or when that model has no limit set.
     */
    public Integer getMaxTokens(String provider, ModelType type, String name) {
        List<Model> models = getModels(provider, type);

        if (CollectionUtils.isEmpty(models)) {
            return null;
        }
        return models.stream()
                .filter(m -> m.getName().equals(name))
                .findFirst()
                .map(Model::getMaxTokens)
                .orElse(null);
    }

    public void putConfig(ProviderConfig config) {
        // Storing a config for a provider that is already present replaces the earlier config.
        builtInModelMap.put(config.provider, config);
    }

    public String getBaseUrl(String provider) {
        ProviderConfig providerConfig = builtInModelMap.get(provider);
        if (providerConfig != null) {
            return providerConfig.getBaseUrl();
        }
        return null;
    }

    public String getRerankUrl(String provider) {
        ProviderConfig providerConfig = builtInModelMap.get(provider);
        if (providerConfig != null) {
            return providerConfig.getRerankUrl();
        }
        return null;
    }

    private List<Model> getModels(String provider, ModelType type) {
        ProviderConfig providerConfig = builtInModelMap.get(provider);

        if (providerConfig == null || providerConfig.getModels() == null) {
            return null;
        }
        // The key is the enum constant name in lower case, so type keys in the config map must be
        // written in lower case to be found.
        return providerConfig.getModels().get(type.name().toLowerCase());
    }

    @Data
    public static class ProviderConfig {
        private String provider;
        private Map<String, List<Model>> models;
        private String baseUrl;
        private String rerankUrl;
    }

    @Data
    public static class Model {
        private String name;
        private Integer maxTokens;
    }
}
