/*
 * Loads and updates UserEntity rows through derived finders, JPQL and native SQL over iam_user,
 * iam_role and iam_user_role, and builds a paged user search from small Specification factories.
 * The default search method ANDs these together; each filter factory either adds a predicate or
 * returns cb.conjunction(), which is always true, so a null argument drops that condition.
 */
package com.veldevel.ocp.core.metadb.repo.iam;

import com.veldevel.ocp.common.lang.Pair;
import com.veldevel.ocp.core.security.acl.model.ResourceArrayList;

import jakarta.persistence.criteria.CriteriaBuilder;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

public interface UserRepository extends JpaRepository<UserEntity, Long>, JpaSpecificationExecutor<UserEntity> {

    Optional<UserEntity> findByUsername(String username);

    Optional<UserEntity> findByEmail(String email);

    List<UserEntity> findByUsernameIn(Collection<String> usernames);

    /**
     * A constructor expression turns each row into a Pair of id and stored password; ids with no
     * row are just absent from the list.
     */
    @Query("SELECT NEW com.veldevel.ocp.common.lang.Pair(e.id, e.password)" +
            " FROM UserEntity e WHERE e.id in (?1)")
    List<Pair<Long, String>> getAllUserPasswords(Set<Long> userIds);

    /**
     * Disabled users are included, since only the hidden flag is checked.
     */
    @Query("SELECT DISTINCT e.username FROM UserEntity e WHERE e.hidden=false")
    Set<String> findDistinctUsernameByHiddenFalse();

    @Query(value = "SELECT username FROM iam_user WHERE id in (SELECT user_id FROM iam_user_role WHERE role_id = ?1)",
            nativeQuery = true)
    Set<String> findUsernameByRoleId(long roleId);

    /**
     * Joins user to role through iam_user_role and matches the role by name; DISTINCT folds
     * duplicate user ids produced by the join.
     */
    @Query(
            value = "SELECT DISTINCT iam_user.id FROM iam_user, iam_role, iam_user_role " +
                    "WHERE iam_user.id = iam_user_role.user_id and iam_user_role.role_id = iam_role.id and " +
                    "iam_role.name = ?1",
            nativeQuery = true)
    Set<Long> findUserIdByRoleName(String roleName);

    /**
     * Enabled and not hidden are always applied; for example username "ad", userIds null and
     * organizationIds [3] give enabled, visible users of organization 3 whose username contains
     * "ad".
     */
    default Page<UserEntity> findAllByUsernameAndEnabledAndHiddenFalse(List<Long> organizationIds,
            String username, List<Long> userIds, Pageable pageable) {
        return this.findAll(Specification.where(enabled()).and(hiddenFalse())
                .and(usernameLike(username)).and(idSpec(userIds)).and(organizationIdEquals(organizationIds)), pageable);
    }

    /**
     * A null list, or a ResourceArrayList marked as covering all resources, adds no id
     * restriction; any other list becomes an IN on id.
     */
    static Specification<UserEntity> idSpec(List<Long> userIds) {
        if (userIds == null) {
            return (root, query, cb) -> cb.conjunction();
        } else if (userIds instanceof ResourceArrayList) {
            if (((ResourceArrayList) userIds).isAllResource()) {
                return (root, query, cb) -> cb.conjunction();
            }
        }
        return (root, query, cb) -> root.get("id").in(userIds);
    }

    static Specification<UserEntity> enabled() {
        return (root, query, criteriaBuilder)
                -> criteriaBuilder.equal(root.get("enabled"), true);
    }

    static Specification<UserEntity> hiddenFalse() {
        return (root, query, criteriaBuilder)
                -> criteriaBuilder.equal(root.get("hidden"), false);
    }

    /**
     * The value is wrapped in % on both sides with backslash as the LIKE escape character, so a
     * backslash in the input escapes the next character.
     */
    static Specification<UserEntity> usernameLike(String username) {
        return (root, query, criteriaBuilder) ->
                username != null ? criteriaBuilder.like(root.get("username"), "%" + username + "%", '\\')
                        : criteriaBuilder.conjunction();
    }

    /**
     * Null or empty organizationIds means no organization filter.
     */
    static Specification<UserEntity> organizationIdEquals(List<Long> organizationIds) {
        return (root, query, criteriaBuilder) -> {
            if (CollectionUtils.isEmpty(organizationIds)) {
                return criteriaBuilder.conjunction();
            }

            CriteriaBuilder.In<Long> in = criteriaBuilder.in(root.get("organizationId"));
            organizationIds.forEach(in::value);
            return in;
        };
    }

    List<UserEntity> findAllByOrganizationIdAndEnabled(Long organizationId, Boolean enabled);

    /**
     * Native query returning whole rows filtered by both role membership and the enabled flag.
     */
    @Query(
            value = "SELECT * FROM iam_user WHERE id IN (SELECT user_id FROM iam_user_role WHERE role_id = ?1) " +
                    "AND enabled = ?2",
            nativeQuery = true)
    List<UserEntity> findUsersByRoleIdAndEnabled(long roleId, boolean enabled);

    Optional<UserEntity> findUserEntityByUsernameAndEnabled(String username, boolean enabled);

    /**
     * Writes straight to the table, so a UserEntity already loaded in the persistence context
     * keeps its old value until reloaded; joins an open transaction or starts one.
     */
    @Modifying
    @Transactional
    @Query(value = "UPDATE iam_user SET credentials_expired = true WHERE id = :id", nativeQuery = true)
    void updateCredentialsExpired(@Param("id") Long id);
}
