/*
 * Checks two things: a stored property row overrides a coded default, and hierarchy lookups fall
 * from tenant to cluster to global. Hierarchy rows are keyed by the simple class name of the level
 * plus a string target id. After a stored global value changes, lookups keep returning the old
 * value until an OcpPropertyValueChangedEvent for that key is published. Each test works in a
 * rolled-back transaction and uses random keys, so its rows do not collide with existing ones.
 */
package com.veldevel.ocp.core.property;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.veldevel.ocp.core.metadb.repo.ob.entity.ObClusterOverviewEntity;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObTenantEntity;
import com.veldevel.ocp.core.metadb.repo.ob.repository.ObClusterOverviewRepository;
import com.veldevel.ocp.core.metadb.repo.property.HierarchyPropertyEntity;
import com.veldevel.ocp.core.metadb.repo.property.HierarchyPropertyRepository;
import com.veldevel.ocp.core.metadb.repo.property.PropertyEntity;
import com.veldevel.ocp.core.metadb.repo.property.PropertyRepository;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.data.domain.PageRequest;
import org.springframework.transaction.annotation.Transactional;

/**
 * Global properties from config_properties, and the tenant, cluster, global fallback.
 */
@SpringBootTest
@Transactional
class PropertyServiceTest {

    @Autowired
    private PropertyRepository propertyRepository;
    @Autowired
    private HierarchyPropertyRepository hierarchyPropertyRepository;
    @Autowired
    private PropertyService propertyService;
    @Autowired
    private PropertyManager propertyManager;
    @Autowired
    private OcpMetaProperties ocpMetaProperties;
    @Autowired
    private HierarchyPropertyThreeLevelService threeLevelService;
    @Autowired
    private ObClusterOverviewRepository obClusterOverviewRepository;
    @Autowired
    private ApplicationContext context;

    @Test
    void storedValueWinsOverDefault() {
        // Any stored row is deleted first so the default of 1000 shows regardless of database
        // state; the rollback restores the row afterwards.
        propertyRepository.findByKey("ocp.tag.maximum-usage").ifPresent(propertyRepository::delete);
        assertEquals(1000L, propertyManager.getTagMaximumUsage());
        saveProperty("ocp.tag.maximum-usage", "5");
        assertEquals(5L, propertyManager.getTagMaximumUsage());

        String key = "test.property." + UUID.randomUUID();
        assertNull(propertyService.getProperty(key));
        saveProperty(key, "42");
        assertEquals("42", propertyService.getProperty(key));
        // A page of 10 items from index 0 is requested, and the row for this random key is
        // expected to be the first item.
        assertEquals("42", ocpMetaProperties.findAzoneProperties(key, PageRequest.of(0, 10)).getContent().get(0)
                .getValue());
    }

    @Test
    void tenantOverridesClusterOverridesGlobal() {
        String key = "test.property." + UUID.randomUUID();
        PropertyEntity global = saveProperty(key, "global");
        // Cluster 11 and tenant 22 each get their own row for the key, next to the global row
        // saved above.
        saveHierarchy(ObClusterOverviewEntity.class, "11", key, "cluster");
        saveHierarchy(ObTenantEntity.class, "22", key, "tenant");

        // Worked cases: (11, 22) has a tenant row, giving "tenant". (11, 23) has no row for tenant
        // 23, so it falls to cluster 11's "cluster". (12, null) has no cluster row, giving
        // "global".
        assertEquals("tenant", threeLevelService.getValue(11L, 22L, key).orElse(null));
        assertEquals("cluster", threeLevelService.getValue(11L, 23L, key).orElse(null));
        assertEquals("global", threeLevelService.getValue(12L, null, key).orElse(null));

        global.setValue("changed");
        propertyRepository.save(global);
        // A null value counts as absent, at load as at lookup.
        saveHierarchy(ObClusterOverviewEntity.class, "12", key, null);
        // Refreshing the running values still yields "cluster" for cluster 11, since its row did
        // not change.
        threeLevelService.refreshRunningValues();
        assertEquals("cluster", threeLevelService.getRunningValue(11L, null, key).orElse(null));
        // The stored global row now says "changed", yet the lookup still returns "global"; the
        // cached global value is kept until the event below.
        assertEquals("global", threeLevelService.getValue(12L, null, key).orElse(null));
        context.publishEvent(new OcpPropertyValueChangedEvent(this, key));
        // Once the change event for this key is published, the global value is read again and
        // "changed" appears.
        assertEquals("changed", threeLevelService.getValue(12L, null, key).orElse(null));

        // The two-level property reads cluster rows through the cluster repository and each
        // entity's id. Because the object is built outside the container, autowireBean injects its
        // dependencies before use.
        HierarchyPropertyTwoLevel<ObClusterOverviewEntity, Long> twoLevel = new HierarchyPropertyTwoLevel<>(key,
                new JpaHierarchyLevel<>(key, obClusterOverviewRepository, ObClusterOverviewEntity::getId));
        context.getAutowireCapableBeanFactory().autowireBean(twoLevel);
        assertEquals("cluster", twoLevel.getValue(11L));
        // Cluster 12's row holds null and counts as absent, so the lookup falls through to the
        // global value.
        assertEquals("changed", twoLevel.getValue(12L));
    }

    /**
     * Finds the row by key or starts a new one, so saving a key twice updates it instead of adding
     * a duplicate.
     */
    private PropertyEntity saveProperty(String key, String value) {
        PropertyEntity entity = propertyRepository.findByKey(key).orElseGet(PropertyEntity::new);
        entity.setKey(key);
        entity.setValue(value);
        return propertyRepository.save(entity);
    }

    /**
     * Always inserts a new row; the type is the simple class name, and the target is the level's
     * id as a string.
     */
    private void saveHierarchy(Class<?> type, String target, String key, String value) {
        HierarchyPropertyEntity entity = new HierarchyPropertyEntity();
        entity.setType(type.getSimpleName());
        entity.setTargetIdentifier(target);
        entity.setKey(key);
        entity.setValue(value);
        hierarchyPropertyRepository.save(entity);
    }
}
