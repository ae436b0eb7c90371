/*
 * Spring Data JPA repository for log service cluster rows keyed by a Long id, mixing derived
 * finders with JPQL queries. The @Modifying statements flush pending changes before they run and
 * return the number of rows they touched, so 0 means no row had that id. They write straight to
 * the database, bypassing the persistence context, so cluster entities already loaded there keep
 * their old field values.
 */
package com.veldevel.ocp.core.metadb.repo.logservice.repository;

import com.veldevel.ocp.common.lang.Pair;
import com.veldevel.ocp.core.metadb.repo.logservice.entity.LogServiceClusterEntity;
import com.veldevel.ocp.core.metadb.repo.logservice.enums.LogServiceClusterStatus;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface LogServiceClusterRepository extends JpaRepository<LogServiceClusterEntity, Long>,
        JpaSpecificationExecutor<LogServiceClusterEntity> {

    List<LogServiceClusterEntity> findByCredentialId(Long credentialId);

    @Modifying(flushAutomatically = true)
    @Query("DELETE FROM LogServiceClusterEntity e WHERE e.id = :clusterId")
    int deleteByClusterId(@Param("clusterId") Long clusterId);

    @Modifying(flushAutomatically = true)
    @Query("UPDATE LogServiceClusterEntity e SET e.status = :status WHERE e.id = :clusterId")
    int updateStatus(@Param("clusterId") Long clusterId, @Param("status") LogServiceClusterStatus status);

    Optional<LogServiceClusterEntity> findByName(String name);

    /**
     * Returns only the ids, without loading whole entities.
     */
    @Query("SELECT a.id FROM LogServiceClusterEntity a")
    List<Long> findAllIds();

    /**
     * Reads ObServerOverview, not the cluster table: each Pair holds a clusterId and its row
     * count, and clusters with no rows are absent from the list.
     */
    @Query("SELECT new com.veldevel.ocp.common.lang.Pair(a.clusterId, count(1)) FROM ObServerOverview a GROUP BY a.clusterId")
    List<Pair<Long, Long>> countByClusterId();

    @Modifying(flushAutomatically = true)
    @Query("UPDATE LogServiceClusterEntity e SET e.credentialId = :newCredentialId WHERE e.id = :clusterId")
    int updateCredentialId(@Param("clusterId") Long clusterId, @Param("newCredentialId") Long newCredentialId);

    @Query("SELECT e FROM LogServiceClusterEntity e WHERE e.innerClusterId = :logserviceClusterId AND e.name = :name")
    LogServiceClusterEntity findByInnerClusterIdAndName(Long logserviceClusterId, String name);
}
