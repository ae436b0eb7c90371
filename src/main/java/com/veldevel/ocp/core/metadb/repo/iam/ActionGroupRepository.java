/*
 * Standard Spring Data CRUD and paging over ActionGroupEntity by id.
 */
package com.veldevel.ocp.core.metadb.repo.iam;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ActionGroupRepository extends JpaRepository<ActionGroupEntity, Long> {
}
