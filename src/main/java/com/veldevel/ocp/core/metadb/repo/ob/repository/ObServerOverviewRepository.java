/*
 * Spring Data CRUD, paging and sorting over ObServerOverview by Long id, without custom queries.
 */
package com.veldevel.ocp.core.metadb.repo.ob.repository;

import com.veldevel.ocp.core.metadb.repo.ob.entity.ObServerOverview;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ObServerOverviewRepository extends JpaRepository<ObServerOverview, Long> {
}
