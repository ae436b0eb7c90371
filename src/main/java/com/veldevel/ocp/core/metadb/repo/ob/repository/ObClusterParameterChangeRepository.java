/*
 * Spring Data JPA repository for the history of cluster parameter changes. The default paged
 * search combines static Specification builders, and each builder turns its own filter into an
 * always-true conjunction when its input is absent. Callers can therefore pass any mix of nulls
 * and get a correspondingly wider search. It also lists distinct parameter names by type, reads
 * changes newer than a time, and deletes a cluster's history.
 */
package com.veldevel.ocp.core.metadb.repo.ob.repository;

import com.veldevel.ocp.common.util.StringUtils;
import com.veldevel.ocp.core.constant.ob.cluster.ClusterParameterType;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObClusterParameterChangeEntity;

import jakarta.persistence.criteria.Path;
import jakarta.transaction.Transactional;

import java.io.Serializable;
import java.time.OffsetDateTime;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;

public interface ObClusterParameterChangeRepository
        extends JpaRepository<ObClusterParameterChangeEntity, Long>,
        JpaSpecificationExecutor<ObClusterParameterChangeEntity> {

    /**
     * Every argument except pageable may be null. With all of them null, the query returns every
     * change, paged.
     */
    default Page<ObClusterParameterChangeEntity> findAllByClusterAndUpdateTimeAndNameAndOperator(
            Long clusterId,
            OffsetDateTime startTime,
            OffsetDateTime endTime,
            String name,
            String operator,
            Pageable pageable) {

        // The four predicates are ANDed in a fixed order. nameIn is not part of this search and
        // must be combined by callers themselves.
        return findAll(Specification.where(hasClusterId(clusterId))
                .and(hasUpdateTimeRange(startTime, endTime))
                .and(nameLike(name))
                .and(operatorLike(operator)),
                pageable);
    }

    /**
     * Returns each parameter name once, however many changes were recorded for it.
     */
    @Query("SELECT distinct e.name FROM ObClusterParameterChangeEntity e"
            + " WHERE e.clusterId = ?1 and e.parameterType = ?2")
    List<String>
            findParameterNameByClusterIdAndParameterType(Long clusterId, ClusterParameterType parameterType);

    static Specification<ObClusterParameterChangeEntity>
            hasClusterId(Long clusterId) {
        // The intersection cast makes the lambda Serializable as well as a Specification, so the
        // built specification can be serialized.
        return (Specification<ObClusterParameterChangeEntity> & Serializable) (root, query, criteriaBuilder) -> {
            if (clusterId != null) {
                return criteriaBuilder.equal(root.get("clusterId"), clusterId);
            } else {
                return criteriaBuilder.conjunction();
            }
        };
    }

    static Specification<ObClusterParameterChangeEntity>
            hasUpdateTimeRange(OffsetDateTime startTime, OffsetDateTime endTime) {
        // The default end time is taken once, when the specification is built, not when the query
        // runs. For example, with a start of yesterday and no end, the range runs from yesterday
        // to the moment this method was called.
        OffsetDateTime endTimeValue = endTime != null ? endTime : OffsetDateTime.now();
        return (Specification<ObClusterParameterChangeEntity> & Serializable) (root, query, criteriaBuilder) -> {
            // With no start, or a start not strictly before the end, the time filter is dropped
            // rather than returning nothing. For example, a start equal to the end matches all
            // times. When the filter applies, between includes both ends.
            if (startTime != null && startTime.isBefore(endTimeValue)) {
                return criteriaBuilder.between(root.get("updateTime"), startTime, endTimeValue);
            } else {
                return criteriaBuilder.conjunction();
            }
        };
    }

    static Specification<ObClusterParameterChangeEntity>
            nameLike(String name) {
        return (Specification<ObClusterParameterChangeEntity> & Serializable) (root, query, criteriaBuilder) -> {
            // Null and empty names both skip the filter.
            if (StringUtils.isNotEmpty(name)) {
                // The name is wrapped in % for a substring match with backslash as the escape
                // character. Any % or _ the caller passes stays a wildcard unless it is preceded
                // by a backslash.
                return criteriaBuilder.like(root.get("name"),
                        "%" + name + "%", '\\');
            } else {
                return criteriaBuilder.conjunction();
            }
        };
    }

    static Specification<ObClusterParameterChangeEntity>
            operatorLike(String operator) {
        return (Specification<ObClusterParameterChangeEntity> & Serializable) (root, query, criteriaBuilder) -> {
            // Only null skips this filter. An empty operator becomes the pattern %%, which matches
            // every row whose operator is non-null.
            if (operator != null) {
                return criteriaBuilder.like(root.get("operator"),
                        "%" + operator + "%", '\\');
            } else {
                return criteriaBuilder.conjunction();
            }
        };
    }

    static Specification<ObClusterParameterChangeEntity>
            nameIn(List<String> nameList) {
        return (Specification<ObClusterParameterChangeEntity> & Serializable) (root, query, criteriaBuilder) -> {
            // A null or empty list adds no restriction instead of an empty IN that would match
            // nothing.
            if (CollectionUtils.isNotEmpty(nameList)) {
                Path<String> path = root.get("name");
                return path.in(nameList);
            } else {
                return criteriaBuilder.conjunction();
            }
        };
    }

    /**
     * Derived query that matches the cluster id exactly and keeps only changes whose updateTime is
     * strictly later than the given time.
     */
    List<ObClusterParameterChangeEntity> findByClusterIdEqualsAndAndUpdateTimeGreaterThan(Long clusterId,
            OffsetDateTime updateTime);

    /**
     * Uses the jakarta Transactional annotation, unlike the Spring one in the sibling
     * repositories. Spring Data loads the matching entities and then removes each one.
     */
    @Transactional
    void
            deleteAllByClusterId(Long clusterId);
}
