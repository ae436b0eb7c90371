/*
 * Builds JPA Criteria specifications that filter parameter info rows by name, by a version ceiling
 * and by the readonly flag, and passes them to the inherited findAll overloads. Each filter
 * matches every row when its argument is null or empty, so callers can leave a filter out without
 * branching. The version filter compares the four stored version columns as an ordered tuple.
 */
package com.veldevel.ocp.core.metadb.repo.obproxy.repository;

import com.veldevel.ocp.core.metadb.repo.obproxy.entity.ObproxyParameterInfoEntity;
import com.veldevel.ocp.core.version.obproxy.ObproxyVersion;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

@Lazy
public interface ObproxyParameterInfoRepository extends JpaRepository<ObproxyParameterInfoEntity, Long>,
        JpaSpecificationExecutor<ObproxyParameterInfoEntity> {
    /**
     * Returns all rows with the given name whose version is at or below the given one; an empty
     * argument drops its condition.
     */
    default List<ObproxyParameterInfoEntity> findByNameAndVersionNotLaterThan(String name, String version) {
        return findAll(Specification.where(filterByName(name)).and(filterByVersionNotLaterThan(version)));
    }

    /**
     * Paged form of the list lookup above with the same filter; paging and sorting come from the
     * Pageable.
     */
    default Page<ObproxyParameterInfoEntity> findByNameAndVersionNotLaterThan(String name, String version,
            Pageable pageable) {
        return findAll(Specification.where(filterByName(name)).and(filterByVersionNotLaterThan(version)), pageable);
    }

    /**
     * Matches rows whose (major, minor, patch, incr) tuple is less than or equal to the parsed
     * version, compared left to right: for a parsed 3/2/4/1, a row 3/1/9/9 passes on minor,
     * 3/2/4/2 fails on incr and 3/2/4/1 passes on equality.
     */
    default Specification<ObproxyParameterInfoEntity> filterByVersionNotLaterThan(String version) {
        if (StringUtils.isEmpty(version)) {
            return (root, query, criteriaBuilder) -> criteriaBuilder.conjunction();
        }
        return (root, query, criteriaBuilder) -> {
            // The version string is parsed each time the predicate is built at query time, so a
            // malformed value fails then rather than when the Specification is created.
            ObproxyVersion obproxyVersion = new ObproxyVersion(version);
            return criteriaBuilder.or(
                    criteriaBuilder.lessThan(root.get("majorVersion"), obproxyVersion.getMajorVersion()),
                    criteriaBuilder.and(criteriaBuilder.equal(root.get("majorVersion"), obproxyVersion.getMajorVersion()),
                            criteriaBuilder.lessThan(root.get("minorVersion"), obproxyVersion.getMinorVersion())),
                    criteriaBuilder.and(
                            criteriaBuilder.equal(root.get("majorVersion"), obproxyVersion.getMajorVersion()),
                            criteriaBuilder.equal(root.get("minorVersion"), obproxyVersion.getMinorVersion()),
                            criteriaBuilder.lessThan(root.get("patchVersion"), obproxyVersion.getPatchVersion())),
                    criteriaBuilder.and(
                            criteriaBuilder.equal(root.get("majorVersion"), obproxyVersion.getMajorVersion()),
                            criteriaBuilder.equal(root.get("minorVersion"), obproxyVersion.getMinorVersion()),
                            criteriaBuilder.equal(root.get("patchVersion"), obproxyVersion.getPatchVersion()),
                            criteriaBuilder.lessThanOrEqualTo(root.get("incrVersion"),
                                    obproxyVersion.getIncrVersion())));
        };
    }

    /**
     * The emptiness check runs inside the lambda, at query time; a non-empty name must match
     * exactly.
     */
    default Specification<ObproxyParameterInfoEntity> filterByName(String name) {
        return (root, query, criteriaBuilder) -> StringUtils.isEmpty(name) ? criteriaBuilder.conjunction()
                : criteriaBuilder.equal(root.get("name"), name);
    }

    /**
     * Returns only rows whose readonly flag is true.
     */
    default List<ObproxyParameterInfoEntity> findAllByReadonly() {
        return findAll(Specification.where(filterByReadonly(true)));
    }

    /**
     * A null flag adds no condition, so both readonly and writable rows match.
     */
    default Specification<ObproxyParameterInfoEntity> filterByReadonly(Boolean readonly) {
        return (root, query, criteriaBuilder) -> Objects.isNull(readonly) ? criteriaBuilder.conjunction()
                : criteriaBuilder.equal(root.get("readonly"), readonly);
    }

    /**
     * Spring Data throws if more than one row has this name.
     */
    Optional<ObproxyParameterInfoEntity> findByName(String name);
}
