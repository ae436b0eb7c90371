/*
 * Reads and deletes parameter rows per proxy cluster through derived queries.
 */
package com.veldevel.ocp.core.metadb.repo.obproxy.repository;

import com.veldevel.ocp.core.metadb.repo.obproxy.entity.ObproxyParameterEntity;

import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.transaction.annotation.Transactional;

public interface ObproxyParameterRepository
        extends JpaRepository<ObproxyParameterEntity, Long>, JpaSpecificationExecutor<ObproxyParameterEntity> {
    /**
     * Returns a Set, so duplicate removal follows the entity's equals and hashCode.
     */
    Set<ObproxyParameterEntity> findAllByObproxyClusterId(long obproxyClusterId);

    /**
     * Derived deletes load the matching entities and remove each one inside the transaction, which
     * also rolls back on checked exceptions; no match deletes nothing.
     */
    @Transactional(rollbackFor = Exception.class)
    void deleteAllByObproxyClusterIdAndVersion(Long obproxyClusterId, Long version);

    @Transactional(rollbackFor = Exception.class)
    void deleteAllByObproxyClusterId(Long obproxyClusterId);
}
