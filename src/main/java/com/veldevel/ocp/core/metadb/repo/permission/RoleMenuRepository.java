/*
 * Spring Data repository for role-to-menu rows, read per role or for several roles at once and
 * deleted per role.
 */
package com.veldevel.ocp.core.metadb.repo.permission;

import jakarta.transaction.Transactional;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface RoleMenuRepository extends JpaRepository<RoleMenuEntity, Long>, JpaSpecificationExecutor<RoleMenuEntity> {
    List<RoleMenuEntity> findByRoleId(Long roleId);

    /**
     * Returns how many rows were removed; the transactional method below removes the same rows
     * without a count.
     */
    int deleteByRoleId(Long roleId);

    @Transactional
    void deleteRoleMenuEntitiesByRoleId(Long roleId);

    List<RoleMenuEntity> findByRoleIdIn(List<Long> roleIds);
}
