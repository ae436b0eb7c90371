/*
 * Repository for zone configuration entities keyed by a String id, with specification queries and
 * a lookup of one entity by exact zone name.
 */
package com.veldevel.ocp.core.metadb.repo.compute;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ZoneConfRepository extends JpaSpecificationExecutor<ZoneConfEntity>,
        JpaRepository<ZoneConfEntity, String> {
    /**
     * Returns empty when no zone matches.
     */
    Optional<ZoneConfEntity> findByZoneEquals(final String zone);
}
