/*
 * Spring Data repository for MetricClassEntity with queries derived from method names over key,
 * scope and type, plus specification queries from JpaSpecificationExecutor.
 */
package com.veldevel.ocp.core.metadb.repo.monitor;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface MetricClassRepository
        extends JpaRepository<MetricClassEntity, Long>, JpaSpecificationExecutor<MetricClassEntity> {

    /**
     * Returns one page of classes that match both the scope and the type.
     */
    Page<MetricClassEntity> findByScopeAndType(MetricScope scope, MetricType type, Pageable pageable);

    Optional<MetricClassEntity> findByKey(String key);

    List<MetricClassEntity> findByKeyInAndType(java.util.Collection<String> keys, MetricType type);

}
