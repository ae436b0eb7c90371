/*
 * Spring Data CRUD, paging and sorting over ObTenantOverview by Long id, without custom queries.
 */
package com.veldevel.ocp.core.metadb.repo.ob.repository;

import com.veldevel.ocp.core.metadb.repo.ob.entity.ObTenantOverview;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ObTenantOverviewRepository extends JpaRepository<ObTenantOverview, Long> {
}
