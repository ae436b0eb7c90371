/*
 * An empty Spring Data JPA repository that offers CRUD and Specification queries for credential
 * access records.
 */
package com.veldevel.ocp.core.metadb.repo.credential;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface CredentialAccessRepository extends JpaRepository<CredentialAccessEntity, Long>, JpaSpecificationExecutor<CredentialAccessEntity> {

}
