/*
 * Looks up unit spec rows by exact name, one at a time or in a batch, with Specification filtering
 * inherited for other queries.
 */
package com.veldevel.ocp.core.metadb.repo.ob.repository;

import com.veldevel.ocp.core.metadb.repo.ob.entity.ObUnitSpecEntity;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface ObUnitSpecRepository extends JpaRepository<ObUnitSpecEntity, Long>,
        JpaSpecificationExecutor<ObUnitSpecEntity> {

    /**
     * Throws instead of picking one row if several rows share the name.
     */
    Optional<ObUnitSpecEntity> findByName(String name);

    List<ObUnitSpecEntity> findAllByNameIn(Collection<String> names);

}
