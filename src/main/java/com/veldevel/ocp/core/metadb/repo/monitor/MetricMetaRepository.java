/*
 * Spring Data repository for MetricMetaEntity that combines CRUD, Specification queries, two
 * native SQL queries over alarm-enabled rows and derived finders keyed on group, class, key and
 * dimension. Derived method names are parsed into queries against entity field names, so renaming
 * a field breaks the matching method.
 */
package com.veldevel.ocp.core.metadb.repo.monitor;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface MetricMetaRepository
    extends JpaRepository<MetricMetaEntity, Long>, JpaSpecificationExecutor<MetricMetaEntity> {
    @Query(value = "SELECT * FROM metric_meta WHERE alarm_enabled = 1", nativeQuery = true)
    List<MetricMetaEntity> allAlarmEnabledMetricMetas();

    /**
     * The label argument goes straight into LIKE, so callers must supply any % or _ wildcards.
     * Without them, only labels equal to the argument match.
     */
    @Query(value = "SELECT * FROM metric_meta WHERE alarm_enabled = 1 and `key` = :metric and labels like :label", nativeQuery = true)
    List<MetricMetaEntity> findMetricMetaByLabel(@Param("metric") String metric, @Param("label") String label);

    List<MetricMetaEntity> findByGroupNameAndClassName(String groupName, String className);

    List<MetricMetaEntity> findByKey(String key);

    /**
     * Filters on key membership, a group name other than the given one and an exact isBuiltIn
     * value. This works through field mapping even though the entity exposes no getter for
     * isBuiltIn.
     */
    List<MetricMetaEntity> findByKeyInAndGroupNameNotAndIsBuiltInIs(
            Collection<String> key, String groupName, Boolean isBuiltIn);

    /**
     * Returns empty when nothing matches; Spring Data throws an exception if more than one row
     * matches.
     */
    Optional<MetricMetaEntity> findByClassNameAndGroupNameAndNameAndDimension(String className, String groupName,
            String name, MetricDimension dimension);

    Optional<MetricMetaEntity> findByClassNameAndGroupNameAndKeyAndDimension(String className, String groupName,
            String key, MetricDimension dimension);

    List<MetricMetaEntity> findByGroupName(String groupName);

    /**
     * Returns the number of entities removed.
     */
    int deleteByClassNameAndGroupNameAndKey(String className, String groupName, String key);

    List<MetricMetaEntity> findByGroupNameAndClassNameAndDimension(String groupName, String className,
            MetricDimension dimension);
}
