package com.veldevel.ocp.core.metadb.repo.iam;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

public interface RolePermissionRepository extends JpaRepository<RolePermissionEntity, Long> {

    /**
     * A bulk delete: the rows go without being loaded and removed one by one, so a role loaded in
     * the same transaction still flushes while its rolePermissions list names them.
     */
    @Modifying
    @Transactional
    @Query("DELETE FROM RolePermissionEntity e WHERE e.roleId = ?1")
    void deleteRolePermissionEntitiesByRoleId(Long roleId);
}
