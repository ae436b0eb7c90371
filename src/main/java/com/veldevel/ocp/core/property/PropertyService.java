/*
 * Reads global properties from config_properties through PropertyRepository. Each getProperty call
 * queries the repository, so it sees the row as it is now. getRunningValue instead reads a map
 * that init fills once after injection, holding each key's value as it stood at start. Both paths
 * resolve a row with valueOf, and a row whose value and default are both null counts as absent.
 * nullSafeGetProperty turns that absence into a NotFoundException.
 */
package com.veldevel.ocp.core.property;

import com.veldevel.ocp.core.exception.NotFoundException;
import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.metadb.repo.property.PropertyEntity;
import com.veldevel.ocp.core.metadb.repo.property.PropertyRepository;

import jakarta.annotation.PostConstruct;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.stereotype.Service;

/**
 * Global properties stored in config_properties. A row's value wins over its default value; the
 * running values are the snapshot taken when the service started.
 */
@Slf4j
@Service
public class PropertyService implements PropertyFacade {

    @Autowired
    private PropertyRepository propertyRepository;

    /**
     * Filled only by init and read afterwards from any thread. ConcurrentHashMap rejects null keys
     * and values, which is why init skips rows with a null key or a null resolved value.
     */
    private final Map<String, String> runningValues = new ConcurrentHashMap<>();

    @PostConstruct
    public void init() {
        try {
            propertyRepository.findAll().forEach(e -> {
                String value = valueOf(e);
                if (e.getKey() != null && value != null) {
                    runningValues.put(e.getKey(), value);
                }
            });
        } catch (DataAccessException ex) {
            // A database failure at start leaves the map empty instead of stopping startup, and
            // getRunningValue then returns empty for every key.
            log.warn("Load running property values failed, skip.", ex);
        }
    }

    @Override
    public String getProperty(String key) {
        // A missing row and a row with both columns null both give null.
        return propertyRepository.findByKey(key).map(PropertyService::valueOf).orElse(null);
    }

    @Override
    public Map<String, String> getProperty(Collection<String> keys) {
        Map<String, String> result = new HashMap<>();
        for (PropertyEntity entity : propertyRepository.findAllByKeyIn(keys)) {
            String value = valueOf(entity);
            // Keys that resolve to null are left out rather than mapped to null, so to the caller
            // they look the same as keys with no row.
            if (value != null) {
                result.put(entity.getKey(), value);
            }
        }
        return result;
    }

    @Override
    public String nullSafeGetProperty(String key) throws NotFoundException {
        String value = getProperty(key);
        if (value == null) {
            throw new NotFoundException(ErrorCodes.COMMON_NOT_FOUND, PropertyEntity.class, key);
        }
        return value;
    }

    /**
     * The value the program started with, which differs from getProperty for a property changed
     * since the start.
     */
    public Optional<String> getRunningValue(String key) {
        return Optional.ofNullable(runningValues.get(key));
    }

    private static String valueOf(PropertyEntity entity) {
        // Only null falls back to the default: value null with default '60' gives '60', while
        // value '' gives ''.
        return entity.getValue() != null ? entity.getValue() : entity.getDefaultValue();
    }

}
