package com.veldevel.ocp.core.metadb.repo.iam;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.transaction.annotation.Transactional;

public interface RolePermissionRepository extends JpaRepository<RolePermissionEntity, Long> {

    @Transactional
    void deleteRolePermissionEntitiesByRoleId(Long roleId);
}
