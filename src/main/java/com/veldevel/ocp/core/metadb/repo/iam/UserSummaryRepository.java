/*
 * Spring Data JPA repository with default CRUD for UserSummaryEntity by Long id.
 */
package com.veldevel.ocp.core.metadb.repo.iam;

import org.springframework.data.jpa.repository.JpaRepository;

public interface UserSummaryRepository extends JpaRepository<UserSummaryEntity, Long> {

}
