package com.veldevel.ocp.core.property;

import com.veldevel.ocp.core.exception.NotFoundException;

import java.util.Collection;
import java.util.Map;

/**
 * Global property lookup. The three methods differ only in how a missing key is reported: null, an
 * empty map, or NotFoundException.
 */
public interface PropertyFacade {

    /**
     * Get particular property value of specified, return null if not found.
     *
     * @param key property key
     * @return property value
     */
    String getProperty(String key);

    /**
     * Get particular properties of specified, return empty map if not found.
     *
     * @param keys property keys
     * @return string of property key to value mapping
     */
    Map<String, String> getProperty(Collection<String> keys);

    /**
     * Get particular property value of specified, throw exception if not found.
     *
     * @param key property key
     * @return property value
     */
    String nullSafeGetProperty(String key) throws NotFoundException;

}
