/*
 * Stores and searches ObproxyClusterEntity rows. The default search methods build Criteria
 * Specifications from the filterBy helpers at the end and pass them to findAll. Filters that join
 * obLinks keep only clusters linked to a given OB cluster, and empty filter text turns into an
 * always-true conjunction. Separate JPQL queries return ids or id-name pairs. Two native updates
 * each change one column by id after flushing pending entity changes.
 */
package com.veldevel.ocp.core.metadb.repo.obproxy.repository;

import com.veldevel.ocp.common.lang.Pair;
import com.veldevel.ocp.common.sql.SqlUtils;
import com.veldevel.ocp.core.metadb.repo.obproxy.entity.ObLinkEntity;
import com.veldevel.ocp.core.metadb.repo.obproxy.entity.ObproxyClusterEntity;

import jakarta.persistence.criteria.Join;
import jakarta.persistence.criteria.JoinType;
import jakarta.persistence.criteria.Predicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

public interface ObproxyClusterRepository extends JpaRepository<ObproxyClusterEntity, Long>,
        JpaSpecificationExecutor<ObproxyClusterEntity> {

    Optional<ObproxyClusterEntity> findByName(String name);

    /**
     * An exact OB cluster name keeps only linked clusters; a null or empty name returns every
     * cluster.
     */
    @EntityGraph(value = "obproxy.all")
    default List<ObproxyClusterEntity> findByConnectableObclusterName(String connectableObclusterName) {
        return findAll(Specification.where(filterByConnectableObclusterName(connectableObclusterName)));
    }

    /**
     * @param obClusterName cluster name
     * @param obClusterId cluster id
     * @return List of ObproxyClusterEntity
     */
    @EntityGraph(value = "obproxy.all")
    default List<ObproxyClusterEntity> findByObClusterNameAndObClusterId(
            String obClusterName, Long obClusterId) {
        // A null argument adds no condition. With both null, the AND of no predicates is true, but
        // the inner join still drops clusters that have no links.
        return findAll(Specification.where(filterByObClusterNameAndObClusterId(obClusterName, obClusterId)));
    }

    @EntityGraph(value = "obproxy.all")
    default Page<ObproxyClusterEntity> findByNameAndConnectableObclusterName(String name,
            String connectableObclusterName, Pageable pageable) {
        // Both arguments are matched as substrings and combined with AND, and an empty argument
        // drops its condition. The result is one page as described by pageable.
        return findAll(Specification.where(filterByName(name))
                .and(filterByConnectableObclusterNameUsingLike(connectableObclusterName)), pageable);
    }

    /**
     * Both parameters are wrapped in % and joined with OR, so a cluster matches on its own name or
     * on any linked OB cluster name. GROUP BY id keeps a cluster with several matching links from
     * appearing more than once. These parameters are not passed through escapeWildcards, so % and
     * _ in them keep their LIKE meaning.
     */
    @Query("select obproxy_cluster_ from ObproxyClusterEntity obproxy_cluster_ left join obproxy_cluster_.obLinks ob_link_" +
            " on obproxy_cluster_.id = ob_link_.obproxyCluster.id " +
            "where ob_link_.obClusterName like %:connectableObclusterName% or obproxy_cluster_.name like %:name% " +
            "group by obproxy_cluster_.id ")
    List<ObproxyClusterEntity> findByNameOrConnectableObclusterName(@Param("name") String name,
            @Param("connectableObclusterName") String connectableObclusterName);


    @Query("select id from ObproxyClusterEntity")
    List<Long> findAllIds();

    /**
     * The constructor expression builds one Pair of id and name per matching row; ids with no
     * cluster are simply absent from the result.
     */
    @Query("select new com.veldevel.ocp.common.lang.Pair(e.id, e.name) from ObproxyClusterEntity e WHERE e.id in (:ids)")
    List<Pair<Long, String>> findAllIdNamePairByIdsIn(@Param("ids") List<Long> ids);

    /**
     * flushAutomatically writes pending entity changes before the native UPDATE runs. The
     * persistence context is not cleared, so a cluster already loaded keeps its old certificate
     * group in memory.
     */
    @Transactional
    @Modifying(flushAutomatically = true)
    @Query(value = "update obproxy_cluster set certificate_group_id = ?2 where id = ?1", nativeQuery = true)
    void updateClusterCertificateGroup(Long id, Long certificateGroupId);

    @Transactional
    @Modifying(flushAutomatically = true)
    @Query(value = "update obproxy_cluster set package_operating_system = ?2 where id = ?1", nativeQuery = true)
    void updateClusterPackageOs(Long id, String packageOperatingSystem);

    /**
     * The query follows the certificateGroup association and compares its id.
     */
    @Query("select e from ObproxyClusterEntity e where e.certificateGroup.id in (:certificateGroupIds)")
    List<ObproxyClusterEntity> findAllByCertificateGroupIdIn(@Param("certificateGroupIds") Collection<Long> certificateGroupIds);

    /**
     * This override only adds the "obproxy.all" entity graph to the inherited lookup, so the
     * clusters it loads come with the associations that graph names.
     */
    @Override
    @EntityGraph(value = "obproxy.all")
    List<ObproxyClusterEntity> findAllById(Iterable<Long> ids);

    /**
     * A non-empty name yields an inner join to obLinks with an exact match on obClusterName, so
     * clusters without links never pass.
     */
    default Specification<ObproxyClusterEntity> filterByConnectableObclusterName(String connectableObclusterName) {
        if (StringUtils.isEmpty(connectableObclusterName)) {
            return (root, query, criteriaBuilder) -> criteriaBuilder.conjunction();
        } else {
            return (root, query, criteriaBuilder) -> {
                Join<ObproxyClusterEntity, ObLinkEntity> obLinkJoin = root.join("obLinks");
                return criteriaBuilder.equal(obLinkJoin.get("obClusterName"), connectableObclusterName);
            };
        }
    }

    default Specification<ObproxyClusterEntity> filterByObClusterNameAndObClusterId(
            String obClusterName, Long obClusterId) {
        return (root, query, criteriaBuilder) -> {
            Join<ObproxyClusterEntity, ObLinkEntity> obLinkJoin = root.join("obLinks");
            List<Predicate> predicatesList = new ArrayList<>();
            if (obClusterName != null) {
                predicatesList.add(criteriaBuilder.equal(obLinkJoin.get("obClusterName"), obClusterName));
            }
            if (obClusterId != null) {
                predicatesList.add(criteriaBuilder.equal(obLinkJoin.get("obClusterId"), obClusterId));
            }
            Predicate[] predicates = new Predicate[predicatesList.size()];
            return criteriaBuilder.and(predicatesList.toArray(predicates));
        };
    }

    /**
     * The left join lets the query run for clusters without links, but their null obClusterName
     * fails the LIKE, so they still drop out. The text goes through SqlUtils.escapeWildcards with
     * backslash declared as the escape character, and it sits inside % wrappers for a substring
     * match.
     */
    default Specification<ObproxyClusterEntity> filterByConnectableObclusterNameUsingLike(
            String connectableObclusterName) {
        if (StringUtils.isEmpty(connectableObclusterName)) {
            return (root, query, criteriaBuilder) -> criteriaBuilder.conjunction();
        } else {
            return (root, query, criteriaBuilder) -> {
                Join<ObproxyClusterEntity, ObLinkEntity> obLinkJoin = root.join("obLinks", JoinType.LEFT);
                return criteriaBuilder.like(obLinkJoin.get("obClusterName"),
                        "%" + SqlUtils.escapeWildcards(connectableObclusterName) + "%", '\\');
            };
        }
    }

    /**
     * The emptiness check runs inside the lambda, so each query built from this Specification
     * tests the captured name.
     */
    default Specification<ObproxyClusterEntity> filterByName(String name) {
        return (root, query, criteriaBuilder) -> StringUtils.isEmpty(name) ? criteriaBuilder.conjunction()
                : criteriaBuilder.like(root.get("name"), "%" + SqlUtils.escapeWildcards(name) + "%", '\\');
    }

}
