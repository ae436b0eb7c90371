/*
 * Spring Data repository for RoleOverview; findAllByOrganizationId derives an equality query on
 * organization_id from its method name.
 */
package com.veldevel.ocp.core.metadb.repo.iam;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface RoleOverviewRepository extends JpaRepository<RoleOverview, Long> {

    List<RoleOverview> findAllByOrganizationId(Long organizationId);
}
