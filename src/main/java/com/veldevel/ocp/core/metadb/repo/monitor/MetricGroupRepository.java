/*
 * Spring Data repository for MetricGroupEntity. It looks up groups by class name, key and item
 * type, mostly through queries derived from method names.
 */
package com.veldevel.ocp.core.metadb.repo.monitor;

import java.util.Collection;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;

public interface MetricGroupRepository
        extends JpaRepository<MetricGroupEntity, Long>, JpaSpecificationExecutor<MetricGroupEntity> {

    List<MetricGroupEntity> findByClassName(String className);

    /**
     * The two filters are applied independently: a row matches if its class name is in the first
     * collection and its key is in the second, so the inputs are not paired.
     */
    List<MetricGroupEntity> findByClassNameInAndKeyIn(java.util.Collection<String> classNames,
            java.util.Collection<String> keys);

    /**
     * Native SQL whose backticks let the reserved word group act as a column name; ?1 binds the
     * method argument.
     */
    @Query(value = "select * from metric_group where `group`=?1", nativeQuery = true)
    List<MetricGroupEntity> findByGroup(String group);

    /**
     * Matches rows of the given item type whose key is in the list.
     */
    List<MetricGroupEntity> findByTypeAndKeyIn(
            MonitorItemType type, List<String> keys);

    List<MetricGroupEntity> findByKeyIn(List<String> monitorInfoLongKeys);
}
