/*
 * Gives read access to UserOverview rows; each query here, the overridden findAll included, keeps
 * only rows with enabled true, so disabled users are never returned.
 */
package com.veldevel.ocp.core.metadb.repo.iam;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface UserOverviewRepository extends JpaRepository<UserOverview, Long> {

    @Query("SELECT u FROM UserOverview u WHERE u.organizationId = :orgId AND u.enabled = true")
    List<UserOverview> findAllByOrganizationId(@Param("orgId") Long orgId);

    @Override
    @Query("SELECT u FROM UserOverview u WHERE u.enabled = true")
    List<UserOverview> findAll();

    /**
     * Takes a List, so it overloads the inherited Iterable lookup; ids that are missing or
     * disabled are simply absent from the result.
     */
    @Query("SELECT u FROM UserOverview u WHERE u.enabled = true AND u.id IN (:userIds)")
    List<UserOverview> findAllById(@Param("userIds") List<Long> userIds);
}
