/*
 * Queries credentials, mostly through JPQL that also joins the access records linking each
 * credential to target ids. Every lookup except the native target query adds deleted = false, and
 * buildSpecification supplies the dynamic criteria behind findByResourceTypeAndSecretLike. Paging
 * applies only to the host keyword search.
 */
package com.veldevel.ocp.core.metadb.repo.credential;

import com.google.common.collect.Lists;
import com.veldevel.ocp.common.util.StringUtils;
import com.veldevel.ocp.core.constant.credential.AccessTargetType;

import jakarta.persistence.criteria.Predicate;

import java.io.Serializable;
import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface CredentialRepository
        extends JpaSpecificationExecutor<CredentialEntity>, JpaRepository<CredentialEntity, Long> {

    @Query("SELECT distinct c FROM CredentialEntity c "
            + " LEFT JOIN CredentialAccessEntity a ON c.id = a.credential.id  "
            + " LEFT JOIN HostEntity h ON a.targetId = h.id "
            + " WHERE c.accessTarget = 'HOST' AND (c.name LIKE CONCAT('%', :keyword, '%') OR c.secret LIKE CONCAT("
            + " '%username=%', :keyword, '%') OR h.innerIpAddress LIKE CONCAT('%', :keyword, '%')) AND c.deleted = false")
    Page<CredentialEntity> findSshCredentialByKeyword(@Param("keyword") String keyword, Pageable pageable);

    /**
     * Returns each live credential of the given type that has at least one access row whose
     * targetId is in the list. A credential linked to several listed targets is returned once.
     */
    @Query("SELECT distinct c FROM CredentialEntity c, CredentialAccessEntity a"
            + " WHERE c.accessTarget=:resourceType AND a.credential.id = c.id"
            + " AND a.targetId IN (:resourceIdList) AND c.deleted = false")
    List<CredentialEntity> findAllByResources(@Param("resourceType") AccessTargetType resourceType,
            @Param("resourceIdList") List<Long> resourceIdList);

    /**
     * A null type or empty secretLike drops that filter, leaving the deleted check alone.
     */
    default List<CredentialEntity> findByResourceTypeAndSecretLike(AccessTargetType resourceType, String secretLike) {
        return this.findAll(buildSpecification(resourceType, secretLike));
    }

    @Query("FROM CredentialEntity c WHERE c.name = :name AND c.deleted = false")
    Optional<CredentialEntity> findByNameEquals(@Param("name") String name);

    @Query("FROM CredentialEntity "
            + " c WHERE c.id in (:credentialIdList) AND c.deleted = false")
    List<CredentialEntity> findAllByIdIn(@Param("credentialIdList") List<Long> credentialIdList);

    /**
     * A native SQL query on the table names, with a subquery that selects credential ids by target
     * id.
     */
    @Query(value = "select * from profile_credential where access_target = :resourceType"
            + " and id in (select credential_id from profile_credential_access where target_id = :targetId)",
            nativeQuery = true)
    List<CredentialEntity> findByAccessTargetAndTargetId(@Param("resourceType") AccessTargetType resourceType,
            @Param("targetId") Long targetId);

    /**
     * Loads the associations named by the "credential.all" entity graph with the credentials.
     */
    @EntityGraph("credential.all")
    @Query("FROM CredentialEntity "
            + " c WHERE c.accessTarget = :accessTarget AND c.deleted = false")
    List<CredentialEntity> findAllByAccessTarget(@Param("accessTarget") AccessTargetType accessTarget);

    void deleteAllByIdIn(List<Long> idList);

    @SuppressWarnings("all")
    static Specification<CredentialEntity> buildSpecification(AccessTargetType resourceType, String secretLike) {
        // The intersection cast makes the lambda Serializable as well as a Specification.
        return (Specification<CredentialEntity> & Serializable) (root, query, cb) -> {
            List<Predicate> predicates = Lists.newArrayList();
            if (resourceType != null) {
                // Compares the column as a string against the enum's toString, for example "HOST".
                predicates.add(cb.equal(root.get("accessTarget").as(String.class), resourceType.toString()));
            }
            if (StringUtils.isNotEmpty(secretLike)) {
                // The term is wrapped in % wildcards and uses backslash as the escape character,
                // so "key" matches any secret containing "key".
                predicates.add(cb.or(cb.like(root.get("secret").as(String.class), "%" + secretLike + "%", '\\')));
            }
            // Added unconditionally, so soft-deleted rows are excluded whatever arguments are
            // passed.
            predicates.add(cb.equal(root.get("deleted"), false));
            Predicate[] pred = new Predicate[predicates.size()];
            // All collected predicates are combined with AND.
            return predicates.isEmpty() ? cb.conjunction() : cb.and(predicates.toArray(pred));
        };
    }

}
