/*
 * Reads system events either as the single newest event of one cluster or as a filtered, paged
 * list. The paged query joins four optional filters with AND. Each filter becomes an always-true
 * conjunction when its argument is null or empty, so passing all nulls returns every event, one
 * page at a time.
 */
package com.veldevel.ocp.core.monitordb.repo.ob;

import java.time.OffsetDateTime;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.ObjectUtils;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface ObClusterSystemEventRepository extends JpaRepository<ObClusterSystemEventEntity, Long>,
        JpaSpecificationExecutor<ObClusterSystemEventEntity> {

    /**
     * Gives an empty Optional when the cluster has no events; the primitive parameter cannot take
     * null.
     */
    Optional<ObClusterSystemEventEntity> findFirstByClusterIdOrderByTimestampDesc(long clusterId);

    /**
     * For example, clusterId 3 with a null start and empty lists filters by cluster alone.
     */
    default Page<ObClusterSystemEventEntity> findAllByClusterAndTimeAndModuleAndEvent(
            Long clusterId, OffsetDateTime startTime, OffsetDateTime endTime, List<String> module, List<String> event,
            Pageable pageable) {
        return this.findAll(Specification
                .where(hasClusterId(clusterId))
                .and(hasTimeRange(startTime, endTime))
                .and(hasModule(module))
                .and(hasEvent(event)),
                pageable);
    }

    static Specification<ObClusterSystemEventEntity> hasClusterId(Long clusterId) {
        return (root, query, criteriaBuilder) -> (clusterId != null)
                ? criteriaBuilder.equal(root.get("clusterId"), clusterId) : criteriaBuilder.conjunction();
    }

    static Specification<ObClusterSystemEventEntity> hasTimeRange(OffsetDateTime startTime,
            OffsetDateTime endTime) {
        // The default end is fixed when the specification is built, not when the query runs; a
        // null start adds no time filter, whatever the end.
        OffsetDateTime end = (endTime != null) ? endTime : OffsetDateTime.now();
        return (root, query, criteriaBuilder) -> (startTime != null)
                ? criteriaBuilder.between(root.<OffsetDateTime>get("timestamp"), startTime, end)
                : criteriaBuilder.conjunction();
    }

    static Specification<ObClusterSystemEventEntity> hasModule(List<String> modules) {
        // ObjectUtils.isNotEmpty is false for both null and an empty list, so either one drops the
        // module filter instead of matching nothing.
        return (root, query, criteriaBuilder) -> (ObjectUtils.isNotEmpty(modules))
                ? root.get("module").in(modules)
                : criteriaBuilder.conjunction();
    }

    static Specification<ObClusterSystemEventEntity> hasEvent(List<String> events) {
        return (root, query, criteriaBuilder) -> (ObjectUtils.isNotEmpty(events))
                ? root.get("event").in(events)
                : criteriaBuilder.conjunction();
    }

}
