package com.veldevel.ocp.core.property;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Global properties of the AI assistant.
 */
@Component
public class AiPropertyManager {

    @Autowired
    private PropertyService propertyService;

    /**
     * Off unless the property is "true".
     */
    public Boolean getAiEnabled() {
        return Boolean.valueOf(propertyService.getProperty("ocp.ai.assistant.enabled"));
    }
}
