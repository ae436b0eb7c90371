/*
 * Spring Data JPA repository giving basic CRUD access to CacheConfigEntity rows keyed by a Long
 * id.
 */
package com.veldevel.ocp.core.metadb.repo.cache;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CacheConfigRepository extends JpaRepository<CacheConfigEntity, Long> {

}
