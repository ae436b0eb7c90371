/*
 * Spring Data JPA repository giving standard CRUD and paging for HostProcessMetaEntity, keyed by
 * Long id.
 */
package com.veldevel.ocp.core.metadb.repo.compute.host.repository;

import com.veldevel.ocp.core.metadb.repo.compute.host.entity.HostProcessMetaEntity;

import org.springframework.data.jpa.repository.JpaRepository;

public interface HostProcessMetaRepository extends JpaRepository<HostProcessMetaEntity, Long> {

}
