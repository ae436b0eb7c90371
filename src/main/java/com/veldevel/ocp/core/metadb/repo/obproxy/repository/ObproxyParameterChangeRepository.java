/*
 * Reads and removes recorded parameter changes for an obproxy cluster, either for every version or
 * for one version number. Both deletes roll back on any exception, checked ones included.
 */
package com.veldevel.ocp.core.metadb.repo.obproxy.repository;

import com.veldevel.ocp.core.metadb.repo.obproxy.entity.ObproxyParameterChangeEntity;

import java.util.List;
import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.transaction.annotation.Transactional;

public interface ObproxyParameterChangeRepository extends JpaRepository<ObproxyParameterChangeEntity, Long>,
        JpaSpecificationExecutor<ObproxyParameterChangeEntity> {

    /**
     * The result is a Set, so entities that equals treats as the same collapse into one element.
     */
    Set<ObproxyParameterChangeEntity> findAllByObproxyClusterId(Long obproxyClusterId);

    List<ObproxyParameterChangeEntity> findAllByObproxyClusterIdAndVersion(Long obproxyClusterId, Long version);

    /**
     * A derived delete loads the matching entities and removes them one by one within a single
     * transaction.
     */
    @Transactional(rollbackFor = Exception.class)
    void deleteAllByObproxyClusterIdAndVersion(Long obproxyClusterId, Long version);

    @Transactional(rollbackFor = Exception.class)
    void deleteAllByObproxyClusterId(Long obproxyClusterId);

}
