/*
 * Spring Data repository for RoleEntity that reads and deletes roles by organizationId.
 */
package com.veldevel.ocp.core.metadb.repo.iam;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.transaction.annotation.Transactional;

public interface RoleRepository extends JpaRepository<RoleEntity, Long> {

    List<RoleEntity> findAllByOrganizationId(Long organizationId);

    /**
     * This is a derived delete, so Spring Data loads the matching roles and removes them one at a
     * time.
     */
    @Transactional
    void deleteByOrganizationId(Long organizationId);
}
