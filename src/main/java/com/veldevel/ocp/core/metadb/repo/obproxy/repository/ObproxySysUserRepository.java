/*
 * Reads and deletes versioned system user rows per proxy cluster, and each lookup orders by
 * version descending to treat the highest version as the latest.
 */
package com.veldevel.ocp.core.metadb.repo.obproxy.repository;

import com.veldevel.ocp.core.metadb.repo.obproxy.entity.ObproxySysUserEntity;

import jakarta.persistence.LockModeType;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Lock;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

public interface ObproxySysUserRepository extends JpaRepository<ObproxySysUserEntity, Long> {

    /**
     * Locks the highest-version row for the username across all clusters; when no transaction is
     * active, the annotation opens one that ends with the call and releases the lock then.
     */
    @Lock(LockModeType.PESSIMISTIC_WRITE)
    @Transactional(rollbackFor = Exception.class)
    ObproxySysUserEntity findFirstByUsernameOrderByVersionDesc(String username);

    @Query(value = "select * from obproxy_sys_user where obproxy_cluster_id = :obproxyClusterId"
            + " and username = :username order by version desc limit 1", nativeQuery = true)
    Optional<ObproxySysUserEntity> findByObProxyClusterIdAndUsername(@Param("obproxyClusterId") Long obproxyClusterId,
            @Param("username") String username);

    /**
     * Returns up to two rows, newest first, and fewer when fewer exist.
     */
    @Query(value = "select * from obproxy_sys_user where obproxy_cluster_id = :obproxyClusterId"
            + " and username = :username order by version desc limit 2", nativeQuery = true)
    List<ObproxySysUserEntity> findLastTwoByObProxyClusterIdAndUsername(
            @Param("obproxyClusterId") Long obproxyClusterId,
            @Param("username") String username);

    /**
     * Native delete that returns the affected row count and does not touch entities already loaded
     * in the persistence context.
     */
    @Modifying
    @Transactional(rollbackFor = Exception.class)
    @Query(value = "delete from obproxy_sys_user where obproxy_cluster_id = :obproxyClusterId", nativeQuery = true)
    int deleteAllByClusterId(@Param("obproxyClusterId") Long obproxyClusterId);
}
