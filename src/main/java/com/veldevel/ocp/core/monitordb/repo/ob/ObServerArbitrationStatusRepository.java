/*
 * Gives access to arbitration status rows, adding a bulk delete of the rows that belong to a list
 * of clusters.
 */
package com.veldevel.ocp.core.monitordb.repo.ob;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.transaction.annotation.Transactional;

public interface ObServerArbitrationStatusRepository extends JpaRepository<ObServerArbitrationStatusEntity, Long>,
        JpaSpecificationExecutor<ObServerArbitrationStatusEntity> {

    /**
     * Runs in a transaction, joining one the caller already has, and removes each row whose
     * cluster id is in the list.
     */
    @Transactional
    @Modifying(flushAutomatically = true)
    void deleteAllByClusterIdIn(List<Long> clusterIdList);
}
